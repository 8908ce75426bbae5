/*
 * Shows nearby merchants on one screen, either as a scrolling list or as one page of markers on a
 * Baidu map, filtered by district and business area, category, sort order and keyword. The
 * location listener picks the city (from a fix, or from a stored or profile city when there is
 * none), loads districts and areas through DataManager and sends the first SearchCustomerReq.
 * Every filter change sends another request, and onSuccess replaces or appends list_customer
 * depending on is_mapSearch and is_loadmore. The list and the map share list_customer,
 * screen_count and page_index, and switching modes converts between the list's first visible row
 * and a map page. The area, category and sort panels share the dim background lin_backgroud, and
 * opening one from its header closes the others.
 */
package com.ralralia.ui.near;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.AreaBean;
import com.ralralia.bean.CityBean;
import com.ralralia.bean.Customer;
import com.ralralia.bean.CustomerType;
import com.ralralia.config.Config;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CustomerTypeReq;
import com.ralralia.http.protocol.request.SearchCustomerReq;
import com.ralralia.http.protocol.response.CustomerTypeResp;
import com.ralralia.http.protocol.response.SearchCustomerResp;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.SearchMainAdapter;
import com.ralralia.ui.adapter.SearchMoreAdapter;
import com.ralralia.ui.adapter.ShopListAdapter;
import com.ralralia.ui.adapter.ZhinengAdapter;
import com.ralralia.utils.LocationUtil;
import com.ralralia.view.ListViewEx;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NearByHome extends BaseActivity implements
		AdapterView.OnItemClickListener, ListViewEx.IListViewListener,
		View.OnClickListener, BaiduMap.OnMapLoadedCallback,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	private ImageButton left, right;
	private TextView left_city, Shoplist_nearby, Shoplist_kind, nodate_text,
			Shoplist_search, show_count;
	private LinearLayout mShoplist_mainlist, lin_next, zhineng_lin;
	LinearLayout lin_backgroud;
	/**
	 * city_code and city_name select the city sent with every search; position_x holds the
	 * latitude and position_y the longitude as strings, and both stay empty until a fix with a
	 * city arrives.
	 */
	private String city_code = "", city_name = "", local_city_name = "",
			position_x = "", position_y = "";
	private ListView mShoplist_onelist, mShoplist_twolist, zhineng_list;
	private ImageView jiantou_nearby, jiantou_kind, jiantou_search;
	/**
	 * Set to 0 when the city comes from stored data or differs from the located one, and to -1
	 * when the chosen city matches it; Twolistclick ignores taps while it is 0 and the first
	 * district is selected.
	 */
	private int hideitem = -1;
	private SearchMoreAdapter twoadapter = null;
	private SearchMainAdapter oneadapter = null;
	private ZhinengAdapter zhinengAdapter = null;
	/**
	 * Sort labels for zhineng_list; a row's position plus one becomes sort_type, so the order here
	 * fixes the codes.
	 */
	List<String> strList = new ArrayList<String>();
	LinkedList<AreaBean> allAreas = new LinkedList<AreaBean>();
	LinkedList<AreaBean> shopAreas = new LinkedList<AreaBean>();
	/**
	 * Shared by the list adapter and the map markers: a new search replaces it with the response
	 * list, and a load-more appends to it.
	 */
	LinkedList<Customer> list_customer = new LinkedList<Customer>();
	List<CustomerType> list_customertype = new ArrayList<CustomerType>();
	/**
	 * Each flag is true while its dropdown panel (area, category, sort) is open.
	 */
	private boolean nearbylistview_status = false,
			kindlistview_status = false, searchshow_status = false;
	// 右上角是否选中
	private boolean rightTop_select = false;
	private ImageButton next_count, pre_count, dingwei_btn;
	// 是否自动更新定位
	private boolean is_showLocate = true;
	private ShopListAdapter adapter;
	TableLayout tableLayout;
	private ListViewEx listView;
	TextView search_text;
	private EditText search_edit;
	// 定位SDK的核心类
	LocationClient locationClient;
	BaiduMap mBaiduMap;
	// 当前定位坐标
	BDLocation locData = null;
	BDLocation location = null;
	BDLocationListener locationListener;
	// UI相关
	MapView mMapView;
	MyLocationListenner myListener = new MyLocationListenner();
	LiOverlayManager overlayManager;
	/**
	 * Marker icons indexed by Customer.getCustomer_type(), so a type must lie between 0 and 10 to
	 * have an icon.
	 */
	int inde_image[] = { R.drawable.shenbian_dingwei1,
			R.drawable.dingwei_shang1, R.drawable.dingwei_chao1,
			R.drawable.dingwei_shi1, R.drawable.dingwei_xian1,
			R.drawable.dingwei_fang1, R.drawable.dingwei_che1,
			R.drawable.dingwei_yu1, R.drawable.dingwei_zhu1,
			R.drawable.dingwei_you1, R.drawable.dingwei_cai1 };

	private ArrayAdapter<String> sugAdapter = null;
	/**
	 * First visible row of the list, kept current by the scroll listener and turned into a map
	 * page by getPageIndex.
	 */
	private int screen_index = 0;
	/**
	 * Zero-based map page; page k shows list_customer entries from k*screen_count up to
	 * (k+1)*screen_count, exclusive.
	 */
	private int page_index = 0;
	/**
	 * Page size; starts at 10 and is overwritten by the page size of each search response.
	 */
	private int screen_count = 10;
	private String keywordType = "1";
	private String sort_type = "1";
	/**
	 * True when the next-page request was sent while exactly page_index+1 full pages were loaded,
	 * so onSuccess advances page_index after appending.
	 */
	private boolean page_man = false;
	/**
	 * The defaults "-1" and "5000" match the "5000米" label set on twoadapter and Shoplist_nearby,
	 * and customerType "0" matches the "all" entry prepended to the category list.
	 */
	private String areaId = "-1";
	private String businessId = "5000";
	private String customerType = "0";
	private String keyword = "";
	/**
	 * Together these route onSuccess: is_mapSearch picks map or list handling, and is_loadmore
	 * picks appending over replacing.
	 */
	private boolean is_mapSearch = false, is_loadmore = false;
	TextView local_name;
	RelativeLayout rel_local_bottom;
	private final int WC = LayoutParams.WRAP_CONTENT;
	private final int FP = LayoutParams.FILL_PARENT;

	/**
	 * Inflates the layout, binds views and listeners, hides the map's built-in zoom buttons and
	 * starts location; the progress dialog stays up until onSuccess or onException cancels it.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.nearby_home);
		left = (ImageButton) findViewById(R.id.left);
		right = (ImageButton) findViewById(R.id.right);
		left_city = (TextView) findViewById(R.id.left_city);
		search_edit = (EditText) findViewById(R.id.search_edit);
		left.setVisibility(View.GONE);
		Config.title_alph(right);
		Config.title_alph(left_city);
		tableLayout = (TableLayout) findViewById(R.id.table_Layout);
		Shoplist_nearby = (TextView) findViewById(R.id.Shoplist_nearby);
		Shoplist_kind = (TextView) findViewById(R.id.Shoplist_kind);
		nodate_text = (TextView) findViewById(R.id.nodate_text);
		show_count = (TextView) findViewById(R.id.show_count);
		Shoplist_search = (TextView) findViewById(R.id.Shoplist_search);
		jiantou_nearby = (ImageView) findViewById(R.id.jiantou_nearby);
		jiantou_kind = (ImageView) findViewById(R.id.jiantou_kind);
		jiantou_search = (ImageView) findViewById(R.id.jiantou_search);
		mShoplist_mainlist = (LinearLayout) findViewById(R.id.Shoplist_mainlist);
		zhineng_lin = (LinearLayout) findViewById(R.id.zhineng_lin);
		lin_next = (LinearLayout) findViewById(R.id.lin_next);
		mShoplist_onelist = (ListView) findViewById(R.id.Shoplist_onelist);
		mShoplist_twolist = (ListView) findViewById(R.id.Shoplist_twolist);
		zhineng_list = (ListView) findViewById(R.id.zhineng_search);
		zhinengAdapter = new ZhinengAdapter(this, strList);
		zhineng_list.setAdapter(zhinengAdapter);
		lin_backgroud = (LinearLayout) findViewById(R.id.lin_backgroud);
		pre_count = (ImageButton) findViewById(R.id.pre_count);
		next_count = (ImageButton) findViewById(R.id.next_count);
		dingwei_btn = (ImageButton) findViewById(R.id.dingwei_btn);
		rel_local_bottom = (RelativeLayout) findViewById(R.id.rel_local_bottom);
		local_name = (TextView) findViewById(R.id.local_name);

		pre_count.setOnClickListener(this);
		next_count.setOnClickListener(this);
		dingwei_btn.setOnClickListener(this);
		setRight(right);
		left_city.setOnClickListener(this);
		left.setOnClickListener(this);
		search_edit.setOnKeyListener(onKeyListener);

		MyOnclickListener mOnclickListener = new MyOnclickListener();
		Shoplist_nearby.setOnClickListener(mOnclickListener);
		Shoplist_kind.setOnClickListener(mOnclickListener);
		Shoplist_search.setOnClickListener(mOnclickListener);
		lin_backgroud.setOnClickListener(mOnclickListener);

		twoadapter = new SearchMoreAdapter(this, shopAreas);
		oneadapter = new SearchMainAdapter(this, allAreas);
		// The first district starts out highlighted, matching areaId "-1".
		oneadapter.setSelectItem(0);
		mShoplist_onelist.setAdapter(oneadapter);
		twoadapter.setName("5000米");
		mShoplist_twolist.setAdapter(twoadapter);
		Onelistclick onelistclick = new Onelistclick();
		Twolistclick twolistclick = new Twolistclick();
		mShoplist_onelist.setOnItemClickListener(onelistclick);
		mShoplist_twolist.setOnItemClickListener(twolistclick);
		listView = (ListViewEx) findViewById(R.id.ShopListView);
		// locData is still null here; the adapter gets the real fix later through setLocDate.
		adapter = new ShopListAdapter(this, list_customer, locData);
		listView.setAdapter(adapter);
		// onRefresh does nothing, so only loading more at the bottom is enabled.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Both the shop list and the sort list report to this activity's onItemClick, which tells
		// them apart by parent.
		zhineng_list.setOnItemClickListener(this);
		strList.add("按距离排序");
		strList.add("按好评排序");

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				screen_index = firstVisibleItem;
			}

		});

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		// Finds the map's ZoomControls child by type so the built-in zoom buttons can be hidden.
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setMaxAndMinZoomLevel(mBaiduMap.getMaxZoomLevel(),
				mBaiduMap.getMinZoomLevel());
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// myListener receives the fixes; locationClient is kept so the listener can be
		// unregistered and location stopped later.
		locationClient = LocationUtil.get().startLocation(
				getApplicationContext(), myListener);

		showProgressDialog(R.string.nearby_progress);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {
				// 点击地图时隐藏信息窗口
				mBaiduMap.hideInfoWindow();

			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});

	}

	/**
	 * Installs the right button's listener when the screen is set up. Each click toggles between
	 * map and list modes.
	 */
	public void setRight(View v) {
		// Looks the button up by id instead of using v; from initView both refer to the same view.
		final ImageButton button = (ImageButton) findViewById(R.id.right);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Entering map mode: getPageIndex turns the list position into a page before
				// addInfosOverlay draws it, e.g. screen_index 23 with screen_count 10 gives page
				// 2, markers 21 to 30.
				if (!rightTop_select) {
					dingwei_btn.setVisibility(View.VISIBLE);
					rel_local_bottom.setVisibility(View.GONE);
					nodate_text.setVisibility(View.GONE);
					is_mapSearch = true;
					getPageIndex();
					addInfosOverlay();
					show_count.setVisibility(View.VISIBLE);
					lin_next.setVisibility(View.VISIBLE);
					button.setImageResource(R.drawable.ditu_biao1);
					mMapView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					rightTop_select = true;
					// Any open dropdown is closed so the map is not covered.
					if (nearbylistview_status) {
						lin_backgroud.setVisibility(View.GONE);
						jiantou_nearby.setVisibility(View.INVISIBLE);
						mShoplist_mainlist.setVisibility(View.GONE);
						nearbylistview_status = false;
					}
					if (kindlistview_status) {
						jiantou_kind.setVisibility(View.INVISIBLE);
						lin_backgroud.setVisibility(View.GONE);
						kindlistview_status = false;
						tableLayout.setVisibility(View.GONE);
					}
					if (searchshow_status) {
						jiantou_search.setVisibility(View.INVISIBLE);
						lin_backgroud.setVisibility(View.GONE);
						zhineng_lin.setVisibility(View.GONE);
						searchshow_status = false;
					}
				} else {
					dingwei_btn.setVisibility(View.GONE);
					rel_local_bottom.setVisibility(View.VISIBLE);
					// Back to list mode: scrolls to the first customer of the current map page;
					// the +1 skips the list header row at position 0, e.g. page 2 of 10 selects
					// row 21, which is list_customer index 20.
					listView.setSelection((page_index * screen_count) + 1);
					if (searchshow_status) {
						jiantou_search.setVisibility(View.INVISIBLE);
						lin_backgroud.setVisibility(View.GONE);
						zhineng_lin.setVisibility(View.GONE);
						searchshow_status = false;
					}
					if (list_customer.size() > 0) {
						nodate_text.setVisibility(View.GONE);
					} else {
						nodate_text.setVisibility(View.VISIBLE);
					}
					show_count.setVisibility(View.GONE);
					lin_next.setVisibility(View.GONE);
					mMapView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					button.setImageResource(R.drawable.s_dw1);
					rightTop_select = false;
					is_mapSearch = false;
				}
			}
		});
	}

	// 第二列表初始化
	private void initAdapter1(LinkedList<AreaBean> shopAreas) {
		// The field is replaced too, so Twolistclick reads the same list that twoadapter shows.
		this.shopAreas = shopAreas;
		twoadapter.setShopAreas(shopAreas);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shop rows are offset by the header, so position-1 indexes list_customer; only the id is
		// copied into the Customer handed to ShopDetail.
		if (parent == listView) {
			Customer c = new Customer();
			c.setId(list_customer.get(position - 1).getId());
			startActivity(new Intent(this, ShopDetail.class).putExtra(
					Customer.TAG, c));
		}
		if (parent == zhineng_list) {
			jiantou_search.setVisibility(View.INVISIBLE);
			lin_backgroud.setVisibility(View.GONE);
			zhineng_lin.setVisibility(View.GONE);
			searchshow_status = false;
			// 搜索类型： 1 (默认表示按距离搜索 ) ; 2 (表示按好评排序)
			sort_type = String.valueOf(position + 1);
			LaunchProtocol(new SearchCustomerReq(keywordType, keyword,
					position_x, position_y, customerType, areaId, businessId,
					"", city_code, sort_type), new SearchCustomerResp(),
					R.string.wait, this);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The last loaded customer's id is the paging cursor, or empty when nothing is loaded, so
		// the server returns the entries after it.
		is_loadmore = true;
		LaunchProtocol(new SearchCustomerReq(keywordType, keyword, position_x,
				position_y, customerType, areaId, businessId,
				list_customer.size() > 0 ? list_customer.getLast().getId()
						: "", city_code, sort_type), new SearchCustomerResp(),
				R.string.wait, this);
	}

	// 定位SDK监听函数
	public class MyLocationListenner implements BDLocationListener {
		// 定位请求回调函数
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 如果BDLocation为空，将采用用户所在城市进行搜索
			if (location == null) {
				// No fix: searches by the profile city with empty coordinates, stripping a
				// trailing city-suffix character, e.g. "X市" becomes "X", before the DataManager
				// lookups.
				city_name = MyApplication.get().getUser_2().getCity_name();
				if (city_name.length() > 0
						&& city_name.endsWith("市")) {
					city_name = city_name.substring(0, city_name.length() - 1);
				}
				hideitem = 0;
				allAreas = DataManager.get().queryAllArea(city_name);
				oneadapter.setList(allAreas);
				city_code = DataManager.get().getCityCode(city_name);
				// Without a fix there is no address to show in the bottom bar.
				rel_local_bottom.setVisibility(View.GONE);
				initAdapter1(DataManager.get().queryAllshopArea("-1", city_code));
				LaunchProtocol(new SearchCustomerReq(keywordType, keyword,
						position_x, position_y, customerType, areaId,
						businessId, "", city_code, sort_type),
						new SearchCustomerResp(), R.string.wait, NearByHome.this);
				return;
			} else if (location != null && mMapView != null && mBaiduMap != null) {
				// Kept so dingwei_btn can recenter the map on the last fix.
				NearByHome.this.location = location;
				local_name.setText(location.getCity() + location.getStreet());
				MyApplication.get().setCity(location.getCity());
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(360).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				// The fix has no city: falls back to the city stored in MyApplication, then to the
				// profile city, and searches as in the no-fix case.
				if (location.getCity() == null
						|| location.getCity().equals("")) {
					city_name = MyApplication.get().getCity();
					if (city_name == null || city_name.equals("")) {
						city_name = MyApplication.get().getUser_2()
								.getCity_name();
					}
					if (city_name.length() > 0
							&& city_name.endsWith("市")) {
						city_name = city_name.substring(0,
								city_name.length() - 1);
					}
					hideitem = 0;
					allAreas = DataManager.get().queryAllArea(city_name);
					oneadapter.setList(allAreas);
					city_code = DataManager.get().getCityCode(city_name);
					initAdapter1(DataManager.get().queryAllshopArea("-1",
							city_code));
					LaunchProtocol(new SearchCustomerReq(keywordType, keyword,
							position_x, position_y, customerType, areaId,
							businessId, "", city_code, sort_type),
							new SearchCustomerResp(), R.string.wait,
							NearByHome.this);
					left_city.setText(city_name);
					local_name.setText(city_name);
				} else {
					String city = location.getCity();
					// local_city_name is the located city without its last character;
					// onActivityResult compares the chosen city against it.
					local_city_name = city.substring(0, city.length() - 1);
					if (is_showLocate
							&& !location.getCityCode().equals("city_code")) {
						is_showLocate = false;
						// Latitude goes into position_x and longitude into position_y, matching
						// the order SearchCustomerReq receives them.
						NearByHome.this.position_x = location.getLatitude()
								+ "";
						NearByHome.this.position_y = location.getLongitude()
								+ "";
						city_name = city.substring(0, city.length() - 1);
						if (city_name.length() > 0) {
							city_name.substring(0, city_name.length() - 1);
						}
						left_city.setText(city_name);
						city_code = DataManager.get().getCityCode(city_name);
						allAreas = DataManager.get().queryAllArea(city_name);
						initAdapter1(DataManager.get().queryAllshopArea("-1",
								city_code));
						oneadapter.setList(allAreas);
						LaunchProtocol(new SearchCustomerReq(keywordType,
								keyword, position_x, position_y, customerType,
								areaId, businessId, "", city_code, sort_type),
								new SearchCustomerResp(), R.string.wait,
								NearByHome.this);
					}
					// The listener is registered again when the area panel opens, so later fixes
					// refresh this data without repeating the search once is_showLocate is false.
					adapter.setLocDate(location);
					// 设置定位数据
					mBaiduMap.setMyLocationData(locData);
					// 定位成功后取消监听
					locationClient.unRegisterLocationListener(myListener);
				}
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 覆盖物
	 */
	public class LiOverlayManager extends OverlayManager {

		/**
		 * Filled by setData before addToMap; the base class draws what getOverlayOptions returns.
		 */
		private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

		public LiOverlayManager(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * 返回所有覆盖物
		 * */
		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return optionsList;
		}

		/**
		 * 覆盖物的点击事件
		 */
		@Override
		public boolean onMarkerClick(final Marker marker) {
			int customer_index = marker.getZIndex();
			final TextView location;
			location = new TextView(getApplicationContext());// 存放文本标签容器
			location.setBackgroundResource(R.drawable.pop);
			location.setGravity(Gravity.CENTER);
			// addInfosOverlay stores each marker's Customer in its extra bundle under the key
			// "customer".
			final Customer customer = (Customer) marker.getExtraInfo().get(
					"customer");
			location.setText(customer.getName());

			LatLng ll = marker.getPosition();
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

			InfoWindow mInfoWindow;
			BitmapDescriptor descriptor;
			descriptor = BitmapDescriptorFactory.fromView(location);
			// The window is anchored at the marker position, and the third argument is its
			// vertical offset from that point; tapping it opens ShopDetail with only the customer
			// id.
			mInfoWindow = new InfoWindow(descriptor, llInfo, 40,
					new InfoWindow.OnInfoWindowClickListener() {

						@Override
						public void onInfoWindowClick() {
							mBaiduMap.hideInfoWindow();
							Customer c = new Customer();
							c.setId(customer.getId());
							startActivity(new Intent(NearByHome.this,
									ShopDetail.class).putExtra(Customer.TAG, c));
						}
					});
			mBaiduMap.showInfoWindow(mInfoWindow);
			// Returning true marks the marker click as handled.
			return true;
		}

		public void setData(List<OverlayOptions> optionsList) {
			this.optionsList = optionsList;
		}

	}

	/**
	 * 添加覆盖物 * 把所有的覆盖物都放到覆盖物的管理器里面去
	 * */
	public void addInfosOverlay() {
		// A new manager is built on each call and mBaiduMap.clear() removes the previous page's
		// markers before the new ones are added.
		overlayManager = new LiOverlayManager(mBaiduMap);
		List<OverlayOptions> overlist = new ArrayList<OverlayOptions>();
		OverlayOptions options;
		// count is the exclusive end index, clamped to the list size; e.g. page 1, page size 10
		// and 14 customers give start 10, count 14 and the label "11-14".
		int count = ((page_index + 1) * screen_count);
		mBaiduMap.clear();
		if ((list_customer.size() - (((page_index + 1) * screen_count))) < 0) {
			count = list_customer.size();
		}
		show_count.setText("第"
				+ ((page_index * screen_count) + 1) + "-" + count
				+ "家商户");
		if (list_customer.size() != 0) {
			// On the first page the previous button is greyed out and unclickable.
			if (page_index == 0) {
				pre_count.setBackgroundResource(R.drawable.ditu_yidongzuohui1);
				pre_count.setClickable(false);
			} else {
				pre_count.setBackgroundResource(R.drawable.ditu_yidongzuo1);
				pre_count.setClickable(true);
			}
			// Next stays enabled here; it is disabled only when a map load-more returns no
			// customers.
			next_count.setBackgroundResource(R.drawable.ditu_yidongyou1);
			next_count.setClickable(true);

			for (int i = (page_index * screen_count); i < count; i++) {
				Customer customer = list_customer.get(i);
				LatLng latLng = new LatLng(customer.getPosition_x(),
						customer.getPosition_y());
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(inde_image[customer.getCustomer_type()]);
				Bundle bundle = new Bundle();
				// The Customer rides in the marker's bundle so onMarkerClick can name it and open
				// its details.
				bundle.putSerializable("customer", customer);
				options = new MarkerOptions().position(latLng).icon(bitmap)
						.extraInfo(bundle);
				overlist.add(options);
			}

			overlayManager.setData(overlist);
			// Registering the manager routes marker taps to LiOverlayManager.onMarkerClick, and
			// zoomToSpan fits the view to the new markers.
			mBaiduMap.setOnMarkerClickListener(overlayManager);
			overlayManager.addToMap();
			overlayManager.zoomToSpan();
		} else {
			pre_count.setBackgroundResource(R.drawable.ditu_yidongzuohui1);
			next_count.setBackgroundResource(R.drawable.ditu_yidongyouhui1);
			show_count.setText("暂无商户");
		}

	}

	// 当地图载入后回调
	@Override
	public void onMapLoaded() {
		// Once map tiles finish loading, refits the view to the markers from the last
		// addInfosOverlay call.
		overlayManager.zoomToSpan();
	}

	@Override
	protected void onDestroy() {
		// Location is stopped before the map view is destroyed; mMapView is then null, which the
		// location listener checks before touching the map.
		super.onDestroy();
		locationClient.unRegisterLocationListener(myListener);
		locationClient.stop();
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	protected void onResume() {
		// The map view must follow the activity's resume and pause, as the Baidu map SDK expects.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.left_city:
			// Request code 100 is what onActivityResult checks to read the chosen city.
			startActivityForResult(
					new Intent(this, ChangeLocalCityActivity.class)
							.putExtra("from", 1), 100);

			lin_backgroud.setVisibility(View.GONE);// 蒙板
			jiantou_nearby.setVisibility(View.INVISIBLE);// 箭头
			mShoplist_mainlist.setVisibility(View.GONE);// 商圈列表
			nearbylistview_status = false;
			break;
		case R.id.dingwei_btn:
			// Nothing happens until a fix has been stored by the location listener.
			if (location == null) {
				break;
			}
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			break;
		case R.id.pre_count:
			is_mapSearch = true;
			// 向前翻页
			page_index--;
			if (page_index < 0) {
				page_index = 0;
				pre_count.setBackgroundResource(R.drawable.ditu_yidongzuohui1);
			} else {
				addInfosOverlay();
			}
			break;
		case R.id.next_count:
			is_mapSearch = true;
			// 向后翻页
			is_loadmore = true;
			// e.g. page size 10, page 2, 25 customers: 30 > 25, the last partial page is showing,
			// so more are fetched and page 2 is redrawn fuller, with page_man false.
			if ((page_index + 1) * screen_count > list_customer.size()) {
				page_man = false;
				LaunchProtocol(new SearchCustomerReq(keywordType, keyword,
						position_x, position_y, customerType, areaId,
						businessId,
						list_customer.size() > 0 ? list_customer.getLast()
								.getId() : "", city_code, sort_type),
						new SearchCustomerResp(), R.string.wait, this);
			} else if ((page_index + 1) * screen_count == list_customer.size()) {
				page_man = true;
				LaunchProtocol(new SearchCustomerReq(keywordType, keyword,
						position_x, position_y, customerType, areaId,
						businessId,
						list_customer.size() > 0 ? list_customer.getLast()
								.getId() : "", city_code, sort_type),
						new SearchCustomerResp(), R.string.wait, this);
			} else {
				// e.g. page 2 with 40 customers: the next page is already loaded, so it is drawn
				// without a request.
				next_count.setClickable(true);
				next_count.setBackgroundResource(R.drawable.ditu_yidongyou1);
				page_index++;
				is_loadmore = false;
				addInfosOverlay();
			}
			break;
		default:
			break;
		}
	}

	// 根据当前底部列表的第一个得到页码
	public void getPageIndex() {
		// Integer division, e.g. first visible row 23 with page size 10 gives page 2.
		page_index = screen_index / screen_count;
	}

	// 回车键按下
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter triggers, so one press sends one search instead of two.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				// The trimmed text becomes the keyword for this and every later request, and the
				// empty cursor starts from the first page.
				keyword = search_edit.getText().toString().trim();

				LaunchProtocol(new SearchCustomerReq(keywordType, keyword,
						position_x, position_y, customerType, areaId,
						businessId, "", city_code, sort_type),
						new SearchCustomerResp(), R.string.wait, NearByHome.this);
				jiantou_search.setVisibility(View.INVISIBLE);
				lin_backgroud.setVisibility(View.GONE);
				zhineng_lin.setVisibility(View.GONE);
				searchshow_status = false;
				return true;
			}
			return false;
		}
	};

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		cancleDialog();
		listView.stopLoadMore();
		if (req instanceof SearchCustomerReq) {
			// A response with fewer entries than the page size means no more pages, so
			// pull-to-load is turned off.
			screen_count = ((SearchCustomerResp) resp).getPageSize();
			if (((SearchCustomerResp) resp).getList().size() < screen_count) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			if (!is_mapSearch) {
				// List mode: a load-more appends, any other search replaces the list and toggles
				// the empty message.
				if (is_loadmore) {
					is_loadmore = false;
					list_customer.addAll(((SearchCustomerResp) resp).getList());
				} else {
					list_customer.clear();
					list_customer = ((SearchCustomerResp) resp).getList();
					if (list_customer.size() > 0) {
						nodate_text.setVisibility(View.GONE);
					} else {
						nodate_text.setVisibility(View.VISIBLE);
					}
				}
				adapter.setList(list_customer);
			} else {
				// Map mode load-more: an empty batch disables Next; otherwise the batch is
				// appended and the same or next page is redrawn depending on page_man.
				if (is_loadmore) {
					is_loadmore = false;
					if (((SearchCustomerResp) resp).getList().size() == 0) {
						next_count
								.setBackgroundResource(R.drawable.ditu_yidongyouhui1);
						next_count.setClickable(false);
					} else {
						list_customer
								.addAll(((SearchCustomerResp) resp).getList());
						if (page_man) {
							page_index++;
						}
						addInfosOverlay();
					}
				} else {
					// A new search in map mode restarts at page 0 and also refreshes the hidden
					// list.
					list_customer.clear();
					list_customer = ((SearchCustomerResp) resp).getList();
					adapter.setList(list_customer);
					page_index = 0;
					addInfosOverlay();
				}
			}
		}
		if (req instanceof CustomerTypeReq) {
			// An "all" entry with id "0" is put first so the default customerType has a cell.
			CustomerType type1 = new CustomerType();
			type1.setId("0");
			type1.setName("全部");
			list_customertype = ((CustomerTypeResp) resp).getList();
			list_customertype.add(0, type1);
			int bank_count;
			// Cells are laid out five per row; e.g. 12 types give 3 rows, the last holding 2 cells
			// with a white row background instead of the divider color.
			if (list_customertype.size() % 5 == 0) {
				bank_count = list_customertype.size() / 5;
			} else {
				bank_count = list_customertype.size() / 5 + 1;
			}
			for (int row = 0; row < bank_count; ++row) {
				TableRow tableRow = new TableRow(this);
				tableRow.setBackgroundColor(getResources().getColor(
						R.color.index_line));
				int clom = 5;
				if (row == (bank_count - 1) && list_customertype.size() % 5 != 0) {
					clom = list_customertype.size() % 5;
					tableRow.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
				for (int col = 0; col < clom; ++col) {
					final TextView tv = new TextView(this);
					CustomerType type = list_customertype.get(row * 5 + col);
					tv.setText(type.getName());
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(16);
					tv.setTextColor(getResources().getColor(
							R.color.near_by_color));
					tv.setBackgroundColor(getResources().getColor(
							R.color.white));
					tv.setPadding(0, 20, 0, 20);
					// The type is stored on the cell so its click handler can read the id and name
					// back.
					tv.setTag(type);
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							jiantou_kind.setVisibility(View.INVISIBLE);
							lin_backgroud.setVisibility(View.GONE);
							kindlistview_status = false;
							tableLayout.setVisibility(View.GONE);
							// Choosing a category closes the panel, relabels the header and
							// searches again from the first page.
							customerType = ((CustomerType) tv.getTag()).getId();
							Shoplist_kind
									.setText(((CustomerType) tv.getTag())
											.getName());
							LaunchProtocol(new SearchCustomerReq(keywordType,
									keyword, position_x, position_y,
									customerType, areaId, businessId, "",
									city_code, sort_type),
									new SearchCustomerResp(), R.string.wait,
									NearByHome.this);
						}
					});
					tableRow.addView(tv);
				}
				tableRow.setPadding(0, 0, 0, 1);
				tableLayout
						.addView(tableRow, new TableLayout.LayoutParams(FP, WC));
				kindlistview_status = true;
			}
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		cancleDialog();
		// Resetting is_loadmore keeps the next successful response from being treated as an
		// append.
		is_loadmore = false;
		listView.stopLoadMore();
	}

	long lastTime;

	@Override
	public void onBackPressed() {
		// One press closes at most one open panel; with none open, two presses within 2000 ms
		// exit.
		lin_backgroud.setVisibility(View.GONE);
		if (nearbylistview_status) {
			mShoplist_mainlist.setVisibility(View.GONE);
			jiantou_nearby.setVisibility(View.GONE);
			nearbylistview_status = false;

		} else if (kindlistview_status) {
			kindlistview_status = false;
			jiantou_kind.setVisibility(View.GONE);
			tableLayout.setVisibility(View.GONE);
		} else if (searchshow_status) {
			searchshow_status = false;
			jiantou_search.setVisibility(View.GONE);
			zhineng_lin.setVisibility(View.GONE);
		} else {
			// lastTime starts at 0, so the first press always shows the toast and records the
			// time.
			if ((System.currentTimeMillis() - lastTime) > 2000) {
				Toast.makeText(this, R.string.click_2, Toast.LENGTH_SHORT)
						.show();
				lastTime = System.currentTimeMillis();
			} else {
				// The second press stops location updates and TreeService before exiting the
				// application.
				locationClient.unRegisterLocationListener(myListener);
				stopService(new Intent(this, TreeService.class));
				MyApplication.get().exit();
				super.onBackPressed();
			}
		}

	}

	// 当获取建议搜索结果时的动作
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// Refills sugAdapter with every suggestion key that is not null.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		sugAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null)
				sugAdapter.add(info.key);
		}
		sugAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Shows the place's name and address, or a not-found message when the search failed.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {

		// Missing results and not-found are ignored; only an ambiguous keyword produces a message.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "在";
			// Lists each suggested city followed by a comma inside one message.
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	private class Onelistclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// Loads the business areas of the tapped district in the current city and highlights
			// that district.
			LinkedList<AreaBean> areaBeans = DataManager.get()
					.queryAllshopArea(allAreas.get(index).getCode(), city_code);
			initAdapter1(areaBeans);
			oneadapter.setSelectItem(index);
			oneadapter.notifyDataSetChanged();
		}
	}

	private class Twolistclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// The district comes from oneadapter's selection and the business area from the tapped
			// row; with hideitem 0, rows under the first district are ignored.
			int position = oneadapter.getSelectItem();
			if (hideitem == 0 && position == 0) {
				return;
			}
			twoadapter.setName(shopAreas.get(index).getName());
			jiantou_nearby.setVisibility(View.INVISIBLE);
			Shoplist_nearby.setText(shopAreas.get(index).getName());
			mShoplist_mainlist.setVisibility(View.GONE);
			nearbylistview_status = false;
			lin_backgroud.setVisibility(View.GONE);
			areaId = allAreas.get(position).getCode();
			businessId = shopAreas.get(index).getCode();
			// Old results are cleared before the request so the list does not show the previous
			// filter's shops meanwhile.
			list_customer.clear();
			adapter.setList(list_customer);

			LaunchProtocol(new SearchCustomerReq(keywordType, keyword,
					position_x, position_y, customerType, areaId, businessId,
					"", city_code, sort_type), new SearchCustomerResp(),
					R.string.wait, NearByHome.this);
		}
	}

	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Tapping a header toggles its own panel and closes the other two; tapping the dim
			// background closes all three.
			int mID = v.getId();
			if (mID == R.id.lin_backgroud) {
				lin_backgroud.setVisibility(View.GONE);
			}

			if (mID == R.id.Shoplist_search) {
				if (!searchshow_status) {
					zhinengAdapter.setList(strList);
					jiantou_search.setVisibility(View.VISIBLE);
					lin_backgroud.setVisibility(View.VISIBLE);
					zhineng_lin.setVisibility(View.VISIBLE);
					searchshow_status = true;
				} else {
					jiantou_search.setVisibility(View.INVISIBLE);
					lin_backgroud.setVisibility(View.GONE);
					zhineng_lin.setVisibility(View.GONE);
					searchshow_status = false;
				}

			} else {
				jiantou_search.setVisibility(View.INVISIBLE);
				lin_backgroud.setVisibility(View.GONE);
				zhineng_lin.setVisibility(View.GONE);
				searchshow_status = false;
			}
			if (mID == R.id.Shoplist_kind) {
				if (!kindlistview_status) {
					jiantou_kind.setVisibility(View.VISIBLE);
					lin_backgroud.setVisibility(View.VISIBLE);
					tableLayout.setVisibility(View.VISIBLE);
					// Category types are fetched only while the list is still empty, so the table
					// rows are built once.
					if (list_customertype.size() < 1)
						LaunchProtocol(new CustomerTypeReq(),
								new CustomerTypeResp(), R.string.wait,
								NearByHome.this);
					kindlistview_status = true;
				} else {
					jiantou_kind.setVisibility(View.INVISIBLE);
					lin_backgroud.setVisibility(View.GONE);
					kindlistview_status = false;
					tableLayout.setVisibility(View.GONE);
				}
			} else {
				jiantou_kind.setVisibility(View.INVISIBLE);
				tableLayout.setVisibility(View.GONE);
				kindlistview_status = false;
			}
			if (mID == R.id.Shoplist_nearby) {
				if (!nearbylistview_status) {
					// Opening the area panel registers the location listener again to get a fresh
					// fix.
					locationClient.registerLocationListener(myListener);
					lin_backgroud.setVisibility(View.VISIBLE);
					jiantou_nearby.setVisibility(View.VISIBLE);
					mShoplist_mainlist.setVisibility(View.VISIBLE);
					twoadapter.notifyDataSetChanged();
					nearbylistview_status = true;
				} else {
					lin_backgroud.setVisibility(View.GONE);
					jiantou_nearby.setVisibility(View.INVISIBLE);
					mShoplist_mainlist.setVisibility(View.GONE);
					nearbylistview_status = false;
				}

			} else {
				jiantou_nearby.setVisibility(View.INVISIBLE);
				mShoplist_mainlist.setVisibility(View.GONE);
				nearbylistview_status = false;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for request code 100 that carries data is handled, and is_showLocate is
		// cleared so later fixes do not override the chosen city.
		if (requestCode == 100 && data != null) {
			is_showLocate = false;
			CityBean cityBean = (CityBean) data.getExtras().getSerializable(
					"city_bean");
			city_name = cityBean.getCity_name();
			MyApplication.get().setCity(city_name);
			city_code = DataManager.get().getCityCode(city_name);
			if (city_name.length() > 0) {
				city_name.substring(0, city_name.length() - 1);
			}
			// A city other than the located one resets every filter to the whole city (no
			// district, no area, all categories) and sets hideitem to 0; the located city keeps
			// the category and restores the 5000 radius with hideitem -1.
			if (!local_city_name.equals(city_name)) {
				twoadapter.setName("5000米");
				Shoplist_nearby.setText("5000米");
				Shoplist_kind.setText("分类");
				hideitem = 0;
				areaId = "-1";
				businessId = "";
				customerType = "0";
				LaunchProtocol(new SearchCustomerReq(keywordType, keyword,
						position_x, position_y, customerType, areaId,
						businessId, "", city_code, sort_type),
						new SearchCustomerResp(), R.string.wait, this);
			} else {
				twoadapter.setName("5000米");
				Shoplist_nearby.setText("5000米");
				areaId = "-1";
				businessId = "5000";
				hideitem = -1;
				LaunchProtocol(new SearchCustomerReq(keywordType, keyword,
						position_x, position_y, customerType, areaId,
						businessId, "", city_code, sort_type),
						new SearchCustomerResp(), R.string.wait, this);
			}
			left_city.setText(city_name);
			// The district and area lists are reloaded for the new city and the first district is
			// selected again.
			allAreas.clear();
			allAreas = DataManager.get().queryAllArea(city_name);
			oneadapter.setHideNearItem(hideitem);
			shopAreas.clear();
			initAdapter1(DataManager.get().queryAllshopArea("-1", city_code));
			oneadapter.setList(allAreas);
			oneadapter.setSelectItem(0);
		}
	}
}
