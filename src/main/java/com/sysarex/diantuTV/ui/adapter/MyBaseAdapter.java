/*
 * Base adapter over an ArrayList of JSON objects; subclasses write getView and use the shared
 * inflater, context and optional image loader.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.selnerel.download.ImageLoad;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JSON 列表适配器的基类；setData 保留调用者的列表（不复制），调用者追加后只需 notifyDataSetChanged
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected ArrayList<JSONObject> dataList;
	protected ImageLoad mImgLoad;

	public MyBaseAdapter(Context con) {
		mContext = con;
		mInflater = LayoutInflater.from(con);
	}

	public void setImgLoad(ImageLoad imgLoad) {
		mImgLoad = imgLoad;
	}

	public void setData(ArrayList<JSONObject> list) {
		dataList = list;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so a list view can be bound before any data
		// arrives.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this needs dataList to be set and throws while it is null.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay stable when the data changes.
		return position;
	}
}
