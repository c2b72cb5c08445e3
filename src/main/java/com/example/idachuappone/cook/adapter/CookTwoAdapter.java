/*
 * Builds one row per cook from item_cook: the avatar loaded through the given BitmapUtils, the
 * name, the tags with the chosen cuisine bracketed, and the great-circle distance from the set
 * location. The owner sets the list, breed and location and then notifies; getView reads them at
 * draw time.
 */
package com.example.idachuappone.cook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.idachuappone.R;
import com.example.idachuappone.cook.entity.CookResult;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 厨师列表的行：头像、名字、菜系（选中的菜系加【】）和距离
 */
public class CookTwoAdapter extends BaseAdapter {

	private final Context context;
	private final BitmapUtils bu;
	private List<CookResult> list = new ArrayList<CookResult>();
	/**
	 * Compared exactly with each tag; null brackets nothing.
	 */
	private String breed;
	/** "lng,lat" */
	private String location;

	public CookTwoAdapter(Context context, BitmapUtils bu) {
		this.context = context;
		this.bu = bu;
	}

	public void setList(List<CookResult> list) {
		this.list = list;
	}

	public void setBreed(String breed) {
		this.breed = breed;
	}

	public void setLocation(String location) {
		this.location = location;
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
		// Rows are reused, so every field below is set each time.
		View view = convertView != null ? convertView
				: View.inflate(context, R.layout.item_cook, null);
		CookResult cook = list.get(position);
		ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		// The default picture goes in first so a reused row does not show the previous cook while
		// the new avatar loads.
		avatar.setImageResource(R.drawable.avatar_default);
		bu.display(avatar, cook.getAvatar());
		((TextView) view.findViewById(R.id.tv_name)).setText(cook.getName());
		StringBuilder tags = new StringBuilder();
		for (String tag : cook.getTags()) {
			// For tags "A", "B" and breed "B" this builds "A 【B】 ", trimmed below.
			tags.append(tag.equals(breed) ? "【" + tag + "】" : tag).append(' ');
		}
		((TextView) view.findViewById(R.id.tv_tags)).setText(tags.toString().trim());
		((TextView) view.findViewById(R.id.tv_distance)).setText(distance(cook));
		return view;
	}

	/** 从 location 到厨师的距离，如 "1.2km"；没有位置时为空 */
	private String distance(CookResult cook) {
		try {
			// Haversine formula with an Earth radius of 6371 km; the location is "lng,lat", so
			// index 1 is the latitude. From "116.4,39.9" to a cook at latitude 39.9, longitude
			// 116.5: dLng is 0.1 degrees, a is about 4.48e-7, giving about 8.53 km, shown as
			// "8.5km".
			String[] lngLat = location.split(",");
			double lat1 = Math.toRadians(Double.parseDouble(lngLat[1]));
			double lat2 = Math.toRadians(cook.getLat());
			double dLng = Math.toRadians(cook.getLng() - Double.parseDouble(lngLat[0]));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			double km = 2 * 6371 * Math.asin(Math.sqrt(a));
			return String.format("%.1fkm", km);
		} catch (RuntimeException e) {
			return "";
		}
	}
}
