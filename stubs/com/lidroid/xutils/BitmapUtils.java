/*
 * Stand-in for xUtils 2's BitmapUtils (not served by any registry here): loads an image URL into an
 * ImageView off the main thread; where there is no URL or no image, the view keeps its placeholder.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class BitmapUtils {

	private final HttpUtils http = new HttpUtils(10000);

	public BitmapUtils(Context context) {
	}

	/**
	 * Each call downloads the image again here, whereas xUtils' BitmapUtils caches bitmaps in
	 * memory and on disk and uses the context for that cache.
	 */
	public void display(final ImageView view, final String url) {
		view.setTag(url);
		if (url == null || url.length() == 0) {
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = http.read(url);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					main.post(new Runnable() {
						@Override
						public void run() {
							// a recycled row may show another cook by now
							if (bitmap != null && url.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// no image: the placeholder stays
				}
			}
		}).start();
	}
}
