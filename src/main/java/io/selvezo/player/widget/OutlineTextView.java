/*
 * Has only a code constructor and no (Context, AttributeSet) one, so a layout cannot inflate it.
 */
package io.selvezo.player.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Seek-time text shown over the picture while dragging.
 */
public class OutlineTextView extends TextView {

	public OutlineTextView(Context context) {
		super(context);
	}
}
