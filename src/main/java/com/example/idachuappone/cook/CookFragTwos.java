/*
 * Shows a paged, filterable list of cooks fetched from a search endpoint and opens a cook's
 * details when a row is tapped. On start it loads settings and then picks a coordinate: the saved
 * home coordinate for a logged-in user with a saved address, otherwise a cached or freshly located
 * device position. Every search is built by getUrl from shared fields (page, tag id, coordinate,
 * order, status, date), so any handler that changes a filter must set those fields and reset page
 * to 1 before calling getCookData. Scrolling to the end loads the next page through addData, which
 * appends to the same list. The tag and status panel keeps its edits in pending state until the
 * confirm button copies them into the committed fields.
 */
package com.example.idachuappone.cook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.example.idachuappone.R;
import com.example.idachuappone.cook.action.CookAction;
import com.example.idachuappone.cook.activity.CookDetailActivity;
import com.example.idachuappone.cook.activity.SearchCookListActivity;
import com.example.idachuappone.cook.adapter.AdapterCookTags;
import com.example.idachuappone.cook.adapter.CookTwoAdapter;
import com.example.idachuappone.cook.entity.Cook;
import com.example.idachuappone.cook.entity.Set;
import com.example.idachuappone.cook.entity.Tags;
import com.example.idachuappone.cook.entity.WorkDay;
import com.example.idachuappone.dialog.DialogDateHours;
import com.example.idachuappone.dialog.DialogServiceDateHours;
import com.example.idachuappone.index.entity.DateTime;
import com.example.idachuappone.person.activity.CookAddressListActivity;
import com.example.idachuappone.person.activity.LoginActivity;
import com.example.idachuappone.person.entity.Addresses;
import com.example.idachuappone.ui.OnRefreshListener;
import com.example.idachuappone.ui.RefreshListView;
import com.example.idachuappone.utils.AppShareData;
import com.example.idachuappone.utils.BitmapUtilHelper;
import com.example.idachuappone.utils.CheckUtil;
import com.example.idachuappone.utils.ComUtil;
import com.example.idachuappone.utils.MainToast;
import com.example.idachuappone.utils.NetUtil;
import com.example.idachuappone.utils.PrefUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and panel it wires up, and as the item listener for
 * the cook list.
 */
public class CookFragTwos extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RefreshListView lv_cook;
	private Button btn_time_head;
	private Button btn_address_head;
	private Button btn_chong_she;
	private Button btn_clear;
	private Button btn_search_cook;
	private Button btn_time;
	private Button btn_address;
	private Button btn_tag_ok;

	private LinearLayout ll_more_head;
	private LinearLayout ll_no_network;
	private LinearLayout ll_no_data;
	private LinearLayout ll_more;
	private LinearLayout ll_tiaojian;

	private RadioGroup rg_cook_status;
	private RelativeLayout rl_cook_tags;

	private CookTwoAdapter myAdapter;
	/**
	 * One result holder for the whole fragment: getCookData fills it, addData appends to its list,
	 * and the adapter is given that same list.
	 */
	public Cook cook;
	private CookAction cookAction;

	private BitmapUtils bu;
	private Dialog dialogLoading;
	private Dialog dialogTime;

	/**
	 * Committed status filter sent as the status parameter; radio changes go to status_temp and
	 * reach this field only through btn_tag_ok.
	 */
	private int status = 0;
	/**
	 * Request code for the address list screen, kept apart from 111, which onActivityResult uses
	 * for the login screen.
	 */
	private int addressRequestCode = 15;
	/**
	 * Sent as the order parameter; the shown code only ever sets it to 3, here and in onResume.
	 */
	private int sort = 3;

	/**
	 * Tag id of the committed tag filter; getUrl turns null into an empty string.
	 */
	private String breedid;
	/**
	 * One-based page number read by getUrl; every new search resets it to 1, and onLoadMore raises
	 * it before building the URL.
	 */
	private int page = 1;
	private String areaid = "";

	private Addresses addresses;
	/**
	 * True when the last getCookData returned rows; btn_clear uses it to choose between returning
	 * to the list and showing the no-data view.
	 */
	private boolean isCook = true;
	/**
	 * Chosen dining time sent URL-encoded as the date parameter; an empty string sends an empty
	 * date.
	 */
	private String detailTimeFormat = "";

	private List<WorkDay> work_day;

	private CustomListView customListView;
	private List<Tags> listTags;
	private AdapterCookTags adapterCookTags;
	private Set set;
	private String breed;

	private String paramCoordinate;
	/**
	 * Device coordinate from location or the location cache, never the home address; it is handed
	 * to the search screen.
	 */
	private String fuJinLocation;
	/**
	 * Committed tag index, restored as the highlighted tag whenever the panel is reopened.
	 */
	private int positionTags;
	/**
	 * Pending status from the radio group, copied into status only when the tag selection is
	 * confirmed.
	 */
	private int status_temp = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once here, so later list loads refill this object instead of replacing it.
		cook = new Cook();
		cookAction = new CookAction();

		bu = BitmapUtilHelper.createBitmapUtil(getActivity());
		dialogLoading = ComUtil.createCusProgressSmallBlackBgDialog(getActivity());
		// Cancelling the loading dialog only dismisses it; any request in flight still runs and
		// updates the views when it returns.
		dialogLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialogLoading.dismiss();
				
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cook_twos, null);
		initView(view);
		// Starts the first load only after initView, because the network callbacks write to the
		// views it looks up.
		checkNet();
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		// The shared flag is read and cleared at once, so a single external request causes one
		// full reset and reload.
		if (AppShareData.isRefreshCityCook) {
			AppShareData.isRefreshCityCook = false;

			page = 1;
			breedid = "";
			areaid = "";
			sort = 3;
			status = 0;
			status_temp = 0;
			((RadioButton) rg_cook_status.getChildAt(0)).setChecked(true);
			// 清空每次点击记录
			positionTags = 0;
			// Clearing the cached tag list makes initTags rebuild it from the freshly loaded
			// settings.
			listTags = null;
			checkNet();
		}
	}

	private void checkNet() {
		// With no connection only the retry panel is shown; tapping it calls checkNet again.
		if (!CheckUtil.checkNet(getActivity())) {
			ll_no_network.setVisibility(View.VISIBLE);
		} else {
			initData();
		}

	}

	private void initData() {
		// Shown here and dismissed by the getCookData callbacks, the location failure branch or
		// the error paths below.
		dialogLoading.show();

		NetUtil.get(getActivity(),
				"http://www.cookservice.example/api/welcome/sets", 100,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is unescaped before parsing, unlike in getCookData, which
						// parses the raw result.
						String response = NetUtil.unescapeUnicode(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(response);

							// Only code 10000 leads to parsing; any other code shows the server's
							// error text and ends loading.
							if (jsonObject.getInt("code") == 10000) {
								set = new Set();
								set.parseJson(jsonObject.getJSONObject("data"));

								// 是否已经登陆
								if (PrefUtil.getInstance(getActivity())
										.getUID() != null
										&& PrefUtil.getInstance(getActivity())
												.getUID().trim().length() > 0) {
									// 是否已经添加地址
									if (PrefUtil.getInstance(getActivity())
											.getXiaoQu() != null
											&& PrefUtil
													.getInstance(getActivity())
													.getXiaoQu().length() > 0) {
										btn_address.setText(PrefUtil
												.getInstance(getActivity())
												.getXiaoQu());

										btn_address_head
												.setText(PrefUtil
														.getInstance(
																getActivity())
														.getXiaoQu());

										btn_address
												.setTextColor(getResources()
														.getColor(
																R.color.color_two_main));

										btn_address_head
												.setTextColor(getResources()
														.getColor(
																R.color.color_two_main));

										// The saved home coordinate becomes the search location,
										// so device location is skipped on this path.
										paramCoordinate = PrefUtil
												.getInstance(getActivity())
												.getFamilyLocateCoor();

										page = 1;
										getCookData();
									} else {
										btn_address.setText("选择服务地址");
										btn_address_head.setText("选择服务地址");
										btn_address
												.setTextColor(getResources()
														.getColor(
																R.color.color_two_lable_txt));
										btn_address_head
												.setTextColor(getResources()
														.getColor(
																R.color.color_two_lable_txt));
										// With no saved address the search waits for a device
										// coordinate from initLocation.
										initLocation();

									}
								} else {
									btn_address.setText("选择服务地址");
									btn_address_head.setText("选择服务地址");
									btn_address
											.setTextColor(getResources()
													.getColor(
															R.color.color_two_lable_txt));
									btn_address_head
											.setTextColor(getResources()
													.getColor(
															R.color.color_two_lable_txt));
									initLocation();

								}
								// Runs on every success path, after the address branch has started
								// its own request.
								initTags();
							} else {
								MainToast.show(getActivity(),
										jsonObject.getString("error"),
										Toast.LENGTH_SHORT);
								dialogLoading.dismiss();
							}

						} catch (Exception e) {
							e.printStackTrace();
							dialogLoading.dismiss();
							ll_no_network.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialogLoading.dismiss();
						ll_no_network.setVisibility(View.VISIBLE);
					}
				});

		// Runs as soon as the settings request has been queued, so the time dialog is built
		// without waiting for that response.
		initDateTime(getActivity());

	}

	/**
	 * Created again on each initLocation call, with myListener registered on it.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private double locLat;
	private double locLon;

	/**
	 * 设置定位参数
	 */
	private LocationClientOption createLocationOption() {

		// High-accuracy mode, bd09ll coordinates, a 1000 ms scan span and address details; the
		// listener stops the client on its first callback, so repeated updates are not used.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		return option;
	}

	/**
	 * 初始化定位，十分钟内使用缓存的坐标
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.setLocOption(createLocationOption());

		// 600 * 1000 ms is ten minutes; for example, a fix saved five minutes ago gives 300000,
		// which is not above 600000, so the cached coordinate is tried first.
		if ((System.currentTimeMillis() - PrefUtil.getInstance(getActivity())
				.getLocateTime()) > 600 * 1000) {
			mLocationClient.start();
		} else {
			paramCoordinate = PrefUtil.getInstance(getActivity())
					.getLocateCoor();

			if (paramCoordinate == null || "".equals(paramCoordinate)) {
				mLocationClient.start();
			} else {
				// A cached coordinate also counts as the device position passed to the search
				// screen.
				fuJinLocation = paramCoordinate;

				getCookData();
			}

		}

	}

	private void getCookData() {
		// If no coordinate was set on this path, the last saved device coordinate is used instead.
		paramCoordinate = paramCoordinate == null ? PrefUtil.getInstance(
				getActivity()).getLocateCoor() : paramCoordinate;

		NetUtil.get(getActivity(), getUrl(), 100, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both views are reset before parsing, so a bad body still clears the loading
				// dialog.
				ll_no_network.setVisibility(View.GONE);
				dialogLoading.dismiss();

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);

					if (jsonObject.getInt("code") == 10000) {
						cook.parseJson(jsonObject.getJSONObject("data"));

						if (cook.getResults() != null
								&& cook.getResults().size() > 0) {
							// With rows present, the no-data view, tag panel and clear button are
							// hidden and the list is rebuilt and scrolled back to its first row.
							lv_cook.hideFooterView(true);
							ll_no_data.setVisibility(View.GONE);
							rl_cook_tags.setVisibility(View.GONE);
							btn_clear.setVisibility(View.GONE);

							initAdapter();
							isCook = true;
							lv_cook.requestFocusFromTouch();
							lv_cook.setSelection(0);
						} else {
							// With no rows, the list footer changes and the no-data view appears
							// along with the collapsed tag area, showing only its "more" entry so
							// filters can be changed.
							isCook = false;
							lv_cook.hideFooterView(false);
							ll_more.setVisibility(View.VISIBLE);

							btn_tag_ok.setVisibility(View.GONE);
							ll_tiaojian.setVisibility(View.GONE);

							ll_no_data.setVisibility(View.VISIBLE);
							rl_cook_tags.setVisibility(View.VISIBLE);

						}

					} else {
						MainToast.show(getActivity(),
								jsonObject.getString("error"), Toast.LENGTH_SHORT);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					MainToast.show(getActivity(), getResources()
							.getString(R.string.app_error), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialogLoading.dismiss();
				lv_cook.hideFooterView(true);
				ll_no_network.setVisibility(View.VISIBLE);

			}
		});

	}

	private String getUrl() {
		// Stores the empty string back into the field, so later reads also see "" instead of null.
		breedid = breedid == null ? "" : breedid;
		// For example, page 2, an empty tag id, coordinate "116.3,39.9", order 3 and status 0 give
		// "...search?page=2&tag_id=&location=116.3,39.9&order=3&area_id=&status=0&date=".
		String path = "http://www.cookservice.example/api/kitchener/search"
				+ "?page=" + page + "&tag_id="
				+ breedid + "&location=" + paramCoordinate + "&order=" + sort
				+ "&area_id=" + areaid + "&status=" + status + "&date=";

		// Only the date is encoded, with the one-argument URLEncoder form that uses the platform
		// default charset; "05-01 12:30" becomes "05-01+12%3A30".
		return path + URLEncoder.encode(detailTimeFormat);
	}

	/**
	 * Fetches a later page and merges it into the shared result list, leaving the view state of
	 * the first search in place.
	 */
	private void addData(String path) {

		NetUtil.get(getActivity(), path, 100, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialogLoading.dismiss();

				String response = NetUtil.unescapeUnicode(responseInfo.result);

				try {
					JSONObject jsonObject = new JSONObject(response);

					if (jsonObject.getInt("code") == 10000) {
						Cook morecook = new Cook();
						morecook.parseJson(jsonObject.getJSONObject("data"));

						if (morecook.getResults() != null
								&& morecook.getResults().size() > 0) {
							lv_cook.hideFooterView(true);
							// The new rows join the shared list, and initAdapter hands that same
							// list to the adapter again before it redraws.
							cook.getResults().addAll(morecook.getResults());
							initAdapter();
						} else {
							lv_cook.hideFooterView(false);
							MainToast.show(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
						}

					} else if (jsonObject.getInt("code") == 300) {
						MainToast.show(getActivity(),
								jsonObject.getString("error"), Toast.LENGTH_SHORT);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					MainToast.show(getActivity(), getResources().getString(
							R.string.netFail), Toast.LENGTH_SHORT);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lv_cook.hideFooterView(true);
				// This undoes the page++ from onLoadMore, so the next scroll asks for the same
				// page again. Only a network failure rolls back; an empty or error response leaves
				// page advanced.
				page--;
				MainToast.show(getActivity(), getResources().getString(
						R.string.netFail), Toast.LENGTH_SHORT);
			}
		});
	}

	private void initView(View view) {

		btn_chong_she = (Button) view.findViewById(R.id.btn_chong_she);
		btn_chong_she.setOnClickListener(this);

		btn_clear = (Button) view.findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);

		ll_no_network = (LinearLayout) view.findViewById(R.id.ll_no_network);
		ll_no_network.setOnClickListener(this);

		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);

		btn_search_cook = (Button) view.findViewById(R.id.btn_search_cook);
		btn_search_cook.setOnClickListener(this);

		lv_cook = (RefreshListView) view.findViewById(R.id.lv_cook);
		// The header takes list position 0, so onItemClick shifts every position by one.
		addLvHead();

		initTagView(view);

		myAdapter = new CookTwoAdapter(getActivity(), bu);
		lv_cook.setAdapter(myAdapter);
		lv_cook.setOnItemClickListener(this);

		lv_cook.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onLoadMore() {
				// page is raised before getUrl reads it, so the request asks for the next page
				// with the current filters.
				page++;
				addData(getUrl());
			}
		});
	}

	private void initTagView(View view) {

		ll_tiaojian = (LinearLayout) view.findViewById(R.id.ll_tiaojian);

		ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
		ll_more.setOnClickListener(this);

		btn_time = (Button) view.findViewById(R.id.btn_time);
		btn_time.setOnClickListener(this);

		btn_address = (Button) view.findViewById(R.id.btn_address);
		btn_address.setOnClickListener(this);

		rl_cook_tags = (RelativeLayout) view.findViewById(R.id.rl_cook_tags);

		customListView = (CustomListView) view
				.findViewById(R.id.customListView);
		customListView.setDividerHeight(16);
		customListView.setDividerWidth(26);
		adapterCookTags = new AdapterCookTags(getActivity());
		customListView.setAdapter(adapterCookTags);
		customListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only moves the highlight; nothing changes the search until btn_tag_ok
				// reads getIndex.
				adapterCookTags.setIndex(position);
				adapterCookTags.notifyDataSetChanged();

			}
		});
		customListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes long presses so they have no further effect.
				return true;
			}
		});

		btn_tag_ok = (Button) view.findViewById(R.id.btn_tag_ok);
		btn_tag_ok.setOnClickListener(this);

		rg_cook_status = (RadioGroup) view.findViewById(R.id.rg_cook_status);
		rg_cook_status
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Changes only the pending status; any id other than rbtn0 maps to 1.
						switch (checkedId) {
						case R.id.rbtn0:
							status_temp = 0;
							break;
						case R.id.rbtn1:
							status_temp = 1;
							break;

						default:
							status_temp = 1;
							break;
						}
					}
				});

	}

	private void addLvHead() {
		// The header repeats the time, address and "more" controls inside the list, and onClick
		// handles each pair in the same case.
		View view = LinearLayout.inflate(getActivity(),
				R.layout.view_cook_list_head, null);
		ll_more_head = (LinearLayout) view.findViewById(R.id.ll_more_head);
		ll_more_head.setOnClickListener(this);

		btn_time_head = (Button) view.findViewById(R.id.btn_time_head);
		btn_time_head.setOnClickListener(this);

		btn_address_head = (Button) view.findViewById(R.id.btn_address_head);
		btn_address_head.setOnClickListener(this);

		lv_cook.addHeaderView(view);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第 0 项是列表头
		if (position >= 1 && position - 1 < cook.getResults().size()) {
			// A null reply lets the detail screen open; any other value is a message shown
			// instead.
			String result = cookAction.isCookService(cook.getResults().get(
					position - 1));

			if (result == null) {
				Intent intent = new Intent(getActivity(),
						CookDetailActivity.class);
				intent.putExtra("id", cook.getResults().get(position - 1).getId());
				// 时间参数
				intent.putExtra("date_time", detailTimeFormat);
				// addresses stays null until an address is picked from the address list, so the
				// detail screen may receive null.
				intent.putExtra("address_cook_list", addresses);
				startActivity(intent);
			} else {
				MainToast.show(getActivity(), result, Toast.LENGTH_SHORT);
			}

		}

	}

	/**
	 * Built once from the settings: an "all" entry with an empty id sits at index 0 ahead of the
	 * server tags, so picking it sends an empty tag id.
	 */
	private void initTags() {
		if (set != null && set.getTag() != null) {
			if (listTags == null) {
				listTags = new ArrayList<Tags>();
				listTags.add(new Tags("", "全部", ""));
				listTags.addAll(set.getTag());
			}

			adapterCookTags.setDataForLoader(listTags, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			checkNet();
			break;

		case R.id.btn_chong_she:
			// Resets only the pending choices (time, radio, tag highlight); committed status, tag
			// id and positionTags stay until btn_tag_ok, and no search runs.
			detailTimeFormat = "";
			status_temp = 0;
			((RadioButton) rg_cook_status.getChildAt(0)).setChecked(true);
			// 地址不清空
			btn_time_head.setTextColor(getResources().getColor(
					R.color.color_two_lable_txt));
			btn_time.setTextColor(getResources().getColor(
					R.color.color_two_lable_txt));

			btn_time_head.setText("选择用餐时间");
			btn_time.setText("选择用餐时间");
			// 清空每次点击记录
			adapterCookTags.setIndex(0);
			adapterCookTags.notifyDataSetChanged();
			break;

		case R.id.btn_clear:
			// Closes the filter panel without applying edits, returning to the list or to the
			// no-data view depending on the last result.
			if (isCook) {
				rl_cook_tags.setVisibility(View.GONE);
			} else {
				ll_more.setVisibility(View.VISIBLE);

				btn_tag_ok.setVisibility(View.GONE);
				ll_tiaojian.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
				rl_cook_tags.setVisibility(View.VISIBLE);

			}
			btn_chong_she.setVisibility(View.GONE);
			btn_clear.setVisibility(View.GONE);

			btn_search_cook.setVisibility(View.VISIBLE);

			break;

		case R.id.btn_search_cook:
			Intent intentSearch = new Intent(getActivity(),
					SearchCookListActivity.class);
			// Sends the device coordinate, which is null if the home-address path ran and no
			// location was cached or located.
			intentSearch.putExtra("paramCoordinate", fuJinLocation);
			startActivity(intentSearch);
			break;
		case R.id.btn_address_head:
		case R.id.btn_address:
			// A null UID sends the user to login with request 111, whose result is handled in
			// onActivityResult.
			if (PrefUtil.getInstance(getActivity()).getUID() == null) {
				MainToast.show(getActivity(), "您还没有登录，请先登录",
						Toast.LENGTH_SHORT);
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), 111);
			} else {
				Intent intent = new Intent(getActivity(),
						CookAddressListActivity.class); // 厨师地址管理
				if (addresses != null) {
					intent.putExtra("userAddressId", addresses.getId());
				}
				startActivityForResult(intent, addressRequestCode);
			}
			break;

		case R.id.btn_time_head:
		case R.id.btn_time:
			// Shows whichever dialog was assigned last: the one from initDateTime, or the work-day
			// dialog that parseJson puts in its place.
			dialogTime.show();
			break;

		case R.id.ll_more_head:
		case R.id.ll_more:
			// Opening the panel restores the committed tag and status, dropping pending edits;
			// getChildAt(status) expects radio children at indexes 0 and 1 to match the status
			// values.
			btn_chong_she.setVisibility(View.VISIBLE);
			btn_search_cook.setVisibility(View.GONE);
			btn_clear.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
			btn_tag_ok.setVisibility(View.VISIBLE);
			ll_tiaojian.setVisibility(View.VISIBLE);
			rl_cook_tags.setVisibility(View.VISIBLE);

			adapterCookTags.setIndex(positionTags);
			adapterCookTags.notifyDataSetChanged();
			((RadioButton) rg_cook_status.getChildAt(status)).setChecked(true);
			break;

		case R.id.btn_tag_ok:
			btn_chong_she.setVisibility(View.GONE);
			btn_search_cook.setVisibility(View.VISIBLE);

			// Commits the panel: index 0 gives an empty breed name and the empty "all" id, while
			// index 2 takes the name and id of the second server tag.
			positionTags = adapterCookTags.getIndex();
			breed = listTags.get(positionTags).getName();
			breed = positionTags == 0 ? "" : breed;
			breedid = listTags.get(positionTags).getId();
			page = 1;
			dialogLoading.show();
			status = status_temp;
			// getCookData is called before the panel is hidden, but it runs asynchronously, so the
			// panel is already gone when rows arrive.
			getCookData();
			btn_clear.setVisibility(View.GONE);
			rl_cook_tags.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After login, a saved community name loads cooks near the home coordinate; otherwise a
		// dialog offers the address list.
		if (requestCode == 111) {
			if (resultCode == Activity.RESULT_OK) {
				// 是否已经添加地址
				if (PrefUtil.getInstance(getActivity()).getXiaoQu() != null
						&& PrefUtil.getInstance(getActivity()).getXiaoQu()
								.length() > 0) {
					btn_address.setText(PrefUtil.getInstance(getActivity())
							.getXiaoQu());
					btn_address_head.setText(PrefUtil.getInstance(
							getActivity()).getXiaoQu());

					btn_address.setTextColor(getResources().getColor(
							R.color.color_two_main));

					btn_address_head.setTextColor(getResources().getColor(
							R.color.color_two_main));

					paramCoordinate = PrefUtil.getInstance(getActivity())
							.getFamilyLocateCoor();
					page = 1;
					getCookData();

				} else {
					new AlertDialog.Builder(getActivity())
							.setMessage("亲！请先添加家的地址~")
							.setPositiveButton("去添加",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											Intent intent = new Intent(
													getActivity(),
													CookAddressListActivity.class); // 厨师地址管理
											if (addresses != null) {
												intent.putExtra("userAddressId",
														addresses.getId());
											}
											startActivityForResult(intent,
													addressRequestCode);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();

				}

			}
		}
		if (requestCode == addressRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// The picked address becomes the home filter and is passed to the detail screen
				// from then on.
				addresses = (Addresses) data.getExtras().getSerializable(
						"address");
				btn_address.setText(addresses.getCommunity());

				btn_address_head.setText(addresses.getCommunity());

				btn_address.setTextColor(getResources().getColor(
						R.color.color_two_main));

				btn_address_head.setTextColor(getResources().getColor(
						R.color.color_two_main));

				// Built as longitude then latitude, the same order the location listener uses; lng
				// 116.4 and lat 39.9 give "116.4,39.9".
				paramCoordinate = addresses.getLng() + "," + addresses.getLat();

				page = 1;

				getCookData();

			}
		}

	}

	private void initAdapter() {
		// The adapter gets the breed name and coordinate along with the rows before it redraws.
		myAdapter.setBreed(breed);
		myAdapter.setLocation(paramCoordinate);
		myAdapter.setList(cook.getResults());
		myAdapter.notifyDataSetChanged();
	}

	private void initDateTime(Context context) {
		// This dialog is used until the work-day request succeeds and parseJson assigns a new one
		// to dialogTime.
		dialogTime = new DialogDateHours(context).showDateHours(getActivity(),
				new DialogDateHours.CallBack() {

					@Override
					public void btnOk(DateTime dateTime, int hourindex,
							String minute) {
						// The date reads month-day text, a space, the chosen hour label, ":" and the
						// minute. Below, the year number and "年" are placed in front before
						// formatting.
						String date = dateTime.getMonthDay() + " "
								+ dateTime.getHours().get(hourindex) + ":"
								+ minute;
						detailTimeFormat = ComUtil
								.formatSearchTime(dateTime.getYearnum()
										+ "年" + date);

						dialogTime.dismiss();

						btn_time.setText(ComUtil.formatShortTime(date));

						btn_time_head
								.setText(ComUtil.formatShortTime(date));

						btn_time.setTextColor(getResources().getColor(
								R.color.color_two_main));

						btn_time_head.setTextColor(getResources().getColor(
								R.color.color_two_main));

						// Reloads only if the panel is closed or shows just the no-data view;
						// while filters are being edited, the new time waits for btn_tag_ok.
						if (rl_cook_tags.getVisibility() == View.GONE) {
							page = 1;
							getCookData();
						} else {
							if (ll_tiaojian.getVisibility() == View.GONE) {
								page = 1;
								getCookData();
							}

						}
					}
				});

		// /api/common/bespeak
		NetUtil.get(getActivity(), "http://www.cookservice.example/api/common/bespeak",
				100, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String response = NetUtil.unescapeUnicode(responseInfo.result);

				try {
					JSONObject jsonObject = new JSONObject(response);

					if (jsonObject.getInt("code") == 10000) {
						// Work days are read from data.quick.work_days; a missing key throws and
						// is caught below.
						parseJson(jsonObject.getJSONObject("data")
								.getJSONObject("quick")
								.getJSONObject("work_days"));
					} else {
						MainToast.show(getActivity(),
								jsonObject.getString("error"), Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	/**
	 * 解析可预约的工作日，按日期排序后替换时间选择对话框
	 * 
	 * @param json
	 */
	private void parseJson(JSONObject json) {
		// Each key becomes a WorkDay, and its value is parsed with the first and last characters
		// removed, so a value of length n passes n - 2 characters.
		Iterator<String> iterator = json.keys();
		work_day = new ArrayList<WorkDay>();
		while (iterator.hasNext()) {
			String key = iterator.next();
			try {
				String value = json.getString(key);
				WorkDay workDay = new WorkDay(key);
				workDay.parseJson(value.substring(1, value.length() - 1));
				work_day.add(workDay);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Bubble sort into ascending ComUtil.getDateLong order, because JSONObject.keys() gives
		// no fixed order. Days swap only when strictly greater, so equal dates keep their key
		// order. For example, values 3,1,2 become 1,3,2 after the first pass and 1,2,3 after the
		// second.
		for (int x = 0; x < work_day.size() - 1; x++) {
			for (int y = 0; y < work_day.size() - x - 1; y++) {
				if (ComUtil.getDateLong(work_day.get(y).getDate()) > ComUtil
						.getDateLong(work_day.get(y + 1).getDate())) {
					WorkDay item = work_day.get(y);
					work_day.set(y, work_day.get(y + 1));
					work_day.set(y + 1, item);
				}
			}
		}

		// Replaces the dialog built in initDateTime, so the time buttons now offer only the sorted
		// work days.
		dialogTime = new DialogServiceDateHours(getActivity())
				.showDateHours(getActivity(),
						new DialogServiceDateHours.CallBack() {
							@Override
							public void btnOk(WorkDay workDay, int hourindex,
									String minute) {
								// Joins the day's date, the hour label at hourindex and the
								// minute, for example a date, " 18" and ":30".
								String date = workDay.getDate() + " "
										+ workDay.getHh()[hourindex] + ":"
										+ minute;

								btn_time.setText(ComUtil
										.formatShortTime(date));

								btn_time_head.setText(ComUtil
										.formatShortTime(date));

								btn_time.setTextColor(getResources().getColor(
										R.color.color_two_main));

								btn_time_head.setTextColor(getResources()
										.getColor(R.color.color_two_main));

								// This dialog stores the date exactly as assembled, while the
								// DialogDateHours path passes it through formatSearchTime
								// first. getUrl sends whichever form was stored last.
								detailTimeFormat = date;

								dialogTime.dismiss();

								if (rl_cook_tags.getVisibility() == View.GONE) {
									// Unlike the first dialog's path, this path shows the loading
									// dialog before it reloads.
									dialogLoading.show();
									page = 1;
									getCookData();
								} else {
									if (ll_tiaojian.getVisibility() == View.GONE) {
										dialogLoading.show();
										page = 1;
										getCookData();
									}

								}
							}
						}, work_day);
	}

	/**
	 * 接收定位结果
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Handles one location result, then either starts the cook search with the new coordinate
		 * or shows the retry panel.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped first so the one-second scan span cannot deliver further callbacks that
			// would start more searches.
			mLocationClient.stop();

			if (location != null) {
				// Only GPS or network fixes are accepted; any other type is handled like a missing
				// result.
				if (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
					locLat = location.getLatitude();
					locLon = location.getLongitude();

					// The time and coordinate saved here feed the ten-minute cache that
					// initLocation checks.
					PrefUtil.getInstance(getActivity()).setLocateTime(
							System.currentTimeMillis());

					// Longitude comes first, matching the order used for the address coordinate in
					// onActivityResult.
					paramCoordinate = locLon + "," + locLat;

					fuJinLocation = paramCoordinate;

					PrefUtil.getInstance(getActivity()).setLocateCoor(
							paramCoordinate);

					getCookData();

				} else {
					ll_no_network.setVisibility(View.VISIBLE);
					dialogLoading.dismiss();
					MainToast.show(getActivity(), "无法获取当前位置", Toast.LENGTH_SHORT);

				}
			} else {
				ll_no_network.setVisibility(View.VISIBLE);
				dialogLoading.dismiss();
				MainToast.show(getActivity(), "无法获取当前位置", Toast.LENGTH_SHORT);

			}

		}
	}

}
