/*
 * A Dialog plus a builder that inflates a layout holding a title, an optional message and up to
 * two buttons, styled with R.style.CustomDialog. Callers set text and listeners on the Builder and
 * then call create, which binds everything into a new dialog. create does not show the dialog.
 */
package com.galtedex.ott.pad.gehua.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects the dialog's content. Each setter returns the builder so calls can be chained, and
	 * nothing is inflated until create.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/** A title, a message (or a text field), and the two buttons. */
		protected int layoutId = R.layout.dialog_normal_layout;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Every create call makes a new dialog and a new view, so one Builder can produce
			// several independent dialogs.
			CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(context).inflate(layoutId, null);
			((TextView) layout.findViewById(R.id.titleDialog)).setText(title);
			// Without a message, the R.id.message view keeps whatever text the layout gives it.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			}
			// The buttons pass BUTTON_POSITIVE and BUTTON_NEGATIVE as which, the standard
			// DialogInterface values.
			setButton((Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
			setButton((Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/** A button without text is hidden; a click hands the dialog and the button index to the listener. */
		private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
				final CustomDialog dialog, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click does not dismiss the dialog; the listener has to do that if
					// wanted.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
