/*
 * Lets the user complete a profile by choosing a province and city in a two-wheel dialog and a
 * university in a separate search screen, then saves the choice. onCreate builds the views, reads
 * the start flag and the current user, and loads the region list from the server, falling back to
 * a copy in the local database; handleCityData groups that list by parent id into allRegionMap.
 * Each selection is written into this screen's userInfo object, and setGoBtn then re-checks
 * whether the finish button may be pressed. Finishing posts the choice for logged-in users, stores
 * the user with ismob set to "1", posts a login-changed event, and either closes or opens
 * MainActivity depending on the start flag.
 */
package com.garrora.melrinia.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldera.wheel.OnWheelChangedListener;
import com.weldera.wheel.OnWheelClickedListener;
import com.weldera.wheel.WheelView;
import com.weldera.wheel.adapters.WheelViewAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.BaseHttpClient;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.CityModel;
import com.garrora.melrinia.model.NewsLanMuOrLoginChangedEvent;
import com.garrora.melrinia.model.UniversityModel;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.model.httpinterface.CityResponse;
import com.garrora.melrinia.model.httpinterface.LoginResponse;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.NewsSqliteHelper;
import com.garrora.melrinia.util.PicUtil;
import com.garrora.melrinia.util.TimeUtil;
import com.garrora.melrinia.util.Utility;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity is its own click listener for the rows and the finish button, and its own change
 * and click listener for both wheels in the region dialog.
 */
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener, OnWheelClickedListener,
    OnWheelChangedListener
{

    // 从哪里跳转过来
    public static final String IS_FROM_START = "isfromstart";
    // 标识
    private boolean isFromStart = false;

    private ImageView mHeader;
    private TextView mUserName;
    /**
     * The text shown in mCity and mUniversity is what setGoBtn checks, so these views double as
     * the record of whether a choice has been made.
     */
    private TextView mCity;
    private TextView mUniversity;
    private Button mGoBtn;
    // 用户信息
    private UserBasicInfoModel userInfo;
    // app
    private KYApplication mKyApp;
    // 标题
    private MyAppTitle mNewAppTitle;
    // 图片下载器
    private ImageFetcher mIamgeFetcher;
    // 图片工具类
    private PicUtil picUtil;

    // 所有地区
    protected ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>> allRegionMap =
        new ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>>();
    // 省
    protected CopyOnWriteArrayList<CityModel> provienceList;
    /**
     * Cities of the province currently chosen on the first wheel; selectRegionFinish indexes it
     * with cityPosition, so it must always belong to provienceList.get(proviencePosition).
     */
    protected CopyOnWriteArrayList<CityModel> cityList;

    // 选择弹出框
    protected Dialog dialog;
    /**
     * Province wheel and city wheel, found again each time the dialog is built; onChanged tells
     * them apart by reference.
     */
    protected WheelView wv1, wv2;
    // 选择的省和市
    protected int proviencePosition = 0;
    /**
     * Both positions outlive the dialog, so reopening it starts at the last choice.
     */
    protected int cityPosition = 0;

    // 搜索大学
    private static final int SEARCH_UNIVERSITY_REQUESTCODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initLayout must run before initData, which writes into the views, and setMyAppTitle must
        // follow initData because it reads isFromStart.
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
        setMyAppTitle();

        // The tracked screen name is the user-center view name, the separator and the localized
        // title, joined in that order.
        String trackerStr =
            new StringBuilder().append(GAHelper.ga_view_usercenter).append(GAHelper.ga_screen_separator)
                .append(getString(R.string.perfectinfo_university_title_string)).toString();
        sendView(trackerStr);
    }

    /** 初始化布局 */
    private void initLayout()
    {
        setContentView(R.layout.activity_perfectinformation);
        mHeader = findViewById(R.id.activity_perfectinformation_userheader);
        mUserName = findViewById(R.id.activity_perfectinfomation_username);
        mCity = findViewById(R.id.activity_perfectinfomation_city);
        mUniversity = findViewById(R.id.activity_perfectinfomation_university);
        mGoBtn = findViewById(R.id.activity_perfectinfomation_goBtn);

        // Both the text views and their enclosing rows are registered, so a tap on either lands in
        // the same onClick case.
        mCity.setOnClickListener(this);
        mUniversity.setOnClickListener(this);
        findViewById(R.id.activity_perfectinfomation_citylayout).setOnClickListener(this);
        findViewById(R.id.activity_perfectinfomation_universitylayout).setOnClickListener(this);
        // Registering the listener makes the button clickable, so it has to happen before
        // setGoBtn, otherwise the disabled state would be overwritten.
        mGoBtn.setOnClickListener(this);
        VersionUtil.setViewGroupOverScrollMode((ScrollView)findViewById(R.id.activity_perfectinformation_scrollview),
            View.OVER_SCROLL_NEVER);
    }

    /** 初始化 配置信息 */
    private void initData()
    {
        // Defaults to false when the extra is missing, giving the back-button variant of the
        // screen.
        isFromStart = getIntent().getBooleanExtra(IS_FROM_START, false);
        if (isFromStart)
        {
            mGoBtn.setText(getString(R.string.perfectinfo_university_gobtn_string));
        }
        else
        {
            mGoBtn.setText(getString(R.string.perfectinfo_university_gobtnnotfromstart_string));
        }
        mKyApp = KYApplication.getInstance();
        userInfo = mKyApp.getCurUserBasicInfo();
        picUtil = new PicUtil(PerfectInformationActivity.this);
        mIamgeFetcher = getImgFetcher(1024);
        // Avatar and name are loaded only for a user with a uid; otherwise the header keeps what
        // the layout shows.
        if (!TextUtils.isEmpty(userInfo.uid))
        {
            mIamgeFetcher.loadImage(picUtil.getUserHeaderIamgeUrl(userInfo.uid), mHeader,
                R.drawable.melrinia_perfectinfo_header, R.drawable.melrinia_perfectinfo_header);
            mUserName.setText(userInfo.uname);
        }
        // 已完善
        if (Utility.isMob(userInfo.ismob))
        {
            mCity.setText(userInfo.subcity);
            mUniversity.setText(userInfo.schname);
        }
        setGoBtn();

        // 获取地区信息
        getCityInfoFromServer();
    }

    /** 设置当前完成按钮 */
    private void setGoBtn()
    {
        // The check uses the displayed text, not userInfo fields; for example a city of "A B" with
        // an empty school leaves the button grey and unclickable.
        boolean isCanGo = true;
        String cityName = mCity.getText().toString();
        String universityName = mUniversity.getText().toString();
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(universityName))
        {
            isCanGo = false;
        }
        if (isCanGo)
        {
            mGoBtn.setBackgroundResource(R.drawable.melrinia_login_button_bg);
            mGoBtn.setTextAppearance(PerfectInformationActivity.this, R.style.perfectinfo_gobtn_ok_style);
            mGoBtn.setClickable(true);
        }
        else
        {// 不可点击状态
            mGoBtn.setBackgroundResource(R.drawable.melrinia_in_grad);
            mGoBtn.setTextAppearance(PerfectInformationActivity.this, R.style.perfectinfo_gobtn_style);
            mGoBtn.setClickable(false);
        }
    }

    private void setMyAppTitle()
    {
        // titlebar设置
        try
        {
            // Any exception while configuring the title bar is printed and the screen carries on.
            mNewAppTitle = (MyAppTitle)findViewById(R.id.myNewAppTitle);
            if (isFromStart)
            {
                // Coming from the start flow there is no left button, so the title bar offers no
                // way back.
                mNewAppTitle.initViewsVisible(false, /* leftBtn */
                    false, /* leftImage */
                    true, /* middleText */
                    false, /* rightBtn */
                    false /* rightImage */);
            }
            else
            {
                mNewAppTitle.initViewsVisible(true, /* leftBtn */
                    false, /* leftImage */
                    true, /* middleText */
                    false, /* rightBtn */
                    true /* rightImage */);
                mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener()
                {
                    @Override
                    public void onLeftButtonClick(View v)
                    {
                        onBackPressed();
                    }
                });
                mNewAppTitle.setRightButtonTitleOrImage(true, "        ", 0);
            }
            mNewAppTitle.setAppTitle(getString(R.string.perfectinfo_university_title_string));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** 添加响应事件 */
    @Override
    public void onClick(View v)
    {
        // Rapid repeated taps are dropped before any branch runs.
        if (TimeUtil.isFastDoubleClick())
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.activity_perfectinfomation_citylayout:
            case R.id.activity_perfectinfomation_city:
                // If no regions are loaded yet, the tap only starts another fetch; the dialog
                // opens on a later tap once data is there.
                if (allRegionMap == null || allRegionMap.size() == 0)
                {
                    getCityInfoFromServer();
                    break;
                }
                showRegionDialog();
                break;
            case R.id.activity_perfectinfomation_universitylayout:
            case R.id.activity_perfectinfomation_university:
                Intent universityIntent = new Intent();
                universityIntent.setClass(this, SearchUniversityActivity.class);
                // The search screen gets the current userInfo and answers through onActivityResult
                // under SEARCH_UNIVERSITY_REQUESTCODE.
                universityIntent.putExtra(SearchUniversityActivity.SELECT_USERINFO, userInfo);
                startActivityForResult(universityIntent, SEARCH_UNIVERSITY_REQUESTCODE);
                break;
            case R.id.activity_perfectinfomation_goBtn:
            {
                // The analytics label carries the uid, or "0" when there is none.
                String lableStr;
                if (TextUtils.isEmpty(userInfo.uid))
                {
                    lableStr = GAHelper.getLable("u", "0");
                }
                else
                {
                    lableStr = GAHelper.getLable("u", userInfo.uid);
                }
                sendEvent(GAHelper.ga_event_category_content, GAHelper.ga_event_action_cotentuserinfo, lableStr);

                // With a uid the choice is posted first and settingFinish runs only on a positive
                // server state; without a uid it is saved locally right away.
                if (!TextUtils.isEmpty(userInfo.uid))
                {// 更新完善信息
                    updateLoadPerfect();
                }
                else
                {
                    settingFinish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case SEARCH_UNIVERSITY_REQUESTCODE:
                // Only RESULT_OK with a non-null model changes the school; cancelling keeps the
                // previous choice and button state.
                if (resultCode == RESULT_OK)
                {
                    UniversityModel resultModel =
                        (UniversityModel)data.getSerializableExtra(SearchUniversityActivity.RESULT_UNIVERSITY);
                    if (resultModel != null)
                    {
                        userInfo.schid = resultModel.id;
                        userInfo.schname = resultModel.name;
                        mUniversity.setText(userInfo.schname);
                        setGoBtn();
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 从服务器获取地区 */
    private void getCityInfoFromServer()
    {
        String urlStr = "http://api.exam-app.example/misc/area/cache?rank=2";
        // The progress shown here is hidden in onFinish, which runs after both success and
        // failure.
        getStatusTip().showProgress();
        BaseHttpClient.get(urlStr, new AsyncHttpResponseHandler()
        {
            @Override
            public void onFinish()
            {
                super.onFinish();
                getStatusTip().hideTipInfo();
            }

            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                handleCityData(content, true);
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                // After a failed request a message is shown and the cached list from the database
                // is tried instead.
                CustomToast.makeText(getApplicationContext(),
                    getString(R.string.inf_connect_server_fail), 1000);
                getCityInfoFromDb();
            }

        });
    }

    /** 从存储数据库里获取地区 */
    private void getCityInfoFromDb()
    {
        // isFromServer is false here, so handleCityData neither falls back to the database again
        // nor rewrites it, which keeps the fallback to one step.
        String cityJsonStr = NewsSqliteHelper.getLocationInfo();
        handleCityData(cityJsonStr, false);
    }

    /**
     * Turns a region JSON string into allRegionMap; server data that is empty or has no list falls
     * back once to the database, while database data gets no further fallback.
     */
    protected void handleCityData(String cityJsonData, boolean isFromServer)
    {
        if (TextUtils.isEmpty(cityJsonData))
        {
            if (isFromServer)
            {/* 如果是从服务器获得，那么就需要从Db再获取一次 */
                getCityInfoFromDb();
            }
        }
        else
        {
            // The version check runs first, and the list is parsed only if
            // KYApplication.isServerUpdate is false afterwards.
            MyCommonUtil.doCheckServerVersion(cityJsonData, PerfectInformationActivity.this);
            if (!KYApplication.isServerUpdate)
            {// 服务器没更新
                CityResponse cityResponse = gson.fromJson(cityJsonData, CityResponse.class);
                if (cityResponse != null && cityResponse.res.list != null)
                {
                    // The map is cleared so a reload replaces the previous regions instead of
                    // adding to them.
                    allRegionMap.clear();
                    // Each entry is filed under its pid; provinces carry pid "0", and a city whose
                    // pid equals a province id lands in that province's bucket.
                    for (CityModel cityTemp : cityResponse.res.list)
                    {
                        if (!allRegionMap.containsKey(cityTemp.pid))
                        {
                            allRegionMap.put(cityTemp.pid, new CopyOnWriteArrayList<CityModel>());
                        }
                        allRegionMap.get(cityTemp.pid).add(cityTemp);
                    }
                    // Provinces are the "0" bucket, and cityList starts as the first province's
                    // cities, matching the default positions of 0.
                    provienceList = allRegionMap.get("0");
                    cityList = allRegionMap.get(provienceList.get(0).id);
                    /* 只有来自服务端的数据才更新数据库 */
                    if (isFromServer)
                    {
                        // Only fresh server data is written to the database, so the cache is never
                        // rewritten from itself.
                        NewsSqliteHelper.insertLocationList(cityJsonData);
                    }
                }
                else
                {
                    if (isFromServer)
                    {
                        getCityInfoFromDb();
                    }
                }
            }
        }
    }

    /** Wheel changing callback */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        // A city wheel change only records its index; a province change also reloads cityList for
        // the new province and sets the city wheel back to its first item.
        if (wheel == wv2)
        {
            cityPosition = newValue;
        }
        if (wheel == wv1)
        {
            proviencePosition = newValue;
            cityList = allRegionMap.get(provienceList.get(proviencePosition).id);
            wv2.setViewAdapter(new WheelAdapter(cityList));
            wv2.setCurrentItem(0);
        }
    }

    /** Wheel clicked listener */
    @Override
    public void onItemClicked(WheelView wheel, int itemIndex)
    {
        // Only the city wheel has this listener, so tapping a city confirms the region at once
        // without the OK button.
        cityPosition = itemIndex;
        selectRegionFinish();
        dialog.dismiss();
        // Clearing the field here matches what the dismiss listener does, so the next tap on the
        // city row opens a fresh dialog.
        dialog = null;
    }

    protected void selectRegionFinish()
    {
        // The city name is built as province, a space, then city; for province "A" and city "B"
        // subcity becomes "A B", and both ids are kept for the update request.
        CityModel city = cityList.get(cityPosition);
        CityModel proCity = provienceList.get(proviencePosition);
        userInfo.subcity = new StringBuilder().append(proCity.name).append(" ").append(city.name).toString();
        userInfo.cityid = city.id;
        userInfo.proid = proCity.id;

        mCity.setText(userInfo.subcity);
        setGoBtn();
    }

    /**
     * Shows the name of each CityModel in a wheel; each province change gets a new adapter rather
     * than a change to this one's list.
     */
    private class WheelAdapter implements WheelViewAdapter
    {
        private CopyOnWriteArrayList<CityModel> dataList;

        public WheelAdapter(CopyOnWriteArrayList<CityModel> dataListParam)
        {
            dataList = dataListParam;
        }

        @Override
        public View getItem(int position, View convertView, ViewGroup parent)
        {
            // A null list yields a null item view.
            View view = null;
            if (dataList != null)
            {
                if (convertView == null)
                {
                    view = LayoutInflater.from(PerfectInformationActivity.this)
                        .inflate(R.layout.deliveryregiondialogitemlayout, null);
                    TextView tv =
                        (TextView)view.findViewById(R.id.deliveryregiondialogitemlayout_textview);
                    // The TextView is kept as the view's tag, so a reused convertView is filled
                    // without another lookup.
                    view.setTag(tv);
                }
                else
                {
                    view = convertView;
                }
                TextView tv = (TextView)view.getTag();
                tv.setText(dataList.get(position).name);
            }
            return view;
        }

        @Override
        public int getItemsCount()
        {
            return dataList.size();
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent)
        {
            // No empty placeholder view is supplied.
            return null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer)
        {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
        {

        }
    }

    /** 只能选择地区 */
    protected void showRegionDialog()
    {
        // Opening works as a toggle: if a dialog is still referenced it is closed and nothing new
        // is shown.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(PerfectInformationActivity.this);
            builder.setTitle("选择地区");
            View view =
                LayoutInflater.from(PerfectInformationActivity.this)
                    .inflate(R.layout.deliverydialoglayout, null);
            builder.setView(view);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    selectRegionFinish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", null);

            // The dismiss listener clears the field only if it still points at this dialog, so a
            // newer dialog is never cleared by an older one.
            dialog = builder.create();
            // 关闭后清除引用，下次点击可重新弹出
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dismissed)
                {
                    if (PerfectInformationActivity.this.dialog == dismissed)
                    {
                        PerfectInformationActivity.this.dialog = null;
                    }
                }
            });
            wv1 = view.findViewById(R.id.deliverydialoglayout_province);
            wv2 = view.findViewById(R.id.deliverydialoglayout_city);

            wv1.setViewAdapter(new WheelAdapter(provienceList));
            // cityList is rebuilt from the saved province position so the city wheel matches the
            // restored province.
            cityList = allRegionMap.get(provienceList.get(proviencePosition).id);
            wv2.setViewAdapter(new WheelAdapter(cityList));

            // The saved positions are applied before the listeners are attached, so these calls do
            // not run onChanged.
            wv1.setCurrentItem(proviencePosition);
            wv2.setCurrentItem(cityPosition);

            wv1.addChangingListener(this);
            wv2.addChangingListener(this);
            wv2.addClickingListener(this);
            // For a completed profile the wheels are moved to the stored proid and cityid; the
            // city loop has no break, so the last matching entry wins.
            if (Utility.isMob(userInfo.ismob)) // 已完善
            {
                boolean proOK = false;
                for (int i = 0; i < provienceList.size(); i++)
                {
                    if (provienceList.get(i).id.equals(userInfo.proid))
                    {
                        proOK = true;
                        wv1.setCurrentItem(i);
                        break;
                    }
                }
                if (proOK)
                {
                    // The city search runs over cityList as it stands after the province wheel was
                    // moved.
                    for (int i = 0; i < cityList.size(); i++)
                    {
                        if (cityList.get(i).id.equals(userInfo.cityid))
                        {
                            wv2.setCurrentItem(i);
                        }
                    }
                }
            }
            dialog.show();// 显示dialog
        }
    }

    /** 更新完善信息 */
    private void updateLoadPerfect()
    {
        // 网址
        String logUrl = "http://api.exam-app.example/user/info/add?";
        // 参数
        RequestParams params = new RequestParams();
        // Only the three ids are sent; names are not part of the request.
        params.put("proid", userInfo.proid);
        params.put("cityid", userInfo.cityid);
        params.put("schid", userInfo.schid);
        // 开始上传信息
        getStatusTip().showProgress();

        // 开始
        BaseHttpClient.post(logUrl, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onFailure(Throwable error, String content)
            {// 获取失败
                // A failed post shows a message and leaves the user on this screen with the
                // choices intact.
                CustomToast.makeText(PerfectInformationActivity.this,
                    getString(R.string.inf_connect_server_fail), Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish()
            {
                getStatusTip().hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, String content)
            {
                // The reply counts only with status 200 and a body; a state above zero replaces
                // userInfo with the returned user before finishing, while zero or below shows the
                // login-failure message.
                if (statusCode == 200 && !TextUtils.isEmpty(content))
                {
                    MyCommonUtil.doCheckServerVersion(content, PerfectInformationActivity.this);
                    if (!KYApplication.isServerUpdate)
                    {// 服务器没更新
                        LoginResponse upResult = gson.fromJson(content, LoginResponse.class);
                        if (Integer.parseInt(upResult.state) > 0)
                        {
                            userInfo = upResult.res;
                            settingFinish();
                        }
                        else
                        {
                            CustomToast.makeText(PerfectInformationActivity.this,
                                getString(R.string.info_login_fail), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    /** 更新完成 */
    private void settingFinish()
    {
        // The user is marked as completed, stored in the application and the database, and a
        // login-changed event is posted so other screens can refresh.
        userInfo.ismob = "1";
        // app记录
        mKyApp.setCurUserBasicInfo(userInfo);
        // 使用数据库记录
        NewsSqliteHelper.insertCurUser(userInfo);
        setUserDimension();
        // 发送事件
        NewsLanMuOrLoginChangedEvent event = new NewsLanMuOrLoginChangedEvent();
        event.isLoginChanged = true;
        EventBus.getDefault().post(event);
        // 完成是否是从开始类跳转的
        if (!isFromStart)
        {
            finish();
        }
        else
        {
            Intent intent = new Intent();
            intent.setClass(PerfectInformationActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // A region dialog still on screen is dismissed as the activity is destroyed.
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
