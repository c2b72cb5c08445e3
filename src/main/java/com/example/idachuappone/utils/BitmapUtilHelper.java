/*
 * Returns a new BitmapUtils for the given context on every call.
 */
package com.example.idachuappone.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilHelper {

	public static BitmapUtils createBitmapUtil(Context context) {
		return new BitmapUtils(context);
	}
}
