/*
 * Hosts two adjustment-info list tabs under a tab strip, plus a slide-in search bar that opens a
 * separate search screen. initViews looks up the views, initOthers attaches a two-page adapter and
 * binds the strip to the pager, and initListener wires the clicks and search callbacks. The search
 * layout's visibility is the shared state: showSearchLayout and hideSearchLayout animate it, each
 * returning early when the current visibility makes it a no-op, and onBackPressed closes the bar
 * before leaving. The search button's label also acts as a flag that onSearch reads to decide
 * whether to close the bar.
 */
package com.melrinia.kyadjust.ui.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.ui.help.AdjustHelperActivity;
import com.melrinia.kywidgetlib.search.CustomSearchView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 调剂信息首页,所有调剂信息 以及搜索功能
 */
public class AdjustInfoActivity extends KyBaseActivity {

    /**返回键盒*/
    private LinearLayout mLeftBack;

    /**搜索视图布局*/
    private LinearLayout mSearchViewLayout;
    /**输入框布局**/
    private CustomSearchView mSearchView;
    /**点击搜索按钮**/
    private LinearLayout mSearchLayout;
    /**右侧跳转视图*/
    private RelativeLayout mRightTurnLayout;
    /**
     * 红点
     */
    private TextView mRedPoint;

    /** 滑动条及视图容器 */
    private PagerSlidingTabStrip mStrip;
    /**
     * Its current index is passed to the search screen. Index 1 is the intent tab and index 0 is
     * the full list.
     */
    private CustomViewPager mViewPager;

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_adjustinfo_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_adjustinfo;
    }

    @Override
    protected void initViews() {

        /**左上角返回键*/
        mLeftBack  = (LinearLayout) findView(R.id.activity_adjustinfo_leftbutton_wraper);
        /**右上角跳转按钮*/
        mRightTurnLayout = (RelativeLayout) findView(R.id.activity_adjustinfo_RightButtonWraper);
        // Shown or hidden by setIsShowRedPoint, and hidden once the helper screen is opened.
        mRedPoint = (TextView) findView(R.id.activity_adjustinfo_RightButton_rad);

        mStrip = (PagerSlidingTabStrip) findView(R.id.activity_adjustinfo_title);
        mViewPager = (CustomViewPager) findView(R.id.activity_adjustinfo_pager);
        mSearchLayout = (LinearLayout) findView(R.id.activity_adjustinfo_search);
        mSearchView = (CustomSearchView) findView(R.id.activity_adjustinfo_searchview);
        mSearchViewLayout = (LinearLayout) findView(R.id.activity_adjustinfo_searchview_layout);


        // Starts with the cancel label to match the empty box. The text-change listener switches
        // the label after that.
        mSearchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));

        // Turns off the overscroll edge effect on both the pager and the strip.
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    protected void initOthers() {
        // The adapter is set before the strip binds, because the strip builds its tabs from the
        // pager's adapter.
        mViewPager
            .setAdapter(new AdjustPagerAdapter(getSupportFragmentManager()));
        mStrip.setViewPager(mViewPager);


    }

    @Override
    protected void initListener() {
        // Taps on the search layout itself match no branch in onClick, so they are only tracked
        // there.
        mSearchViewLayout.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mRightTurnLayout.setOnClickListener(this);
        mLeftBack.setOnClickListener(this);

        mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {
            @Override
            public void onSearch(String searchWord) {

            }
        });

        mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {
            @Override
            public void onSearch(String searchWord) {
                // The word is trimmed before checking. A word of only spaces counts as empty and
                // does not start a search.
                // The search button's own click has passed the double-click guard already (a second
                // check of the same tap would drop it once the clock ticks).
                searchWord = searchWord.trim();
                // The label is the cancel text only while the box was empty at its last change.
                // For example, with an empty box, a tap closes the bar and, because the word is
                // empty, starts no search. With "abc" typed, the bar stays open and the search
                // screen opens with "abc" and the current tab index.
                if(mSearchView.mSearchBtn.getText().equals(getString(R.string.searchview_canclesearch_text))){
                    hideSearchLayout();
                }
                if(!TextUtils.isEmpty(searchWord)){
                    /**启动搜索页面*/
                    AdjustInfoSearchActivity.startAdjustInfoSearchActivity(AdjustInfoActivity.this,searchWord,mViewPager.getCurrentItem());
                }

                // The keyboard is hidden on every path.
                mSearchView.hideSoftInput();
            }
        });

        mSearchView.setContentTextChangeListener(new CustomSearchView.OnSearchContentViewChange() {
            @Override
            public void onContentTextChange(String change) {
                // Empty text shows cancel, and anything else shows search, even spaces alone. So a
                // box holding only spaces keeps the bar open, and its trimmed word starts nothing.
                if(TextUtils.isEmpty(change)){
                    mSearchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
                }else{
                    mSearchView.setDoSearchBtnText(getString(R.string.searchview_search_text));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeat taps inside the fast-click window are ignored but still tracked, matching the
        // tracking call at the end.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId() == R.id.activity_adjustinfo_search){
            //搜索按钮
            showSearchLayout();
        }else if(v.getId() == R.id.activity_adjustinfo_leftbutton_wraper){
            onBackPressed();
        }else if(v.getId()== R.id.activity_adjustinfo_RightButtonWraper){
            //右上角跳转按钮
            Intent intent = new Intent(this,AdjustHelperActivity.class);
            // The red point is cleared locally as soon as the helper screen has been launched.
            startActivity(intent);

            //更新跳转界面
            mRedPoint.setVisibility(View.GONE);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar, and only a second back leaves the screen. The left
        // button also goes through here.
        if(mSearchViewLayout.getVisibility()== View.VISIBLE){
            hideSearchLayout();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 显示搜索页面
     */
    public void showSearchLayout(){
        // Visibility is set when the show animation starts, so this also blocks a second show
        // while one is already running.
        if(mSearchViewLayout.getVisibility()==View.VISIBLE){
            return;
        }
        // Slides in from one full width to the right while fading from 0 to 1, with both
        // animations running together over 300 ms. For example, a width of 720 px moves
        // translationX from 720 to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSearchViewLayout,
            "translationX",mSearchViewLayout.getWidth(),0);
        animator.setDuration(300);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mSearchViewLayout,
            "alpha",0,1);
        alphaAnimation.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the slide can be seen. The keyboard is raised only
                // in onAnimationEnd, after the bar has settled.
                mSearchViewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSearchView.showSoftInput();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.play(animator).with(alphaAnimation);
        set.start();
    }


    /**
     * 隐藏搜索页面
     */
    public void hideSearchLayout(){
        if(mSearchViewLayout.getVisibility()!=View.VISIBLE){
            return;
        }
        // This is the reverse of the show animation: it slides from 0 to one full width and fades
        // from 1 to 0 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSearchViewLayout,
            "translationX",0,mSearchViewLayout.getWidth());
        animator.setDuration(300);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mSearchViewLayout,
            "alpha",1,0);
        alphaAnimation.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the view laid out, so getWidth() still gives a
                // real slide distance on the next show.
                mSearchViewLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.play(animator).with(alphaAnimation);
        set.start();
    }

    /**
     * 设置红点是否显示
     * @param notice 为0时隐藏红点
     */
    public void setIsShowRedPoint(int notice){
        // Only zero hides the red point. Any other value, negatives included, shows it.
        if(notice==0){
            /**无新消息*/
            mRedPoint.setVisibility(View.GONE);
        }else{
            mRedPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 调剂所有列表的适配器
     *
     */
    private static class AdjustPagerAdapter extends FragmentPagerAdapter {

        public AdjustPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 builds the intent list with a false flag. Every other position, which in
            // practice is only 0, builds the full list with true. Both pass an empty string.
            if(position == 1){
                /**意向计划调剂列表*/
                return AdjustInfoFragment.getInstance(false,"");
            }
            /**全部调剂计划列表*/
            return AdjustInfoFragment.getInstance(true,"");

        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 1){
                // The static class holds no activity reference, so the titles come from the
                // application context.
                return BaseApplication.getContext()
                    .getString(R.string.activity_adjustinfo_intent);
            }
            return BaseApplication.getContext()
                .getString(R.string.activity_adjustinfo_all);
        }

        @Override
        public int getCount() {
            // Two pages. getItem and getPageTitle only tell position 1 apart from the rest.
            return 2;
        }

    }
}
