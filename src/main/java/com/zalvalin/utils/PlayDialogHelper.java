/*
 * Creates a translucent, title-less dialog for the given layout and attaches the dismiss listener,
 * which may be null; the caller shows it.
 */
package com.zalvalin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class PlayDialogHelper {

	// 显示指定布局的对话框（布局中包含各自的fragment）
	public static Dialog getPlayDialogById(int layoutId, Context context,
			DialogInterface.OnDismissListener onDismissListener) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(layoutId);
		dialog.setOnDismissListener(onDismissListener);
		return dialog;
	}
}
