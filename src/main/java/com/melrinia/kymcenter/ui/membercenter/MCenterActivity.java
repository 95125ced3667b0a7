/*
 * Member center screen that shows the user's header, name, VIP time, purchase tips, learning
 * rights in a two-column grid and deck rights in a horizontal list, with an MCenterPresenter
 * deciding what to show. onCreate sends users who are not logged in to login and finishes before
 * any presenter exists. That is why the click, back, finish, login-event and status-layout paths
 * each check mPresenter for null. User actions go to the presenter, and the presenter answers
 * through the setter, adapter and status methods here. Each adapter is created by the presenter's
 * call to its create method and must exist before the matching notify method is used.
 */
package com.melrinia.kymcenter.ui.membercenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.listener.DeckOperateListener;
import com.melrinia.kymcenter.listener.MemberDeckRightAdapterListener;
import com.melrinia.kymcenter.listener.MemberRightAdapterListener;
import com.melrinia.kymcenter.model.MemberDeck;
import com.melrinia.kymcenter.model.MemberRight;
import com.melrinia.kymcenter.ui.adapter.MCenterDeckRightAdapter;
import com.melrinia.kymcenter.ui.adapter.MCenterLearnRightAdapter;
import com.melrinia.kymcenter.ui.view.MCenterDeckOperateView;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MCenterActivity extends KyBaseActivity implements MCenterConstrace.View {
    private View mTitleLayout;
    private View mTitleTypeLayout;/*顶部tip区域容器*/
    private TextView mMigu, mBuy;
    private TextView mTopBuyTip, mVipNo, mBottomTip;
    private TextView mRightPendant, mRightCard,mRightPeriodical;
    private TextView mRightWord, mRightFramework;
    private TextView mUserName, mVipTime;
    private ImageView mUserHeader, mHeaderPendant;
    private RecyclerView mLearnList;
    private RecyclerView mDeckList;
    private ImageView mBack;
    private LinearLayout mBottomOperateLayout;
    private MCenterLearnRightAdapter mLearnRightAdapter;
    private MCenterDeckRightAdapter mCenterDeckRightAdapter;
    private MCenterConstrace.Presenter mPresenter;
    private MCenterDeckOperateView mMCenterDeckOperateView;
    private StatusLayout mStatusLayout;
    private View mInitCover;

    @Override
    public void setPresenter(MCenterConstrace.View presenter) {

    }


    /**
     * EventBus delivers this on the main thread. The event is passed on only when a presenter
     * exists, so it is dropped after the not-logged-in exit in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChange(OnLoginChangedEvent event) {
        if (event != null && mPresenter != null) {
            mPresenter.loginChange(event);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not logged in: open login and close this screen at once. mPresenter stays null, so the
        // finish override skips onViewDestory.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false);
            finish();
            return;
        }
        // The presenter is created only after the login check passes, and it is started right
        // away.
        mPresenter = new MCenterPresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected int setLayoutId() {
        // The status bar changes need API 21, where setStatusBarColor exists; older devices keep
        // the window defaults. Together, LAYOUT_FULLSCREEN and a transparent bar let the layout
        // extend under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置透明状态栏,这样才能让 ContentView 向上
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_menbercenter;
    }

    @Override
    protected void initViews() {
        // Views are looked up by id in the layout from setLayoutId. The setters and adapter
        // methods below all assume these fields have been filled.
        mTitleLayout = findViewById(R.id.kymc_membercenter_titleLayout);
        mTitleTypeLayout = findViewById(R.id.kymc_membercenter_title_typeLayout);
        mMigu = (TextView) findViewById(R.id.kymc_membercenter_title_migu);
        mBack = (ImageView) findViewById(R.id.kymc_membercenter_title_back);
        mUserHeader = (ImageView) findViewById(R.id.kymc_membercenter_userheader);
        mHeaderPendant = (ImageView) findViewById(R.id.kymc_membercenter_pendant);
        mUserName = (TextView) findViewById(R.id.kymc_membercenter_username);
        mVipTime = (TextView) findViewById(R.id.kymc_membercenter_user_viptime);
        mTopBuyTip = (TextView) findViewById(R.id.kymc_membercenter_topbuytip);
        mVipNo = (TextView) findViewById(R.id.kymc_membercenter_right_vipnum);
        mRightPendant = (TextView) findViewById(R.id.kymc_membercenter_right_pendant);
        mRightCard = (TextView) findViewById(R.id.kymc_membercenter_right_card);
        mRightWord = (TextView) findViewById(R.id.kymc_membercenter_right_englishword);
        mRightFramework = (TextView) findViewById(R.id.kymc_membercenter_right_framework);
        mRightPeriodical = (TextView) findViewById(R.id.kymc_membercenter_right_periodical);
        mLearnList = (RecyclerView) findViewById(R.id.kymc_membercenter_learn_right_list);
        mDeckList = (RecyclerView) findViewById(R.id.kymc_membercenter_deck_right_list);
        mBottomOperateLayout = (LinearLayout) findViewById(R.id.kymc_membercenter_bottom_operatelayout);
        mBottomTip = (TextView) findViewById(R.id.kymc_membercenter_bottomtip);
        mBuy = (TextView) findViewById(R.id.kymc_membercenter_buy);
        mMCenterDeckOperateView = (MCenterDeckOperateView) findViewById(R.id.kymc_membercenter_deckoperate);
        mStatusLayout = (StatusLayout) findViewById(R.id.kymc_membercenter_status);
        mInitCover = findViewById(R.id.kymc_membercenter_init_cover);
        getStatusTip().setLoadingBackground(R.color.kymc_transparent);
    }

    @Override
    protected void initOthers() {
        // Learning rights are laid out two per row, and deck rights scroll sideways in a single
        // row.
        mLearnList.setLayoutManager(new GridLayoutManager(this, 2));
        mDeckList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }

    @Override
    protected void initListener() {
        // The activity itself is the click listener for these views; onClick tells them apart by
        // id.
        mMigu.setOnClickListener(this);
        mTopBuyTip.setOnClickListener(this);
        mRightPendant.setOnClickListener(this);
        mRightCard.setOnClickListener(this);
        mRightWord.setOnClickListener(this);
        mRightFramework.setOnClickListener(this);
        mRightPeriodical.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBuy.setOnClickListener(this);

        // Saving a deck and buying from the deck panel both go straight to the presenter.
        mMCenterDeckOperateView.setDeckOperateListener(new DeckOperateListener() {
            @Override
            public void onDeckSave(MemberDeck deck) {
                mPresenter.saveDeckInfo(deck);
            }

            @Override
            public void onBuy() {
                mPresenter.clickBuyDeck();
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Fast repeat taps are dropped, and so are taps before a presenter exists;
                // otherwise the presenter is asked to retry through clickEmpty.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.clickEmpty();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every path out of this method calls trackViewOnClick exactly once. So each click is
        // tracked, including fast repeats, clicks with no presenter and ids not matched below.
        // When an id matches, the presenter action runs before tracking.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(mPresenter==null){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The title back arrow uses the same presenter hook as the system back key.
        if(v.getId()==R.id.kymc_membercenter_title_back){
            mPresenter.onBackPress();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId()==R.id.kymc_membercenter_title_migu) {
            mPresenter.clickMiGu();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.kymc_membercenter_topbuytip){
            mPresenter.clickBuyTop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.kymc_membercenter_right_pendant){
            mPresenter.clickPendant();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.kymc_membercenter_right_card){
            mPresenter.clickCard();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.kymc_membercenter_right_englishword){
            mPresenter.clickWord();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.kymc_membercenter_right_framework){
            mPresenter.clickFramework();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.kymc_membercenter_right_periodical){
            mPresenter.clickPeriodical();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.kymc_membercenter_buy){
            mPresenter.clickBuyBottom();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Ids not matched above are only tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // With a presenter, only the presenter handles back and super is skipped, so closing the
        // screen is left to it, for example through finishView.
        if (mPresenter != null) {
            mPresenter.onBackPress();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Presenter cleanup runs here on every finish call, including finishView. On the early
        // not-logged-in exit mPresenter is still null and only super.finish runs.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void setTopLayout(boolean isMiGuOpen, String miguTip) {
        // isMiGuOpen sets both the tip row's visibility and the title background; the tip text is
        // set either way.
        mTitleTypeLayout.setVisibility(isMiGuOpen ? View.VISIBLE : View.GONE);
        mTitleLayout.setBackgroundResource(isMiGuOpen ? R.drawable.kaoyanmc_mcenter_title_migu_bg : R.drawable.kaoyanmc_mcenter_title_bg);
        mMigu.setText(miguTip);
    }

    @Override
    public void setUserHeader(String headerUrl) {
        // The same default header drawable is passed for both drawable arguments, and the user
        // info service's header change time is passed along with the URL.
        ImageManager.loadHeaderBitmap(Glide.with(MCenterActivity.this), mUserHeader, headerUrl,
                R.drawable.kaoyanmc_user_header, R.drawable.kaoyanmc_user_header, ArouterTurn.getUserInfoService().getHeaderChangeTimeMilis(), false);
    }

    @Override
    public void setUserPendant(String pendantUrl) {
        ArouterTurn.getUserInfoService().setUserPendantImg(MCenterActivity.this, pendantUrl, mHeaderPendant);
    }


    @Override
    public void setUserName(String userNameTip, boolean showVipIcon) {
        mUserName.setText(userNameTip);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set from
        // its minimum size; without this the icon would draw at zero size. The icon goes to the
        // right of the name: the VIP flag when showVipIcon is true, else the grey one.
        Drawable vipIcon = ContextCompat.getDrawable(MCenterActivity.this, showVipIcon ? R.drawable.kaoyanmc_mcenter_vipflag : R.drawable.kaoyanmc_mcenter_vipgrey);
        vipIcon.setBounds(0, 0, vipIcon.getMinimumWidth(), vipIcon.getMinimumHeight());
        mUserName.setCompoundDrawables(null, null, vipIcon, null);
    }

    @Override
    public void setVipTime(String vipTimeStr) {
        mVipTime.setText(vipTimeStr);
    }

    @Override
    public void setTopBuyTip(String topTip) {
        mTopBuyTip.setText(topTip);
    }

    @Override
    public void setTopBuyTipVisiable(boolean isVisiable) {
        mTopBuyTip.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVipNOVisiable(boolean isVisiable, String vipNOStr) {
        // The number text is set even when the view is being hidden.
        mVipNo.setText(vipNOStr);
        mVipNo.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDecksView(MemberDeck currentDeck, ArrayList<MemberDeck> decks, boolean isVip, String headerUrl) {
        mMCenterDeckOperateView.showDeckInfo(currentDeck, decks, isVip, headerUrl);
    }

    @Override
    public void hideDecksView() {
        mMCenterDeckOperateView.hideView();
    }

    @Override
    public boolean isDecksViewVisiable() {
        // INVISIBLE and GONE both count as not shown.
        return mMCenterDeckOperateView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setBottomBuyTip(String bottomTip) {
        mBottomTip.setText(bottomTip);
    }


    @Override
    public void createLearnRightAdapter(ArrayList<MemberRight> data) {
        // The presenter supplies the list, and a tapped item goes back to it as the MemberRight.
        mLearnRightAdapter = new MCenterLearnRightAdapter(this, data);
        mLearnList.setAdapter(mLearnRightAdapter);
        mLearnRightAdapter.setMemberRightAdapterListener(new MemberRightAdapterListener() {
            @Override
            public void onRightItemClick(MemberRight item) {
                mPresenter.clickLearnRightItem(item);
            }
        });
    }

    @Override
    public void notifyLearnRightDataChange() {
        // mLearnRightAdapter is set only in createLearnRightAdapter, so this must come after it.
        mLearnRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void createDeckRightAdapter(ArrayList<MemberDeck> data) {
        // The presenter supplies the deck list, and a tapped item goes back to it as the
        // MemberDeck.
        mCenterDeckRightAdapter = new MCenterDeckRightAdapter(this, data);
        mDeckList.setAdapter(mCenterDeckRightAdapter);
        mCenterDeckRightAdapter.setMemberRightAdapterListener(new MemberDeckRightAdapterListener() {
            @Override
            public void onRightItemClick(MemberDeck item) {
                mPresenter.clickDeckRightItem(item);
            }
        });
    }

    @Override
    public void notifyDeckRightDataChange() {
        // mCenterDeckRightAdapter is set only in createDeckRightAdapter, so this must come after
        // it.
        mCenterDeckRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishView() {
        finish();
    }


    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String showText, String errorTip) {
        // Null is ignored, and so is any status other than the three below. INVISIBLE takes no
        // text, ERROR shows errorTip and NOTHING shows showText.
        if (status == null) {
            return;
        }
        switch (status) {
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
            case NOTHING:
                mStatusLayout.controlDiaplay(status, showText);
                break;
        }
    }

    @Override
    public void setInitCoverVisiable(boolean isShow) {
        mInitCover.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBottomOperateLayoutVisiable(boolean isShow) {
        mBottomOperateLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // Turns false once finish has been called, so callers that check it skip view updates
        // while the screen is closing.
        return !isFinishing();
    }


    @Override
    public void showToastTip(String msg) {
        toast(msg);
    }
}
