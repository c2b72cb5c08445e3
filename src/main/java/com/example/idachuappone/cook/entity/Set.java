/*
 * Parses the cuisine tag list from the settings response into Tags objects, keeping the service's
 * order.
 */
package com.example.idachuappone.cook.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页设置：菜系标签
 */
public class Set {

	private List<Tags> tag;

	public void parseJson(JSONObject data) throws JSONException {
		// The "tag" array and each entry's id and name are required; a missing img becomes an
		// empty string.
		JSONArray array = data.getJSONArray("tag");
		tag = new ArrayList<Tags>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			tag.add(new Tags(json.getString("id"), json.getString("name"), json.optString("img")));
		}
	}

	public List<Tags> getTag() {
		return tag;
	}
}
