/*
 * Builds the message dialog from the dialog_room layout through CustomDialog.Builder. Its
 * message_Edit field is kept in the static editText, so code elsewhere can read the typed text
 * without holding the dialog.
 */
package com.galtedex.ott.pad.gehua.view.util;

import android.content.Context;
import android.widget.EditText;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog;

/**
 * 输入文字发送到电视的对话框
 */
public class DialogRoom {
	/** 最近一次创建的对话框的输入框 */
	public static EditText editText;

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
			// Set in the constructor, so the layout is in place before create() runs.
			layoutId = R.layout.dialog_room;
		}

		@Override
		public CustomDialog create() {
			CustomDialog dialog = super.create();
			editText = (EditText) dialog.findViewById(R.id.message_Edit);
			return dialog;
		}
	}
}
