/*
 * Searches for cooks by a tag passed in by the caller, a service location, a booking time and a
 * status, and shows them in a paged list with a filter panel that can be opened and closed.
 * Startup runs checkNet, then initData loads the tag sets and picks a location source: a signed-in
 * user's saved getFamilyLocateCoor coordinate, or a cached or fresh Baidu fix. The successful
 * paths end in getCookData, which builds its query from shared fields through getUrl. Panel
 * controls only set pending values until btn_tag_ok applies them and starts a first-page search;
 * onLoadMore raises page, and addData appends later pages to the shared cook results. The time,
 * address and more controls exist twice, in the list header and in the panel, so each label change
 * is made on both.
 */
package com.example.idachuappone.cook.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.example.idachuappone.BaseActivity;
import com.example.idachuappone.R;
import com.example.idachuappone.cook.action.CookAction;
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
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类型查询.
 */
public class CookSearchBreedActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * A new client is created on every initLocation call, and MyLocationListener stops it as soon
	 * as a report arrives.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private RefreshListView lv_cook;
	private CookAction cookAction;
	private CookTwoAdapter myAdapter;
	/**
	 * Holds the current results: getCookData parses each first page into it, addData appends later
	 * pages to its results, and onItemClick reads from it. Being static, it is replaced whenever
	 * onCreate runs.
	 */
	public static Cook cook;
	
	/**
	 * The last accepted fix, used only to build paramCoordinate.
	 */
	private double locLat, locLon;
    /**
     * Not reassigned in this class, so area_id is sent empty.
     */
    private String areaid = "";
    /**
     * Search location as "longitude,latitude", taken from the saved coordinate, a location fix or
     * a chosen address. initAdapter passes it on to the adapter.
     */
    private String paramCoordinate;
    /**
     * True when the last first-page search returned results; btn_clear uses it to choose which
     * layout to go back to.
     */
    private boolean isCook = true;
	private String fuJinLocation;

	private Button btn_chong_she, btn_clear, btn_time, btn_address,  
			btn_back, btn_tag_ok, btn_time_head, btn_address_head;
	private LinearLayout ll_no_network, ll_no_data, ll_more, ll_more_head, ll_tiaojian;
	private CustomListView customListView;
	private RelativeLayout rl_cook_tags;
	private AdapterCookTags adapterCookTags;
	private List<Tags> listTags;
	private RadioGroup rg_cook_status;

	private BitmapUtils bu;
	/**
	 * Index into listTags of the tag last applied. Index 0 is the prepended entry, so server tag
	 * positions are shifted up by one.
	 */
	private int positionTags;
	private Addresses addresses;
	/**
	 * Request code for the address list; the login screen uses 111.
	 */
	private int addressRequestCode = 15;
	private String breed, breedid;
	/**
	 * status is the applied filter sent in the query, and status_temp is the radio choice waiting
	 * for btn_tag_ok. Both hold 0 or 1, which also index the radio children. sort is sent as order
	 * and never changes here. page counts from 1.
	 */
	private int status = 0, status_temp = 0, sort = 3, page = 1;
	/**
	 * Booking time sent as date; an empty value sends no time filter.
	 */
	private String detailTimeFormat = "";
	/**
	 * Holds the general date dialog from initDateTime until parseJson replaces it with the service
	 * dialog built over the bookable days.
	 */
	private Dialog dialogTime;
	private List<WorkDay> work_day;
	/**
	 * Tag sets from initData; initTags can fill the grid only once this is set.
	 */
	private Set set;

	/**
	 * The tag id and title come from the launching intent and are read before checkNet, because
	 * the requests it starts use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cook_search_breed);
		cook = new Cook();
		cookAction = new CookAction();
		bu = BitmapUtilHelper.createBitmapUtil(this);
		breedid = getIntent().getStringExtra("tag_id");
		breed = getIntent().getStringExtra("title");
		initView();
		checkNet();
	}

	/**
	 * With no connection, only the retry view is shown; tapping that view calls this method again.
	 */
	private void checkNet() {
		if (!CheckUtil.checkNet(this)) {
			ll_no_network.setVisibility(View.VISIBLE);
		} else {
			initData();
		}	
	}	
	
	/**
	 * Loads the tag sets and picks the location source. The booking-time setup starts right after
	 * the request is sent, without waiting for its answer, so dialogTime exists even when this
	 * request fails.
	 */
	private void initData() {
		showDialogLoading();
		// 标签分类
		String path = "http://www.cookservice.example/api/welcome/sets";
		NetUtil.get(this, path, 100, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = NetUtil.unescapeUnicode(responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getInt("code") == 10000) {
						set = new Set();
						set.parseJson(jsonObject.getJSONObject("data"));
						
						// 设值默认标签位置
						int index = cookAction.getBreedIndex(breed, set.getTag());
						// Adds one because listTags starts with the prepended entry. If
						// getBreedIndex returns -1 for a title it does not find, the position
						// lands on that entry.
						positionTags = index + 1;
						
						//判断用户是否已经登录
						if (PrefUtil.getInstance(
								CookSearchBreedActivity.this).getUID() != null && PrefUtil
								.getInstance(CookSearchBreedActivity.this)
								.getUID().trim().length() > 0) {
							//判断用户是否已经设置默认地址，若有地址则使用设置的地址，
							if (PrefUtil.getInstance(
									CookSearchBreedActivity.this).getXiaoQu() != null && PrefUtil
									.getInstance(CookSearchBreedActivity.this)
									.getXiaoQu().length() > 0) {
								// A signed-in user with a non-empty getXiaoQu value searches from
								// the saved coordinate instead of the device location.
								btn_address.setText(PrefUtil.getInstance(
										CookSearchBreedActivity.this).getXiaoQu());
								btn_address_head.setText(PrefUtil.getInstance(
										CookSearchBreedActivity.this).getXiaoQu());
								btn_address.setTextColor(getResources().getColor(R.color.color_two_main));
								btn_address_head.setTextColor(getResources().getColor(R.color.color_two_main));
								paramCoordinate = PrefUtil.getInstance(CookSearchBreedActivity.this).getFamilyLocateCoor();
								page = 1;
								getCookData();
							} else {
								// With no saved value, the buttons show the placeholder and
								// initLocation decides the coordinate.
								btn_address.setText("选择服务地址");
								btn_address_head.setText("选择服务地址");
								btn_address.setTextColor(getResources().getColor(R.color.color_two_lable_txt));
								btn_address_head.setTextColor(getResources().getColor(R.color.color_two_lable_txt));
								initLocation();
							}
						} else {
							btn_address.setText("选择服务地址");
							btn_address_head.setText("选择服务地址");
							btn_address.setTextColor(getResources().getColor(R.color.color_two_lable_txt));
							btn_address_head.setTextColor(getResources().getColor(R.color.color_two_lable_txt));
							initLocation();
						}
						
						// Runs after the search request has already started, so the tag grid fills
						// while the search is still pending.
						initTags();
						
					} else {
						MainToast.show(CookSearchBreedActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT);
						dismissDialogLoading();
					}
				} catch (Exception e) {
					// Any parse failure, including a missing data field, is handled like a network
					// failure so the user can retry.
					e.printStackTrace();
					dismissDialogLoading();
					ll_no_network.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// The loading dialog is dismissed here. On a good answer it stays up until
				// getCookData or the location callback finishes.
				dismissDialogLoading();
				ll_no_network.setVisibility(View.VISIBLE);
			}
		});
		initDateTime(this);
	}
	
	//初始化类型
	private void initTags() {
		// The list is built once. A retry through checkNet reuses it instead of adding the tags a
		// second time.
		if (set!=null && set.getTag()!=null) {
			if (listTags == null) {
				listTags = new ArrayList<Tags>();
				listTags.add(new Tags("", "全部", ""));
				listTags.addAll(set.getTag());
			}
			adapterCookTags.setDataForLoader(listTags, true);
		}
	}
	
	/* 初始化定位数据 */
	private LocationClientOption createLocationOption() {
		// With a non-zero scan span the client keeps reporting every 1000 ms, which is why the
		// listener stops it on its first report.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选参数，设置定位模式，高精度，低功耗，仅设备，默认：高精度
		option.setCoorType("bd09ll");// 可选参数，设置返回经纬度坐标类型，默认gcj02  gcj02:国测局坐标；bd09ll:百度经纬度坐标；bd09:百度墨卡托坐标                                                    
		// 海外地图定位，无需设置坐标类型，统一返回wgs84类型坐标
		option.setScanSpan(1000);// 可选参数，设置发起定位请求的间隔，int类型，单位ms
									// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
									// 如果设置非0，需设置1000ms以上才有效
		option.setIsNeedAddress(true);// 可选参数，设置是否需要地址信息
		option.setAddrType("all");
        
        return option;
	}
	
	private void initLocation() {
		// The client is created and configured before the code decides whether to start it at all.
		mLocationClient = new LocationClient(CookSearchBreedActivity.this);
		//注册监听函数
		mLocationClient.registerLocationListener(myListener);
		//设置定位参数
		mLocationClient.setLocOption(createLocationOption());
		// 上次定位超过10分钟则重新定位，否则使用缓存的坐标
		if (System.currentTimeMillis() - PrefUtil.getInstance(
				CookSearchBreedActivity.this).getLocateTime() > 10 * 60 * 1000) {
			// Reached when the last fix is older than 600000 ms. For example, a fix 11 minutes old
			// (660000 ms) asks for a new one, while one 5 minutes old (300000 ms) reuses the
			// cached coordinate.
			mLocationClient.start();
		} else {
			paramCoordinate = PrefUtil.getInstance(CookSearchBreedActivity.this)
					.getLocateCoor();
			// A missing or empty cached coordinate falls back to a fresh fix, even inside the
			// 10-minute window.
			if (paramCoordinate != null && !"".equals(paramCoordinate)) {
				fuJinLocation = paramCoordinate;
				getCookData();
			} else {
				mLocationClient.start();
			}
		}
	}
	
	/**
	 * Receives reports from the location client. A usable fix is saved and starts the search;
	 * anything else shows the retry view.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped first so the repeating scan does not deliver more fixes and start more
			// searches.
			mLocationClient.stop();
		
			if (location == null) {
				ll_no_network.setVisibility(View.VISIBLE);
				dismissDialogLoading();
				MainToast.show(CookSearchBreedActivity.this, "无法获取当前位置", Toast.LENGTH_SHORT);
				return;
			}
			// Only GPS and network fixes are accepted. Any other result type ends the chain the
			// same way a null location does.
			if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
				locLat = location.getLatitude(); // 纬度
				locLon = location.getLongitude(); // 经度

				// The time is saved only for an accepted fix, so after a failure the next
				// initLocation asks for a fresh fix.
				PrefUtil.getInstance(CookSearchBreedActivity.this)
						.setLocateTime(System.currentTimeMillis());
			} else {
				ll_no_network.setVisibility(View.VISIBLE);
				dismissDialogLoading();
				MainToast.show(CookSearchBreedActivity.this, "无法获取当前位置", Toast.LENGTH_SHORT);
				return;
			}
			// The coordinate string is longitude first, then latitude. For example, longitude
			// 116.4 and latitude 39.9 give "116.4,39.9". onActivityResult builds the same order from
			// an address.
			paramCoordinate = locLon + "," + locLat;
			fuJinLocation = paramCoordinate;
			// Cached for initLocation's 10-minute reuse and for the null fallback in getCookData.
			PrefUtil.getInstance(CookSearchBreedActivity.this).setLocateCoor(
					paramCoordinate);
			getCookData();
		}
		
	}
	
	/**
	 * Fetches the first page for the applied filters and replaces the list. Both callbacks close
	 * the loading dialog.
	 */
	private void getCookData() {	
		// A null coordinate falls back to the last cached fix.
		paramCoordinate = paramCoordinate == null ? PrefUtil.getInstance(CookSearchBreedActivity.this).getLocateCoor() : paramCoordinate;
		NetUtil.get(this, getUrl(), 100, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A good answer hides the retry view, even when the result list turns out empty.
				ll_no_network.setVisibility(View.GONE);
				dismissDialogLoading();
				String json = NetUtil.unescapeUnicode(responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getInt("code") == 10000) {
						cook.parseJson(jsonObject.getJSONObject("data"));
						if (cook.getResults()!= null && cook.getResults().size() > 0) {
							lv_cook.hideFooterView(true);
							ll_no_data.setVisibility(View.GONE);
							rl_cook_tags.setVisibility(View.GONE);
							btn_clear.setVisibility(View.GONE);
							initAdapter();
							isCook = true;
							// Scrolls back to the top so a new search does not open at the old
							// scroll position.
							lv_cook.requestFocusFromTouch();
							lv_cook.setSelection(0);
						} else {
							// With no results, the panel stays visible in its collapsed form: the
							// no-data view and ll_more are shown, while ll_tiaojian and the
							// confirm button are hidden.
							isCook = false;
							lv_cook.hideFooterView(false);
							ll_more.setVisibility(View.VISIBLE);
							btn_tag_ok.setVisibility(View.GONE);
							ll_tiaojian.setVisibility(View.GONE);
							ll_no_data.setVisibility(View.VISIBLE);
							rl_cook_tags.setVisibility(View.VISIBLE);
						}
					} else {
						MainToast.show(CookSearchBreedActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MainToast.show(CookSearchBreedActivity.this, getResources().getString(
							R.string.app_error), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissDialogLoading();
				lv_cook.hideFooterView(true);
				ll_no_network.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Example: page 2, breedid "7", coordinate "116.4,39.9", status 1 and an empty date give
	 * "...search?page=2&tag_id=7&location=116.4,39.9&order=3&area_id=&status=1&date=". A null
	 * breedid is turned into "" first.
	 */
	private String getUrl() {
		breedid = breedid == null ? "" : breedid;
		String path = "http://www.cookservice.example/api/kitchener/search?page=" + page
				+ "&tag_id=" + breedid + "&location=" + paramCoordinate
				+ "&order=" + sort + "&area_id=" + areaid + "&status="
				+ status + "&date=";
		// Only the date is URL-encoded; the other values go in as they are. For example, a space
		// becomes + and a colon becomes %3A.
		return path + URLEncoder.encode(detailTimeFormat);
	}
	
	/**
	 * Loads the page already set in page and appends it. An empty page shows a toast and keeps the
	 * current list.
	 */
	private void addData(String path) {
		NetUtil.get(this, path, 100, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissDialogLoading();
				String json = NetUtil.unescapeUnicode(responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getInt("code") == 10000) {
						Cook addCook = new Cook();
						addCook.parseJson(jsonObject.getJSONObject("data"));
						if (addCook.getResults()!= null && addCook.getResults().size() > 0) {
							lv_cook.hideFooterView(true);
							// Appends into the shared list, then rebinds so the adapter sees the
							// longer list.
							cook.getResults().addAll(addCook.getResults());
							initAdapter();
						} else {
							lv_cook.hideFooterView(false);
							MainToast.show(CookSearchBreedActivity.this, "没有更多数据了",
									Toast.LENGTH_SHORT);
						}
					} else if (jsonObject.getInt("code") == 300) {
						MainToast.show(CookSearchBreedActivity.this, jsonObject.getString("error"),
								Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MainToast.show(CookSearchBreedActivity.this, getResources().getString(
							R.string.netFail), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lv_cook.hideFooterView(true);
				// onLoadMore raised page before the request. Lowering it here lets the next
				// scroll ask for the same page again instead of skipping one.
				page--;
				MainToast.show(CookSearchBreedActivity.this, getResources().getString(
						R.string.netFail), Toast.LENGTH_SHORT);
			}
		});
	}
	
	private void initView() {
		btn_chong_she = (Button) findViewById(R.id.btn_chong_she);
		btn_chong_she.setOnClickListener(this);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_network.setOnClickListener(this);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		lv_cook = (RefreshListView) findViewById(R.id.lv_cook);
		// The header is added before the adapter is set. It takes list position 0, which is why
		// onItemClick subtracts one.
		addLvHead();
		initTagView();
		myAdapter = new CookTwoAdapter(this, bu);
		lv_cook.setAdapter(myAdapter);
		lv_cook.setOnItemClickListener(this);
		lv_cook.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onLoadMore() {
				// Raised before getUrl runs so the request carries the next page number.
				page++;
				addData(getUrl());
			}
		});
		
	}
	
	/**
	 * Builds the filter panel. Taps here change only pending state, the tag highlight and
	 * status_temp, and btn_tag_ok applies them.
	 */
	private void initTagView() {
		ll_tiaojian = (LinearLayout) findViewById(R.id.ll_tiaojian);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_more.setOnClickListener(this);
		
		btn_time = (Button) findViewById(R.id.btn_time);
		btn_time.setOnClickListener(this);
		btn_address = (Button) findViewById(R.id.btn_address);
		btn_address.setOnClickListener(this);
		
		rl_cook_tags = (RelativeLayout) findViewById(R.id.rl_cook_tags);
		customListView = (CustomListView) findViewById(R.id.customListView);
		customListView.setDividerHeight(16);
		customListView.setDividerWidth(26);
		adapterCookTags = new AdapterCookTags(this);
		customListView.setAdapter(adapterCookTags);
		customListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only moves the highlight. The tag is read back through getIndex when btn_tag_ok
				// is pressed.
				adapterCookTags.setIndex(position);
				adapterCookTags.notifyDataSetChanged();
			}

		});
		customListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});
		btn_tag_ok = (Button) findViewById(R.id.btn_tag_ok);
		btn_tag_ok.setOnClickListener(this);
		
		rg_cook_status = (RadioGroup) findViewById(R.id.rg_cook_status);
		rg_cook_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rbtn0 counts as status 1.
				if (checkedId == R.id.rbtn0) {
					status_temp = 0;
				} else {
					status_temp = 1;
				}
			}
		});
		
	}
	
	/**
	 * The header repeats the panel's more, time and address controls, so they scroll with the
	 * list.
	 */
	private void addLvHead() {
		View head = LinearLayout.inflate(this, R.layout.view_cook_list_head, null);
		ll_more_head = (LinearLayout) head.findViewById(R.id.ll_more_head);
		ll_more_head.setOnClickListener(this);
		btn_time_head = (Button) head.findViewById(R.id.btn_time_head);
		btn_time_head.setOnClickListener(this);
		btn_address_head = (Button) head.findViewById(R.id.btn_address_head);
		btn_address_head.setOnClickListener(this);
		lv_cook.addHeaderView(head);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header, and positions past the result count fall outside the results.
		// With 5 results, positions 1 to 5 map to indexes 0 to 4, and positions 0 and 6 are
		// ignored.
		if (position < 1 || position > cook.getResults().size())
			return;
		// A null answer from isCookService opens the detail page; any other value is shown as the
		// message.
		String result = cookAction.isCookService(cook.getResults().get(position - 1));
		if (result == null) {
			Intent intent = new Intent(this, CookDetailActivity.class);
			intent.putExtra("id", cook.getResults().get(position - 1).getId());
			startActivity(intent);
		} else {
			MainToast.show(CookSearchBreedActivity.this, result, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Retry reruns the whole start chain, including the tag request and the booking-time
		// setup.
		case R.id.ll_no_network:
			checkNet();
			break;
		// Resets only the panel's pending choices and labels; no request is made. The date is
		// cleared at once, so the next load-more request already sends none.
		case R.id.btn_chong_she:
			detailTimeFormat = "";
			status_temp = 0;
			((RadioButton) rg_cook_status.getChildAt(0)).setChecked(true);
			
			btn_time_head.setTextColor(getResources().getColor(R.color.color_two_lable_txt));
			btn_time.setTextColor(getResources().getColor(R.color.color_two_lable_txt));
			btn_time_head.setText("选择用餐时间");
			btn_time.setText("选择用餐时间");
			adapterCookTags.setIndex(0);
			adapterCookTags.notifyDataSetChanged();
			break;
		// Closes the panel without applying. After a search with results it hides fully; otherwise
		// it goes back to the collapsed no-data layout.
		case R.id.btn_clear:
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
			break;
		// Opens the full panel and restores the applied tag and status, so choices left
		// unconfirmed last time are discarded.
		case R.id.ll_more_head:
		case R.id.ll_more:
			btn_chong_she.setVisibility(View.VISIBLE);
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
		case R.id.btn_time_head:
		case R.id.btn_time:
			// Shows whichever dialog dialogTime holds at this moment, general or service.
			dialogTime.show();
			break;
		case R.id.btn_address_head:
		case R.id.btn_address:
			// A null UID leads to login with request 111. Otherwise the address list opens with
			// request addressRequestCode, passing the current address id when one is set.
			if (PrefUtil.getInstance(this).getUID() == null) {
				MainToast.show(CookSearchBreedActivity.this, "您还没有登录，请先登录", Toast.LENGTH_SHORT);
				Intent intent = new Intent(CookSearchBreedActivity.this, LoginActivity.class);
				startActivityForResult(intent, 111);
			} else {
				Intent mIntent = new Intent(this, CookAddressListActivity.class);
				if (addresses != null)
					mIntent.putExtra("userAddressId", addresses.getId());
				startActivityForResult(mIntent, addressRequestCode);
			}
			break;
		// Copies the highlighted tag and status_temp into the fields getUrl reads, then starts a
		// new first-page search.
		case R.id.btn_tag_ok:
			btn_chong_she.setVisibility(View.GONE);
			positionTags = adapterCookTags.getIndex();
			breed = listTags.get(positionTags).getName();
			// The prepended entry sends an empty breed name, and its id is the empty string it was
			// built with.
			if (positionTags == 0)
				breed = "";
			breedid = listTags.get(positionTags).getId();
			page = 1;
			showDialogLoading();
			status = status_temp;
			getCookData();
			btn_clear.setVisibility(View.GONE);
			rl_cook_tags.setVisibility(View.GONE);
			
			break;
			
		default:
			break;
		}
	}

	/**
	 * Both handled results lead back to a first-page search with a new coordinate.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After login, a non-empty getXiaoQu switches the search to the saved coordinate.
		// Otherwise a prompt offers the address list, whose answer comes back under
		// addressRequestCode.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			if (PrefUtil.getInstance(CookSearchBreedActivity.this).getXiaoQu() != null
					&& PrefUtil.getInstance(CookSearchBreedActivity.this).getXiaoQu().length() > 0) {
				btn_address.setText(PrefUtil.getInstance(CookSearchBreedActivity.this).getXiaoQu());
				btn_address_head.setText(PrefUtil.getInstance(CookSearchBreedActivity.this).getXiaoQu());
				btn_address.setTextColor(getResources().getColor(R.color.color_two_main));
				btn_address_head.setTextColor(getResources().getColor(R.color.color_two_main));
				paramCoordinate = PrefUtil.getInstance(CookSearchBreedActivity.this).getFamilyLocateCoor();
				page = 1;
				getCookData();
			} else {
				new AlertDialog.Builder(this).setMessage("亲！请先添加家的地址~")
					.setPositiveButton("去添加", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mIntent = new Intent(
								CookSearchBreedActivity.this,
								CookAddressListActivity.class);
						if (addresses != null)
							mIntent.putExtra("userAddressId", addresses.getId());
						startActivityForResult(mIntent, addressRequestCode);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();			
			}
		}
		// The chosen address gives the coordinate in the same longitude, latitude order that the
		// location fix uses.
		if (requestCode == addressRequestCode && resultCode == RESULT_OK) {
			addresses = (Addresses) data.getExtras().getSerializable("address");
			btn_address.setText(addresses.getCommunity());
			btn_address_head.setText(addresses.getCommunity());
			btn_address.setTextColor(getResources().getColor(R.color.color_two_main));
			btn_address_head.setTextColor(getResources().getColor(R.color.color_two_main));
			paramCoordinate = addresses.getLng() + "," + addresses.getLat();
			page = 1;
			getCookData();
		}
	}
	
	
	/**
	 * Used after both a new search and an appended page; the adapter gets the current breed and
	 * coordinate along with the list.
	 */
	private void initAdapter() {
		myAdapter.setBreed(breed);
		myAdapter.setLocation(paramCoordinate);
		myAdapter.setList(cook.getResults());
		myAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Sets the general date dialog first so the time buttons work at once, then asks for the
	 * bookable days. If that request fails or returns another code, the general dialog stays.
	 */
	private void initDateTime(Context mContext) {
		dialogTime = new DialogDateHours(mContext).showDateHours(this, new DialogDateHours.CallBack() {

					@Override
					public void btnOk(DateTime dateTime, int hourindex, String min) {
						String date = dateTime.getMonthDay() + " "
								+ dateTime.getHours().get(hourindex) + ":" + min;
						// This dialog's time goes through formatSearchTime with the year put in
						// front, while the service dialog stores its string as built.
						detailTimeFormat = ComUtil.formatSearchTime(dateTime
								.getYearnum() + "年" + date);
						dialogTime.dismiss();
						btn_time.setText(ComUtil.formatShortTime(date));
						btn_time_head.setText(ComUtil.formatShortTime(date));
						btn_time.setTextColor(getResources().getColor(R.color.color_two_main));
						btn_time_head.setTextColor(getResources().getColor(R.color.color_two_main));
						
						btn_chong_she.setVisibility(View.GONE);
						btn_clear.setVisibility(View.GONE);
						// A new search starts only when rl_cook_tags is hidden or ll_tiaojian is
						// hidden. With the full panel open, the time waits for btn_tag_ok.
						if (rl_cook_tags.getVisibility() == View.GONE) {
							page = 1;
							getCookData();
						} else if (ll_tiaojian.getVisibility() == View.GONE) {
							page = 1;
							getCookData();
						}
					}
				});
		
		String path = "http://www.cookservice.example/api/common/bespeak";
		NetUtil.get(this, path, 100, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = NetUtil.unescapeUnicode(responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getInt("code") == 10000) {
						// Only the quick.work_days object of the answer is read.
						parseJson(jsonObject.getJSONObject("data").getJSONObject("quick").getJSONObject("work_days"));
					} else {
						MainToast.show(CookSearchBreedActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT);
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
	 * Builds one WorkDay per key, sorts them by date and replaces dialogTime with the service
	 * dialog over that list. A key whose value cannot be read is skipped.
	 */
	private void parseJson(JSONObject json) {
		Iterator<String> iterator = json.keys();
		work_day = new ArrayList<WorkDay>();
		while (iterator.hasNext()) {
			String key = iterator.next();
			try {
				String value = json.getString(key);
				// 去掉首尾的方括号后交给 WorkDay 解析
				WorkDay workDay = new WorkDay(key);
				workDay.parseJson(value.substring(1, value.length() - 1));
				work_day.add(workDay);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 按照date 排序
		for (int x = 0; x < work_day.size() - 1; x++) {
			for (int y = 0; y < work_day.size() - x - 1; y++) {
				if (ComUtil.getDateLong(work_day.get(y).getDate()) > ComUtil.getDateLong(work_day.get(y + 1).getDate())) {
					WorkDay mWorkDay = work_day.get(y);
					work_day.set(y, work_day.get(y + 1));
					work_day.set(y + 1, mWorkDay);
				}
			}
		}

		dialogTime = new DialogServiceDateHours(this).showDateHours(this, new DialogServiceDateHours.CallBack() {

					@Override
					public void btnOk(WorkDay workDay, int hourindex, String min) {
						// Built from the chosen day, the hour at hourindex in its getHh array and
						// the minute.
						String date = workDay.getDate() + " " + workDay.getHh()[hourindex] + ":" + min;
						btn_time.setText(ComUtil.formatShortTime(date));
						btn_time_head.setText(ComUtil.formatShortTime(date));
						btn_time.setTextColor(getResources().getColor(R.color.color_two_main));
						btn_time_head.setTextColor(getResources().getColor(R.color.color_two_main));
						// Stored as built; getUrl encodes it when the request is made.
						detailTimeFormat = date;
						dialogTime.dismiss();
						btn_chong_she.setVisibility(View.GONE);
						btn_clear.setVisibility(View.GONE);
						if (rl_cook_tags.getVisibility() == View.GONE) {
							// Unlike the general dialog's callback, this path shows the loading
							// dialog before searching.
							showDialogLoading();
							page = 1;
							getCookData();
						} else if (ll_tiaojian.getVisibility() == View.GONE) {
							showDialogLoading();
							page = 1;
							getCookData();
						}
					}
				}, work_day);
	}
	/**
	 * Reports the screen to the Umeng analytics agent; onPause makes the matching call.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
