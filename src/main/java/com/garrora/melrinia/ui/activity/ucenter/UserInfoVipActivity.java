/*
 * Shows a member-center profile page for either the logged-in user or another user whose uid
 * arrives in the "USER_ID" intent extra. initData decides which case applies: for the user's own
 * page it binds the locally stored user at once, and for another user it requests that user's data
 * from the server and binds it in the callback. bindUserInfo fills the header views and builds the
 * three fragments shown in the ViewPager. The radio-group and page listeners map tab ids and page
 * indices onto each other so the tabs and pages stay in step. The top image is picked from the
 * current hour.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.ui.fragment.MyThreadFragment;
import com.garrora.melrinia.ui.fragment.UserForumFragment;
import com.garrora.melrinia.ui.fragment.UserInfoVipFragment;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.garrora.melrinia.utils.PicUtil;
import com.garrora.melrinia.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 会员中心
 */
public class UserInfoVipActivity extends NewBaseActivity {

    /**
     * usercenter activity启动的方法
     * @param context
     * @param uid 用户的uid
     */
    public static void start(Context context,String uid){
        // The uid travels in the "USER_ID" extra that initData reads back; a null or empty uid
        // opens the caller's own page.
        Intent intent=new Intent(context,UserInfoVipActivity.class);
        intent.putExtra("USER_ID",uid);
        context.startActivity(intent);
    }

    private RadioGroup tabGroup;
    private ViewPager viewPager;
    private RoundedImageView userHeader;
    private TextView usernameView,jifenView;
    private RadioButton threadTab;
    private KYApplication app11;
    /**
     * Stays null until bindUserInfo runs, for example while another user's data is still loading,
     * and the tab listener returns early while it is null.
     */
    private List<Fragment> fragments;
    private ImageView vipTopImage;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myinfo_vip;
    }

    @Override
    protected void initViews() {
        vipTopImage=findView(R.id.view_vip_top_img);
        userHeader=findView(R.id.activity_usercenter_userheader);
        usernameView=findView(R.id.view_myinfo_vip_username);
        jifenView=findView(R.id.view_myinfo_vip_jifen);
        tabGroup=findView(R.id.view_myinfo_vip_radiogroup);
        viewPager=findView(R.id.view_myinfo_vip_pager);
        threadTab=findView(R.id.view_myinfo_vip_thread);
    }

    /**
     * Set in initData before any bindUserInfo call, because bindUserInfo passes it to every
     * fragment and initData uses it to pick the thread tab label.
     */
    private boolean isSelf=false;

    @Override
    protected void initData() {
        app11=KYApplication.getInstance();
        UserBasicInfoModel user11=UserInfoStore.getUserInfo();
        String userid=getIntent().getStringExtra("USER_ID");
        // A missing extra counts as the user's own page, because TextUtils.isEmpty(null) is true.
        isSelf=TextUtils.equals(userid,user11.uid) || TextUtils.isEmpty(userid);
        if(isSelf) {
            threadTab.setText("我的帖子");
            bindUserInfo(user11);
        }else{
            threadTab.setText("TA的帖子");
            loadUserInfo(userid);
        }
        Calendar calendar=Calendar.getInstance();
        // Both bounds are strict, so the day image shows only for hours 7 through 17; for example
        // 6:30 gives hour 6 and 18:05 gives hour 18, and both get the night image.
        if(calendar.get(Calendar.HOUR_OF_DAY)>6 && calendar.get(Calendar.HOUR_OF_DAY)<18){
            vipTopImage.setImageResource(R.drawable.melrinia_myinfo_vip_day);
        }else{
            vipTopImage.setImageResource(R.drawable.melrinia_myinfo_vip_night);
        }
        GAHelper.sendView(GAHelper.ga_view_usercenter + AnalyticsUtils.pathSeparator + GAHelper.ga_view_uservipcenter);

    }

    private void bindUserInfo(UserBasicInfoModel userModel) {
        // The network callback can arrive after the activity is finishing, and binding is skipped
        // in that case.
        if(!isFinishing()) {
            jifenView.setText(String.format(getString(R.string.user_center_jifen_string),userModel.credit,"考研帮会员"));
            usernameView.setText(userModel.uname);
            loadUserHeader(userModel.uid);

            // Fragments are added in the order of pager positions 0, 1 and 2, which the tab
            // listeners rely on.
            Fragment fragment1 = UserInfoVipFragment.newInstance(userModel,isSelf);
            Fragment fragment2 = UserForumFragment.newInstance(userModel,isSelf);
            Fragment fragment3 = MyThreadFragment.newInstance(userModel.uid, isSelf);
            fragments = new ArrayList<Fragment>();
            fragments.add(fragment1);
            fragments.add(fragment2);
            fragments.add(fragment3);

            viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
            // With three pages, a limit of 3 keeps every page alive, so switching tabs never tears
            // down a fragment's view.
            viewPager.setOffscreenPageLimit(3);
        }
    }

    /**
     * 加载用户信息
     * 如果没有人登陆直接返回
     * 如果时他人的页面加载他人的信息
     * @param userid
     */
    private void loadUserInfo(String userid){
        // When nobody is logged in, nothing is requested, so fragments stays null and the pager
        // has no adapter.
        if(!AppCommonUtil.isLoggedIn()){
            return;
        }
        // userInfoGetUrl is a format string into which the target uid is substituted.
        String userinfo_url=String.format(new UrlConfig().userInfoGetUrl,userid);
        HttpClient.request(getClass().getSimpleName(), userinfo_url, new HttpResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(int statusCode, LoginResponse obj) {
                handleResponse(statusCode,obj);
            }

            public void handleResponse(int statusCode,LoginResponse response){
                // A null response or a missing res leaves the page unbound and the pager empty.
                if(response!=null && response.res!=null){
                    UserBasicInfoModel otherUser=response.res;
                    bindUserInfo(otherUser);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener());
        // Checking the first tab fires TabCheckedChangeListener; if fragments is not built yet, it
        // returns without moving the pager.
        tabGroup.check(R.id.view_myinfo_vip_myinfo);
        // When a swipe selects a page, onPageSelected checks the matching tab, and the tab
        // listener then asks the pager for the page it already shows.
        viewPager.addOnPageChangeListener(new TabPageChangeListener());
        userHeader.setOnClickListener(this);
        findView(R.id.view_myinfo_vip_info_layout).setOnClickListener(this);
        findView(R.id.view_myinfo_vip_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoVipActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 加载用户头像
     * @param headerUid
     */
    private void loadUserHeader(String headerUid){
        // Logged out: shows the default header image and turns off clicks on it.
        if(!AppCommonUtil.isLoggedIn()){
            userHeader.setImageDrawable(getResources().getDrawable(R.drawable.melrinia_userinfo_header));
            userHeader.setClickable(false);
        }else {
            // Both the disk and memory caches are skipped, so each load fetches the thumbnail
            // again; the default header image serves as the placeholder and as the image on error.
            Glide.with(this).asBitmap().load(new PicUtil(this).getThumbPath(headerUid))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.melrinia_userinfo_header)
                    .error(R.drawable.melrinia_userinfo_header)
                    .into(userHeader);
            userHeader.setClickable(true);
        }
    }

    // ==================================================================
    // 事件处理类
    // ==================================================================

    @Override
    public void onClick(View v) {
    }

    // =====================================================
    // 事件类
    // =====================================================

    private class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(fragments==null || fragments.size()<0){
                return;
            }
            // Tab ids map to pager indices 0 to 2; any other id is ignored.
            switch (checkedId){
                case R.id.view_myinfo_vip_myinfo:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.view_myinfo_vip_plate:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.view_myinfo_vip_thread:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The inverse of the tab mapping, so a swipe also updates the checked tab.
            switch (i){
                case 0:
                    tabGroup.check(R.id.view_myinfo_vip_myinfo);
                    break;
                case 1:
                    tabGroup.check(R.id.view_myinfo_vip_plate);
                    break;
                case 2:
                    tabGroup.check(R.id.view_myinfo_vip_thread);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    // ===================================================
    // 工具类
    // ===================================================

    static class FragmentListPagerAdapter extends FragmentPagerAdapter{

        /**
         * Holds the same list instance the activity built, not a separate list.
         */
        private List<Fragment> fragments;

        public FragmentListPagerAdapter(FragmentManager fm,List<Fragment> fragments){
            super(fm);
            this.fragments=fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so the pager shows no pages.
            return fragments==null ? 0 : fragments.size();
        }
    }

}
