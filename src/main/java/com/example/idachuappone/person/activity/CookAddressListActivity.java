/*
 * Lets the user pick one of their service addresses. onCreate loads them by the saved uid; the
 * rows are parsed into Addresses kept in list, shown as labels in the same order, and the row
 * whose id equals the "userAddressId" extra is checked. Tapping a row returns that Addresses
 * object under "address" with RESULT_OK and finishes.
 */
package com.example.idachuappone.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.idachuappone.BaseActivity;
import com.example.idachuappone.person.entity.Addresses;
import com.example.idachuappone.utils.NetUtil;
import com.example.idachuappone.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的服务地址，选中一个后返回 "address"
 */
public class CookAddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv_address;
	/**
	 * Same order as the labels, so a row position indexes it directly.
	 */
	private final List<Addresses> list = new ArrayList<Addresses>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_address = new ListView(this);
		// Single choice, so at most one row shows as checked.
		lv_address.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_address.setOnItemClickListener(this);
		setContentView(lv_address);
		showDialogLoading();
		String path = "http://www.cookservice.example/api/address/list?uid="
				+ PrefUtil.getInstance(this).getUID();
		NetUtil.get(this, path, 100, new DataCallBack() {

			@Override
			protected void onData(JSONObject data) throws JSONException {
				// A missing "addresses" array ends in the app_error toast and an empty screen.
				showAddresses(data.getJSONArray("addresses"));
			}
		});
	}

	private void showAddresses(JSONArray array) throws JSONException {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			Addresses addresses = new Addresses();
			addresses.parseJson(array.getJSONObject(i));
			list.add(addresses);
			// The label is the community, two spaces, then the address, which may be empty.
			labels.add(addresses.getCommunity() + "  " + addresses.getAddress());
		}
		lv_address.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, labels));
		// 标出当前选中的地址
		String userAddressId = getIntent().getStringExtra("userAddressId");
		for (int i = 0; i < list.size(); i++) {
			// A missing extra matches nothing, and no row is checked.
			if (list.get(i).getId().equals(userAddressId)) {
				lv_address.setItemChecked(i, true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Addresses is Serializable, so the whole object travels in the result intent.
		setResult(RESULT_OK, new Intent().putExtra("address", list.get(position)));
		finish();
	}
}
