/*
 * Shows one cook as plain text in a single TextView. onCreate loads the cook by the "id" extra
 * with the loading dialog up. The response passes through DataCallBack, is parsed into a
 * CookResult and handed to showCook, which also reads the "date_time" and "address_cook_list"
 * extras the caller passed.
 */
package com.example.idachuappone.cook.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.idachuappone.BaseActivity;
import com.example.idachuappone.cook.entity.CookResult;
import com.example.idachuappone.person.entity.Addresses;
import com.example.idachuappone.utils.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 厨师详情：名字、菜系、介绍，以及列表里选好的时间和地址
 */
public class CookDetailActivity extends BaseActivity {

	private TextView tv_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_detail = new TextView(this);
		tv_detail.setPadding(24, 24, 24, 24);
		setContentView(tv_detail);
		showDialogLoading();
		String path = "http://www.cookservice.example/api/kitchener/detail?id="
				+ getIntent().getStringExtra("id");
		// Timeout of 100 seconds; errors are toasted by DataCallBack and the text stays empty.
		NetUtil.get(this, path, 100, new DataCallBack() {

			@Override
			protected void onData(JSONObject data) throws JSONException {
				CookResult cook = new CookResult();
				cook.parseJson(data);
				showCook(cook);
			}
		});
	}

	private void showCook(CookResult cook) {
		StringBuilder text = new StringBuilder(cook.getName()).append('\n');
		// Each tag is followed by a space, so the line ends with one.
		for (String tag : cook.getTags()) {
			text.append(tag).append(' ');
		}
		text.append('\n').append(cook.getIntro());
		String dateTime = getIntent().getStringExtra("date_time");
		// A missing or empty time leaves the line out.
		if (dateTime != null && dateTime.length() > 0) {
			text.append("\n用餐时间：").append(dateTime);
		}
		Addresses addresses = (Addresses) getIntent().getSerializableExtra("address_cook_list");
		// Only the community of the address is shown.
		if (addresses != null) {
			text.append("\n服务地址：").append(addresses.getCommunity());
		}
		tv_detail.setText(text);
	}
}
