package com.example.idachuappone;

import static com.example.idachuappone.Screens.SEARCH;
import static com.example.idachuappone.Screens.last;
import static com.example.idachuappone.Screens.names;
import static com.example.idachuappone.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.custom.vg.list.CustomListView;
import com.example.idachuappone.ui.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Arrays;
import java.util.List;

/** The jobs both lists offer, run on the tab and on the category screen (opened for every tag). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CookListTest {

	@Parameters(name = "tab={0}")
	public static List<Object[]> screens() {
		return Arrays.asList(new Object[] { true }, new Object[] { false });
	}

	private final boolean tab;
	private Activity activity;
	private RefreshListView list;

	public CookListTest(boolean tab) {
		this.tab = tab;
	}

	private void open() throws Exception {
		activity = Screens.open(tab, "", "全部").get();
		list = (RefreshListView) activity.findViewById(R.id.lv_cook);
		waitUntil(() -> names(list.getAdapter()).size() > 0);
	}

	@Test
	public void nearbyCooksOnOpen() throws Exception {
		open();
		assertEquals("王师傅", names(list.getAdapter()).get(0));
		assertEquals(10, names(list.getAdapter()).size());
		assertTrue(last(SEARCH).contains("page=1&tag_id=&location=116.4,39.9"));
		assertEquals(7, ((CustomListView) activity.findViewById(R.id.customListView)).getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_no_data).getVisibility());
	}
}
