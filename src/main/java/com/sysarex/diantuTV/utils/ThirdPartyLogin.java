/*
 * Runs a third-party login through the Umeng social SDK for Weibo, WeChat or QQ. startLogin
 * configures the chosen platform, checks that its client app is installed, shows a loading dialog
 * and starts OAuth. On success the auth listener requests the user profile. The profile listener
 * maps that platform's keys into a four-string array and passes it to an AsyncTask that calls the
 * user service. init must run first to set the activity, SDK handle and service, and the activity
 * must forward its results through onActivityResultLogic so the SDK receives the OAuth reply.
 */
package com.sysarex.diantuTV.utils;

import android.content.Intent;
import android.os.AsyncTask;

import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.ui.activity.BaseActivity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdPartyLogin{
    /**
     * Created eagerly and shared, so each init call replaces the activity and service used by
     * every later callback.
     */
    static ThirdPartyLogin instance = new ThirdPartyLogin();

    public static ThirdPartyLogin getInstance() {
        return instance;
    }

    private BaseActivity mContext;
    private UMShareAPI mShareAPI  = null;
    /**
     * Platform code 0, 1 or 2 set by startLogin and read later when the profile arrives, so a
     * second startLogin before the first finishes changes how the first profile is parsed.
     */
    private int currentPlatform;
    private boolean isInstall;
	
	//第三方登录所支持的平台
	//微博
	private final int WeiBo = 0;
	//QQ
	private final int QQ = 2;
	//微信
	private final int WECHAT = 1;
    public void init(BaseActivity context, UserJsonService userService){
        mContext = context;
        mShareAPI =  UMShareAPI.get(mContext);
        this.userService = userService;
    }

	private UserJsonService userService;
    /**
     * A code outside 0 to 2 matches no case and does nothing; if the client app is missing,
     * nothing is shown and no listener ever fires.
     */
    public void startLogin(int PlatForm){
		currentPlatform = PlatForm;
        SHARE_MEDIA mPlatForm;
		switch (PlatForm) {
		case WeiBo:
			PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY",
					"YOUR_SINA_APP_SECRET");
			 mPlatForm = SHARE_MEDIA.SINA;
			 isInstall = mShareAPI.isInstall(mContext, mPlatForm);
			 if (isInstall) {
				mContext.showLoadingDialog("开始第三方登录...");
				mShareAPI.doOauthVerify(mContext, mPlatForm, umGetAuthorListener);
			}
			break;
		case QQ:
			PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
			mPlatForm = SHARE_MEDIA.QQ;
			isInstall = mShareAPI.isInstall(mContext, mPlatForm);
	        if (isInstall) {
	        	mContext.showLoadingDialog("开始第三方登录...");
				mShareAPI.doOauthVerify(mContext, mPlatForm, umGetAuthorListener);
			}
			break;
		case WECHAT:
			PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
			mPlatForm = SHARE_MEDIA.WEIXIN;
			isInstall = mShareAPI.isInstall(mContext, mPlatForm);
	        if (isInstall) {
	        	mContext.showLoadingDialog("开始第三方登录...");
				mShareAPI.doOauthVerify(mContext, mPlatForm, umGetAuthorListener);
			}
			break;
		}
    }
    
	public void onActivityResultLogic(int requestCode, int resultCode,Intent data) {
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
    
    private UMAuthListener umGetAuthorListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA plat, int action, Map<String, String> data) {
            // OAuth success only starts the profile request; the loading dialog stays up until the
            // profile step ends.
            mShareAPI.getPlatformInfo(mContext, plat, umGetUserInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA plat, int action, Throwable t) {
        	mContext.disLoadingDialog();
        	ToastUtil.showToast(mContext, 0, "onError", true);
        }

        @Override
        public void onCancel(SHARE_MEDIA plat, int action) {
        	mContext.disLoadingDialog();
        	ToastUtil.showToast(mContext, 0, "onCancel", true);
        }
    };

	private UMAuthListener umGetUserInfoListener = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			String [] arr = null;
			switch (currentPlatform) {
			case WeiBo:
				arr = getSinaPlatformInfo(data);
				break;
			case QQ:
				arr  = getQPlatformInfo(data);
				break;
			case WECHAT:
				arr = getWeChatPlatformInfo(data);
				break;
			}

			ThirdPartyAsyncTask task = new ThirdPartyAsyncTask();
			task.execute(arr);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			mContext.disLoadingDialog();
			ToastUtil.showToast(mContext, 0, "onError", true);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			mContext.disLoadingDialog();
			ToastUtil.showToast(mContext, 0, "onCancel", true);
		}
	};
	
	/**
	 * The array order (uid, name, avatar, platform code) must match the parameter order read in
	 * doInBackground; QQ takes its uid from "openid" and its name from "screen_name".
	 */
	private String[] getQPlatformInfo(Map<String, String> data) {
		String uid = data.get("openid");
		String screen_name = data.get("screen_name");
		String profile_image_url = data.get("profile_image_url");
		String thirdPartyType = currentPlatform + "";
		String [] arr = {uid,screen_name,profile_image_url,thirdPartyType};
		return arr;
	}
	/**
	 * WeChat also uses "openid" as uid, but reads its name and avatar from "nickname" and
	 * "headimgurl".
	 */
	private String[] getWeChatPlatformInfo(Map<String, String> data) {
		String uid = data.get("openid");
		String screen_name = data.get("nickname");
		String profile_image_url = data.get("headimgurl");
		String thirdPartyType = currentPlatform + "";
		String [] arr = {uid,screen_name,profile_image_url,thirdPartyType};
		return arr;
	}
	
	private String[] getSinaPlatformInfo(Map<String, String> data) {
		String uid = data.get("uid");
		String screen_name = data.get("screen_name");
		String profile_image_url = data.get("profile_image_url");
		String thirdPartyType = currentPlatform + "";
		String [] arr = {uid,screen_name,profile_image_url,thirdPartyType};
		return arr;
	}
    /**
     * Raw AsyncTask: the String[] arrives as Object params, and the service result is cast to
     * boolean in onPostExecute.
     */
    public class ThirdPartyAsyncTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
	       	mContext.disLoadingDialog();
	       	return userService.user_thirdParty( (String)params[0],(String) params[1],(String) params[2],(String) params[3]);
	    }
	
	    @Override
	    protected void onPostExecute(Object result) {
	    	mContext.disLoadingDialog();
	    	super.onPostExecute(result);
	    	String msg = "登录失败";
	    	// On success the hosting activity is finished; on failure it stays open and shows the
	    	// failure toast.
	    	if((boolean)result){	//登录成功
	    		msg  = "登录成功";
				mContext.finish();
	    	}
	       	ToastUtil.showToast(mContext, 0, msg, true);
	    }
    }
}
