/*
 * Grid adapter that shows one cell per amount in the array given to setData: the amount in yuan
 * and that amount times 100 as coins. setData must run before the grid asks for its count, and
 * every cell is inflated new with no recycling.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.diantuTV.R;

public class ReChargeCenterGridAdapter extends BaseAdapter {
	private Context mContext;
	/** 金币数组值 */
	private int[] mGlodsNum;

	public ReChargeCenterGridAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mGlodsNum.length;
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
		View view = View.inflate(mContext, R.layout.recharge_grid_item, null);
		TextView money = (TextView) view.findViewById(R.id.money);
		TextView rabbitMoney = (TextView) view.findViewById(R.id.rabbit_money);
		money.setText(mGlodsNum[position] + "元");
		// For example, an amount of 6 shows "6元" and "600枚".
		rabbitMoney.setText((mGlodsNum[position] * 100) + "枚");
		return view;
	}

	public void setData(int[] glodsNum) {
		this.mGlodsNum = glodsNum;
	}
}
