/*
 * Shared helpers for the screen tests. One CookServer is started lazily and kept in a static
 * field, so later tests reuse it and its request log grows across tests. open places
 * LocationClient's device position first, then builds and sets up either MainActivity or the
 * category screen. waitUntil advances the main looper in 10 ms steps and sleeps between checks so
 * that background replies can be posted, giving up after ten seconds. The other helpers read
 * results back from a list adapter or from the service's request log.
 */
package com.example.idachuappone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.baidu.location.LocationClient;
import com.example.idachuappone.cook.activity.CookSearchBreedActivity;
import com.example.idachuappone.cook.entity.CookResult;
import com.example.idachuappone.ui.RefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cookservice.CookServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the two lists as the app does, against the stand-in cook service, and waits on them. */
final class Screens {

	/**
	 * requests matches this path whether or not a query string follows it.
	 */
	static final String SEARCH = "/api/kitchener/search";
	/**
	 * Stays null until startService runs, and is never stopped here.
	 */
	private static CookServer server;

	/**
	 * Holds the network info saved when going offline so that setOnline(true) can restore it. If
	 * setOnline(true) is called first, the active network is set to null.
	 */
	private static NetworkInfo online;

	static void startService() throws Exception {
		if (server == null) {
			server = CookServer.start();
		}
	}

	/** The tab (MainActivity) or the category screen for tag_id and title, with the device in Beijing. */
	static ActivityController<? extends Activity> open(boolean tab, String tagId, String title) throws Exception {
		startService();
		// Latitude comes first here; the tab reports the same place as "116.4,39.9".
		LocationClient.setDeviceLocation(39.9, 116.4);
		if (tab) {
			return Robolectric.buildActivity(MainActivity.class).setup();
		}
		// The category screen gets its tag and title through the tag_id and title extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookSearchBreedActivity.class)
				.putExtra("tag_id", tagId).putExtra("title", title);
		return Robolectric.buildActivity(CookSearchBreedActivity.class, intent).setup();
	}

	/** Takes the device's connection away, or gives it back. */
	static void setOnline(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			online = manager.getActiveNetworkInfo();
		}
		// A null active network is what marks the device as offline.
		shadowOf(manager).setActiveNetworkInfo(on ? online : null);
	}

	/** Sends the app's requests to a closed port, so that they fail, or back to the service. */
	static void setServiceDown(boolean down) {
		// The service's own port is used as the proxy port, so bringing it back needs startService
		// to have run first, because server.port() is read here.
		System.setProperty("http.proxyPort", down ? "1" : String.valueOf(server.port()));
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The ten-second deadline is measured in wall time, separately from the looper clock that
		// idleFor advances.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs main-thread tasks due within the next 10 ms, such as posted replies or
			// LocationClient reports.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so one last check runs before the
			// error.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// A real sleep gives background threads time to answer.
			Thread.sleep(10);
		}
	}

	/** A list screen's cook list, once its first rows have arrived. */
	static RefreshListView loaded(Activity activity) throws Exception {
		RefreshListView list = (RefreshListView) activity.findViewById(R.id.lv_cook);
		waitUntil(() -> !names(list.getAdapter()).isEmpty());
		return list;
	}

	/** The cooks' names in the rows of a list, in order. */
	static List<String> names(ListAdapter adapter) {
		// A list with header or footer views wraps its adapter, so it is unwrapped to count only
		// cook rows. Every item must be a CookResult, or the cast fails.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((CookResult) adapter.getItem(i)).getName());
		}
		return names;
	}

	/** The requests sent to one path, oldest first. */
	static List<String> requests(String path) {
		List<String> found = new ArrayList<String>();
		// A snapshot is iterated, so entries the service adds meanwhile do not disturb the loop.
		for (String request : new ArrayList<String>(server.requests)) {
			// For example, ".../search?page=1" matches, while "/api/kitchener/searchX" contains
			// the path but matches neither test.
			if (request.contains(path + "?") || request.endsWith(path)) {
				found.add(request);
			}
		}
		return found;
	}

	static String last(String path) {
		List<String> found = requests(path);
		// Gives an empty string when there is no request, so the callers' contains checks fail
		// instead of throwing.
		return found.isEmpty() ? "" : found.get(found.size() - 1);
	}
}
