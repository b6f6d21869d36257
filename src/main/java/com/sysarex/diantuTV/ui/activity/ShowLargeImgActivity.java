/*
 * Shows one image, taken from the img_url extra, centred in a full-width frame; tapping the image
 * closes the screen.
 */
package com.sysarex.diantuTV.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnerel.download.RecyclingImageView;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.utils.ScreenUtil;

public class ShowLargeImgActivity extends BaseActivity {
	private static final String TAG = "ShowLargeImgActivity";
	private String img_url;
	private RecyclingImageView img;
	private int screenW;
	
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.show_large_img);
		screenW = ScreenUtil.getWidth(mActivity);
		initParam();
		initView();
	}

	private void initParam() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// Without extras img_url stays null and is still passed to the image loader.
			img_url = bundle.getString("img_url");
		}
	}

	private void initView() {
		img = (RecyclingImageView)findViewById(R.id.img);
		int dp20 = ScreenUtil.dip2px(mActivity,20);
		// Width is the screen width and height 20 dp more, e.g. a 1080 px screen where 20 dp is 60
		// px gives 1080 by 1140; CENTER_CROP fills this frame and trims the overflow.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenW, screenW+dp20);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		img.setLayoutParams(layoutParams);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImgLoad.loadImg(this, img, img_url, 0);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
