/*
 * Binds each JSON message in the inherited list to a row showing its "title" and "content".
 */
package com.sysarex.diantuTV.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.diantuTV.R;

import org.json.JSONObject;

/**
 * 消息中心：每行一条系统消息（标题、内容）
 */
public class MsgCentreAdapter extends MyBaseAdapter {

	public MsgCentreAdapter(Context con) {
		super(con);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; otherwise the old row is reused
		// and its texts are overwritten.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.msg_centre_item, parent, false);
		}
		// optString returns an empty string for a missing key, so a message without a title shows
		// a blank line.
		JSONObject obj = dataList.get(position);
		((TextView) convertView.findViewById(R.id.msg_title)).setText(obj.optString("title"));
		((TextView) convertView.findViewById(R.id.msg_content)).setText(obj.optString("content"));
		return convertView;
	}
}
