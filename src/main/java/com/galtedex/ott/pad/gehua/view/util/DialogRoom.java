package com.galtedex.ott.pad.gehua.view.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;

/**
 * 输入文字发送到电视的对话框
 */
public class DialogRoom extends Dialog {
	/** 最近一次创建的对话框的输入框 */
	public static EditText editText;

	public DialogRoom(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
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

		public DialogRoom create() {
			final DialogRoom dialog = new DialogRoom(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_room, null);
			((TextView) layout.findViewById(R.id.titleDialog)).setText(title);
			editText = (EditText) layout.findViewById(R.id.message_Edit);
			setButton((Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
			setButton((Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
				final DialogRoom dialog, final int which) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
