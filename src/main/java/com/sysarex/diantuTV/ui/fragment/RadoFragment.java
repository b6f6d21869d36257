/*
 * Shows radar posts one card at a time and lets the user swipe each card away. initView sets up
 * the title bar, inflates a single content view that is reused for every post, and starts
 * ContentAsyncTask, which fetches the post list off the main thread using the device IMEI.
 * onPostExecute stores that list and calls addView, which fills the view from the first post,
 * animates it in and removes that post from the list. When a card is swiped out, the container
 * calls afterScrollOut, which sends the user's interest choice for the current post in the
 * background and then shows the next post. The publish button opens the login screen when no user
 * id is set.
 */
package com.sysarex.diantuTV.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.BusinessJsonService;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.ui.activity.LoginActivity;
import com.sysarex.diantuTV.ui.activity.RadoReleaseInfoActivity;
import com.sysarex.diantuTV.ui.view.CircularImage;
import com.sysarex.diantuTV.ui.view.JustifyTextView;
import com.sysarex.diantuTV.ui.view.RadoCirclView;
import com.sysarex.diantuTV.ui.view.RadoVerticalVp;
import com.sysarex.diantuTV.utils.DeviceUtil;
import com.sysarex.diantuTV.utils.IntentUtil;
import com.sysarex.diantuTV.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 雷达界面
 */
public class RadoFragment extends BaseFragment implements
		RadoVerticalVp.OnScrollOutCallBack, View.OnClickListener {
	private RadoVerticalVp radoParentVg;// 上下滑动容器对象
	private ViewGroup vg_content;// 显示内容的容器对象
	private View contentView;// 内容的显示界面
	private BusinessJsonService mBusinessService;// “业务类”实体对象
	/**
	 * Queue of posts not yet shown; addView always takes index 0 and then removes it, so the list
	 * shrinks by one for each card displayed.
	 */
	private ArrayList<JSONObject> dataList;// 内容数组对象
	/**
	 * Post currently on screen; TitleInfoAsyncTask copies it in its constructor because addView
	 * overwrites it as soon as the next card appears.
	 */
	private JSONObject currentObj; // 当前的实体
	private UserJsonService mUserJsonService;// 用户Json操作对象
	private CircularImage mPublishUserHead;// 头像
	private TextView mPublishName;// 用户名
	private TextView mPublishtime;// 发布时间
	private TextView mPublishtext;// 发布内容
	private RadoCirclView mPublishimg;// 发布图片

	@SuppressLint("CutPasteId")
	@Override
	protected void initView() {
		// 标题栏
		((TextView) findViewById(R.id.textview)).setText("股市雷达");
		TextView rightTv = ((TextView) findViewById(R.id.righttv));
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setTextSize(15);
		rightTv.setText("发布");
		rightTv.setOnClickListener(this);
		mBusinessService = new BusinessJsonService(mActivity);
		vg_content = (ViewGroup) findViewById(R.id.rado_content);
		radoParentVg = (RadoVerticalVp) findViewById(R.id.rado_parentview);
		radoParentVg.setContentViewGroup(vg_content, this);
		// Inflated once with no parent and reused for every post; addView detaches it with
		// removeAllViews before adding it again, since a view can only have one parent.
		contentView = View.inflate(mContext, R.layout.rado_contentview, null);
		// 头像
		mPublishUserHead = (CircularImage) contentView
				.findViewById(R.id.head_img);
		// 用户名
		mPublishName = (TextView) contentView.findViewById(R.id.username);
		// 发布时间
		mPublishtime = (TextView) contentView.findViewById(R.id.publishtime);
		// 雷达文字
		mPublishtext = (JustifyTextView) contentView
				.findViewById(R.id.publishtext);
		// 雷达图片
		mPublishimg = (RadoCirclView) contentView.findViewById(R.id.publishimg);
		mPublishimg.setType(2);
		mPublishimg.setRoundBorderRadius(10);
		initData();
	}
	/**
	 * 加载数据
	 */
	private void initData() {
		mUserJsonService = new UserJsonService(mActivity);
		dataList = new ArrayList<JSONObject>();
		ContentAsyncTask asyncTask = new ContentAsyncTask();
		asyncTask.execute("数据加载中...");
		mActivity.showLoadingDialog("数据正在加载中...");
	}

	/**
	 * 添加视图 内容是从链表中取到的
	 */
	private void addView() {
		// A null result from the fetch, or a list emptied by swiping, hides the swipe container
		// instead of leaving the last card visible.
		if (dataList == null || dataList.size() == 0) {
			radoParentVg.setVisibility(View.GONE);
			return;
		}
		// Clears the previous card so contentView can be added again without already having a
		// parent.
		vg_content.removeAllViews();
		currentObj = dataList.get(0);
		String publishText = currentObj.optString("content");
		String publishTime = currentObj.optString("publishTime");
		String publishUserHead = currentObj.optString("publisherAvatar");
		String publishimg = currentObj.optString("topicImage");
		String publishName = currentObj.optString("publisherName");
		// 头像赋值
		mImgLoad.loadImg(mActivity, mPublishUserHead, publishUserHead,
				R.drawable.default_head);
		mImgLoad.loadImg(mActivity, mPublishimg, publishimg,
				R.drawable.rado_default);
		mPublishName.setText(publishName);
		mPublishtime.setText(publishTime);
		mPublishtext.setText(publishText);
		vg_content.addView(contentView);
		// Scales from 30% to full size around the view's own centre (0.5, 0.5) over 500 ms, so
		// each new card grows into place.
		ScaleAnimation animation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(500);
		vg_content.setAnimation(animation);
		animation.startNow();
		// Removal happens only after the view is filled, so the head of the list is always the
		// next unshown post.
		dataList.remove(0);
	}

	/**
	 * 内容加载类
	 * 
	 * @ClassName: ContentAsyncTask
	 */
	public class ContentAsyncTask extends
			AsyncTask<String, Integer, ArrayList<JSONObject>> {
		@Override
		protected ArrayList<JSONObject> doInBackground(String... params) {
			String deviceId = DeviceUtil.getImei(mContext);
			ArrayList<JSONObject> list = mBusinessService
					.getRadoContentList(deviceId);
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<JSONObject> result) {
			mActivity.disLoadingDialog();
			// The result may be null; the container is made visible first, and addView then hides
			// it again if there is nothing to show.
			dataList = result;
			radoParentVg.setVisibility(View.VISIBLE);
			addView();
		}

	}

	public class TitleInfoAsyncTask extends MyFragmentAsyncTask {
		private boolean isInteresting;
		// 滑出的那条内容，须在 addView 换成下一条之前记下
		private JSONObject radoObj;

		protected TitleInfoAsyncTask(String string, boolean isInteresting) {
			super(string);
			this.isInteresting = isInteresting;
			// Reads currentObj at construction time, on the main thread, so doInBackground reports
			// the swiped post and not the one that replaces it.
			this.radoObj = currentObj;
		}

		@Override
		protected Object doInBackground(Object... params) {
			mUserJsonService.readingRadoInfo(radoObj.optString("id"),
					isInteresting);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

		}

	}

	@Override
	protected int setContentView() {
		return R.layout.fg_rado;
	}

	@Override
	public void afterScrollOut(boolean isInteresting) {
		TitleInfoAsyncTask async = new TitleInfoAsyncTask("数据加载中...",
				isInteresting);
		// Must be created before addView runs: the constructor captures the outgoing post, and
		// addView then replaces currentObj with the next one.
		async.execute();
		addView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发布
		case R.id.righttv:
			// Without a user id the publish button opens login instead; a logged-in user gets the
			// release screen with an empty bundle.
			if (!StringUtil.checkStr(UserData.userId)) {
				IntentUtil.activityForward(mActivity, LoginActivity.class,
						null, false);
			} else {
				Bundle bundle = new Bundle();
				IntentUtil.activityForward(mActivity,
						RadoReleaseInfoActivity.class, bundle, false);
			}
			break;
		}
	}
}
