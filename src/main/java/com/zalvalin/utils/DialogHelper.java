/*
 * Builds a translucent, title-less message dialog, fills in the message and button texts, and
 * routes both button clicks to the listener along with the dialog itself, so the listener decides
 * whether to dismiss it. The dialog is returned unshown.
 */
package com.zalvalin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zalvalin.R;
import com.zalvalin.impl.DialogOprationLinstener;

public class DialogHelper {

	// 提示对话框，确定和取消按钮回调listener
	public static Dialog getMessageDialog(Activity activity, String message, String okText, String cancelText,
			final DialogOprationLinstener listener) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.message_dialog);
		((TextView) dialog.findViewById(R.id.tvMsg)).setText(message);
		((TextView) dialog.findViewById(R.id.tvOK)).setText(okText);
		((TextView) dialog.findViewById(R.id.tvCancel)).setText(cancelText);
		// Clicks are taken on btnOK and btnCancel, which are separate views from the tvOK and
		// tvCancel texts.
		dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOK(dialog, v);
			}
		});
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(dialog, v);
			}
		});
		return dialog;
	}
}
