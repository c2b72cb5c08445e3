/*
 * Opens the main tab and then the category screen for tag "1", waits for each list to load, and
 * prints the cook names shown.
 */
package com.example.idachuappone;

import static com.example.idachuappone.Screens.names;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): launches both lists against the stand-in service and prints their cooks. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		show("MainActivity", Screens.open(true, null, null).get());
		show("CookSearchBreedActivity tag_id=1 title=川菜", Screens.open(false, "1", "川菜").get());
	}

	private static void show(String screen, Activity activity) throws Exception {
		System.out.println(screen + ": " + names(Screens.loaded(activity).getAdapter()));
	}
}
