/*
 * Base AsyncTask that shows a loading dialog as soon as it is constructed and dismisses it in
 * onPostExecute; subclasses supply only doInBackground. Construct it on the UI thread, since the
 * dialog is shown in the constructor.
 */
package com.sysarex.diantuTV.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.utils.DialogUtil;
import com.sysarex.diantuTV.utils.StringUtil;

public abstract class MyAsyncTask extends AsyncTask<Object, Object, Object> {
	protected Dialog pdialog;

	protected MyAsyncTask(Context context, String loagingText) {
		// An empty text falls back to the default loading string resource.
		pdialog = DialogUtil.createLoadingDialog(
				context,
				StringUtil.isEmpty(loagingText) ? context.getResources()
						.getString(R.string.data_loading_waiting) : loagingText);
		pdialog.show();
		// A touch outside closes the dialog; nothing here cancels the task.
		pdialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
			// Cleared so a later call does not dismiss the same dialog again.
			pdialog = null;
		}
	}

	@Override
	abstract protected Object doInBackground(Object... arg0);
}
