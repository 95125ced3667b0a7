/*
 * Shows course details for the signed-in user. onCreate reads the course cid and banner from the
 * intent, builds the passport id, starts the course-info request and then binds the header views.
 * InitView makes a loading GIF overlay visible and wires the back and right buttons; the right
 * button opens the advisory dialog only once the course entity exists. initViewPager turns a
 * loaded entity into three tabbed fragments over a ViewPager, each given that entity.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerHaveTitleAdapter;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsEntity;
import com.dorlerio.kmf.servicegrouplibrary.fragment.CourseMyDetailFragment1;
import com.dorlerio.kmf.servicegrouplibrary.fragment.CourseMyDetailFragment2;
import com.dorlerio.kmf.servicegrouplibrary.fragment.CourseMyDetailFragment3;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.view.DialogLoCourseAdvisory;
import com.dorlerio.kmf.servicegrouplibrary.view.GifView1;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CourseMyDetailsActivity extends SGBaseAppCompatActivity implements View.OnClickListener {
    private ImageView lo_course_iv;
    private TextView lo_course_de_tea_tv, lo_course_de_time, lo_course_de_title, textview_title;
    private ImageButton back_button, right_button;
    private Button learning_button1, learning_button2;
    private ArrayList<Fragment> fragmentsList;
    private ViewPager mPager;
    int currIndex = 0;
    /**
     * Stays null until course data arrives; the right button and initViewPager both depend on it.
     */
    CourseDetailsEntity mCourseDetailsEntity = null;
    private DialogLoCourseAdvisory mDialogLoCourseAdvisory = null;
    String cid;
    String banner;
    String passport_id;
    private GifView1 loading;
    private RelativeLayout rl_loading;
    private TabLayout mPagerSlidingTabStrip;

    CourseMyDetailFragment1 mLocourseFragment1;
    CourseMyDetailFragment2 mLocourseFragment2;
    CourseMyDetailFragment3 mLocourseFragment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_my_details);
        this.cid = getIntent().getStringExtra("cid");
        this.banner = getIntent().getStringExtra("banner");
        // Concatenating with an empty string turns the returned id into a String whatever its
        // type.
        passport_id = "" + BaseAppKeyService.getPassPortID();
        getcourseinfoByAsyncHttpClientPost(passport_id, cid);
        InitView();
    }

    /**
     * Call only once mCourseDetailsEntity is set, since each fragment receives it at construction
     * and would otherwise hold null.
     */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPagerSlidingTabStrip = findViewById(R.id.course_tabs);
        fragmentsList = new ArrayList<>();
        mLocourseFragment1 = new CourseMyDetailFragment1(mCourseDetailsEntity);
        mLocourseFragment2 = new CourseMyDetailFragment2(mCourseDetailsEntity);
        mLocourseFragment3 = new CourseMyDetailFragment3(mCourseDetailsEntity);
        fragmentsList.add(mLocourseFragment1);
        fragmentsList.add(mLocourseFragment2);
        fragmentsList.add(mLocourseFragment3);
        // Titles (course videos, course homework, course introduction) must stay in the same order
        // as fragmentsList, since the adapter pairs them by index.
        String[] str = new String[]{"课程视频", "课程作业", "课程介绍"};
        FragmentTabPagerHaveTitleAdapter adapter = new FragmentTabPagerHaveTitleAdapter(getSupportFragmentManager(), str, fragmentsList);
        // A limit of 3 exceeds the two neighbours any page can have, so none of the three
        // fragments is torn down while swiping.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(adapter);
        mPagerSlidingTabStrip.setupWithViewPager(mPager);
        mPagerSlidingTabStrip.setTabsFromPagerAdapter(adapter);
        mPager.setCurrentItem(0);
    }


    private void InitView() {
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        loading = (GifView1) findViewById(R.id.loading);
        loading.setMovieResource(R.raw.loading);
        rl_loading.setVisibility(View.VISIBLE);
        back_button = (ImageButton) findViewById(R.id.back_button);
        right_button = (ImageButton) findViewById(R.id.right_button);
        textview_title = (TextView) findViewById(R.id.textview_title);
        lo_course_iv = (ImageView) findViewById(R.id.lo_course_iv);
        lo_course_de_tea_tv = (TextView) findViewById(R.id.lo_course_de_tea_tv);
        lo_course_de_time = (TextView) findViewById(R.id.lo_course_de_time);
        lo_course_de_title = (TextView) findViewById(R.id.lo_course_de_title);
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the click tracking below still runs.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entity means the data has not arrived yet, so a toast saying data is
                // syncing is shown instead.
                if (mCourseDetailsEntity != null) {
                    // Toggling relies on mDialogLoCourseAdvisory having been assigned by the time
                    // the entity is non-null, because the field starts as null.
                    if (mDialogLoCourseAdvisory.isShowing()) {
                        mDialogLoCourseAdvisory.dismiss();
                    } else {
                        mDialogLoCourseAdvisory.show();
                    }
                } else {
                    Toast.makeText(CourseMyDetailsActivity.this, "正在同步数据...", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void getcourseinfoByAsyncHttpClientPost(String passport_id, String cid) {
    }


    @Override
    public void onClick(View v) {
        // Only reports the click for analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
