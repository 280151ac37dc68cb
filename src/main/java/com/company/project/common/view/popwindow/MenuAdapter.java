/*
 * Shows a list of menu items, one row per item with its title and a divider line. getView inflates
 * a new row on every call and ignores convertView. getItem and getItemId always return null and 0,
 * so click handling can only use the position. A null list counts as empty.
 */
package com.company.project.common.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.company.project.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<TopbarMenuItem> mDatas;

	public MenuAdapter(Context mContext, List<TopbarMenuItem> mDatas) {
		super();
		this.mContext =  mContext;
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
		View view = mInflater.inflate(R.layout.adapter_menu, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_menu_title);
		View line = view.findViewById(R.id.line);
		tvTitle.setText(mDatas.get(position).getTitle());
		// With three items, rows 0 and 1 show the divider and row 2 hides it.
		if (position == mDatas.size() - 1){
			line.setVisibility(View.INVISIBLE);
		}else {
			line.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
