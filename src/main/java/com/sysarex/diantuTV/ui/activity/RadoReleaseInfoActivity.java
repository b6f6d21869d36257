/*
 * Lets the user write text, pick one photo and publish a radar post as a multipart upload. Tapping
 * the image opens login when there is no user id, and otherwise opens a photo picker dialog.
 * onActivityResult stores the chosen path in pathFromPic and previews it. The publish button
 * checks that the text is not empty and runs MyAsyncTask, which re-encodes the photo and posts the
 * token, the text and the image. Status 200 closes the screen; other outcomes end in a failure
 * toast.
 */
package com.sysarex.diantuTV.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.constants.GlobalFlag;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.utils.IntentUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.TakePicUtil;
import com.sysarex.diantuTV.utils.ToastUtil;
import com.sysarex.diantuTV.utils.URLEncodUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**雷达发布 输入信息界面
*/
public class RadoReleaseInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView img;
	private EditText content_edit;
	
	/**
	 * Copied from the edit box in commit, then read by the upload task on its background thread.
	 */
	private String content;

	private UserJsonService mUserJsonService;
	private TakePicUtil mTakePic;
	
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		mUserJsonService = new UserJsonService(mActivity);
		setContentView(R.layout.rado_release);
		initView();
	}
	
	private void initView(){
		setCentreTextView("发布雷达");
		setRightTextView("发布", this);
		setLeftBtnBg(R.drawable.back_gray, this);
		img = (ImageView) findViewById(R.id.selectimg);
		img.setOnClickListener(this);
		content_edit = (EditText) findViewById(R.id.content_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImg:
			finish();
			break;
		case R.id.rightText:
			commit();
			break;
		case R.id.selectimg:
			choose_photos();
			break;
		default:
			break;
		}
	}
	
	private void choose_photos(){
		// A user id rejected by StringUtil.checkStr sends the user to the login screen instead of
		// the picker.
		if (!StringUtil.checkStr(UserData.userId)){
			IntentUtil.activityForward(mActivity, LoginActivity.class, null, false);
		}else{
			if (mTakePic == null){
				mTakePic = new TakePicUtil(mActivity);
			}
			// The same pixel value is passed for width and height.
			int headW = (int) mActivity.getResources().getDimension(R.dimen.head_big_size);
			mTakePic.setWH(headW, headW);
			mTakePic.setChooseMore(false);
			mTakePic.ShowPickDialog();
		}
	}
	
	private void commit(){
		content = content_edit.getText().toString();
		if (!StringUtil.checkStr(content)){
			ToastUtil.showToast(mActivity, 0, "内容不能为空哟", true);
		}else{
			new MyAsyncTask().execute();
		}
	}

	
	private class AsyCommit extends AsyncTask{
		protected Object doInBackground(Object... params) {    
			return mUserJsonService.commit_rado(content); 
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			boolean suc = (Boolean)result;
			if (suc){
				ToastUtil.showToast(mActivity, 0, "提交成功", true);
				finish();
			}else{
				ToastUtil.showToast(mActivity, 0, "提交失败", true);
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Camera and gallery results use different TakePicUtil methods to turn the result Intent
		// into a file path.
		case TakePicUtil.REQUEST_CAMERA:
			pathFromPic = mTakePic.getBitmapFromPic(data);
			break;
		case TakePicUtil.REQUEST_GALLERY:
			pathFromPic = mTakePic.getBitmapPath(data);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request code; for other codes pathFromPic is unchanged, so the earlier
		// choice is loaded again, with R.drawable.selectimg as the placeholder.
		mImgLoad.loadImg(mActivity, img, pathFromPic,R.drawable.selectimg);
	}

	
	/**
	 * Written only by onActivityResult. If no photo was picked, decodeFile yields no bitmap, the
	 * task returns null and the failure toast is shown.
	 */
	String pathFromPic = "";
	class MyAsyncTask extends AsyncTask<String, Integer, String> {
		String FORM_TABLE_NAME = "ask?action=Chatbottom-toSay-";
		final String hostUrl = "http://test.api.example/api/radar/publishRadar";

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(hostUrl);
			File file = new File(pathFromPic);
			MultipartEntity multipartEntity = new MultipartEntity();
			String result = null;
			// Decoding and recompressing means the upload is always a JPEG at quality 80 named
			// android.jpg, whatever the format of the picked file.
			Bitmap photoBM = BitmapFactory.decodeFile(pathFromPic);
			if (photoBM == null) {
				return null;
			}
			ByteArrayOutputStream photoBao = new ByteArrayOutputStream();
			boolean successCompress = photoBM.compress(Bitmap.CompressFormat.JPEG, 80, photoBao);
			if (!successCompress) {
				return null;
			}
			ByteArrayBody byteArrayBody = new ByteArrayBody(photoBao.toByteArray(), "android.jpg");
			// The pixels are already copied into photoBao, so the bitmap can be recycled before
			// the request is sent.
			photoBM.recycle();
			String token = GlobalFlag.global_token;
			// The token is URL-encoded before it goes into its form part; the content part is sent
			// as UTF-8 so Chinese text keeps its characters.
			token = URLEncodUtil.getEncodeStr(token);
			
			try {
				multipartEntity.addPart("token", new StringBody(token));
				multipartEntity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			multipartEntity.addPart("imageFile", byteArrayBody);
			httppost.setEntity(multipartEntity);

			try {
				HttpResponse httpResponse = httpclient.execute(httppost);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				// Any other status, and any exception from execute, falls through to the null
				// return.
				if (statusCode == 200) {
					finish();
					ToastUtil.showToast(mContext, 0, "发布成功", false);
					return "success";
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the exact "success" string avoids the failure toast; a null from any earlier
			// exit shows 发布失败.
			if (!"success".equals(result)) {
				ToastUtil.showToast(mActivity, 0, "发布失败", true);
			}
		}
	}
	
}
