/*
 * Binds a list of string maps to message-center rows. getView inflates the messagecenter layout
 * only when no row is being recycled, then fills the content and date texts from the map at that
 * position.
 */
package com.example.pinchuzudesign2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;

import java.util.List;
import java.util.Map;

/**
 * Message-center rows: each map gives a notice's "content" and "date".
 */
public class MyBaseAdapter extends BaseAdapter {
	Context context;
	List<Map<String, String>> list;

	public MyBaseAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its inflated views, and only the two texts below are reset.
			convertView = LayoutInflater.from(context).inflate(R.layout.messagecenter, null);
		}
		Map<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.content)).setText(map.get("content"));
		((TextView) convertView.findViewById(R.id.date)).setText(map.get("date"));
		return convertView;
	}
}
