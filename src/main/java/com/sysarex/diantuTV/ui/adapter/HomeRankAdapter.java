/*
 * Shows a gold ranking where the first three entries of dataList share one header row and every
 * later entry gets its own row. getCount folds the top three into position 0. getView inflates a
 * fresh header for that position and binds it in bindheadViewdata. Other positions go through a
 * tagged ViewHolder and bindviewData, which shifts the position by two to reach the matching
 * entry. The header's three blocks are sized from the screen width, so the context passed in must
 * be an Activity.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.ui.view.CircularImage;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.ScreenUtil;
import com.sysarex.diantuTV.utils.StringUtil;

import org.json.JSONObject;

public class HomeRankAdapter extends MyBaseAdapter {
	private static final String TAG = "HomeRankAdapter";
	
	/**
	 * Header blocks for ranks one to three, looked up again each time a header is bound and then
	 * resized.
	 */
	private LinearLayout rank1_ll;
	private LinearLayout rank2_ll;
	private LinearLayout rank3_ll;
	
	public HomeRankAdapter(Context con) {
		super(con);
	}
	
	// 前三名合并为第一行
	@Override
	public int getCount() {
		// With n entries the result is 0 when empty, 1 when n is 1 or 2, otherwise n-2; for
		// example 5 entries give 3 rows: the header, then the entries at indices 3 and 4.
		int cunt = 0;
		if(dataList!=null && dataList.size()>0){
			if(dataList.size()<3){
				cunt = 1;
			}else{
				cunt = (dataList.size()-3)+1;
			}
		}
		return cunt;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if(position == 0){
			// The header is never recycled; a new one is inflated on every call for position 0.
			view = mInflater.inflate(R.layout.home_rank_headview, null);
			bindheadViewdata(view);
		}else{
			ViewHolder vh;
			// A recycled view may be the header, which has no ViewHolder tag; the instanceof check
			// sends it down the inflation branch so it is never cast.
			if (view != null && view.getTag() instanceof ViewHolder) {
				vh = (ViewHolder)view.getTag();
			} else {
				view = mInflater.inflate(R.layout.home_rank_item, null);
				vh = new ViewHolder();
				vh.head_img = (CircularImage) view.findViewById(R.id.head_img);
		        vh.rank_num_text = (TextView) view.findViewById(R.id.rank_num_text);
		        vh.name_text = (TextView) view.findViewById(R.id.name_text);
		        vh.num_money_text = (TextView) view.findViewById(R.id.num_money_text);
				vh.bootom_view = view.findViewById(R.id.bootom_view);
                view.setTag(vh);
			}
			bindviewData(position,vh);
		}
		return view;
	}

	private void bindheadViewdata(View view) {
		
		rank1_ll = (LinearLayout) view.findViewById(R.id.rank1_ll);
		rank2_ll = (LinearLayout) view.findViewById(R.id.rank2_ll);
		rank3_ll = (LinearLayout) view.findViewById(R.id.rank3_ll);
		
		initRevardRankingItemWidth();
		
		String userName1 = null;
		String userName2 = null;
		String userName3 = null;
		int grade1 = 0;
		int grade2 = 0;
		int grade3 = 0;
		String avatar1 = null;
		String avatar2 = null;
		String avatar3 = null;
		int goldQuantity1 = 0;
		int goldQuantity2 = 0;
		int goldQuantity3 = 0;
		JSONObject obj;
		// Only indices 0 to 2 are kept; with fewer than three entries the missing slots keep a
		// null name and avatar and 0 gold.
		for (int i = 0; i < dataList.size(); i++) {
			obj = dataList.get(i);
			String userName = obj.optString("userName");
			int grade = obj.optInt("grade");
			int goldQuantity = obj.optInt("goldQuantity");
			String avatar = obj.optString("avatar");
			if(0==i){
				userName1 = userName;
				grade1 = grade;
				avatar1 = avatar;
				goldQuantity1 = goldQuantity;
			}else if(1==i){
				userName2 = userName;
				grade2 = grade;
				avatar2 = avatar;
				goldQuantity2 = goldQuantity;
			}else if(2==i){
				userName3 = userName;
				grade3 = grade;
				avatar3 = avatar;
				goldQuantity3 = goldQuantity;
			}
		}
		
		CircularImage iv_user_ico1 = (CircularImage) view.findViewById(R.id.iv_user_ico1);
		CircularImage iv_user_ico2 = (CircularImage) view.findViewById(R.id.iv_user_ico2);
		CircularImage iv_user_ico3 = (CircularImage) view.findViewById(R.id.iv_user_ico3);
		TextView tv_username1 = (TextView) view.findViewById(R.id.tv_username1);
		TextView tv_username2 = (TextView) view.findViewById(R.id.tv_username2);
		TextView tv_username3 = (TextView) view.findViewById(R.id.tv_username3);
		TextView tv_monery1 = (TextView) view.findViewById(R.id.tv_monery1);
		TextView tv_monery2 = (TextView) view.findViewById(R.id.tv_monery2);
		TextView tv_monery3 = (TextView) view.findViewById(R.id.tv_monery3);
		LogUtil.d(TAG, "bindheadViewdata==avatar1 is "+avatar1+",avatar2 is "+avatar2+",avatar3 is "+avatar3);
		// Header avatars are passed as given, without the "-thumb" suffix the list rows add.
		mImgLoad.loadImg(mContext, iv_user_ico1, avatar1,0);
		mImgLoad.loadImg(mContext, iv_user_ico2, avatar2,0);
		mImgLoad.loadImg(mContext, iv_user_ico3, avatar3,0);
		tv_username1.setText("");
		if(StringUtil.checkStr(userName1)){
			tv_username1.setText(userName1+"");
		}
		tv_username2.setText("");
		if(StringUtil.checkStr(userName2)){
			tv_username2.setText(userName2+"");
		}
		tv_username3.setText("");
		if(StringUtil.checkStr(userName3)){
			tv_username3.setText(userName3+"");
		}
		tv_monery1.setText(goldQuantity1+"");
		tv_monery2.setText(goldQuantity2+"");
		tv_monery3.setText(goldQuantity3+"");
	}
	
	// 设置打赏榜的宽度
	private void initRevardRankingItemWidth() {
		// The cast throws ClassCastException unless mContext is an Activity.
		int ScreenWidth = ScreenUtil.getWidth((Activity) mContext);
		int margins = ScreenUtil.dip2px(mContext, 12);
		int w = ScreenWidth / 3;
		// Example: on a 1080-pixel-wide screen where dip2px turns 12 dp into 36 px, w is 360, so
		// the first and second blocks are 432 px wide and the third is 396 px.
		int w1 = w + margins * 2;// 第一名
		int w2 = w + margins * 2;// 第二名
		int w3 = w + margins * 1;// 第三名
		setRevardRankingImageWidth(rank1_ll, w1, 1);
		setRevardRankingImageWidth(rank2_ll, w2, 2);
		setRevardRankingImageWidth(rank3_ll, w3, 3);
	}

	private void setRevardRankingImageWidth(LinearLayout rank_ll, int width, int index) {
		// All three blocks share the height from R.dimen.home_rank_height; only width and
		// horizontal placement differ.
		int hieght = mContext.getResources().getDimensionPixelSize(R.dimen.home_rank_height);
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, hieght);
		// Rank one is centred, rank two pinned to the left edge and rank three to the right.
		if (1 == index) {
			para.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else if (2 == index) {
			para.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (3 == index) {
			para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		rank_ll.setLayoutParams(para);
	}
	
	private void bindviewData(int position0, ViewHolder vh) {
		
		// List position 1 maps to entry index 3, since the header at position 0 holds indices 0 to
		// 2; the rank shown is the index plus one, so that row reads 4.
		int position = position0+2;
		vh.bootom_view.setVisibility(View.GONE);
		// The bottom view shows only under the row holding the final entry, and is reset for every
		// other row.
		if(position==(dataList.size()-1)){
			vh.bootom_view.setVisibility(View.VISIBLE);
		}
		
		JSONObject obj;
		obj = dataList.get(position);
		String userName = obj.optString("userName");
		int goldQuantity = obj.optInt("goldQuantity");
		String avatar = obj.optString("avatar");
		if(StringUtil.isHttpUrl(avatar) && !avatar.contains("?")){
			avatar += "-thumb";
		}
		mImgLoad.loadImg(mContext, vh.head_img, avatar,0);
		vh.rank_num_text.setText((position+1)+"");
		
		vh.name_text.setText("");
		if(StringUtil.checkStr(userName)){
			vh.name_text.setText(userName+"");
		}
		vh.num_money_text.setText(goldQuantity+"");
	}
	
	static final class ViewHolder {
		CircularImage head_img;
		TextView rank_num_text;
		TextView name_text;
		TextView num_money_text;
		View bootom_view;
	}
}
