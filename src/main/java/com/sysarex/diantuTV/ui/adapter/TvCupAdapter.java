/*
 * Shows a leaderboard of JSON entries with avatar, name and gold count. The first row describes
 * the current user, and the next three get first-, second- and third-place trophy images. setList
 * swaps in the data, and getView binds each position through the shared holder and obj fields
 * before branching on an adjusted position.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.download.ImageLoad;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.ui.view.CircularImage;

import java.util.ArrayList;

import org.json.JSONObject;

public class TvCupAdapter extends BaseAdapter {
	private JSONObject obj;
	private Context context;
	private ImageLoad mImgLoad;
	/**
	 * Starts empty, so getCount returns 0 until setList replaces it.
	 */
	private ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();
	public TvCupAdapter(Context context, ImageLoad mImgLoad) {
		this.context=context;
		this.mImgLoad = mImgLoad;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Shared across getView calls and meaningful only during the current bind.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (dataList.size() != 0) {
			obj = dataList.get(position);
			// With a single entry the position is shifted by one, so size 1 and position 0 give
			// mPosition 1. That entry then gets the first-place trophy instead of the current-user
			// layout.
			int mPosition = position;
			if(dataList.size() == 1){
				mPosition ++;
			}
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.tv_cup_list_item, null);
				holder.tv_coin = (TextView) convertView
						.findViewById(R.id.tv_coin);
				holder.chart_name = (TextView) convertView
						.findViewById(R.id.chart_name);
				holder.chart_user_img = (CircularImage) convertView
						.findViewById(R.id.chart_user_img);
				holder.cup_chart_img = (ImageView) convertView
						.findViewById(R.id.cup_chart_img);
				holder.current_username = (TextView) convertView
						.findViewById(R.id.current_username);
				holder.current_userchart = (TextView) convertView
						.findViewById(R.id.current_userchart);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//设置top排行榜默认隐藏
			holder.current_userchart.setVisibility(View.GONE);
			holder.current_username.setVisibility(View.GONE);
			holder.chart_name.setVisibility(View.VISIBLE);
			holder.cup_chart_img.setVisibility(View.VISIBLE);
			
			mImgLoad.loadImg(context, holder.chart_user_img,obj.optString("avatar"),R.drawable.default_head);
			holder.chart_name.setText(obj.optString("userName"));
			holder.tv_coin.setText(obj.optString("goldQuantity"));
			String chart ;
			switch (mPosition) {
			// Current-user row: the trophy and name stay hidden but keep their space, and the
			// ranking text is shown instead. A ranking of "0" shows the no-ranking label.
			case 0:
				holder.cup_chart_img.setVisibility(View.INVISIBLE);
				holder.chart_name.setVisibility(View.INVISIBLE);
				holder.current_userchart.setVisibility(View.VISIBLE);
				holder.current_username.setVisibility(View.VISIBLE);
				if(obj.optString("ranking").equals("0")){
					chart = "暂无排位";
				}else {
					chart = "排位:"+ obj.optString("ranking");
				}
				holder.current_userchart.setTextColor(Color.GRAY);
				holder.current_userchart.setText(chart);
				holder.current_username.setText(obj.optString("userName"));
				break;

			case 1:
				holder.cup_chart_img.setBackgroundResource(R.drawable.gusess_first);
				break;
			case 2:
				holder.cup_chart_img.setBackgroundResource(R.drawable.gusess_second);
				break;
			case 3:
				holder.cup_chart_img.setBackgroundResource(R.drawable.gusess_third);
				break;

			default:
				// Positions 4 and above show no trophy but keep its space.
				holder.cup_chart_img.setVisibility(View.INVISIBLE);
				break;
			}
		}

		return convertView;
	}

	public void setList(ArrayList<JSONObject> list) {
		dataList = list;
		
	}
	private class ViewHolder{
		ImageView cup_chart_img;
		CircularImage chart_user_img;
		TextView current_username ;
		TextView current_userchart ;
		TextView chart_name ;
		TextView tv_coin;
	}
}
