/*
 * Shows a user centre screen with a collapsing toolbar titled with the stored user name, a header
 * avatar loaded from a stored picture URL, and a tabbed pager of list fragments. onCreate inflates
 * the view binding first, reads the "jumpTo" extra, then runs setToolBar, initView and initData in
 * that order; each of these reads views from the binding, so it must be set before them. The pager
 * holds three fragments with TITLES when ADConfigs.subject_line is "toefl" and two with TITLES1
 * otherwise, and it opens on the page index given by jumpTo.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivityServiceUserCenterBinding;
import com.dorlerio.kmf.servicegrouplibrary.fragment.SUserCourseJoinListFragment;
import com.dorlerio.kmf.servicegrouplibrary.fragment.SUserGroupJoinListFragment;
import com.dorlerio.kmf.servicegrouplibrary.fragment.SUserTrainJoinListFragment;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class ServiceUserCenterActivity extends SGBaseAppCompatActivity {

    /**
     * Assigned in onCreate before anything else; setToolBar, initView and initData all dereference
     * it.
     */
    private ActivityServiceUserCenterBinding binding;
    private ArrayList<Fragment> fragmentsList;
    private FragmentTabPagerAdapter mPagerAdapter;
    /**
     * Tab i takes TITLES[i], so this order must match the order in which the three-page branch of
     * initData adds its fragments.
     */
    private static String[] TITLES = {"基础训练计划", "ViS系统课", "学习小组"};
    /**
     * Labels for the two-page layout, matched by index to the course and group fragments added in
     * the else branch.
     */
    private static String[] TITLES1 = {"ViS系统课", "学习小组"};
    /**
     * Index of the page to open first; it stays 0 (the first tab) when the intent has no "jumpTo"
     * extra.
     */
    private int jumpTo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityServiceUserCenterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Read here so the value is ready when initData selects the starting page.
        jumpTo = getIntent().getIntExtra("jumpTo", 0);
        // When no "username" is stored, a fixed placeholder name becomes the title.
        setToolBar(binding.toolbar, SGSharedPreferenceUtil.getInstance(this).getStringValue("username", "示例用户"));
        initView();
        initData();
    }

    private void initData() {
        fragmentsList = new ArrayList<>();
        // subject_line must be non-null here, because equals is called on it rather than on the
        // literal.
        if (ADConfigs.subject_line.equals("toefl")) {
            fragmentsList.add(SUserTrainJoinListFragment.newInstance());
            fragmentsList.add(SUserCourseJoinListFragment.newInstance());
            fragmentsList.add(SUserGroupJoinListFragment.newInstance());

            mPagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(),
                    fragmentsList);
            binding.vpOpenclass.setAdapter(mPagerAdapter);
            // setupWithViewPager builds one tab per adapter page, so getTabAt(i) only finds tabs
            // after this call and the titles are applied afterwards.
            binding.calendar.setupWithViewPager(binding.vpOpenclass);
            // Set the title of each tab
            for (int i = 0; i < this.TITLES.length; i++) {
                binding.calendar.setTitle(binding.calendar.getTabAt(i), TITLES[i]);
            }
            // Runs after the adapter is set so the index refers to real pages; for example, a
            // jumpTo of 2 opens the third page.
            binding.vpOpenclass.setCurrentItem(jumpTo);
        } else {
            fragmentsList.add(SUserCourseJoinListFragment.newInstance());
            fragmentsList.add(SUserGroupJoinListFragment.newInstance());

            // Keeps pages within three positions of the current one alive, so with two pages
            // neither fragment is torn down when the user swipes.
            binding.vpOpenclass.setOffscreenPageLimit(3);
            mPagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(),
                    fragmentsList);
            binding.vpOpenclass.setAdapter(mPagerAdapter);
            binding.calendar.setupWithViewPager(binding.vpOpenclass);
            // Set the title of each tab
            for (int i = 0; i < this.TITLES1.length; i++) {
                binding.calendar.setTitle(binding.calendar.getTabAt(i), TITLES1[i]);
            }
            // In this layout index 0 is the course list and index 1 is the group list.
            binding.vpOpenclass.setCurrentItem(jumpTo);
        }
    }

    private void initView() {
        // Loads the stored "pic_url" into the header image and sets a bundled avatar drawable as
        // Glide's fallback.
        Glide.with(this)
                .load(SGSharedPreferenceUtil.getInstance(this).getStringValue("pic_url", ""))
                .fallback(R.mipmap.account2_ic_avatar)
                .into(binding.ivAvatar);
    }

    /**
     * getSupportActionBar is only non-null after setSupportActionBar, so the order of the first
     * two calls matters. The title is written to the toolbar, the action bar and the collapsing
     * toolbar view so all three show the same text.
     */
    protected void setToolBar(Toolbar toolbar, String titleStr) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.sg_icon_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation goes through onBackPressed, which runs the activity's normal
                // back handling; the click tracking call comes after it.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolbar.setTitle(titleStr);
        getSupportActionBar().setTitle(titleStr);
        binding.collapsingToolbar.setTitle(titleStr);
    }
}
