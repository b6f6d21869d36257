/*
 * Binds a list of betting-record JSON objects into rows of the betting_record_item layout. setData
 * must be called before the list is shown, because getView inflates with the stored context and
 * reads the stored list; getCount reports zero while the list is null. Each row keeps its seven
 * text views in a ViewHolder stored as the view's tag. The creation time and the guess text are
 * each cut into a top and a bottom line at fixed character offsets.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.diantuTV.R;

import java.util.ArrayList;

import org.json.JSONObject;

/** 
 * 功能：投注记录提供数据的
 */
public class BettingRecordAdapter extends BaseAdapter {
	private ArrayList<JSONObject> list;
	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row being bound at
	 * that moment.
	 */
	ViewHolder holder;
	@Override
	public int getCount() {
		return list == null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject obj = list.get(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.betting_record_item, null);
			
			TextView time_top_tv = (TextView) convertView.findViewById(R.id.time_top_tv);
			TextView time_btm_tv = (TextView) convertView.findViewById(R.id.time_btm_tv);
			TextView content_top_tv = (TextView) convertView.findViewById(R.id.content_top_tv);
			TextView content_btm_tv = (TextView) convertView.findViewById(R.id.content_btm_tv);
			TextView betting_count = (TextView) convertView.findViewById(R.id.betting_count);
			TextView award_price = (TextView) convertView.findViewById(R.id.award_price);
			TextView betting_result = (TextView) convertView.findViewById(R.id.betting_result);
			
			holder.time_top_tv = time_top_tv;
			holder.time_btm_tv = time_btm_tv;
			holder.content_top_tv = content_top_tv;
			holder.content_btm_tv = content_btm_tv;
			holder.betting_count = betting_count;
			holder.betting_result = betting_result;
			holder.award_price = award_price;
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String createTimeTotal = obj.optString("createTime");
		String data = createTimeTotal.substring(0, 11);
		String time = createTimeTotal.substring(12, createTimeTotal.length());
		
		String guessContent = obj.optString("myGuess");
		// The first 6 characters of myGuess are dropped, characters 6–10 go on the top line and
		// the rest below; myGuess needs at least 11 characters or substring throws.
		String content_down_up = guessContent.substring(6, 11);
		String content_point = guessContent.substring(11, guessContent.length());
		
		String status = obj.optString("status");
		int destPoint = obj.optInt("destPoint");
		int betGoldQuantity = obj.optInt("betGoldQuantity");
		int earnGoldQuantity = obj.optInt("earnGoldQuantity");
		
		holder.time_top_tv.setText(data);
		holder.time_btm_tv.setText(time);
		holder.content_top_tv.setText(content_down_up);
		holder.content_btm_tv.setText(content_point);
		// optInt yields 0 for a missing key, so an absent count shows as "0".
		holder.betting_count.setText(betGoldQuantity+"");
		holder.betting_result.setText(status);
		holder.award_price.setText(earnGoldQuantity+"");
		
		return convertView;
	}
	
	public void setData(ArrayList<JSONObject> list,Context context){
		this.list = list;
		this.context = context;
	}
	
	private class ViewHolder{
		TextView time_top_tv;
		TextView time_btm_tv;
		/**竞猜的内容--上-下*/
		TextView content_top_tv;
		/**具体某一期竞猜的内容*/
		TextView content_btm_tv;
		/**投注数量*/
		TextView betting_count;
		/**奖金数值*/
		TextView award_price;
		/**投注结果*/
		TextView betting_result;
	}
}
