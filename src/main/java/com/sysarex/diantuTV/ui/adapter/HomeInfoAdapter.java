/*
 * Shows user profile cards from a list of JSON objects: name, profile text, avatar, a picture
 * count and a horizontal strip of thumbnails. Rows reuse a tagged ViewHolder. bindviewData fills
 * the texts and the avatar, and addPictures rebuilds the strip with one RoundAngleImageView per
 * picture URL. Only the last card shows its bottom view.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.ui.view.CircularImage;
import com.sysarex.diantuTV.ui.view.RoundAngleImageView;
import com.sysarex.diantuTV.utils.ScreenUtil;
import com.sysarex.diantuTV.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeInfoAdapter extends MyBaseAdapter {

	/**
	 * Gap after each thumbnail, 10 dp converted to pixels once in the constructor.
	 */
	private int margin_right;
	/**
	 * Width and height of each square thumbnail, 55 dp converted to pixels once.
	 */
	private int showW;
	
	public HomeInfoAdapter(Context con) {
		super(con);
		showW = ScreenUtil.dip2px(con, 55);
		margin_right = ScreenUtil.dip2px(con, 10);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh = null;
		if (view == null) {
			vh = new ViewHolder();
			view = mInflater.inflate(R.layout.home_info_item, null);
			vh.head_img = (CircularImage) view.findViewById(R.id.head_img);
			vh.name_text = (TextView) view.findViewById(R.id.name_text);
			vh.desc_text = (TextView) view.findViewById(R.id.desc_text);
			vh.pictures_num_text = (TextView) view.findViewById(R.id.pictures_num_text);
			vh.img_group = (LinearLayout) view.findViewById(R.id.img_group);
			vh.bootom_view = view.findViewById(R.id.bootom_view);
            view.setTag(vh);
		} else {
			vh = (ViewHolder)view.getTag();
		}
		vh.bootom_view.setVisibility(View.GONE);
		// Matching the last index shows the bottom view only under the final card; the reset just
		// above keeps a recycled row from keeping it.
		if(position==(dataList.size()-1)){
			vh.bootom_view.setVisibility(View.VISIBLE);
		}
		bindviewData(position,vh);
		return view;
	}

	private void bindviewData(int position, ViewHolder vh) {
		JSONObject obj;
		// getString and getJSONArray throw when a key is missing; the exception skips the rest of
		// the binding, so a recycled row keeps its earlier texts and image. The keys not shown are
		// read with optString, so their absence changes nothing.
		try {
			obj = dataList.get(position);
			String userName = obj.getString("userName");
			String avatar = obj.getString("avatar");
			String largeImageUrl = obj.optString("largeImageUrl");
			String profile = obj.getString("profile");
			String constellation = obj.optString("constellation");
			String hobby = obj.optString("hobby");
			
			JSONArray pictures = obj.getJSONArray("pictures");
			if(pictures!=null){
				int num = pictures.length();
				// The count is set before the strip is built, so it shows the array length even if
				// addPictures stops early on a JSONException.
				vh.pictures_num_text.setText(""+num); 
				addPictures(pictures,vh);
			}
			
			vh.name_text.setText(userName+"");
			vh.desc_text.setText(profile+"");
			// Same thumbnail rule as the strip: "-thumb" is appended only to http URLs without a
			// "?".
			if(StringUtil.isHttpUrl(avatar) && !avatar.contains("?")){
				avatar += "-thumb";
			}
			mImgLoad.loadImg(mContext, vh.head_img, avatar,0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private void addPictures(JSONArray pictures, ViewHolder vh) {
		try {
			// Recycled rows arrive holding the previous card's images; without clearing, the strip
			// would grow on every rebind.
			vh.img_group.removeAllViews();
			for (int i = 0; i < pictures.length(); i++) {
				RoundAngleImageView img = new RoundAngleImageView(mContext);
				// Each picture gets a new view with its own params, so n pictures add n views of
				// showW by showW, each followed by margin_right.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(showW, showW);
				params.rightMargin = margin_right;
				img.setLayoutParams(params);
				
				String pic_url = pictures.getString(i);
				if(StringUtil.isHttpUrl(pic_url) && !pic_url.contains("?")){
					pic_url += "-thumb";
				}
				mImgLoad.loadImg(mContext, img, pic_url,0);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				vh.img_group.addView(img);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static final class ViewHolder {
		CircularImage head_img;
		TextView name_text;
		TextView desc_text;
		TextView pictures_num_text;
		LinearLayout img_group;
		View bootom_view;
	}
	
}
