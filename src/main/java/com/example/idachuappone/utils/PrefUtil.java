/*
 * Stores the user id, the default address's community and coordinates, and the last location fix
 * in one private SharedPreferences file. Each getInstance returns a new wrapper over the same
 * file, so values written through one are seen by all.
 */
package com.example.idachuappone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户和定位信息的本地保存
 */
public class PrefUtil {

	private final SharedPreferences prefs;

	private PrefUtil(Context context) {
		prefs = context.getSharedPreferences("idachuappone", Context.MODE_PRIVATE);
	}

	public static PrefUtil getInstance(Context context) {
		return new PrefUtil(context);
	}

	public String getUID() {
		// null until a login has stored one; it may also be an empty string.
		return prefs.getString("uid", null);
	}

	public void setUID(String uid) {
		// commit writes synchronously, so the value is readable as soon as the setter returns.
		prefs.edit().putString("uid", uid).commit();
	}

	/** 默认地址的小区 */
	public String getXiaoQu() {
		return prefs.getString("xiaoqu", null);
	}

	public void setXiaoQu(String xiaoQu) {
		prefs.edit().putString("xiaoqu", xiaoQu).commit();
	}

	/** 默认地址的坐标 "lng,lat" */
	public String getFamilyLocateCoor() {
		// The key is spelled as stored; renaming it would lose saved values.
		return prefs.getString("fimally_locate_coor", null);
	}

	public void setFamilyLocateCoor(String coor) {
		prefs.edit().putString("fimally_locate_coor", coor).commit();
	}

	/** 上次定位的时间 */
	public long getLocateTime() {
		// 0 means no fix has been recorded.
		return prefs.getLong("locate_time", 0);
	}

	public void setLocateTime(long time) {
		prefs.edit().putLong("locate_time", time).commit();
	}

	/** 上次定位的坐标 "lng,lat" */
	public String getLocateCoor() {
		return prefs.getString("locate_coor", null);
	}

	public void setLocateCoor(String coor) {
		prefs.edit().putString("locate_coor", coor).commit();
	}
}
