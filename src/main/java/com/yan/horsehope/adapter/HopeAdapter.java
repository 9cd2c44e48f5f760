/*
 * Feeds a ListView one row per string in hopes, each row a hope_item layout whose tv_text shows
 * that string.
 */
package com.yan.horsehope.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordelio.horsehope.R;

/**
 * 祝福列表的适配器，每条祝福一行(hope_item)
 */
public class HopeAdapter extends BaseAdapter {
	private Context context;
	private String[] hopes;

	public HopeAdapter(Context context, String[] hopes) {
		this.context = context;
		this.hopes = hopes;
	}

	@Override
	public int getCount() {
		return hopes.length;
	}

	@Override
	public Object getItem(int position) {
		return hopes[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position in the array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its views and only its text is replaced, so any per-row state must
		// be set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hope_item, parent, false);
		}
		TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
		tv_text.setText(hopes[position]);
		return convertView;
	}
}
