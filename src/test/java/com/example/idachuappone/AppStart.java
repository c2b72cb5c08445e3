package com.example.idachuappone;

import static com.example.idachuappone.Screens.names;
import static com.example.idachuappone.Screens.waitUntil;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): launches both lists against the stand-in service and prints their cooks. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		show("MainActivity", Screens.open(true, null, null).get().findViewById(R.id.lv_cook));
		show("CookSearchBreedActivity tag_id=1 title=川菜",
				Screens.open(false, "1", "川菜").get().findViewById(R.id.lv_cook));
	}

	private static void show(String screen, Object list) throws Exception {
		ListView rows = (ListView) list;
		waitUntil(() -> !names(rows.getAdapter()).isEmpty());
		System.out.println(screen + ": " + names(rows.getAdapter()));
	}
}
