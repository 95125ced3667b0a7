/*
 * Shows the words collected under one word-book type as detail pages in a ViewPager, opening at a
 * page chosen by the caller. The type is required: a missing extra leaves the -100 default, which
 * shows an error and finishes the activity. loadData reads the words synchronously, and the
 * title's right button shows the current page as "n/total", refreshed on every page change. Back
 * returns the current position and type as a RESULT_OK result, and a tap on the empty-state image
 * reloads the list.
 */
package com.melrinia.kyenglishword.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.adapter.CourseEnglishWordPointPagerAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class EnglishWordCollectionsHActivity extends KyBaseActivity {

    public static final String COLLECTION_WORD_TYPE = "COLLECTION_WORD_TYPE";
    public static final String COLLECTION_WORD_SCAN_PISITION = "COLLECTION_WORD_SCAN_PISITION";

    private MyAppTitle mNewAppTitle;
    private CustomViewPager mViewPager;
    private CourseEnglishWordPointPagerAdapter mPointPagerAdapter;
    private ArrayList<EnglishWordBean> dataList;
    /**
     * Page to show. It starts from the intent, then follows the pager and is returned on Back.
     */
    private int nowPosition = 0;
    private EnglishWord mEnglishWord;
    private StatusLayout mStatusLayout;
    private int mWordBookType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess())
            return;
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        loadData();
    }

    @Override
    protected boolean checkIntentParams() {
        // -100 marks a missing type; the start position defaults to 0.
        mWordBookType = getIntent().getIntExtra(COLLECTION_WORD_TYPE, -100);
        nowPosition = getIntent().getIntExtra(COLLECTION_WORD_SCAN_PISITION, 0);
        if (mWordBookType == -100) {
            CustomToast.makeText("数据错误", 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_mycollection_h_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_englishword_collections_h;
    }

    @Override
    protected void initViews() {
        mViewPager = (CustomViewPager) findView(R.id.activity_collectionexampoint_viewpager);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
    }

    @Override
    protected void initOthers() {
        mEnglishWord = new EnglishWord(this);
        dataList = new ArrayList<>();
        mPointPagerAdapter = new CourseEnglishWordPointPagerAdapter(this, this.dataList);
        mPointPagerAdapter.setWebViewHight(true);
        mViewPager.setAdapter(mPointPagerAdapter);
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                nowPosition = position;
                setRightNumInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(getString(R.string.activity_mycollection_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick())
                    return;
                EnglishWordCollectionsHActivity.this.onBackPressed();
            }
        });
    }

    private void loadData() {
        // Called from onCreate and again from the empty-state retry; dataList is cleared first so
        // a reload does not duplicate pages.
        ArrayList<EnglishWordBean> list = mEnglishWord.getCollectionWordList(mWordBookType);
        dataList.clear();
        if (list != null)
            dataList.addAll(list);
        mPointPagerAdapter.notifyDataSetChanged();
        // A start position outside the list, for example 15 with 12 words, is ignored and
        // nowPosition takes the pager's current item instead. Passing false makes the jump without
        // animation.
        if (nowPosition >= 0 && nowPosition <= dataList.size() - 1)
            mViewPager.setCurrentItem(nowPosition, false);
        else
            nowPosition = mViewPager.getCurrentItem();
        // With no words, the status layout is left unchanged and the counter is not set.
        if (dataList.size() > 0) {
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE, " ");
            setRightNumInfo();
        }
    }

    /**
     * Position 2 of 12 words shows "3/12"; an empty list blanks the button text.
     */
    private void setRightNumInfo() {
        String positon = "";
        if (dataList.size() > 0)
            positon = String.valueOf(nowPosition + 1) + "/" + dataList.size();
        mNewAppTitle.setRightButtonTitleOrImage(true, positon, 0);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        Intent intent = new Intent();
        intent.putExtra(COLLECTION_WORD_SCAN_PISITION, nowPosition);
        intent.putExtra(COLLECTION_WORD_TYPE, mWordBookType);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the empty-state image triggers a reload. Every tap, including ignored fast repeats,
        // is reported to analytics.
        if (v.getId() == R.id.common_load_empty_tipimg) {
            loadData();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
