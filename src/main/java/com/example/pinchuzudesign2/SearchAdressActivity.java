/*
 * Lets the user pick a pick-up point (flag 0) or a drop-off point (any other flag) on a Baidu map,
 * then hands the chosen coordinates back through shared preferences. Typing in the address field
 * asks the suggestion service for matches, which fill the list. Tapping one runs a city POI
 * search, and its first hit becomes the marker and the stored lat/lng. The locate button, or an
 * incoming pick-up of 我的位置, reverse-geocodes the device position instead, and voice dictation
 * writes into the same field. Any edit made outside a location lookup zeroes lat/lng, so
 * confirming works only after a search or location result has placed a point, and it then writes
 * golat/golng or offlat/offlng plus addr and closes the screen.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.example.pinchuzudesign2.tools.JsonParser;
import com.example.pinchuzudesign2.tools.MyApp;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * The activity is itself the listener for clicks, POI searches, suggestions and geocoding, so
 * every result lands in the methods below, and all of them work through the fields that follow.
 */
@SuppressWarnings("deprecation")
public class SearchAdressActivity extends Activity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener, OnGetGeoCoderResultListener {

    LinearLayout backlayout;
    Button backbtn;
    Button menubtn;
    Button nextStep;
    TextView headView;
    ImageView voicetube;
    EditText address;
    Button mylocation;
    BaiduMap mBaiduMap;
    MapView mapView;
    Marker marker;
    GeoCoder geoCodermSearch;
    PoiSearch mPoiSearch;
    SuggestionSearch mSuggestionSearch;
    String goAddr = "";
    String offAddr = "";
    String strInfor = "";//定位之后的地址
    String myCity = "";//定位所在的城市
    public static String[] mStrSuggestions = new String[]{};
    ArrayAdapter<String> suggestionAdapter;
    private ListView listView;
    private SharedPreferences mSharedPreferences;
    private RecognizerDialog iatDialog;//听写UI
    Toast mToast;//显示
    int flag = 0;//标记,用于区别上车地点和下车地点,其中flag=0表示为上车地点
    int width, height;//屏幕的宽度和高度
    /**
     * It is 0 when idle or after a failed lookup and 2 after a reverse geocode succeeds; only the
     * value 1 makes the text watcher skip its work.
     */
    int locationState = 0;//标记当前按钮是否为定位,1为定位
    TextWatcher watcher;//onStart加上，onStop去掉
    /**
     * Coordinates of the point last placed on the map; both 0 means nothing is chosen, which the
     * confirm button rejects. The text watcher zeroes them on every edit made while locationState
     * is not 1.
     */
    private double lat;
    private double lng;
    private double currentlat;
    private double currentlng;
    private SpeechRecognizer mIat;
    private String mEngineType = "cloud";
    int ret = 0;// 函数调用返回值
    // 初始化监听。
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("TAG", "SpeechRecognizer init() code = " + code);
            // The same listener serves both the recognizer and the dialog, so either one failing
            // to start reports its nonzero code here.
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };
    /**
     * Dictation buffer shared by both recognizer listeners; it is reset before each dictation and
     * grows as results arrive.
     */
    String text = "";
    // 听写UI监听器
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // A phrase may come in several results; each piece is added to what came before.
            text += JsonParser.parseIatResult(results.getResultString());
            try {
                // Keeps only the part before the first 。 so a sentence-final stop never reaches
                // the field: 北京站。 becomes 北京站. If the buffer is just 。, split returns an empty
                // array, indexing it throws, and the field is left unchanged.
                text = text.split("。")[0];
            } catch (Exception e) {
                return;
            }
            // Setting the field fires the text watcher, so dictated words bring up suggestions
            // just as typing would; the cursor is then moved to the end.
            address.setText(text);
            address.setSelection(address.length());
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

    };
    // 听写监听器
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Same accumulate-and-trim steps as the dialog listener, except that the cursor is not
            // moved afterwards.
            text += JsonParser.parseIatResult(results.getResultString());
            try {
                text = text.split("。")[0];
            } catch (Exception e) {
                return;
            }
            address.setText(text);
        }

        @Override
        public void onVolumeChanged(int volume) {
            showTip("当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.fragment_search_adress);
        // findView must run first: it binds mBaiduMap, which the marker-click listener at the end
        // of onCreate needs.
        findView();
        // One Toast is kept so that showTip replaces its text instead of queueing a new toast for
        // each tip.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        geoCodermSearch = GeoCoder.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        geoCodermSearch.setOnGetGeoCodeResultListener(this);
        // The adapter starts empty; onGetSuggestionResult refills it on every suggestion reply.
        suggestionAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line);

        listView.setAdapter(suggestionAdapter);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）
        // mIat records directly when the dialog is switched off in preferences, and iatDialog is
        // used when it is on.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // 初始化听写Dialog
        iatDialog = new RecognizerDialog(this, mInitListener);
        // Dictation settings are read from this preference file, both in setParam and in the voice
        // click handler.
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        mBaiduMap
                .setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        // Re-shows the info window for the marker; returning true consumes the
                        // click.
                        popshow();
                        return true;
                    }
                });
    }

    public void findView() {
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        nextStep = (Button) findViewById(R.id.hander_right01);
        headView = (TextView) findViewById(R.id.headtext);
        voicetube = (ImageView) findViewById(R.id.voicetube);
        address = (EditText) findViewById(R.id.address);
        mylocation = (Button) findViewById(R.id.locposition);
        nextStep.setText("确认");
        mapView = (MapView) findViewById(R.id.bmapView);
        listView = (ListView) findViewById(R.id.arrayadaptercontent);
        mBaiduMap = mapView.getMap();
        mylocation.setOnClickListener(this);
        // Starts at zoom level 18 before any point is set; later moves only recenter, keeping the
        // zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);
        voicetube.setOnClickListener(this);
        backlayout.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        backbtn = (Button) findViewById(R.id.backbtn);
        menubtn = (Button) findViewById(R.id.menubtn);
        // The shared header shows the back button and hides the menu button on this screen.
        backbtn.setVisibility(View.VISIBLE);
        menubtn.setVisibility(View.GONE);
        backbtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, and each call replaces the previous listener.
        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏软键盘

                        imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
                        // Clearing and inserting both fire the text watcher, which zeroes lat/lng,
                        // shows the list and hides the map; the visibility changes below must come
                        // after these edits to undo that.
                        address.setText("");
                        address.getText().insert(0, listView.getItemAtPosition(arg2).toString());
                        listView.setVisibility(View.GONE);
                        mapView.setVisibility(View.VISIBLE);
                        // An empty city from MyApp falls back to a fixed city name. The POI reply
                        // goes to onGetPoiResult, which places the marker and sets lat/lng again.
                        if (MyApp.instant.getMyCity().equals("")) {
                            mPoiSearch.searchInCity((new PoiCitySearchOption())
                                    .city("北京").keyword(listView.getItemAtPosition(arg2).toString()));
                        } else {
                            mPoiSearch.searchInCity((new PoiCitySearchOption())
                                    .city(MyApp.instant.getMyCity()).keyword(listView.getItemAtPosition(arg2).toString()));
                        }
                    }
                });


    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // The starting intent must carry extras with flag, plus a non-null goaddr for flag 0 or
        // offaddr otherwise; a missing extra throws here or at the equals calls below.
        flag = intent.getExtras().getInt("flag");
        if (flag == 0) {
            headView.setText("上车地点");
            goAddr = intent.getExtras().getString("goaddr");

            System.out.println(goAddr + "HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH");
            if (!goAddr.equals("")) {
                // 我的位置 stands for the current position, so it is reverse-geocoded and the reply
                // sets the hint and the marker; locationState stays 0 on this path.
                if (goAddr.equals("我的位置")) {
                    try {

                        // Any exception while reading the location data lands in the catch, which
                        // only sets a prompt hint.
                        double latitude = MyApp.getLocData().latitude;
                        double longitude = MyApp.getLocData().longitude;
                        LatLng myLocation = new LatLng(latitude, longitude);
                        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                                .location(myLocation);
                        // 反Geo搜索
                        geoCodermSearch.reverseGeoCode(reverseGeoCodeOption);

                    } catch (Exception e) {
                        address.setHint("输入上车地点");
                    }

                } else {

                    if (MyApp.instant.getMyCity().equals("")) {
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city("北京").keyword(goAddr));
                    } else {
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city(MyApp.instant.getMyCity()).keyword(goAddr));
                    }
                    // The text is set before the watcher is added at the end of onStart, so this
                    // fill neither requests suggestions nor zeroes lat/lng.
                    address.setText("");
                    address.getText().insert(0, goAddr);
                }
            } else {
                address.setHint("输入上车地点");
            }
        } else {
            headView.setText("下车地点");
            // The drop-off screen has no locate button, so only searches or dictation can set its
            // point.
            mylocation.setVisibility(View.GONE);
            offAddr = intent.getExtras().getString("offaddr");
            if (!offAddr.equals("")) {

                if (MyApp.instant.getMyCity().equals("")) {
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city("北京").keyword(offAddr));
                } else {
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(MyApp.instant.getMyCity())
                            .keyword(offAddr));

                }
                address.setText("");
                address.getText().insert(0, offAddr);
            } else {
                address.setHint("输入下车地点");
            }
        }

        // Added on each start and removed in onStop, so one watcher is attached at a time; the
        // field keeps the reference for removal.
        address.addTextChangedListener(watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                System.out.println("文本框的地址为："
                        + address.getText().toString());
                // Skipped while a location lookup runs, so clearing the field for the found
                // address keeps the point. Otherwise every edit, typed or set by code, drops the
                // point and shows suggestions: after a point is chosen, typing one more character
                // sets lat and lng to 0 until a new result arrives.
                if (locationState != 1) {
                    lat = 0;
                    lng = 0;
                    listView.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.GONE);
                    if (MyApp.instant.getMyCity().equals("")) {
                        mSuggestionSearch
                                .requestSuggestion(new SuggestionSearchOption()
                                        .keyword(
                                                address.getText()
                                                        .toString()).city("北京"));
                    } else {
                        mSuggestionSearch
                                .requestSuggestion(new SuggestionSearchOption()
                                        .keyword(
                                                address.getText()
                                                        .toString())
                                        .city(MyApp.instant.getMyCity()));
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onStop() {

        super.onStop();
        // Pairs with onStart so that a restart does not stack a second watcher on the field.
        address.removeTextChangedListener(watcher);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search clients, the recognizer and the map view held since onCreate.
        mSuggestionSearch.destroy();
        mPoiSearch.destroy();
        geoCodermSearch.destroy();
        mIat.destroy();
        mapView.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // The lookup is over, so the watcher acts on edits again; the chosen point stays.
            locationState = 0;
            Toast.makeText(this, "没有查询结果", Toast.LENGTH_SHORT).show();
        } else {
            if (result != null) {

                // On success the address text and the city are kept; strInfor is what the confirm
                // button stores when the field is empty.
                strInfor = result.getAddress();
                myCity = result.getAddressDetail().city;
                if (strInfor.equals("")) {
                    address.setHint("请输入上车地点");
                } else {
                    // The field is emptied so its hint shows the found address; popshow and the
                    // confirm button both fall back to the hint or strInfor when the field is
                    // empty.
                    if (!address.getText().toString().equals("")) {
                        address.setText("");

                    }
                    address.setHint(strInfor);

                }
                // areaandjw already stores these coordinates, and the next two lines write the
                // same values again.
                areaandjw(result.getLocation().latitude, result.getLocation().longitude);
                lng = result.getLocation().longitude;
                lat = result.getLocation().latitude;
                // Set last, after the field was cleared: a clear made while the state was still 1
                // did not zero lat/lng, and from here on edits are handled again.
                locationState = 2;
            }

        }

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null || res.getAllSuggestions() == null) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Old suggestions are dropped only when a reply arrives; a null reply leaves the list as
        // it was.
        suggestionAdapter.clear();
        for (SuggestionResult.SuggestionInfo in : res.getAllSuggestions()) {
            // Entries without a key are skipped.
            if (in.key != null) {
                suggestionAdapter.add(in.key);
            }
        }
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }

    @Override
    public void onGetPoiResult(PoiResult res) {
        if (res == null || res.getAllPoi() == null) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            return;
        } else {
            // Reading the first POI's latitude probes for an empty list or a missing location;
            // either one throws and ends with the not-found toast.
            try {
                double temp = res.getAllPoi().get(0).location.latitude;
            } catch (Exception e) {
                Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
                return;
            }

            // Only the first POI is used for the marker and the stored coordinates.
            areaandjw(res.getAllPoi().get(0).location.latitude, res.getAllPoi()
                    .get(0).location.longitude);
        }

    }

    private void areaandjw(double lat, double lng) {
        // Clearing the map removes the previous marker and info window so that only one point is
        // shown.
        mBaiduMap.clear();
        // The parameters shadow the fields, so the point is stored through this.
        this.lng = lng;
        this.lat = lat;
        LatLng point = new LatLng(lat, lng);
        BitmapDescriptor bitmap = null;
        // The icon follows flag: the start icon for pick-up, the end icon for drop-off.
        if (flag == 0) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.startaddress);
        } else {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.endaddress);
        }
        // The marker sits above other overlays at zIndex 9 and can be dragged.
        OverlayOptions option = new MarkerOptions().position(point)
                .icon(bitmap).zIndex(9).draggable(true);
        marker = (Marker) (mBaiduMap.addOverlay(option));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        // 弹出pop
        mBaiduMap
                .setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

                    @Override
                    public void onMapLoaded() {
                        // Runs when the map finishes loading; marker clicks call popshow again
                        // later.
                        popshow();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlayout:
                this.finish();
                break;
            case R.id.backbtn:
                this.finish();
                break;
            case R.id.hander_right01:
                // lat and lng are both 0 until a search or location result sets them, and they go
                // back to 0 on any later edit, so this rejects both no choice at all and text
                // typed after the last result.
                if (lat == 0 && lng == 0) {
                    Toast.makeText(this, "输入地址不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // An empty field means the point came from a location lookup, whose address is
                // held in strInfor and the hint.
                if (address.getText().toString().equals("")) {
                    if (address.getHint().toString().equals("") || strInfor.equals("")) {
                        Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
                    } else {
                        // Stores the located address in MyApp and writes the point under goaddr,
                        // with addr set to 我的位置.
                        MyApp.instant.setMyposition(strInfor);
                        SharedPreferences sd = this.getSharedPreferences("goaddr",
                                MODE_PRIVATE);
                        Editor editor = sd.edit();
                        // Coordinates are saved as strings, e.g. 39.9 becomes "39.9".
                        editor.putString("golat", lat + "");
                        editor.putString("golng", lng + "");
                        editor.putString("addr", "我的位置");
                        editor.commit();
                        this.finish();
                    }
                } else {
                    // With text present, the point goes under goaddr with golat/golng for pick-up,
                    // or under offaddr with offlat/offlng for drop-off, and the field text becomes
                    // addr.
                    if (flag == 0) {
                        SharedPreferences sd = this.getSharedPreferences("goaddr",
                                MODE_PRIVATE);
                        Editor editor = sd.edit();
                        editor.putString("golat", lat + "");
                        editor.putString("golng", lng + "");
                        editor.putString("addr", address.getText().toString());
                        editor.commit();
                        this.finish();
                    } else {
                        SharedPreferences sd = this.getSharedPreferences(
                                "offaddr", MODE_PRIVATE);
                        Editor editor = sd.edit();
                        editor.putString("offlat", lat + "");
                        editor.putString("offlng", lng + "");
                        editor.putString("addr", address.getText().toString());
                        editor.commit();
                        this.finish();
                    }
                }

                break;
            case R.id.locposition:
                try {
                    // Set before the lookup so that the text watcher ignores the field being
                    // cleared when the reply arrives.
                    locationState = 1;
                    double latitude = MyApp.getLocData().latitude;
                    double longitude = MyApp.getLocData().longitude;
                    LatLng myLocation = new LatLng(latitude, longitude);
                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                            .location(myLocation);
                    // 反Geo搜索
                    geoCodermSearch.reverseGeoCode(reverseGeoCodeOption);
                } catch (Exception e) {
                    // No lookup was started, so the watcher must act on edits again.
                    locationState = 0;
                    address.setHint("输入上车地点");
                }
                break;
            case R.id.voicetube:
                // Shows the map for dictation; the result text brings the list back through the
                // watcher.
                listView.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
                // Each dictation starts a new phrase.
                text = "";
                // Parameters go to mIat on every press, so preference changes take effect on the
                // next dictation.
                setParam();
                // The dialog is shown unless the stored preference turns it off; by default it is
                // shown.
                boolean isShowDialog = mSharedPreferences.getBoolean(
                        getString(R.string.pref_key_iat_show), true);
                if (isShowDialog) {
                    // 显示听写对话框
                    iatDialog.setListener(recognizerDialogListener);
                    iatDialog.show();
                    showTip(getString(R.string.text_begin));
                } else {
                    // 不显示听写对话框
                    ret = mIat.startListening(recognizerListener);
                    if (ret != ErrorCode.SUCCESS) {
                        showTip("听写失败,错误码：" + ret);
                    } else {
                        showTip(getString(R.string.text_begin));
                    }
                }
                break;
        }

    }

    // 弹出pop
    public void popshow() {
        // Does nothing until areaandjw has placed a marker.
        if (marker != null) {
            // Hides any open window so that only one is shown.
            mBaiduMap.hideInfoWindow();
            // The label is a button rendered to a bitmap, showing the field text or, when the
            // field is empty, the hint.
            Button button = new Button(getApplicationContext());
            if (address.getText().toString().equals("")) {
                // The hint may be unset, e.g. on a drop-off screen opened with a place.
                button.setText(address.getHint());
            } else {
                button.setText(address.getText().toString());
            }

            button.setTextColor(Color.BLACK);
            button.setBackgroundResource(R.drawable.tip_pointer_button_normal);
            // 定义用于显示该InfoWindow的坐标点
            LatLng ll = marker.getPosition();

            Point p = mBaiduMap.getProjection()
                    .toScreenLocation(ll);
            p.y -= height / 15;
            LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

            // The window is anchored at the marker position with a fixed offset on the y axis.
            InfoWindow mInfoWindow = new InfoWindow(
                    BitmapDescriptorFactory.fromView(button), ll, -47, null);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }

    }

    /**
     * 参数设置
     */
    public void setParam() {
        // The language preference defaults to mandarin when unset.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // en_us sets only the language; any other stored value, including the mandarin default,
        // sets Chinese with that value as the accent. The endpoint, punctuation and audio path
        // settings after this apply in both cases, with fixed defaults when the preference is
        // unset.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }
        // 设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString(
                "iat_vadbos_preference", "4000"));
        // 设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString(
                "iat_vadeos_preference", "1000"));
        // 设置标点符号
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString(
                "iat_punc_preference", "1"));
        // 设置音频保存路径
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,
                "/sdcard/iflytek/wavaudio.pcm");
    }

    /**
     * Posts to the UI thread so that it can be called from recognizer callbacks on any thread; the
     * shared toast shows only the latest tip.
     */
    private void showTip(final String str) {

        runOnUiThread(new Runnable() {


            @Override
            public void run() {
                mToast.setText(str);
                mToast.show();
            }
        });

    }

}
