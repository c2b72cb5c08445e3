package com.example.idachuappone.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtil {

	/**
	 * Exactly four hex digits after a backslash and u.
	 */
	private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/** GET 请求，结果在主线程交给 callBack */
	public static void get(Context context, String url, int timeoutSeconds,
			RequestCallBack<String> callBack) {
		// The timeout is given in seconds and passed in milliseconds: 100 becomes 100000.
		new HttpUtils(timeoutSeconds * 1000).get(url, callBack);
	}

	/** 把 \\uXXXX 转成对应的字符 */
	public static String unescapeUnicode(String text) {
		Matcher matcher = UNICODE.matcher(text);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			char c = (char) Integer.parseInt(matcher.group(1), 16);
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(c)));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}
}
