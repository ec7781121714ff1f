/*
 * Runs as a started service that, unless a stored switch reads "off", polls a paged appointment
 * list every five seconds and requests one AMap location fix per tick. The first successful fix
 * fills shared static state read through ChatSocket and ChatTemplates: coordinates, city, day
 * period, the day number two days ahead, nearby hotel names and a nearby place message. It also
 * asks a place-search web API for lodging, then saves and uploads the resulting district address.
 * Every fix, including the first, walks peopleList, which loadAppointments fills, and gives each
 * entry not yet handled a place found by a keyword POI search near that fix. Per-entry values are
 * cached in SpUtils under keys built from the entry's name and create time, so later pages and
 * restarts reuse them.
 */
package com.drarerix.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatTemplates;
import com.drarerix.chat.config.NearbyConfig;
import com.drarerix.chat.model.entity.NearLocation;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;
import com.drarerix.chat.ui.entity.JumpEntity;
import com.drarerix.chat.ui.fragment.ChatPeopleFragment;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds a broadcast receiver for its whole lifetime and refuses binding, so it only does work when
 * started.
 */
public class MyDateService extends Service{
    /**
     * Created anew in each onStartCommand and cancelled from loadAppointments when a page comes
     * back empty, which stops both polling and relocating.
     */
    private Timer requestTimer;
    /**
     * Read in updateTimeInfo and fetchNearbyPlace to choose whether the city from the place search
     * replaces the geocoder city and when JumpEntity is posted.
     */
    private boolean shouldUpdateCity;
    private boolean isNearbyLoaded;
    /**
     * Set in updateTimeInfo from storage and parsed again in fetchNearbyPlace's callback, so
     * updateTimeInfo must run before that callback.
     */
    private String userAge;
    /**
     * The listener is built here so it already exists when startLocating hands it to each new
     * location client.
     */
    public MyDateService() {
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        // 定位成功回调信息，设置相关消息
                        if (!locationReceived) {
                            latitude = aMapLocation.getLatitude();
                            longitude = aMapLocation.getLongitude();
                            // Order matters: updateTimeInfo sets userAge and dayPeriod, which
                            // fetchNearbyPlace's response handler reads, and loadHotels blocks
                            // this thread on a POI search before the web request is sent.
                            updateTimeInfo();
                            loadHotels();//加载酒店关键字列表
                            fetchNearbyPlace(String.valueOf(aMapLocation.getLatitude()),String.valueOf(aMapLocation.getLongitude()));
                        }
                        // Runs on every successful fix, so entries added by later pages are also
                        // placed near the latest position.
                        matchPeople(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };;
    }
    /**
     * Static and shared; written here before updateTimeInfo and loadHotels read them through the
     * fields rather than through parameters.
     */
    public static double latitude;//纬度
    public static double longitude;//经度
    /**
     * Fallback place phrases, copied into addressList by every startLocating call; used when a POI
     * search finds nothing.
     */
    private String[] defaultTexts = {"随意","我不挑"," 地点不限","任意地点都可以","求推荐",
            "看双方方便","哪里都可以","都可以","你说了算","走走看"," 地点你来定",
            "随便","到时候再定呗","我不挑看你啦"," 方便点的地方","你决定","哪里都想去"
    ,"可以商量一下","见面商量","线上聊聊看再定"};
    private ChatPeopleFragment.MyReceiver receiver;
    /**
     * Filled by loadAppointments on OkHttp callback threads and read and changed by matchPeople's
     * worker thread.
     */
    private List<ChatPeopleEntity> peopleList = new ArrayList<>();
    /**
     * Static page counter, starting at 1 and advanced after each timer tick.
     */
    public static int page = 1;
    /**
     * Starts empty and grows by all of defaultTexts on each startLocating call; every phrase keeps
     * an equal count, so a random pick stays uniform.
     */
    private List<String> addressList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the service.
     */
    private Handler handler = new Handler();
    private boolean locationReceived;
    /**
     * Shared by loadHotels and updatePlaceAddress, which each replace both fields before
     * searching.
     */
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    /**
     * 返回给定日期的日（两位数字）
     * @param date
     * @return
     */
    public static String formatDay(Date date){
        // Returns the day of the month as two digits, for example "05" for the fifth.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(date);
    }
    public static Date addDays(Date date, int day)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient by default, so a day past the month's end rolls over; for example
        // January 30 plus 2 gives February 1.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        return calendar.getTime();
    }
    //高德定位关键字——周边搜
    private void loadHotels() {
        // Searches the hotel keyword, first page of up to 20 results, within 200 * 1000 = 200,000
        // metres of the stored coordinates; searchPOI blocks the calling thread.
        poiQuery = new PoiSearch.Query("酒店", "", "");
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiItem
        poiQuery.setPageNum(0);// 设置查第一页
        poiSearch = new PoiSearch(ChatApplication.getContext(), poiQuery);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 200 * 1000));
        try {
            PoiResult poiResult = poiSearch.searchPOI();
            ArrayList<PoiItem> pois = poiResult.getPois();
            for(int i = 0;i<pois.size();i++){
                // Titles are appended and never removed here, so the shared list gains at most 20
                // names per call.
                ChatSocket.hotelNames.add(pois.get(i).getTitle());
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns a value from 0 to range - 1, for example 0 to 19 for 20; range must be positive or
     * nextInt throws IllegalArgumentException.
     */
    public int randomIndex(int range){
        Random rand = new Random();
        return rand.nextInt(range);
    }
    /**
     * Drops the last character of entry i's content, for example "xyz^" becomes "xyz", and stores
     * the result under a key built from name and time. Content must be non-empty or substring
     * throws; callers only call it once a marker character is present.
     */
    private void trimContent(int i,String time){
        String trimmed = peopleList.get(i).getContent().substring(0, peopleList.get(i).getContent().length() - 1);
        peopleList.get(i).setContent(trimmed);
        SpUtils.put(ChatApplication.getContext()," content_"+peopleList.get(i).getName()+"_"+time,peopleList.get(i).getContent());
    }
    /**
     * Set by fetchNearbyPlace and embedded in the message built by publishMapUrl.
     */
    private String nearbyName = "";
    private int nearbyDistance;
    /**
     * Saves the address locally and on ChatSocket, then posts it with the stored userid; the reply
     * body is read and discarded, and failures are ignored.
     */
    private void uploadAddress(String address){
        String userid = SpUtils.get(getApplicationContext(), "userid", "");
        SpUtils.put(getApplicationContext(),"address",address);
        ChatSocket.location = address;
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userid);
        formBodyBuilder.add("address", address);
        FormBody body = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/user/address/update")
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求结果信息》JSON字符串
                String result = response.body().string();
            }
        });
    }
    /**
     * Marks entry i as shown with the keyword as its location label, then picks a random title
     * from up to 20 POI results for the keyword within 200 km. If the search returns nothing, it
     * falls back to a random phrase from addressList. searchPOI blocks and may throw
     * AMapException, which ends matchPeople's whole walk.
     */
    private void updatePlaceAddress(String text,int i,double latitude,double longitude) throws AMapException {
        peopleList.get(i).setLocation(text);
        peopleList.get(i).setShow(true);
        peopleList.get(i).setIndex(i);
        poiQuery = new PoiSearch.Query(text, "", "");
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiItem
        poiQuery.setPageNum(0);// 设置查第一页
        poiSearch = new PoiSearch(ChatApplication.getContext(), poiQuery);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 200 * 1000));
        PoiResult poiResult = poiSearch.searchPOI();
        if(poiResult!=null && poiResult.getPois()!=null&&poiResult.getPois().size()!=0){
            ArrayList<PoiItem> pois = poiResult.getPois();
            peopleList.get(i).setAddress(pois.get(randomIndex(pois.size())).getTitle());

        }else{
            peopleList.get(i).setAddress(addressList.get(randomIndex(addressList.size())));
        }
        //仅在尚未保存过地点时保存
        if (SpUtils.get(ChatApplication.getContext(), "location_"+peopleList.get(i).getName()+"_"+peopleList.get(i).getCreateTime(), "").equals("")) {
            SpUtils.put(ChatApplication.getContext(), "location_"+peopleList.get(i).getName()+"_"+peopleList.get(i).getCreateTime(), peopleList.get(i).getAddress());
        }
    }
    /**
     * Geocodes the city, picks a day period by hour, stores the day-after-tomorrow number, builds
     * the opener text, and may post JumpEntity.
     */
    private void updateTimeInfo() {
        String currentCity = getCityName(latitude, longitude);
        Date date = new Date();

        ChatSocket.cityName = currentCity;
        // Hour bands: 0-10 morning, 11-12 noon, 13-17 afternoon, 18-23 evening; for example 12:30
        // gives noon and 18:05 gives evening.
        if(date.getHours() < 11) {
            dayPeriod = "上午";
        }else if(date.getHours() < 13) {
            dayPeriod = "中午";
        }else if(date.getHours() < 18) {
            dayPeriod = "下午";
        }else if(date.getHours() < 24) {
            dayPeriod = "晚上";
        }
        //后天日期
        Date dayAfterTomorrow = addDays(new Date(), 2);
        // Strips a leading zero, so "05" becomes "5" while "15" is kept.
        String dayText = formatDay(dayAfterTomorrow).substring(0,1).equals("0")?formatDay(dayAfterTomorrow).substring(1):formatDay(dayAfterTomorrow);
        ChatSocket.dayText = dayText;
        // Age defaults to "30"; a non-numeric stored value makes parseInt throw
        // NumberFormatException.
        userAge = SpUtils.get(getApplicationContext(),"age","30");
        ChatTemplates.buildOpener(Integer.parseInt(userAge),currentCity,dayPeriod);
        boolean loginSelect = SpUtils.get(ChatApplication.getContext(), "LoginSelectActivity", false);
        // JumpEntity is posted here only on a first start, with no city override and no login
        // selection flag; with the override, fetchNearbyPlace posts it after the city is replaced.
        if(SpUtils.get(ChatApplication.getContext(), "isFirstStart", false) && !shouldUpdateCity && !loginSelect){
            EventBus.getDefault().post(new JumpEntity(true));
        }
    }
    public static String dayPeriod;

    /**
     * On a background thread, seeds PhotoViewList with a JSON array of seven avatar URLs, but only
     * when nothing is stored yet.
     */
    private void initPhotoList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(SpUtils.get(ChatApplication.getContext(), "PhotoViewList", "").equals("")){
                    List<String> listStr = new ArrayList<>();
                    listStr.add("http://cdn.example/initAvatar_20201028183013630.jpg");
                    listStr.add("http://cdn.example/initAvatar_20201028183014461.jpg");
                    listStr.add("http://cdn.example/initAvatar_20201028183014601.jpg");
                    listStr.add("http://cdn.example/initAvatar_20201028183013630.jpg");
                    listStr.add("http://cdn.example/initAvatar_20201028183015272.jpg");
                    listStr.add("http://cdn.example/initAvatar_20201028183015608.jpg");
                    listStr.add("http://cdn.example/initAvatar_20201028183015819.jpg");
                    SpUtils.put(ChatApplication.getContext(), "PhotoViewList", JSON.toJSONString(listStr));
                }
            }
        }).start();
    }
    private List<String> endTimeList = new ArrayList<>();
    private void readEndTime() {
        String str = SpUtils.get(getApplicationContext(), "endTime","");
    }
    /**
     * Each call creates a new client for a single fix, so continuous fixes come from the timer
     * calling this every tick.
     */
    private void startLocating() {
        addressList.addAll(Arrays.asList(defaultTexts));
        locationClient = new AMapLocationClient(ChatApplication.getContext());
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Together with onceLocationLatest, the listener receives one result per startLocation
        // call.
        locationOption.setOnceLocation(true);//只获取一次定位
        //设置获取最近精度最高的一次定位结果
        locationOption.setOnceLocationLatest(true);
        // 设置网络请求超时时间
        locationOption.setHttpTimeOut(20000);
        // Cache is off so each tick's fix is fresh rather than a stored one.
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();//启动定位
    }
    /**
     * Returns the locality of the single requested address, or "" when geocoding throws or finds
     * nothing; getLocality can itself return null. Blocks the calling thread.
     */
    public String getCityName(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(ChatApplication.getContext());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String cityName = "";
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                cityName = addresses.get(i).getLocality();
            }
        }
        return cityName;
    }
    /**
     * @param lat
     * @param lng
     * nearby(39.908860,116.397390,1000)
     */
    public void fetchNearbyPlace(String lat,String lng){
        // Searches lodging within 1000 metres of the point, sorted by distance, first page of 20.
        String nearby = "nearby("+lat+","+lng+",1000)";
        String url = "https://apis.map.qq.com/ws/place/v1/search?boundary="+nearby+"&keyword=宾馆&page_size=20&page_index=1&orderby=_distance&key=YOUR_TENCENT_MAP_KEY";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
                Log.d("2020年9月27日", "IOException : " + e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                // Non-JSON replies return early, so the is_location flag is set only for JSON
                // replies.
                if (JsonUtils.isJson(jsonData) == false) {
                    return;
                }
                NearLocation nearLocationBean = JSON.parseObject(jsonData, NearLocation.class);
                if (nearLocationBean != null && nearLocationBean.getData()!=null) {
                    if(nearLocationBean.getData()!=null && nearLocationBean.getData().size()>0){
                        isNearbyLoaded = false;
                        NearbyConfig.nearbyList = nearLocationBean.getData();
                        int index = 0;
                        // Picks the first title containing the guesthouse or hotel word; if none
                        // match, index stays 0, the nearest result, while nearbyName keeps the
                        // last title examined.
                        for(int i=0;i<nearLocationBean.getData().size();i++){
                            nearbyName = nearLocationBean.getData().get(i).getTitle();
                            if(nearbyName.contains("宾馆")||nearbyName.contains("酒店")){
                                index = i;
                                break;
                            }
                        }
                        nearbyDistance = (int)nearLocationBean.getData().get(index).get_distance();
                        String province = nearLocationBean.getData().get(index).getAd_info().getProvince();
                        String city = nearLocationBean.getData().get(index).getAd_info().getCity();
                        String district = nearLocationBean.getData().get(index).getAd_info().getDistrict();
                        if(province!=null && city !=null && district!=null) {
                            String address;
                            // When province and city are equal, the province is used instead of
                            // the city; for example province "X", city "X", district "D" gives "X
                            // D".
                            if (province.equals(city)) {
                                address = province + " " + district;
                            } else {
                                address = city + " " + district;
                            }
                            ChatSocket.districtName = district;
                            if (shouldUpdateCity) {
                                ChatSocket.cityName = city;
                                ChatTemplates.buildOpener(Integer.parseInt(userAge),city,dayPeriod);
                                if(SpUtils.get(ChatApplication.getContext(), "isFirstStart", false)){
                                    EventBus.getDefault().post(new JumpEntity(true));
                                }
                            }
                            uploadAddress(address);
                        }
                        // Runs whenever results exist, even if the province, city or district is
                        // null and no address is uploaded.
                        publishMapUrl(lat,lng);
                    }
                }
                SpUtils.put(getApplicationContext(), "is_location", "Y");
            }
        });
        // Set right after enqueueing, not on response, so a failed request does not repeat the
        // one-time setup.
        locationReceived = true;
    }
    /**
     * Coordinates are copied into finals for the worker thread, which sleeps 80 ms before each
     * entry. Each entry is processed at most once per install through a local_ flag keyed by
     * userid and create time. The flag is set before processing, so an entry that later throws is
     * not retried.
     */
    public void matchPeople(double latitude, double longitude){
        final double searchLatitude = latitude;
        final double searchLongitude = longitude;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String keyword = new String();
                    if(peopleList.size()>0){
                        for(int index = 0;index < peopleList.size();index++){
                            Thread.sleep(80);
                            if(peopleList.get(index)!=null){
                                if(SpUtils.get(ChatApplication.getContext(), "local_"+peopleList.get(index).getUserid()+"_"+peopleList.get(index).getCreateTime(), false) == false){
                                    SpUtils.put(ChatApplication.getContext(),"local_"+peopleList.get(index).getUserid()+"_"+peopleList.get(index).getCreateTime(),true);
                                }else{
                                    continue;
                                }
                                //这些类型不更新地点
                                if(peopleList.get(index).getType()==2||peopleList.get(index).getType()==3
                                        ||peopleList.get(index).getType()==5||peopleList.get(index).getType()==7){
                                    continue;
                                }
                                if(peopleList.get(index).getType()==0
                                        ||peopleList.get(index).getType()==4
                                        ||peopleList.get(index).getType()==6||peopleList.get(index).getType()==8 ||peopleList.get(index).getType()==9){
                                    // For types 6 and 9 a caret means the content is only trimmed
                                    // and no place is searched.
                                    if(peopleList.get(index).getType()==6&&peopleList.get(index).getContent().contains("^")){
                                        trimContent(index,peopleList.get(index).getCreateTime());
                                        continue;
                                    }
                                    if(peopleList.get(index).getType()==9&&peopleList.get(index).getContent().contains("^")){
                                        trimContent(index,peopleList.get(index).getCreateTime());
                                        continue;
                                    }
                                    keyword = AppUtils.keywordForType(peopleList.get(index).getType());
                                }else{
                                    //类型 1 按内容中的标记字符决定搜索关键字
                                    if(peopleList.get(index).getType()!=1){
                                        continue;
                                    }
                                    if(peopleList.get(index).getContent().contains("^")){
                                        trimContent(index,peopleList.get(index).getCreateTime());
                                        keyword = "火锅";
                                        updatePlaceAddress(keyword,index,searchLatitude,searchLongitude);
                                        continue;
                                    }
                                    if(peopleList.get(index).getContent().contains("&")){
                                        trimContent(index,peopleList.get(index).getCreateTime());
                                        keyword = "烧烤";
                                        updatePlaceAddress(keyword,index,searchLatitude,searchLongitude);
                                        continue;
                                    }
                                    if(peopleList.get(index).getContent().contains("(")){
                                        trimContent(index,peopleList.get(index).getCreateTime());
                                        continue;
                                    }
                                    keyword = AppUtils.keywordForType(1);
                                }
                                updatePlaceAddress(keyword,index,searchLatitude,searchLongitude);
                            }
                        }
                    }
                } catch (AMapException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Posts the page number with a page size of 30. An empty list cancels the timer. Otherwise
     * each result is copied into a new entity whose content, type, time, address and payment
     * option are either newly drawn and persisted, or restored from storage when content already
     * exists for that name and create time.
     */
    public void loadAppointments(int page){
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("page",page+"");
        formBodyBuilder.add("pageSize", "30");
        FormBody body = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/appointment/list")
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求结果信息》JSON字符串
                String result = response.body().string();
                if(result!=null && result.length()>0 && JsonUtils.isJson(result)){
                    JSONObject jsonObject = JSON.parseObject(result);
                    String data = jsonObject.getString("data");
                    if(data!= null){
                        List<ChatPeopleEntity> resultList = new Gson().fromJson(data , new TypeToken<List<ChatPeopleEntity>>() {}.getType());
                        // An empty page is treated as the end of the list; cancelling stops both
                        // polling and relocating.
                        if(resultList.size()==0){
                            //取消定时器
                            requestTimer.cancel();
                            return;
                        }
                        for(int i = 0;i< resultList.size();i++){
                            ChatPeopleEntity chatPeopleEntity = new ChatPeopleEntity();
                            chatPeopleEntity.setUserid(resultList.get(i).getUserid());
                            chatPeopleEntity.setPhoto(resultList.get(i).getPhoto());
                            chatPeopleEntity.setName(resultList.get(i).getName());
                            chatPeopleEntity.setLabel(resultList.get(i).getLabel());
                            chatPeopleEntity.setAge(resultList.get(i).getAge());
                            chatPeopleEntity.setMaxTax(resultList.get(i).getMaxTax());
                            chatPeopleEntity.setMaxComment(resultList.get(i).getMaxComment());
                            chatPeopleEntity.setMaxLooked(resultList.get(i).getMaxLooked());
                            chatPeopleEntity.setComment(resultList.get(i).getComment());
                            chatPeopleEntity.setLooked(resultList.get(i).getLooked());
                            chatPeopleEntity.setTax(resultList.get(i).getTax());
                            // Template groups are keyed by the string of their index; for example
                            // with 10 groups the draw is "0" to "9". It is drawn for every result
                            // but only used for new ones.
                            int randomType = randomIndex(AppConfig.contentTemplates.size());
                            String content = SpUtils.get(ChatApplication.getContext(),"content_"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),"");
                            int contentIndex = 0;
                            List<String> contentList = AppConfig.contentTemplates.get(""+randomType);
                            contentIndex= randomIndex(contentList.size());
                            String paymentOption = AppUtils.paymentOption();
                            if(TextUtils.isEmpty(content)){
                                content = contentList.get(contentIndex);
                                SpUtils.put(ChatApplication.getContext(),"content_"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),content);
                                SpUtils.put(ChatApplication.getContext(),"type_"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),randomType);
                                String address = addressList.get(randomIndex(addressList.size()));
                                // Time is 1 to 7 days ahead, since randomIndex(7) yields 0 to 6.
                                String time = DateUtils.formatDaysLater(randomIndex(7)+1);
                                SpUtils.put(ChatApplication.getContext(),"address"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),address);
                                SpUtils.put(ChatApplication.getContext(),"time"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),time);
                                SpUtils.put(ChatApplication.getContext(),"AA_list"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),paymentOption);
                                SpUtils.put(ChatApplication.getContext(),"create_time_"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),resultList.get(i).getCreateTime());
                                // The age key holds only the name, so all entries with one name
                                // share it.
                                SpUtils.put(ChatApplication.getContext(),"age"+resultList.get(i).getName()+"_",resultList.get(i).getAge());
                                chatPeopleEntity.setContent(content);
                                chatPeopleEntity.setAddress(address);
                                chatPeopleEntity.setTime(time);
                                chatPeopleEntity.setType(randomType);
                                chatPeopleEntity.setCreateTime(resultList.get(i).getCreateTime());
                                chatPeopleEntity.setAge(resultList.get(i).getAge());
                                chatPeopleEntity.setForMoney(paymentOption);
                            }else{
                                String createTime = SpUtils.get(ChatApplication.getContext(), "create_time_" + resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(), resultList.get(i).getCreateTime());
                                chatPeopleEntity.setCreateTime(createTime);
                                chatPeopleEntity.setTime(SpUtils.get(ChatApplication.getContext(), "time" + resultList.get(i).getName() + "_" + resultList.get(i).getCreateTime(), ""));
                                // Prefers the location_ value saved by updatePlaceAddress and
                                // falls back to the random address saved when the entry was first
                                // created.
                                chatPeopleEntity.setAddress(SpUtils.get(ChatApplication.getContext(),"location_"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),SpUtils.get(ChatApplication.getContext(),"address"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),"")));
                                chatPeopleEntity.setContent(SpUtils.get(ChatApplication.getContext(),"content_"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),""));
                                chatPeopleEntity.setType(SpUtils.get(ChatApplication.getContext(),"type_"+resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(),0));
                                chatPeopleEntity.setCreateTime(SpUtils.get(ChatApplication.getContext(), "create_time_" + resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(), resultList.get(i).getCreateTime()));
                                chatPeopleEntity.setAge(SpUtils.get(ChatApplication.getContext(), "age"+resultList.get(i).getName()+"_", resultList.get(i).getAge()));
                                // Falls back to the freshly drawn payment option when none is
                                // stored.
                                chatPeopleEntity.setForMoney(SpUtils.get(ChatApplication.getContext(), "AA_list" + resultList.get(i).getName()+"_"+resultList.get(i).getCreateTime(), paymentOption));
                            }
                            chatPeopleEntity.setBtnClick(false);
                            // Appended entries are later placed by matchPeople on the next
                            // successful fix.
                            peopleList.add(chatPeopleEntity);
                        }
                    }
                }
            }
        });
    }
    /**
     * Builds a static map image URL centred on the point at zoom 18 and 600x340 size, and
     * publishes "$$$#name#url#distance" as the location message.
     */
    public void publishMapUrl(String lat, String lng){
        String center = "center="+lat+","+lng;
        String url = "https://apis.map.qq.com/ws/staticmap/v2/?"+center+"&zoom=18&size=600*340&key=YOUR_TENCENT_MAP_KEY";
        Log.d("时间差","static map image : "+center);
        ChatSocket.locationMessage = ("$$$"+"#"+nearbyName+"#"+url+"#"+nearbyDistance);
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public AMapLocationClient locationClient = null;
    public AMapLocationListener locationListener;
    public AMapLocationClientOption locationOption = null;
    /**
     * Binding always throws, so clients must start the service instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    /**
     * Service创建时执行，只执行一次
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播对象
        receiver = new ChatPeopleFragment.MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ljq.myDate.CountService");
        registerReceiver(receiver,intentFilter);
    }
    /**
     * Service销毁时执行
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消广播对象动态注册
        unregisterReceiver(receiver);
    }
    /**
     * Service启动时执行
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start creates a new Timer and, when not switched off, schedules ticks every 5000 ms
        // with no initial delay.
        readEndTime();
        initPhotoList();
        //开启定时器
        requestTimer = new Timer("定时请求任务器");
        String useState = SpUtils.get(ChatApplication.getContext(), "permission.use", "on");
        boolean isOff = useState.equals("off");
        Log.i("开关控制启动页面", "onStartCommand: "+isOff);
        if(!isOff){
            requestTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Gives the timer thread a Looper before startLocating creates the location
                    // client on it.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // loadAppointments only enqueues the request, so page advances before its
                    // response is handled.
                    loadAppointments(page);
                    startLocating();
                    page++;
                }
            }, 0,5000);//每隔5秒执行获取约会列表
        }else{
            // With the switch off, the device is located once and no appointment pages are loaded.
            startLocating();
        }
        // Returns the default start mode chosen by the superclass.
        return super.onStartCommand(intent, flags, startId);
    }
}
