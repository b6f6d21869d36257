/*
 * Collects feedback text and submits it in a background task. An empty entry is refused with a
 * toast; on success the screen closes, and on failure it stays open with the text still entered.
 */
package com.sysarex.diantuTV.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.ToastUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText content_edit;
	private UserJsonService mUserJsonService;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		mUserJsonService = new UserJsonService(mActivity);
		setContentView(R.layout.feed_back);
		setCentreTextView("意见反馈");
		setRightTextView("提交", this);
		setLeftBtnBg(R.drawable.back_gray, this);
		content_edit = (EditText) findViewById(R.id.content_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImg:
			finish();
			break;
		case R.id.rightText:
			// The text is read here on the main thread and kept final so the anonymous task can
			// capture it without touching the view from the background.
			final String content = content_edit.getText().toString();
			if (!StringUtil.checkStr(content)) {
				ToastUtil.showToast(mActivity, 0, "内容不能为空哟", true);
				return;
			}
			new MyAsyncTask("正在提交...") {
				@Override
				protected Object doInBackground(Object... params) {
					// Runs off the main thread; onPostExecute then treats the result as a Boolean.
					return mUserJsonService.feedback_add(content);
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					// The result has to be a non-null Boolean, because the cast and the unboxing
					// run without any check.
					if ((Boolean) result) {
						ToastUtil.showToast(mActivity, 0, "提交成功，感谢您的反馈", true);
						finish();
					} else {
						ToastUtil.showToast(mActivity, 0, "提交失败", true);
					}
				}
			}.execute();
			break;
		default:
			break;
		}
	}
}
