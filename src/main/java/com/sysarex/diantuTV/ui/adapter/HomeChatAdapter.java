/*
 * Renders chat messages from a list of JSON objects, one home_chat_item row each, using
 * MyBaseAdapter's dataList, inflater, context and image loader. getView reuses a tagged ViewHolder
 * and hands the row to bindviewData, which resets every view it touches before filling it, so a
 * recycled row carries nothing over. A normal message shows a coloured nickname and the message
 * text. A gift message (quantity above zero and a giftName accepted by StringUtil.checkStr) hides
 * the nickname and shows one orange-red line, with the sender's avatar when it is an http URL.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.ui.view.CircularImage;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.StringUtil;

import org.json.JSONObject;

public class HomeChatAdapter extends MyBaseAdapter {
	private static final String TAG = "HomeChatAdapter";
	
	public HomeChatAdapter(Context con) {
		super(con);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			view = mInflater.inflate(R.layout.home_chat_item, null);
			vh = new ViewHolder();
			vh.mark_text = (TextView) view.findViewById(R.id.mark_text);
			vh.nickname_text = (TextView) view.findViewById(R.id.nickname_text);
			vh.chatcontent_text = (TextView) view.findViewById(R.id.chatcontent_text);
			vh.head_img = (CircularImage) view.findViewById(R.id.head_img);
			vh.bootom_view = view.findViewById(R.id.bootom_view);
            view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// The bottom view is hidden on every chat row, the last one included.
		vh.bootom_view.setVisibility(View.GONE);
		int rows = dataList.size();
		bindviewData(position,vh);
		return view;
	}
	
	private void bindviewData(int position,ViewHolder vh) {
		//还原标记
		mImgLoad.setNeedLoad(false);
		
		JSONObject obj = dataList.get(position);
		LogUtil.d(TAG,"bindviewData==position is "+position+",obj is "+obj);
		String userName = obj.optString("userName");
		String msg = obj.optString("msg");
		int grade = obj.optInt("grade");
		int quantity = obj.optInt("quantity");
		String avatar = obj.optString("avatar");
		
		vh.mark_text.setVisibility(View.GONE);
		
		vh.head_img.setVisibility(View.GONE);
		vh.nickname_text.setVisibility(View.VISIBLE);
		vh.nickname_text.setText("");
		if(StringUtil.checkStr(userName)){
			vh.nickname_text.setText(userName+"：");
		}
		
		// The current user is recognised by an exact match of userName with UserData.userRealName;
		// such rows show "我：" in orange-red in place of the name.
		if(userName!=null&&userName.equals(UserData.userRealName)){  //如果是我
			vh.nickname_text.setTextColor(mContext.getResources().getColor(R.color.orange_red_text));
			vh.nickname_text.setText("我："); //修改显示我
		}else{
			vh.nickname_text.setTextColor(mContext.getResources().getColor(R.color.blue));
		}
		
		vh.chatcontent_text.setText("");
		vh.chatcontent_text.setTextColor(mContext.getResources().getColor(R.color.desc_text_color));
		if(StringUtil.checkStr(msg)){
			vh.chatcontent_text.setText(msg+"");
		}
		
		vh.head_img.setBackgroundDrawable(null);
		// Grade 3 is the only grade that gets a background on the avatar view; every other grade
		// keeps the background cleared just above.
		if(3==grade){
			vh.head_img.setBackgroundResource(R.drawable.home_chat_tuzi);
		}
		//给主播送礼物 加载人的头像
		if(quantity>0){
			String giftName = obj.optString("giftName");
			// Stays "xxx" when userName fails checkStr, which gives "xxx 送给主播  " followed by the
			// gift name.
			String send_msg = "xxx";
			if(StringUtil.checkStr(userName)){
				send_msg = userName;
				if(userName.equals(UserData.userRealName)){
					send_msg = "我";
				}
			}
			if(StringUtil.checkStr(giftName)){
				send_msg = send_msg+" 送给主播  "+giftName;
				LogUtil.d(TAG,"liwu==quantity===avatar is "+avatar);
				if(StringUtil.isHttpUrl(avatar)){
					vh.head_img.setVisibility(View.VISIBLE);
					
					mImgLoad.setNeedLoad(true);
					// The "-thumb" suffix is added only when the URL has no query string; a URL
					// ending in a.png becomes one ending in a.png-thumb.
					if(!avatar.contains("?")){
						avatar += "-thumb";
					}
					
					//头像
					mImgLoad.loadImg(mContext, vh.head_img, avatar,R.drawable.default_head);
				}

				vh.nickname_text.setVisibility(View.GONE);
				vh.chatcontent_text.setTextColor(mContext.getResources().getColor(R.color.orange_red_text));
				vh.chatcontent_text.setVisibility(View.VISIBLE);
				vh.chatcontent_text.setText(send_msg+"");
			}
		}
	}
	
	static final class ViewHolder {
		TextView mark_text;
		CircularImage head_img;
		TextView nickname_text;
		TextView chatcontent_text;
		View bootom_view;
	}
}
