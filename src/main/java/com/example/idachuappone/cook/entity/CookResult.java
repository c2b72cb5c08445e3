/*
 * Holds one cook parsed from JSON; parseJson fills every field and the getters only read them.
 */
package com.example.idachuappone.cook.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一位厨师
 */
public class CookResult {

	private String id;
	private String name;
	private String avatar;
	private List<String> tags;
	private double lng;
	private double lat;
	/** 1 接单，0 休息 */
	private int status;
	private String intro;

	/**
	 * Only id and name are required. Missing optional fields give an empty avatar or intro, NaN
	 * coordinates, status 0, and an empty but never null tag list.
	 */
	public void parseJson(JSONObject json) throws JSONException {
		id = json.getString("id");
		name = json.getString("name");
		avatar = json.optString("avatar");
		tags = new ArrayList<String>();
		JSONArray array = json.optJSONArray("tags");
		for (int i = 0; array != null && i < array.length(); i++) {
			tags.add(array.getString(i));
		}
		lng = json.optDouble("lng");
		lat = json.optDouble("lat");
		status = json.optInt("status");
		intro = json.optString("intro");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public List<String> getTags() {
		return tags;
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}

	public int getStatus() {
		return status;
	}

	public String getIntro() {
		return intro;
	}
}
