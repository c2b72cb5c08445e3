/*
 * Logs the user in by phone and password. A click checks the fields, sends the request and, on
 * success, stores the uid and the default address's community and coordinates in PrefUtil before
 * returning RESULT_OK. Errors are toasted by DataCallBack and the screen stays open.
 */
package com.example.idachuappone.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.idachuappone.BaseActivity;
import com.example.idachuappone.R;
import com.example.idachuappone.person.entity.Addresses;
import com.example.idachuappone.utils.MainToast;
import com.example.idachuappone.utils.NetUtil;
import com.example.idachuappone.utils.PrefUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：保存用户和默认地址后返回 RESULT_OK
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone, et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = et_phone.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		// Blank fields after trimming stop here with a toast and no request.
		if (phone.length() == 0 || password.length() == 0) {
			MainToast.show(this, "请输入手机号和密码", Toast.LENGTH_SHORT);
			return;
		}
		showDialogLoading();
		// Both values are URL-encoded with the platform default charset.
		String path = "http://www.cookservice.example/api/user/login?phone="
				+ URLEncoder.encode(phone) + "&password=" + URLEncoder.encode(password);
		NetUtil.get(this, path, 100, new DataCallBack() {

			@Override
			protected void onData(JSONObject data) throws JSONException {
				PrefUtil pref = PrefUtil.getInstance(LoginActivity.this);
				pref.setUID(data.getString("uid"));
				// 默认地址：小区和坐标，没有时清空
				String xiaoQu = "";
				String coor = "";
				// Without an address object both values are saved as empty strings, replacing any
				// earlier ones.
				if (data.optJSONObject("address") != null) {
					Addresses addresses = new Addresses();
					addresses.parseJson(data.getJSONObject("address"));
					xiaoQu = addresses.getCommunity();
					// Built as "lng,lat", the same form the cook search sends as its location:
					// "116.47" and "39.99" give "116.47,39.99".
					coor = addresses.getLng() + "," + addresses.getLat();
				}
				pref.setXiaoQu(xiaoQu);
				pref.setFamilyLocateCoor(coor);
				// Only reached after the preferences are written, so the caller can read them at
				// once.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
