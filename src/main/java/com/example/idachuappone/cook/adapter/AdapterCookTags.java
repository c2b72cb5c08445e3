/*
 * Lists cuisine tags as plain text rows and highlights the one at index. The caller sets the list
 * and the index, and each getView reads both, so a new index only shows after a notify.
 */
package com.example.idachuappone.cook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.idachuappone.R;
import com.example.idachuappone.cook.entity.Tags;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选面板里的菜系标签，选中的一项高亮
 */
public class AdapterCookTags extends BaseAdapter {

	private final Context context;
	private List<Tags> list = new ArrayList<Tags>();
	/**
	 * Starts at 0, so the first tag is highlighted until setIndex is called.
	 */
	private int index;

	public AdapterCookTags(Context context) {
		this.context = context;
	}

	/**
	 * The list is kept by reference; with isNotify false the caller can set the index first and
	 * notify once.
	 */
	public void setDataForLoader(List<Tags> list, boolean isNotify) {
		this.list = list;
		if (isNotify) {
			notifyDataSetChanged();
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView every time, so convertView is never reused and the highlight is always
		// rebuilt from index.
		TextView view = new TextView(context);
		view.setText(list.get(position).getName());
		view.setPadding(24, 10, 24, 10);
		boolean chosen = position == index;
		// The selected state lets callers see which row is highlighted.
		view.setSelected(chosen);
		view.setTextColor(chosen ? Color.WHITE : context.getResources().getColor(R.color.color_two_lable_txt));
		view.setBackgroundColor(chosen ? context.getResources().getColor(R.color.color_two_main) : Color.LTGRAY);
		return view;
	}
}
