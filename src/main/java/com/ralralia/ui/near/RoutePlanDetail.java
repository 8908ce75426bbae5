/*
 * Plans a walking, driving or transit route between a shop and the user's location, both passed as
 * coordinates in the intent, and lists the candidate routes. The type field picks the mode.
 * initDate and the swap checkbox start a search by calling performClick on that mode's tab, and
 * onClick sets type, moves the tab indicator and launches the asynchronous RoutePlanSearch query.
 * The three result callbacks close the progress dialog, store the returned route lines in that
 * mode's list and hand them to RouteAdapter. Tapping a row stores that route on MyApplication and
 * opens RoutePlan.
 */
package com.ralralia.ui.near;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.RouteAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图详情
 *
 * @packgename com.ralralia.ui.near
 */
public class RoutePlanDetail extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnGetRoutePlanResultListener {

    private LinearLayout my_local, change_my_local;
    private TextView mylocal_text, to_local, change_to_local;

    /**
     * 公交、自驾、步行
     */
    private TextView bus_text, car_text, walk_text;

    private ImageView one_image, two_image, three_image;
    private ImageButton other_dao;

    /**
     * LatLng takes (latitude, longitude), so the _w fields hold latitudes and the _j fields
     * longitudes. All of them stay 0 when the intent has no extras.
     */
    private double shop_w = 0;

    private double shop_j = 0;

    private double local_w = 0;

    private double local_j = 0;

    /**
     * Read only by the transit search, which is scoped to a city.
     */
    private String city;

    private String title;

    /**
     * Any value other than 0 or 1 is treated as transit, both when searching and in onItemClick.
     */
    private int type = 0;// 线路等级-->0,步行；1，自驾；2，公交线路；

    private ListView listview;
    private RouteAdapter mAdapter;

    private LinearLayout normal_image, change_image;
    private RelativeLayout normal_rel, change_rel;
    private CheckBox change_checkbox;

    @Override
    public void initView() {
        setContentView(R.layout.routeplan_detail);
        setTitle(R.string.near_titlel);
        // The back button just finishes this activity.
        setBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRight().setVisibility(View.INVISIBLE);
        my_local = (LinearLayout) findViewById(R.id.my_local);
        change_my_local = (LinearLayout) findViewById(R.id.change_my_local);
        mylocal_text = (TextView) findViewById(R.id.mylocal_text);
        to_local = (TextView) findViewById(R.id.to_local);
        change_to_local = (TextView) findViewById(R.id.change_to_local);
        bus_text = (TextView) findViewById(R.id.bus_text);
        car_text = (TextView) findViewById(R.id.car_text);
        walk_text = (TextView) findViewById(R.id.walk_text);
        one_image = (ImageView) findViewById(R.id.one_image);
        two_image = (ImageView) findViewById(R.id.two_image);
        three_image = (ImageView) findViewById(R.id.three_image);
        other_dao = (ImageButton) findViewById(R.id.other_dao);
        // 普通导航
        normal_image = (LinearLayout) findViewById(R.id.normal_image);
        // 换乘
        change_image = (LinearLayout) findViewById(R.id.change_image);
        normal_rel = (RelativeLayout) findViewById(R.id.normal_rel);

        change_rel = (RelativeLayout) findViewById(R.id.change_rel);
        change_checkbox = (CheckBox) findViewById(R.id.change_checkbox);
        change_checkbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Whichever route callback answers the search started below closes this
                        // dialog.
                        showProgressDialog(R.string.wait);
                        // Unchecked restores the default direction, from the user's location to
                        // the shop, as set up by initDate.
                        if (isChecked == false) {
                            normal_image.setVisibility(View.VISIBLE);
                            normal_rel.setVisibility(View.VISIBLE);
                            change_rel.setVisibility(View.GONE);
                            change_image.setVisibility(View.GONE);

                            enNode = PlanNode.withLocation(new LatLng(shop_w,
                                    shop_j));
                            stNode = PlanNode.withLocation(new LatLng(local_w,
                                    local_j));
                        } else {
                            normal_image.setVisibility(View.GONE);
                            normal_rel.setVisibility(View.GONE);
                            change_rel.setVisibility(View.VISIBLE);
                            change_image.setVisibility(View.VISIBLE);

                            // Checked reverses the direction, so the route starts at the shop and
                            // ends at the user's location.
                            stNode = PlanNode.withLocation(new LatLng(shop_w,
                                    shop_j));
                            enNode = PlanNode.withLocation(new LatLng(local_w,
                                    local_j));
                        }
                        // Re-runs the current mode with the new nodes by simulating a tap on its
                        // tab, so onClick performs the search.
                        if (type == 0) {
                            walk_text.performClick();
                        } else if (type == 1) {
                            car_text.performClick();
                        } else {
                            bus_text.performClick();
                        }

                    }
                });

        listview = (ListView) findViewById(R.id.listview);

        my_local.setOnClickListener(this);
        change_my_local.setOnClickListener(this);
        bus_text.setOnClickListener(this);
        car_text.setOnClickListener(this);
        walk_text.setOnClickListener(this);
        // The adapter starts in walking mode over the still-empty walkList; the callbacks later
        // swap in each mode's list.
        mAdapter = new RouteAdapter(0, RoutePlanDetail.this, walkList);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        // 初始化线路规划
        mSearch = RoutePlanSearch.newInstance();
        // The listener is set before initDate, whose simulated tab click already starts a search.
        mSearch.setOnGetRoutePlanResultListener(this);

        initDate();
        showProgressDialog(R.string.wait);
    }

    void initDate() {
        Bundle mBundle = getIntent().getExtras();
        // Without extras the coordinates stay 0, city and title stay null, and type stays 0
        // (walking).
        if (mBundle != null) {
            shop_w = mBundle.getDouble("shop_w");
            shop_j = mBundle.getDouble("shop_j");

            local_w = mBundle.getDouble("local_w");
            local_j = mBundle.getDouble("local_j");
            city = mBundle.getString("city");
            title = mBundle.getString("title");
            type = mBundle.getInt("type");
            to_local.setText(title);
            change_to_local.setText(title);
        }
        // Replaces the place-name nodes set by the field initializers: the shop becomes the end
        // point and the user's location the start.
        enNode = PlanNode.withLocation(new LatLng(shop_w, shop_j));
        stNode = PlanNode.withLocation(new LatLng(local_w, local_j));

        // Example: type 1 from the intent taps car_text, which runs a driving search; type 5 falls
        // through to transit.
        if (type == 0) {
            walk_text.performClick();
        } else if (type == 1) {
            car_text.performClick();
        } else {
            bus_text.performClick();
        }

    }

    @Override
    public void onClick(View view) {
        // Each tab shows the progress dialog, records its mode in type and hides other_dao. It
        // then shows only its own indicator (bus one_image, car two_image, walk three_image) and
        // starts an asynchronous search from stNode to enNode.
        switch (view.getId()) {
            case R.id.bus_text:
                showProgressDialog(R.string.wait);
                type = 2;
                other_dao.setVisibility(View.GONE);
                one_image.setVisibility(View.VISIBLE);
                two_image.setVisibility(View.INVISIBLE);
                three_image.setVisibility(View.INVISIBLE);

                // Transit planning also needs the city from the intent.
                mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
                        .city(city).to(enNode));
                break;
            case R.id.car_text:
                showProgressDialog(R.string.wait);
                type = 1;
                other_dao.setVisibility(View.GONE);
                one_image.setVisibility(View.INVISIBLE);
                two_image.setVisibility(View.VISIBLE);
                three_image.setVisibility(View.INVISIBLE);

                mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
                        .to(enNode));
                break;
            case R.id.walk_text:
                showProgressDialog(R.string.wait);
                type = 0;
                other_dao.setVisibility(View.GONE);
                one_image.setVisibility(View.INVISIBLE);
                two_image.setVisibility(View.INVISIBLE);
                three_image.setVisibility(View.VISIBLE);

                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
                        .to(enNode));
                break;

            default:
                break;
        }
    }

    /**
     * Created empty in the constructor, then replaced by the list from each successful search in
     * that mode.
     */
    List<TransitRouteLine> transitList;
    List<DrivingRouteLine> driveList;
    List<WalkingRouteLine> walkList;
    RouteLine route = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list of the current type, which must be the list the adapter is
        // showing. MyApplication holds the chosen line for RoutePlan to read.
        if (type == 0) {
            MyApplication.get().setRoute(walkList.get(position));
        } else if (type == 1) {
            MyApplication.get().setRoute(driveList.get(position));
        } else {
            MyApplication.get().setRoute(transitList.get(position));
        }
        startActivity(new Intent(RoutePlanDetail.this, RoutePlan.class));
    }

    /**
     * These are placeholder nodes; initDate replaces them before any search runs.
     */
    PlanNode stNode = PlanNode.withCityNameAndPlaceName("北京",
            "龙泽");
    PlanNode enNode = PlanNode.withCityNameAndPlaceName("北京",
            "西单");
    // 搜索相关
    RoutePlanSearch mSearch = null; // 搜索模块

    /**
     * The lists start non-null, so a failed first search can still pass an empty list to the
     * adapter.
     */
    public RoutePlanDetail() {
        transitList = new ArrayList<TransitRouteLine>();
        driveList = new ArrayList<DrivingRouteLine>();
        walkList = new ArrayList<WalkingRouteLine>();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Each callback closes the progress dialog first, whatever the outcome.
        cancleDialog();
        // A null result or any error keeps the previous driving list and shows it again. That list
        // is empty if no driving search has succeeded yet.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果");
            mAdapter.setListD(driveList);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Successful results replace driveList wholesale, so onItemClick indexes the same
            // lines the adapter shows.
            driveList = result.getRouteLines();
            mAdapter.setListD(driveList);
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        cancleDialog();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果");
            mAdapter.setListT(transitList);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Replacing transitList keeps row positions in step with onItemClick.
            transitList = result.getRouteLines();
            mAdapter.setListT(transitList);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        cancleDialog();
        // On failure the last walking list is shown again; at start, that is the empty list the
        // adapter already holds.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果");
            mAdapter.setListW(walkList);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Stores the walking routes that onItemClick indexes by row.
            walkList = result.getRouteLines();
            mAdapter.setListW(walkList);
        }
    }

}
