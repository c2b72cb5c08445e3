/*
 * Drives single screens through Robolectric against the local cook service that Screens starts:
 * the tab's search button, the tab's filter reset after a city change, the category screen for one
 * tag, and the login screen's refusals. Each test opens a screen, clicks its views and then polls
 * with waitUntil, which advances the main looper until the expected rows, request or toast
 * appears. Search queries are read back from the service's request log through requests(SEARCH)
 * and last(SEARCH). The service and AppShareData.isRefreshCityCook are static, so they carry over
 * from one test to the next.
 */
package com.example.idachuappone;

import static com.example.idachuappone.Screens.SEARCH;
import static com.example.idachuappone.Screens.last;
import static com.example.idachuappone.Screens.loaded;
import static com.example.idachuappone.Screens.names;
import static com.example.idachuappone.Screens.requests;
import static com.example.idachuappone.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.example.idachuappone.cook.activity.SearchCookListActivity;
import com.example.idachuappone.person.activity.LoginActivity;
import com.example.idachuappone.utils.AppShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The jobs that one screen alone offers, and the login screen's refusals. */
@RunWith(RobolectricTestRunner.class)
public class OneScreenJobsTest {

	@Test
	public void searchByNameFromTheTab() throws Exception {
		// Screens.open(true, ...) builds MainActivity with the device at latitude 39.9 and
		// longitude 116.4, and loaded returns only once the first cook rows are in.
		Activity tab = Screens.open(true, null, null).get();
		loaded(tab);
		tab.findViewById(R.id.btn_search_cook).performClick();
		// The search button starts a new activity instead of searching in place, so the test
		// captures that intent. The coordinate extra puts longitude first, giving "116.4,39.9"
		// from the position that open placed.
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals("116.4,39.9", intent.getStringExtra("paramCoordinate"));
		// The captured intent is handed to a fresh SearchCookListActivity, as the system would do.
		Activity search = Robolectric.buildActivity(SearchCookListActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.et_keyword)).setText("王");
		search.findViewById(R.id.btn_search).performClick();
		ListView rows = (ListView) search.findViewById(R.id.lv_search);
		// The search reply arrives asynchronously, so the list is polled until it holds names
		// before the exact result is compared.
		waitUntil(() -> !names(rows.getAdapter()).isEmpty());
		assertEquals(Collections.singletonList("王师傅"), names(rows.getAdapter()));
	}

	@Test
	public void cityChangeResetsTheTabsFilters() throws Exception {
		// The controller is kept so that the test can drive pause and resume later.
		ActivityController<? extends Activity> controller = Screens.open(true, null, null);
		Activity tab = controller.get();
		loaded(tab);
		tab.findViewById(R.id.ll_more_head).performClick();
		((RadioButton) tab.findViewById(R.id.rbtn1)).setChecked(true);
		tab.findViewById(R.id.btn_tag_ok).performClick();
		// The status=1 query confirms that the filter took effect, so the later reset has
		// something to undo.
		waitUntil(() -> last(SEARCH).contains("status=1&"));

		// The flag is set as a city change would set it. asked records how many searches were sent
		// so far, so the wait below needs a new request and cannot match the old one.
		AppShareData.isRefreshCityCook = true;
		int asked = requests(SEARCH).size();
		// Pausing and resuming runs the screen's resume handling, which is where the flag is
		// expected to be read.
		controller.pause().resume();
		waitUntil(() -> requests(SEARCH).size() > asked);
		// After the reset the query is back on page 1 with an empty tag_id and status=0, the flag
		// is cleared, and the first radio button is checked again.
		assertTrue(last(SEARCH).contains("page=1&tag_id=&") && last(SEARCH).contains("status=0&"));
		assertFalse(AppShareData.isRefreshCityCook);
		assertTrue(((RadioButton) tab.findViewById(R.id.rbtn0)).isChecked());
	}

	@Test
	public void categoryListsItsTag() throws Exception {
		// The log is cleared so that the MobclickAgent checks below see only this screen's
		// entries.
		ShadowLog.clear();
		ActivityController<? extends Activity> controller = Screens.open(false, "1", "川菜");
		Activity category = controller.get();
		ListView list = loaded(category);
		// The tag_id extra from the intent must reach the search query.
		assertTrue(last(SEARCH).contains("tag_id=1&"));
		assertEquals(Arrays.asList("王师傅", "陈师傅", "黄师傅", "徐师傅", "马师傅"), names(list.getAdapter()));
		TextView tags = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_tags);
		assertEquals("【川菜】 家常菜", tags.getText().toString());

		category.findViewById(R.id.ll_more_head).performClick();
		// Child 1 of the CustomListView is its adapter's item 1, because rebuild adds one child
		// per item in adapter order.
		assertTrue(((CustomListView) category.findViewById(R.id.customListView)).getChildAt(1).isSelected());
		category.findViewById(R.id.btn_back).performClick();
		assertTrue(category.isFinishing());
		// The pause is needed so that an onPause entry exists alongside the onResume entry from
		// setup.
		controller.pause();
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("onResume CookSearchBreedActivity"));
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("onPause CookSearchBreedActivity"));
	}

	@Test
	public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
		// Login is not opened through Screens.open, so the service is started here for the
		// password check.
		Screens.startService();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
		// With only the phone filled in, the refusal toast is checked at once, with no wait, so
		// this check is made without any request.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.et_password)).setText("wrong");
		// A wrong password needs the service's answer, so this toast is polled for, and the screen
		// must stay open afterwards.
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}
}
