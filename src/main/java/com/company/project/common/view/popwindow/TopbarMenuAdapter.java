/*
 * Shows menu rows with an icon and a title from each item, and a divider under every row but the
 * last. Like MenuAdapter, it inflates a fresh row on each call without reusing convertView. It
 * returns null and 0 from getItem and getItemId and treats a null list as empty.
 */
package com.company.project.common.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.project.R;

import java.util.List;

public class TopbarMenuAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<TopbarMenuItem> mDatas;

	public TopbarMenuAdapter(Context mContext, List<TopbarMenuItem> mDatas) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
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
		View view = mInflater.inflate(R.layout.adapter_topbar_menu, null);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_menu_icon);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_menu_title);
		View line = view.findViewById(R.id.line);
		ivIcon.setImageResource(mDatas.get(position).getIconId());
		tvTitle.setText(mDatas.get(position).getTitle());
		// INVISIBLE rather than GONE keeps the hidden line's space, so the last row lays out like
		// the others.
		if (position == mDatas.size() - 1) {
			line.setVisibility(View.INVISIBLE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
