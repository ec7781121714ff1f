/*
 * Lets the user pick a place on an AMap 2D map and returns its name to the caller. onCreate sets
 * up the map with a custom location style and registers this activity as its location source; when
 * the map calls activate, a high-accuracy single-fix location client starts. onLocationChanged
 * stores latitude and longitude, zooms in and runs a nearby POI search with a fixed keyword within
 * 20000 m, and the results are appended to searchResults. Typing in the search box requests input
 * tips limited to cityName and biased toward the stored position, and those tips fill poiResults
 * in a second list. Tapping a row in either list marks it selected, records selectedName and pins
 * it on the map. tvSure then returns that name as "locationPoint" with RESULT_OK.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.common.utils.DpUtils;
import com.drarerix.chat.ui.adapter.SearchMapAddressAdapter;
import com.drarerix.chat.ui.entity.SearchMapAddressEntity;
import com.drarerix.chat.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图搜索
 */
public class MapSearchActivity extends AppCompatActivity implements LocationSource, AMapLocationListener, View.OnClickListener, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener, TextWatcher {
    @BindView(R.id.edtSearch)
    AutoCompleteTextView edtSearch;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.searchRecycler)
    RecyclerView searchRecycler;
    @BindView(R.id.poiRecycler)
    RecyclerView poiRecycler;
    /**
     * Backs searchAdapter. onPoiSearched appends to it and tip picks are inserted at index 0;
     * nothing in this class clears it.
     */
    private List<SearchMapAddressEntity> searchResults = new ArrayList<>();//地址列表
    /**
     * Backs poiAdapter. It is rebuilt on each non-empty successful tip response and emptied when
     * the search text becomes blank.
     */
    private List<SearchMapAddressEntity> poiResults = new ArrayList<>();//地址列表
    private SearchMapAddressAdapter searchAdapter;//搜索Adapter
    private SearchMapAddressAdapter poiAdapter;
    /**
     * Null until a row in either list is tapped, and tvSure refuses to return while it is empty.
     */
    private String selectedName;//用户选择地址
    private MapView mapView = null;
    /**
     * Set once by initMap in onCreate; showLocation and onLocationChanged rely on it being
     * non-null.
     */
    private AMap aMap;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;//定位发起端
    private AMapLocationClientOption locationOption;//定位参数
    private PoiSearch.Query poiQuery;//poi对象
    private PoiSearch poiSearch;//poi搜索
    /**
     * Both coordinates stay 0.0 until the first successful fix, so a tip query typed before then
     * is centred on 0,0.
     */
    private double longitude;
    private double latitude;
    /**
     * Null until a POI search succeeds, then set to the province of the first POI and passed as
     * the tip query's city.
     */
    private String cityName;//当前省份

    /**
     * Builds bounds around a single point; showLocation pads them by 100 px so the camera moves
     * onto that point.
     */
    private LatLngBounds buildBounds(double lat, double lng) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        LatLng latLng = new LatLng(lat, lng);
        builder.include(latLng);
        return builder.build();

    }

    /**
     * 遮罩view
     */
    private List<View> getExcludedViews() {
        // Always null, so hideSoftInputOnTouch gets no views to exclude on any touch.
        return null;
    }

    private void initMap() {
        // The guard means the style and location source are installed only once per map instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupLocationStyle();
        }

    }

    /**
     * 自定义定位蓝点样式
     */
    private void setupLocationStyle() {
        //自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map));// 设置小蓝点的图标

        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(1);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        //设置定位资源，如果不设置不显示兰点
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示,自带定位按钮：可以直接定位
        aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并且可以触发定位,false表示隐藏定位层并且不可以触发定位,默认是false
    }

    /**
     * 把地图缩放到指定位置
     */
    public void showLocation(SearchMapAddressEntity result) {
        aMap.clear();//清除上次操作的标记
        // The bounds hold only the result's own point, and 100 is the pixel padding kept around
        // them.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(result.getLatitude(), result.getLongitude()), 100));
        //添加标记
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchoring at the icon's centre puts the marker image's midpoint on the coordinate.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map)));
        markerOptions.position(new LatLng(result.getLatitude(), result.getLongitude()));
        markerOptions.title(result.getName());
        Marker marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();//默认显示信息框
    }

    /**
     * 开始定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Kept so that onLocationChanged can forward fixes to the map, which draws the location
        // dot.
        locationChangedListener = onLocationChangedListener;
        // A new client is built only when none exists; deactivate nulls it, so an activate after
        // onPause creates a fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);//实例化定位
            locationOption = new AMapLocationClientOption();
            //设置定位方式：高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置打开单次定位
            locationOption.setOnceLocation(true);
            //只定位最新一次
            locationOption.setOnceLocationLatest(true);
            //设置定位
            locationClient.setLocationOption(locationOption);
            //设置监听，定位返回数据监听
            locationClient.setLocationListener(this);
            // Results arrive in onLocationChanged on this activity, which was registered as the
            // listener just above.
            locationClient.startLocation();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void deactivate() {
        // With the listener cleared, onLocationChanged ignores any fix that arrives after
        // deactivation.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            // onDestroy releases the client, so the reference is cleared below and activate must
            // build a new one.
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first goes to DpUtils.hideSoftInputOnTouch and is then dispatched normally,
        // so the helper never consumes the event.
        DpUtils.hideSoftInputOnTouch(this, ev, getExcludedViews());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * poi搜索
     */
    public void searchPoi() {
        // The keyword is fixed and the city is empty, so the search area comes only from the bound
        // set below.
        poiQuery = new PoiSearch.Query("美食", "", "");
        // keyWord表示搜索字符串，
        // cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串
        poiQuery.setPageSize(25);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查第一页
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        //设置周边搜索的中心点以及半径
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 20000));
        // Results arrive in onPoiSearched and are appended there, so each call can add up to 25
        // more rows to searchResults.
        poiSearch.searchPOIAsyn();//异步搜索
    }

    /**
     * poi搜索列表
     */
    public void initPoiRecycler() {
        poiRecycler.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new SearchMapAddressAdapter(poiResults);
        poiRecycler.setAdapter(poiAdapter);
        poiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing a tip hides the tip list and leaves the main list in view.
                poiRecycler.setVisibility(View.GONE);
                // Clears every earlier selection so that only the inserted tip is marked
                // afterwards.
                for (int i = 0; i < searchResults.size(); i++) {
                    searchResults.get(i).setSelect(false);
                }
                SearchMapAddressEntity entity = poiResults.get(position);
                entity.setSelect(true);
                // Inserting at 0 puts the chosen tip at the top of the main list, and picking the
                // same tip twice adds two rows.
                searchResults.add(0,entity);
                searchAdapter.notifyDataSetChanged();
                //保存当前位置
                selectedName = entity.getName();
                showLocation(entity);
            }
        });
    }

    /**
     * 搜索列表Adapter
     */
    public void initSearchRecycler() {
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchMapAddressAdapter(searchResults);
        searchRecycler.setAdapter(searchAdapter);
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //保存点击位置的状态，点击变色，是否选中
                for (int i = 0; i < searchResults.size(); i++) {
                    searchResults.get(i).setSelect(false);
                }
                // The position comes from searchAdapter, which was built on searchResults, so it
                // indexes that list directly.
                searchResults.get(position).setSelect(true);
                searchAdapter.notifyDataSetChanged();
                //保存当前位置
                selectedName = searchResults.get(position).getName();
                showLocation(searchResults.get(position));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSure:
                //返回所选位置
                if (TextUtils.isEmpty(selectedName)) {
                    AppUtils.showToast(this, "请选择位置");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("locationPoint", selectedName);
                setResult(RESULT_OK, intent);
            // tvSure reaches this case with no break after setting RESULT_OK, so both buttons
            // finish the screen, but only tvSure sets a result.
            case R.id.ivLeft:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        ButterKnife.bind(this);
        AppUtils.initActivity(this);
        // The map view is looked up directly and must receive onCreate with the saved state before
        // initMap calls getMap.
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        initMap();
        // Both adapters are created here, before any location, POI or tip callback can notify
        // them.
        initSearchRecycler();
        initPoiRecycler();
        //监听
        ivLeft.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // Registered last, so typing can only trigger tip queries once both lists exist.
        edtSearch.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the map view is released here; the location client was already stopped in onPause
        // through deactivate.
        mapView.onDestroy();
    }

    /**
     * poi输入提示回调
     */
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Any code but success leaves the tip list as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {//搜索成功回调
            // A null or empty tip list hides the list and shows a toast, but leaves the old
            // poiResults in place.
            if (list != null && list.size() > 0) {
                poiRecycler.setVisibility(View.VISIBLE);
                // Cleared before the refill, so each successful response replaces the previous
                // tips.
                poiResults.clear();
                for (int j = 0; j < list.size(); j++) {
                    // A tip with no position (a category or a bus line) cannot be shown on the map.
                    if (list.get(j).getPoint() == null) {
                        continue;
                    }
                    SearchMapAddressEntity entity = new SearchMapAddressEntity();
                    entity.setName(list.get(j).getName());
                    entity.setSelect(false);
                    entity.setLatitude(list.get(j).getPoint().getLatitude());
                    entity.setLongitude(list.get(j).getPoint().getLongitude());
                    // Joins the district and the address with no separator.
                    entity.setAddress(list.get(j).getDistrict() + list.get(j).getAddress());
                    poiResults.add(entity);
                }
                poiAdapter.notifyDataSetChanged();
            } else {
                poiRecycler.setVisibility(View.GONE);
                AppUtils.showToast(this, "POI搜索无数据");
            }
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix that arrives while the listener is null, after deactivate, is dropped.
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
                //显示系统小蓝点
                longitude = aMapLocation.getLongitude();//获取经度
                latitude = aMapLocation.getLatitude();//获取纬度

                // Forwarding the fix lets the map draw the location dot; the camera is then zoomed
                // to level 18 before the search.
                locationChangedListener.onLocationChanged(aMapLocation);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));//定位缩放的级别
                // searchPoi reads the latitude and longitude stored just above, so this call must
                // stay after them.
                searchPoi();
            } else {
                // A failed fix is only logged; no POI search runs and the stored coordinates keep
                // their old values.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and releases the location client on every pause, while onResume below resumes only
        // the map view.
        deactivate();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * poi搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {//返回成功
            // A non-null result with a query and at least one POI is required, and a non-success
            // rCode does nothing at all.
            if (poiResult != null && poiResult.getQuery() != null && poiResult.getPois().size() > 0) {
                PoiItem poiItem;
                // Only the first POI sets cityName, which later limits tip queries to that area.
                cityName = poiResult.getPois().get(0).getProvinceName();
                for (int j = 0; j < poiResult.getPois().size(); j++) {
                    poiItem = poiResult.getPois().get(j);
                    SearchMapAddressEntity entity = new SearchMapAddressEntity();
                    entity.setName(poiResult.getPois().get(j).getTitle());
                    // Joins province, area name, business area and snippet with no separators.
                    entity.setAddress(poiResult.getPois().get(j).getProvinceName() + poiResult.getPois().get(j).getAdName() + poiResult.getPois().get(j).getBusinessArea() + poiResult.getPois().get(j).getSnippet());
                    entity.setSelect(false);
                    entity.setLatitude(poiItem.getLatLonPoint().getLatitude());
                    entity.setLongitude(poiItem.getLatLonPoint().getLongitude());
                    // Appended rather than replaced, so rows from earlier searches and inserted
                    // tips stay in the list.
                    searchResults.add(entity);
                }
                searchAdapter.notifyDataSetChanged();
            } else {
                AppUtils.showToast(this, "POI搜索无数据");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Trimming makes text made only of spaces count as empty and clear the tip list.
        String newText = charSequence.toString().trim();
        if (!TextUtils.isEmpty(newText)) {
            // cityName is still null here if no POI search has succeeded yet.
            InputtipsQuery inputtipsQuery = new InputtipsQuery(newText, cityName);
            inputtipsQuery.setCityLimit(true);//限制在当前城市
            // Biases tips toward the last fix, or toward 0,0 before any fix.
            inputtipsQuery.setLocation(new LatLonPoint(latitude, longitude));
            Inputtips inputtips = new Inputtips(MapSearchActivity.this, inputtipsQuery);
            inputtips.setInputtipsListener(this);
            // Each text change sends a new request, and each response is handled in
            // onGetInputtips.
            inputtips.requestInputtipsAsyn();
        } else {
            // Blank text empties the tip list and hides it.
            poiResults.clear();
            poiAdapter.notifyDataSetChanged();
            poiRecycler.setVisibility(View.GONE);
        }
    }
}
