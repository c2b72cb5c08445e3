/*
 * Searches cooks by keyword around a given position. The "paramCoordinate" extra, a "lng,lat"
 * string, is used both in the query and by the adapter to show distances. Each click of the search
 * button sends one request and puts the first page of results into the list, replacing what was
 * shown.
 */
package com.example.idachuappone.cook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.idachuappone.BaseActivity;
import com.example.idachuappone.R;
import com.example.idachuappone.cook.adapter.CookTwoAdapter;
import com.example.idachuappone.cook.entity.Cook;
import com.example.idachuappone.utils.BitmapUtilHelper;
import com.example.idachuappone.utils.NetUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按名字搜索附近的厨师
 */
public class SearchCookListActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_keyword;
	private CookTwoAdapter myAdapter;
	private String paramCoordinate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_cook_list);
		paramCoordinate = getIntent().getStringExtra("paramCoordinate");
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		findViewById(R.id.btn_search).setOnClickListener(this);
		myAdapter = new CookTwoAdapter(this, BitmapUtilHelper.createBitmapUtil(this));
		// Same coordinate as the query, so distances are measured from the searched position.
		myAdapter.setLocation(paramCoordinate);
		((ListView) findViewById(R.id.lv_search)).setAdapter(myAdapter);
	}

	@Override
	public void onClick(View v) {
		showDialogLoading();
		// Always the first page, with empty tag, area and date filters; the keyword is trimmed,
		// and the one-argument URLEncoder.encode uses the platform default charset.
		String path = "http://www.cookservice.example/api/kitchener/search?page=1&tag_id=&location="
				+ paramCoordinate + "&order=3&area_id=&status=0&date=&keyword="
				+ URLEncoder.encode(et_keyword.getText().toString().trim());
		NetUtil.get(this, path, 100, new DataCallBack() {

			@Override
			protected void onData(JSONObject data) throws JSONException {
				Cook cook = new Cook();
				cook.parseJson(data);
				// The list is replaced, not appended, and the rows only change after
				// notifyDataSetChanged.
				myAdapter.setList(cook.getResults());
				myAdapter.notifyDataSetChanged();
			}
		});
	}
}
