/*
 * Starts the app by placing the CookFragTwos cook list fragment as the whole content of the
 * activity.
 */
package com.example.idachuappone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.idachuappone.cook.CookFragTwos;

/**
 * 启动界面：厨师列表
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself; adding it again would
		// stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new CookFragTwos()).commit();
		}
	}
}
