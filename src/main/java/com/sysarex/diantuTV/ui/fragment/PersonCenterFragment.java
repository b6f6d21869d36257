/*
 * Runs the personal center screen: it shows login or logout controls based on the static UserData
 * fields, and it refreshes the user's name and avatar from the server when a userId is present.
 * Taps on the rows open other activities, and most rows send a user without a userId to
 * LoginActivity. Tapping the avatar opens a picture chooser, and a picture path that
 * HeadPicReceiver gets by broadcast is uploaded and saved as the new avatar URL on the server.
 * Logging out clears the stored user data and redraws the login state.
 */
package com.sysarex.diantuTV.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.db.service.UserDataService;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.ui.activity.AboutUsActivity;
import com.sysarex.diantuTV.ui.activity.BettingRecordActivity;
import com.sysarex.diantuTV.ui.activity.FeedBackActivity;
import com.sysarex.diantuTV.ui.activity.ForgetPwdActivity;
import com.sysarex.diantuTV.ui.activity.LoginActivity;
import com.sysarex.diantuTV.ui.activity.MsgCentreActivity;
import com.sysarex.diantuTV.ui.activity.ReChargeActivity;
import com.sysarex.diantuTV.ui.activity.TransactionRecordActivity;
import com.sysarex.diantuTV.ui.view.CircularImage;
import com.sysarex.diantuTV.ui.view.MyAsyncTask;
import com.sysarex.diantuTV.utils.DialogUtil;
import com.sysarex.diantuTV.utils.IntentUtil;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.TakePicUtil;
import com.sysarex.diantuTV.utils.ToastUtil;
import com.umeng.push.utils.UmengPushAlias;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class PersonCenterFragment extends BaseFragment implements OnClickListener {
	private static final String TAG = "PersonCenterActivity";
	private CircularImage head_img;
	private TextView username_text;
	private TextView login_text;
	private TextView exit_login_text;
	private UserJsonService mUserService;
	private TakePicUtil mTakePic;
	/**
	 * AsyUploadPic writes this on its background thread and reads it in onPostExecute, which
	 * AsyncTask runs on the UI thread after doInBackground returns.
	 */
	private boolean isUploadSuccess;
	private Resources mResources;
	/**
	 * Kept as a field so the confirm handler of the logout dialog can dismiss it.
	 */
	AlertDialog dialog;

	@Override
	protected int setContentView() {
		return R.layout.fg_personcenter;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initReceiver();
	}

	private HeadPicReceiver myReceiver;

	private void initReceiver() {
		myReceiver = new HeadPicReceiver();
		// Only broadcasts whose action matches this string reach HeadPicReceiver.
		IntentFilter intentFilter = new IntentFilter("com.sysarex.dgj_orders.select_head_pic");
		// The receiver is registered on the host activity, so the same activity must unregister
		// it.
		getActivity().registerReceiver(myReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		// onActivityCreated registers again each time the view is made.
		getActivity().unregisterReceiver(myReceiver);
		super.onDestroyView();
	}

	@Override
	protected void initView() {
		// Created before loadData, whose task calls this service.
		mUserService = new UserJsonService(mActivity);
		initV();
		loadData();
	}

	private void initV() {
		setLeftBtnBg(R.drawable.back_gray, this);
		setCentreTextView("个人中心");
		hideRightBtn();
		setHeadLineVisible(false);// 隐藏底线
		// INVISIBLE hides the left image that setLeftBtnBg set but keeps its layout space.
		findViewById(R.id.leftImg).setVisibility(View.INVISIBLE);

		head_img = (CircularImage) findViewById(R.id.head_img);
		head_img.setOnClickListener(this);
		login_text = (TextView) findViewById(R.id.login_text);
		login_text.setOnClickListener(this);
		exit_login_text = (TextView) findViewById(R.id.exit_login_text);
		exit_login_text.setOnClickListener(this);
		username_text = (TextView) findViewById(R.id.username_text);

		findViewById(R.id.transaction_record_ll).setOnClickListener(this);
		findViewById(R.id.msg_centre_ll).setOnClickListener(this);
		findViewById(R.id.modify_pwd_ll).setOnClickListener(this);
		findViewById(R.id.feed_back_ll).setOnClickListener(this);
		findViewById(R.id.about_us_ll).setOnClickListener(this);
		findViewById(R.id.recharge_ll).setOnClickListener(this);
		findViewById(R.id.betting_record_ll).setOnClickListener(this);
	}

	/**
	 * 设置是否显示底线
	 * 
	 * @param isVisible
	 */
	protected void setHeadLineVisible(boolean isVisible) {
		View head_line_img = findViewById(R.id.head_line_img);
		if (head_line_img != null) {
			if (isVisible) {
				head_line_img.setVisibility(View.VISIBLE);
			} else {
				head_line_img.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Without a userId no request is made, and the screen keeps whatever show_login_state
		// drew.
		if(StringUtil.checkStr(UserData.userId)){
			new AsyLoadData("").execute();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Redrawn on every resume so a login or logout done in another activity shows when the
		// user returns.
		show_login_state();
	}

	private void show_login_state() {
		// Starts from the logged-out layout and switches to the logged-in one only if userId
		// passes StringUtil.checkStr; the name line stays hidden when userRealName fails that
		// check.
		login_text.setVisibility(View.VISIBLE);
		exit_login_text.setVisibility(View.GONE);
		username_text.setVisibility(View.GONE);
		if(StringUtil.checkStr(UserData.userId)){
			login_text.setVisibility(View.GONE);
			exit_login_text.setVisibility(View.VISIBLE);
			if (StringUtil.checkStr(UserData.userRealName)) {
				username_text.setVisibility(View.VISIBLE);
				username_text.setText(UserData.userRealName);
			}
			// The avatar loads from UserData.user_head, with default_head passed as the fallback
			// drawable.
			mImgLoad.loadImg(mActivity, head_img, UserData.user_head, R.drawable.default_head);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img:
			choose_photos();
			break;
		case R.id.login_text://点击登录
			forward_login();
			break;
		case R.id.recharge_ll:// 充值
			// This row and the transaction, betting, message and password rows send a user without
			// a userId to LoginActivity; the feedback and about rows skip that check.
			if (!StringUtil.checkStr(UserData.userId)) {
				IntentUtil.activityForward(mActivity, LoginActivity.class, null, false);
			} else {
				forward_page(ReChargeActivity.class);
			}
			break;
		case R.id.transaction_record_ll://交易记录
			if (!StringUtil.checkStr(UserData.userId)) {
				IntentUtil.activityForward(mActivity, LoginActivity.class, null, false);
			} else {
				forward_page(TransactionRecordActivity.class);
			}
			break;
		case R.id.betting_record_ll: //投注记录
			if (!StringUtil.checkStr(UserData.userId)) {
				IntentUtil.activityForward(mActivity, LoginActivity.class, null, false);
			} else {
				forward_page(BettingRecordActivity.class);
			}
			break;
		case R.id.msg_centre_ll:// 消息中心
			if (!StringUtil.checkStr(UserData.userId)) {
				IntentUtil.activityForward(mActivity, LoginActivity.class, null, false);
			} else {
				forward_page(MsgCentreActivity.class);
			}
			break;
		case R.id.modify_pwd_ll://修改密码
			if (!StringUtil.checkStr(UserData.userId)) {
				IntentUtil.activityForward(mActivity, LoginActivity.class, null, false);
			} else {
				// ForgetPwdActivity gets a head_name extra that holds the title text for changing
				// a password.
				Bundle bundle = new Bundle();
				bundle.putString("head_name", "修改密码");
				IntentUtil.activityForward(mActivity, ForgetPwdActivity.class, bundle, false);
			}
			break;
		case R.id.feed_back_ll: //反馈问题
			forward_page(FeedBackActivity.class);
			break;
		case R.id.about_us_ll:
			forward_page(AboutUsActivity.class);
			break;
		case R.id.exit_login_text:
			exit_login();
			break;

		default:
			break;
		}
	}

	private void checkUpdate() {
		UmengUpdateAgent.forceUpdate(mActivity);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

	private void exit_login() {
		dialog = DialogUtil.showConfirmCancleDialog(mActivity, "您确定要退出登录吗？", "确定",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// On confirm, UserDataService clears the stored user data and
						// UserData.logout runs before the dialog closes.
						UserDataService userService = new UserDataService(mActivity);
						userService.clearData();
						
						UserData ud = new UserData(mActivity);
						ud.logout();

						dialog.dismiss();
						// 移除别名
						UmengPushAlias.removeAlias(mContext, UserData.userId, "SXJS_DGJ_UMESSAGE_ALIAS");

						// Runs after logout so the login button shows again, then the avatar
						// reloads from the current user_head.
						show_login_state();
						mImgLoad.loadImg(mActivity, head_img, UserData.user_head,
								R.drawable.default_head);
					}
				});

	}

	// 登录
	private void forward_login() {
		IntentUtil.activityForward(mActivity, LoginActivity.class, null, false);
	}

	private void forward_page(Class clazz) {
		// An empty bundle is passed, so these pages open with no extras.
		Bundle bundle = new Bundle();
		IntentUtil.activityForward(mActivity, clazz, bundle, false);
	}

	/**
	 * 选择照片
	 */
	private void choose_photos() {
		// Picking a photo needs a login; a user without a userId goes to LoginActivity.
		if (!StringUtil.checkStr(UserData.userId)) {
			IntentUtil.activityForward(mActivity, LoginActivity.class, null, false);
		} else {
			if (null == mTakePic) {
				mTakePic = new TakePicUtil(mActivity);
			}
			// Width and height both take the head_big_size dimension, cast to int from the float
			// that getDimension returns.
			int headW = (int) mActivity.getResources().getDimension(R.dimen.head_big_size);
			mTakePic.setWH(headW, headW);

			mTakePic.setChooseMore(false);
			mTakePic.ShowPickDialog();
		}
	}

	/**
	 * 上传选中的图片作为头像
	 * 
	 * @param imgPath
	 */
	private void showPicImg(String imgPath) {
		LogUtil.d(TAG, "showPicImg()==imgPath is " + imgPath);
		// A path that fails StringUtil.checkStr, or that points to no existing file, starts no
		// upload.
		if (StringUtil.checkStr(imgPath)) {
			File file = new File(imgPath);
			if (file.exists()) {
				new AsyUploadPic("", imgPath).execute();
			}
		}
	}

	public class HeadPicReceiver extends BroadcastReceiver {
		String pathFromPic;

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundler = intent.getExtras();
			if (null != bundler) {
				int requestCode = bundler.getInt("RequestCode");
				pathFromPic = bundler.getString("Pic_path");
				// Bundle.getInt gives 0 when RequestCode is absent; a request code of 3 returns
				// before any upload.
				if (3 == requestCode) {
					return;
				}
			}
			showPicImg(pathFromPic);
		}

	}

	private class AsyLoadData extends MyAsyncTask {
		protected AsyLoadData(String mMsg) {
			super(mActivity, mMsg);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return mUserService.user_getUserInfoByToken();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result is ignored, and UserData and the screen stay unchanged.
			if (result != null) {
				JSONObject user = (JSONObject) result;
				// optString gives an empty string for a missing key, so these fields are not set
				// to null here.
				UserData.user_head = user.optString("avatar");
				UserData.userRealName = user.optString("userName");
				show_login_state();
			}
		}
	}

	private class AsyUploadPic extends AsyncTask<Object, Object, Object> {
		String pic;

		protected AsyUploadPic(String mMsg, String pic) {
			this.pic = pic;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Reset before each upload so a failure at any step below reports failure.
			isUploadSuccess = false;
			JSONObject obj = mUserService.upload_pictures(pic);
			if (obj != null) {
				int code = obj.optInt("code");
				JSONObject data = obj.optJSONObject("data");
				if(data != null) {
					JSONArray pictureList = data.optJSONArray("pictureList");
					// Success needs code 200, a data object and a non-empty pictureList; only the
					// first picture's imageUrl is used, and only if StringUtil.isHttpUrl accepts
					// it.
					if (200 == code && pictureList != null && pictureList.length() > 0) {
						JSONObject pic_obj = pictureList.optJSONObject(0);
						if (pic_obj != null) {
							String imageUrl = pic_obj.optString("imageUrl");
							if (StringUtil.isHttpUrl(imageUrl)) {
								// user_head is set before the server update, so it holds the new
								// URL even if user_updateAvatar returns false.
								UserData.user_head = imageUrl;
								isUploadSuccess = mUserService.user_updateAvatar(imageUrl);
							}
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String message = "头像上传失败~";
			// The toast reports failure unless user_updateAvatar returned true; on success the
			// avatar view first reloads from the new user_head.
			if (isUploadSuccess) {
				mImgLoad.loadImg(mActivity, head_img, UserData.user_head, R.drawable.default_head);
				message = "头像上传成功~";
			}
			ToastUtil.showToast(mActivity, 0, message, true);
		}
	}
}
