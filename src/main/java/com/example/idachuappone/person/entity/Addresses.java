/*
 * One service address parsed from JSON, Serializable so it can travel in intent extras.
 */
package com.example.idachuappone.person.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 用户的服务地址
 */
public class Addresses implements Serializable {

	/**
	 * Fixed, so serialized copies stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String community;
	private String address;
	private String lng;
	private String lat;

	/**
	 * id, community, lng and lat are required; address may be missing and becomes empty.
	 * Coordinates are kept as the text sent.
	 */
	public void parseJson(JSONObject json) throws JSONException {
		id = json.getString("id");
		community = json.getString("community");
		address = json.optString("address");
		lng = json.getString("lng");
		lat = json.getString("lat");
	}

	public String getId() {
		return id;
	}

	public String getCommunity() {
		return community;
	}

	public String getAddress() {
		return address;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}
}
