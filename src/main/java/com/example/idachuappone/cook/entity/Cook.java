/*
 * Parses one page of cook search results into CookResult objects, in the order the service sent
 * them.
 */
package com.example.idachuappone.cook.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 厨师搜索结果的一页
 */
public class Cook {

	private List<CookResult> results;

	public void parseJson(JSONObject data) throws JSONException {
		// A missing "results" array, or any entry that fails to parse, aborts the whole page with
		// a JSONException.
		JSONArray array = data.getJSONArray("results");
		// A new list on every parse, so a reused Cook never mixes pages.
		results = new ArrayList<CookResult>();
		for (int i = 0; i < array.length(); i++) {
			CookResult result = new CookResult();
			result.parseJson(array.getJSONObject(i));
			results.add(result);
		}
	}

	public List<CookResult> getResults() {
		return results;
	}
}
