/*
 * Stand-in for xUtils 2's HttpUtils (not served by any registry here): sends a GET on a background
 * thread through java.net.HttpURLConnection and hands the body, or the failure, to the callback on
 * the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private final int timeoutMillis;

	public HttpUtils(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * Only onSuccess or onFailure is ever called here; the onStart and onLoading hooks that xUtils
	 * calls are not.
	 */
	public void get(final String url, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = new String(read(url), "UTF-8");
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(String.valueOf(e)), String.valueOf(e));
						}
					});
				}
			}
		}).start();
	}

	/** The body of a 200 answer; any other status is an exception. */
	byte[] read(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeoutMillis);
		connection.setReadTimeout(timeoutMillis);
		try {
			// Only 200 counts as success here, while xUtils accepts any status below 300.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
