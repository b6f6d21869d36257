/*
 * Creates the app's loading dialog and its confirm/cancel dialog.
 */
package com.sysarex.diantuTV.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtil {

	/** 加载中对话框，由调用者 show */
	public static Dialog createLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Cancelable, so the back key dismisses it.
		dialog.setCancelable(true);
		return dialog;
	}

	/** 确认/取消对话框：确认按钮交给 ok 处理（由它关闭对话框），取消直接关闭 */
	public static AlertDialog showConfirmCancleDialog(Activity activity, String msg, String okText,
			View.OnClickListener ok) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(msg)
				.setPositiveButton(okText, null)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// The dialog is shown first because getButton returns null until the dialog is shown.
		dialog.show();
		// A listener set on the button itself replaces the builder's auto-dismiss, so the dialog
		// stays open until ok closes it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ok);
		return dialog;
	}
}
