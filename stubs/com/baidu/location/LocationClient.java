/*
 * Stand-in for the Baidu location SDK (a device, not served here). The device's position is placed
 * with setDeviceLocation (by a test or the start command); start() reports it to the listeners on
 * the main thread, again every scan span until stop(). With no position placed, the fix reported is
 * of a failed type.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** Not a GPS nor a network fix: the device could not be located. */
	private static final int TYPE_FAILED = 0;
	private static BDLocation device;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = device != null ? device : new BDLocation(TYPE_FAILED, 0, 0);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
			// Any positive span repeats here, whereas Baidu's client repeats only for spans of
			// 1000 ms or more.
			if (started && option.scanSpan > 0) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored here, whereas Baidu's LocationClient uses it to run its location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	/** Places the device at this latitude and longitude; null takes its position away. */
	public static void setDeviceLocation(Double latitude, Double longitude) {
		device = latitude == null || longitude == null ? null
				: new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			main.post(report);
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(report);
	}
}
