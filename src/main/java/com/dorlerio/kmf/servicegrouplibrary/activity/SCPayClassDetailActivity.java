/*
 * Shows the paid-course screen as a tabbed pager. onCreate inflates the view binding, and initView
 * builds a SCPayClassDetailPagerAdapter from ADConfigs.TITLES and hands it to setView, which links
 * the tab strip to the pager and labels each tab. setToolBar then titles both the collapsing
 * header and the toolbar and makes the navigation icon go back. The binding must be inflated first
 * because every later step reads its views.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.SCPayClassDetailPagerAdapter;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivityScpayClassDetailBinding;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SCPayClassDetailActivity extends SGBaseAppCompatActivity {
  SCPayClassDetailPagerAdapter secondPagerAdapter;
  private ActivityScpayClassDetailBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityScpayClassDetailBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    initView();
    setToolBar(binding.toolbar, "付费课程");
  }

  private void initView(){
    secondPagerAdapter = new SCPayClassDetailPagerAdapter(this, ADConfigs.TITLES);
    setView(ADConfigs.TITLES,secondPagerAdapter);
  }

  public void setView(String[] TITLES, SCPayClassDetailPagerAdapter mPagerAdapter) {
    binding.tabLayout.setTabMode(1);
    // With a limit of 4, up to four pages on each side of the current one stay built, so with five
    // or fewer titles no page is rebuilt while switching tabs.
    binding.vpSccourseMain.setOffscreenPageLimit(4);
    binding.vpSccourseMain.setAdapter(mPagerAdapter);
    binding.tabLayout.setupWithViewPager(binding.vpSccourseMain);
    // Titles are set only after setupWithViewPager because getTabAt(i) reads the tabs that call
    // created from the adapter.
    for (int i = 0; i < TITLES.length; i++) {
      binding.tabLayout.setTitle(
          binding.tabLayout.getTabAt(i), TITLES[i]);
    }
  }
  /**
   * 设置通用的toolbar
   *
   * @param toolBar 自定义的toolbar
   */
  protected void setToolBar(Toolbar toolBar, String mainTitle) {
    binding.collapsingToolbar.setTitle(mainTitle);
    toolBar.setTitle(mainTitle);
    setSupportActionBar(toolBar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolBar.setNavigationIcon(R.mipmap.sg_icon_back_black);
    toolBar.setNavigationOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
  }
}
