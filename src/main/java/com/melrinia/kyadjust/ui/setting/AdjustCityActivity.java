/*
 * Lets the user pick up to five cities from a list fetched from the server, then hands the choice
 * back to the caller. The caller starts it with an optional list of city ids to preselect, which
 * checkIntentParams keeps. initOthers builds the title bar and starts the fetch, and
 * handleCityData groups the returned cities by their type field into one titled three-column grid
 * per group. mSelectCitys is shared by the grid callbacks and the title's right button, which
 * posts it as an OnAdjustCitySelectFinish event on the default EventBus and closes the screen.
 */
package com.melrinia.kyadjust.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kyadjust.Constant;
import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.CityModel;
import com.melrinia.kyadjust.model.OnAdjustCitySelectFinish;
import com.melrinia.kyadjust.model.httpinterface.CityResponse;
import com.melrinia.kyadjust.ui.view.AdjustCityGridView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市
 */
public class AdjustCityActivity extends KyBaseActivity {

    /**
     * Intent extra key written by startAdjustCityActivity and read back in checkIntentParams, so
     * both sides must use this same constant.
     */
    private static final String CITY_SELECTED = "CITY_SELECTED";
    /**
     * 普通标题栏
     */
    private MyAppTitle mNewAppTitle;

    /**
     * Shows the load state over the content; tapping it in its empty or error state fetches the
     * list again.
     */
    private StatusLayout mStatusLayout;
    /**
     * Receives the group title views and grids that handleCityData appends, without clearing
     * earlier ones.
     */
    private LinearLayout mContentLayout;

    /**
     * 初始化时选中的地区
     */
    private ArrayList<String> mInitSelectCitys;

    /**
     * 选中的城市，最多5个
     */
    private ArrayList<CityModel> mSelectCitys;

    /**
     * A null context returns without starting anything; a null id list leaves the extra off, so
     * the screen opens with nothing preselected.
     */
    public static void startAdjustCityActivity(Context context, ArrayList<String> selectCityIds) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AdjustCityActivity.class);
        if (selectCityIds != null) {
            intent.putExtra(CITY_SELECTED, selectCityIds);
        }

        context.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {

        Intent intent = getIntent();
        // Stays null when no ids were passed; handleCityData checks for null before matching city
        // ids against it.
        mInitSelectCitys = intent.getStringArrayListExtra(CITY_SELECTED);

        return super.checkIntentParams();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_adjustcity_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_adjust_city;
    }

    @Override
    protected void initViews() {

        mContentLayout = (LinearLayout) findView(R.id.adjust_city_layout);

        mStatusLayout = (StatusLayout) findView(R.id.adjust_city_status);
        // Starts hidden; the request's onStart keeps it hidden while the progress tip is shown.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);

    }

    @Override
    protected void initOthers() {

        setMyAppTitle();

        // Must exist before the response arrives, because handleCityData adds preselected cities
        // to it.
        mSelectCitys = new ArrayList<>();

        getCityInfo();
    }

    @Override
    protected void initListener() {

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {

                // Skips rapid repeat taps, since each completed fetch appends a new set of grids
                // to mContentLayout.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }

                //重新获取城市信息
                getCityInfo();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only reports the click to analytics; no view is handled here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置通用标题栏
     */
    private void setMyAppTitle() {

        // Any exception while setting up the title is printed and the rest of the title setup is
        // skipped.
        try {
            mNewAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
            // init之后，再去设置显示状态和内容
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setAppTitle(getString(R.string.activity_adjustcity_title));

            mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_adjustcity_finish), 0);

            // 设置标题栏左侧按钮监听
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {

                    if (TimeUtil.isFastDoubleClick()) {
                        return;
                    }

                    onBackPressed();
                }
            });

            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View view) {

                    if (TimeUtil.isFastDoubleClick()) {
                        return;
                    }

                    // The event holds the mSelectCitys list itself, not a copy, so receivers get
                    // the same CityModel objects whose isSelected flags were set on this screen.
                    OnAdjustCitySelectFinish onAdjustCitySelectFinish = new OnAdjustCitySelectFinish();
                    onAdjustCitySelectFinish.selectModels = mSelectCitys;
                    EventBus.getDefault().post(onAdjustCitySelectFinish);

                    // The screen closes after posting, even when the selection is empty.
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取选择城市列表
     */
    private void getCityInfo() {

        // The listener drives the status display: onStart shows progress, onSuccess chooses empty,
        // content or error, onFailure shows error, and onFinish hides progress.
        BaseHttpClient.get(getClass().getSimpleName(), new Constant().INTERFACE_URL_GET_ADJUST_CITY, new HttpLoadListener<CityResponse>() {


            @Override
            public void onSuccess(int statusCode, CityResponse result) {

                // A missing result, res or list counts as an error. An empty list shows the empty
                // state, and only a non-empty list builds grids.
                if (result != null && result.res != null && result.res.list != null) {
                    if (result.res.list.size() == 0) {
                        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                    } else {

                        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                        //开始处理数据
                        handleCityData(result.res.list);
                    }
                } else {
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Keeps the listener's default failure handling, then shows the error state so the
                // user can tap to retry.
                super.onFailure(code, msg);
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
            }

            @Override
            public void onStart() {
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                getStatusTip().hideProgress();
            }
        });
    }

    /**
     * 处理城市数据
     * @param cityDatas
     */
    private void handleCityData(ArrayList<CityModel> cityDatas) {

        // LinkedHashMap keeps groups in the order each type first appears. For example, cities of
        // types A, B, A give section A with two cities, then section B with one.
        LinkedHashMap<String, ArrayList<CityModel>> map = new LinkedHashMap<>();

        //以城市中type字段来区分区域，按区域分组，生成最外层的数据Map
        for (CityModel city : cityDatas) {

            ArrayList<CityModel> cityList;

            if (!map.containsKey(city.type)) {
                cityList = new ArrayList<>();
                map.put(city.type, cityList);
            }

            //初始化时，如果外部有传入的地区，就在选中列表中，把当前地区的选中状态改为true
            if (mInitSelectCitys != null && mInitSelectCitys.contains(city.id)) {
                // Preselection skips the five-item check that the grid callback applies, so every
                // city whose id is in the initial list is added.
                city.isSelected = true;
                mSelectCitys.add(city);
            }

            // Works for both a newly created group and an existing one, since the map always holds
            // a list for this type by now.
            cityList = map.get(city.type);
            cityList.add(city);
        }

        //根据最外层的数据，初始化显示列表

        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ArrayList<CityModel> cityList = (ArrayList<CityModel>) entry.getValue();
            // Each list gets at least the city that created it, so this skip never applies to
            // lists built above.
            if(cityList == null || cityList.size() == 0){
                continue;
            }
            String key = (String) entry.getKey();

            //添加区域的标题
            View headView = View.inflate(this, R.layout.view_adjust_citytitle_layout, null);
            TextView headTv = (TextView) headView.findViewById(R.id.adjust_city_title);
            // The header text is the type value followed by a fixed suffix string.
            headTv.setText(key+getString(R.string.activity_adjustcity_area));
            mContentLayout.addView(headView);

            AdjustCityGridView cityGridView = new AdjustCityGridView(this, new  AdjustCityGridView.OnItemCheckStateChangeListener(){

                @Override
                public void onItemCheckStateChange(CityModel itemModel, AdjustCityGridView gridView) {

                    // A city newly marked selected is added only while fewer than five are chosen.
                    // With five already chosen, tapping a sixth resets its flag, refreshes the
                    // grid and shows a limit toast. Unmarking removes the city, and removing one
                    // not in the list changes nothing.
                    if(itemModel == null){
                        return;
                    }

                    if(itemModel.isSelected){
                        if(!mSelectCitys.contains(itemModel)){
                            if(mSelectCitys.size() >= 5){
                                itemModel.isSelected = false;
                                gridView.notifyData();
                                CustomToast.makeText(R.string.activity_adjustcity_limit, 1000);

                            }else {
                                mSelectCitys.add(itemModel);
                            }
                        }
                    }else {
                        mSelectCitys.remove(itemModel);
                    }
                }
            });

            cityGridView.setNumColumns(3);
            cityGridView.setVerticalSpacing(Utility.dp2px(15,this));
            cityGridView.setHorizontalSpacing(Utility.dp2px(10,this));

            cityGridView.setHaveScrollbar(false);
            //去除点击效果
            cityGridView.setSelector(R.color.white);

            // Full-width grid with a wrap-content height and a 5dp margin on each side.
            LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = Utility.dp2px(5,this);
            lp.bottomMargin = Utility.dp2px(5,this);
            lp.leftMargin = Utility.dp2px(5,this);
            lp.rightMargin = Utility.dp2px(5,this);

            // The grid shares the CityModel objects held in mSelectCitys, so flags changed in the
            // grid are the same ones the selection list sees.
            cityGridView.setDataList(cityList);
            mContentLayout.addView(cityGridView, lp);

        }

    }
}
