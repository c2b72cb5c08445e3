/*
 * Runs each list behaviour twice, once on the main tab and once on the category screen, chosen by
 * the tab parameter. Screens opens the screen, records the search requests and waits for
 * conditions; the tests drive views by id and then check the cooks shown, toasts, dialogs and the
 * query of the last SEARCH request. Screens started for a result are built by hand from the
 * recorded intent and their result is fed back, so login and address picking run end to end.
 */
package com.example.idachuappone;

import static com.example.idachuappone.Screens.SEARCH;
import static com.example.idachuappone.Screens.last;
import static com.example.idachuappone.Screens.names;
import static com.example.idachuappone.Screens.requests;
import static com.example.idachuappone.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.custom.vg.list.CustomListView;
import com.example.idachuappone.cook.activity.CookDetailActivity;
import com.example.idachuappone.cook.activity.CookSearchBreedActivity;
import com.example.idachuappone.person.activity.CookAddressListActivity;
import com.example.idachuappone.person.activity.LoginActivity;
import com.example.idachuappone.ui.RefreshListView;
import com.example.idachuappone.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The jobs both lists offer, run on the tab and on the category screen (opened for every tag). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CookListTest {

	@Parameters(name = "tab={0}")
	public static List<Object[]> screens() {
		// true is the main tab, false the category screen.
		return Arrays.asList(new Object[] { true }, new Object[] { false });
	}

	private final boolean tab;
	private Activity activity;
	private RefreshListView list;

	public CookListTest(boolean tab) {
		this.tab = tab;
	}

	private void open() throws Exception {
		// An empty tag id and the "全部" title open the list with an empty tag_id in the search.
		activity = Screens.open(tab, "", "全部").get();
		list = Screens.loaded(activity);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void scrollToEnd() throws Exception {
		// Selecting the second-to-last row brings the footer into view; the idle event is then
		// fired by hand, since no real scroll happens.
		list.setSelectionFromTop(list.getCount() - 2, 0);
		waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs the screen that this one started for a result, and hands its result back. */
	private Activity runForResult(Class<? extends Activity> screen) {
		// Fails if the last screen started for a result is of another class.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	private void handBack(Activity screen) {
		// Passes back the result code and intent the child screen set, as the system would.
		shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	private void login(String phone, String password) throws Exception {
		// While logged out, the address button shows a toast and starts the login screen.
		click(R.id.btn_address);
		assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
		Activity login = runForResult(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// LoginActivity finishes only after the preferences are saved, so this waits for the login
		// to complete.
		waitUntil(login::isFinishing);
		handBack(login);
	}

	@Test
	public void nearbyCooksOnOpen() throws Exception {
		open();
		// First page: 10 cooks, searched around the device fix 116.4,39.9.
		assertEquals("王师傅", names(list.getAdapter()).get(0));
		assertEquals(10, names(list.getAdapter()).size());
		assertTrue(last(SEARCH).contains("page=1&tag_id=&location=116.4,39.9"));
		// Seven tag rows in the filter panel.
		assertEquals(7, ((CustomListView) view(R.id.customListView)).getChildCount());
		assertEquals(View.GONE, view(R.id.ll_no_data).getVisibility());
	}

	@Test
	public void savedCommunityOrRecentFixIsSearchedAround() throws Exception {
		PrefUtil pref = PrefUtil.getInstance(RuntimeEnvironment.getApplication());
		// A logged-in user with a saved community: the list is searched around that community.
		pref.setUID("u1");
		pref.setXiaoQu("静安小区");
		pref.setFamilyLocateCoor("121.45,31.22");
		open();
		assertEquals("静安小区", text(R.id.btn_address));
		assertEquals("马师傅", names(list.getAdapter()).get(0));

		// An empty uid counts as logged out; a fix stamped now is then used as the search
		// location.
		pref.setUID("");
		pref.setLocateTime(System.currentTimeMillis());
		pref.setLocateCoor("121.46,31.23");
		open();
		assertTrue(last(SEARCH).contains("location=121.46,31.23"));
	}

	@Test
	public void noFixShowsNoNetwork() throws Exception {
		// Built directly after Screens.startService, with the device location set to null.
		Screens.startService();
		LocationClient.setDeviceLocation(null, null);
		activity = (tab ? Robolectric.buildActivity(MainActivity.class)
				: Robolectric.buildActivity(CookSearchBreedActivity.class)).setup().get();
		waitUntil(() -> view(R.id.ll_no_network).getVisibility() == View.VISIBLE);
		assertEquals("无法获取当前位置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreOnScroll() throws Exception {
		open();
		scrollToEnd();
		// The second page adds 3 cooks.
		waitUntil(() -> names(list.getAdapter()).size() == 13);
		assertTrue(last(SEARCH).contains("page=2&"));
		scrollToEnd();
		// The third page is empty, so the no-more-data toast shows and loading stops.
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		int asked = requests(SEARCH).size();
		scrollToEnd();
		// A pause lets any stray request arrive before counting.
		Thread.sleep(300);
		assertEquals(asked, requests(SEARCH).size());
	}

	@Test
	public void failedLoadMoreAsksTheSamePageAgain() throws Exception {
		open();
		// While the service is down, the page 2 request fails with the netFail toast.
		Screens.setServiceDown(true);
		try {
			scrollToEnd();
			waitUntil(() -> activity.getString(R.string.netFail).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Screens.setServiceDown(false);
		}
		// The failed page was not counted, so the next scroll asks for page 2 again.
		scrollToEnd();
		waitUntil(() -> names(list.getAdapter()).size() == 13);
		assertTrue(last(SEARCH).contains("page=2&"));
	}

	@Test
	public void filterPanel() throws Exception {
		open();
		CustomListView tags = (CustomListView) view(R.id.customListView);
		click(R.id.ll_more_head);
		assertEquals(View.VISIBLE, view(R.id.rl_cook_tags).getVisibility());
		// Tag row 2 and the second status button, applied by OK.
		tags.getChildAt(2).performClick();
		((RadioButton) view(R.id.rbtn1)).setChecked(true);
		click(R.id.btn_tag_ok);
		waitUntil(() -> names(list.getAdapter()).equals(Arrays.asList("李师傅", "吴师傅")));
		// The committed choice is sent as tag_id=2 and status=1, and the panel closes.
		assertTrue(last(SEARCH).contains("tag_id=2&") && last(SEARCH).contains("status=1&"));
		assertEquals(View.GONE, view(R.id.rl_cook_tags).getVisibility());

		// reopened, it shows the committed choice; reset and close apply nothing
		click(R.id.ll_more_head);
		assertTrue(tags.getChildAt(2).isSelected());
		assertTrue(((RadioButton) view(R.id.rbtn1)).isChecked());
		// Reset moves the panel back to the first tag and first status but applies nothing.
		click(R.id.btn_chong_she);
		assertTrue(tags.getChildAt(0).isSelected());
		assertTrue(((RadioButton) view(R.id.rbtn0)).isChecked());
		int asked = requests(SEARCH).size();
		click(R.id.btn_clear);
		assertEquals(View.GONE, view(R.id.rl_cook_tags).getVisibility());
		assertEquals(asked, requests(SEARCH).size());
		// the next search still sends the committed tag and status
		click(R.id.btn_time);
		// Confirming the time dialog with its default pick is enough to start a new search.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> requests(SEARCH).size() > asked);
		assertTrue(last(SEARCH).contains("tag_id=2&") && last(SEARCH).contains("status=1&"));

		// a tag no cook has: the no-data panel
		click(R.id.ll_more_head);
		tags.getChildAt(6).performClick();
		click(R.id.btn_tag_ok);
		waitUntil(() -> view(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		// The tag panel stays open and ll_tiaojian is hidden alongside the no-data panel.
		assertEquals(View.VISIBLE, view(R.id.rl_cook_tags).getVisibility());
		assertEquals(View.GONE, view(R.id.ll_tiaojian).getVisibility());
	}

	@Test
	public void diningTime() throws Exception {
		Screens.setOnline(false);
		// Opened offline, so the work days are not fetched; the retry click below loads the list.
		activity = Screens.open(tab, "", "全部").get();
		list = (RefreshListView) activity.findViewById(R.id.lv_cook);
		Screens.setOnline(true);
		click(R.id.ll_no_network);
		// the work days have not arrived yet: the generic dialog
		click(R.id.btn_time_head);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String label = new SimpleDateFormat("MM月dd日").format(tomorrow.getTime());
		// The generic dialog's first day is tomorrow.
		assertEquals(label, ((NumberPicker) dialog.findViewById(R.id.np_day)).getDisplayedValues()[0]);
		((NumberPicker) dialog.findViewById(R.id.np_hour)).setValue(1);
		((NumberPicker) dialog.findViewById(R.id.np_minute)).setValue(1);
		// Hour position 1 is 11 and minute position 1 is 30, so the pick reads "11:30" after the
		// day label.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(label + " 11:30", text(R.id.btn_time));
		assertEquals(label + " 11:30", text(R.id.btn_time_head));
		// The search sends the full date with the same time, URL-encoded, as the last parameter.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 11:30";
		waitUntil(() -> last(SEARCH).contains("location=116.4,39.9")
				&& last(SEARCH).endsWith("date=" + URLEncoder.encode(date)));

		// then the service's work days, in date order
		waitUntil(() -> {
			// Reopens the dialog until its day labels are yyyy-MM-dd dates, which shows the
			// service days have arrived.
			click(R.id.btn_time_head);
			return ShadowDialog.getLatestDialog().findViewById(R.id.np_day) != null
					&& ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_day))
							.getDisplayedValues()[0].matches("\\d{4}-\\d\\d-\\d\\d");
		});
		Dialog service = ShadowDialog.getLatestDialog();
		String[] days = ((NumberPicker) service.findViewById(R.id.np_day)).getDisplayedValues();
		String[] sorted = days.clone();
		Arrays.sort(sorted);
		assertEquals(7, days.length);
		// Seven service days, already in ascending order.
		assertEquals(Arrays.asList(sorted), Arrays.asList(days));
		((NumberPicker) service.findViewById(R.id.np_day)).setValue(1);
		// Day position 1 with the default hour and minute; that day's first hour is 10, giving
		// 10:00.
		service.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> last(SEARCH).endsWith("date=" + URLEncoder.encode(days[1] + " 10:00")));
		// The head button shows the short form: month and day with the Chinese separators, then
		// the time.
		assertEquals(days[1].substring(5).replace("-", "月") + "日 10:00", text(R.id.btn_time_head));
	}

	@Test
	public void serviceAddress() throws Exception {
		open();
		// This account has a default address; its community labels the button and its coordinates
		// become the search location.
		login("13800000001", "123456");
		assertEquals("望京花园", text(R.id.btn_address));
		waitUntil(() -> last(SEARCH).contains("location=116.47,39.99"));

		click(R.id.btn_address);
		Activity addresses = runForResult(CookAddressListActivity.class);
		// The list is the only child of the content frame, since that screen sets it as its whole
		// content.
		ListView rows = (ListView) ((ViewGroup) addresses.findViewById(android.R.id.content)).getChildAt(0);
		waitUntil(() -> rows.getAdapter() != null && rows.getCount() == 2);
		// Row 1 is the second address; its community and coordinates drive the next search.
		rows.performItemClick(null, 1, 1);
		handBack(addresses);
		assertEquals("静安小区", text(R.id.btn_address_head));
		waitUntil(() -> names(list.getAdapter()).get(0).equals("马师傅"));
		assertTrue(last(SEARCH).contains("location=121.45,31.22"));
	}

	@Test
	public void loginWithoutAddressOffersTheAddressList() throws Exception {
		open();
		login("13800000002", "654321");
		// This account has no address, so the screen asks for one, and the positive button opens
		// the address list for a result.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("亲！请先添加家的地址~", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		runForResult(CookAddressListActivity.class);
	}

	@Test
	public void openCook() throws Exception {
		open();
		// Position 0 with id -1 is not a cook row, so nothing opens.
		list.performItemClick(null, 0, -1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Position 1 opens the detail screen with the cook's id, and the cook's intro then appears
		// there.
		assertEquals("101", intent.getStringExtra("id"));
		Activity detail = Robolectric.buildActivity(CookDetailActivity.class, intent).setup().get();
		TextView shown = (TextView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		waitUntil(() -> shown.getText().toString().contains("二十年川菜经验"));

		list.performItemClick(null, 3, 2);
		// The cook at position 3 is resting: the toast joins its name with the resting message,
		// and nothing opens.
		assertEquals("张师傅休息中，暂不接单", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noNetwork() throws Exception {
		// Offline at open, the no-network panel shows; clicking it once online loads the list and
		// hides the panel.
		Screens.setOnline(false);
		activity = Screens.open(tab, "", "全部").get();
		list = (RefreshListView) activity.findViewById(R.id.lv_cook);
		assertEquals(View.VISIBLE, view(R.id.ll_no_network).getVisibility());
		Screens.setOnline(true);
		click(R.id.ll_no_network);
		waitUntil(() -> view(R.id.ll_no_network).getVisibility() == View.GONE);
		assertFalse(names(list.getAdapter()).isEmpty());
	}
}
