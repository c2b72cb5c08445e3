/*
 * Base for screens that load data over the network: it owns one loading dialog and a callback type
 * that closes it. A screen calls showDialogLoading, starts a request with a DataCallBack, and the
 * callback dismisses the dialog on success or failure before doing anything else. Only a response
 * whose code is 10000 reaches the screen's onData.
 */
package com.example.idachuappone;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.example.idachuappone.utils.ComUtil;
import com.example.idachuappone.utils.MainToast;
import com.example.idachuappone.utils.NetUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有界面的基类：统一的加载对话框
 */
public class BaseActivity extends Activity {

	/**
	 * Created on the first show and then kept, so every later show and dismiss acts on the same
	 * dialog.
	 */
	private Dialog dialogLoading;

	public void showDialogLoading() {
		if (dialogLoading == null) {
			dialogLoading = ComUtil.createCusProgressSmallBlackBgDialog(this);
		}
		dialogLoading.show();
	}

	/**
	 * Does nothing if no dialog was ever created.
	 */
	public void dismissDialogLoading() {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
	}

	/**
	 * 请求结束时关掉加载框；code 10000 时把 data 交给 onData，否则提示服务端的 error 或网络错误
	 */
	protected abstract class DataCallBack extends RequestCallBack<String> {

		/**
		 * Receives only the "data" object; a JSONException thrown here is caught in onSuccess and
		 * shown as the app_error toast.
		 */
		protected abstract void onData(JSONObject data) throws JSONException;

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Dismissed first so the loading box closes whatever the response holds.
			dismissDialogLoading();
			try {
				// Escapes are expanded before parsing; a body that is not JSON, or that lacks
				// code, data or error, ends in the app_error toast.
				JSONObject jsonObject = new JSONObject(NetUtil.unescapeUnicode(responseInfo.result));
				if (jsonObject.getInt("code") == 10000) {
					onData(jsonObject.getJSONObject("data"));
				} else {
					MainToast.show(BaseActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				MainToast.show(BaseActivity.this, getResources().getString(R.string.app_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			dismissDialogLoading();
			MainToast.show(BaseActivity.this, getResources().getString(R.string.netFail),
					Toast.LENGTH_SHORT);
		}
	}
}
