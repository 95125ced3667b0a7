/*
 * Shows the signed-in user's downloaded documents and acts only as the View half of a
 * view/presenter pair, leaving every decision to the presenter. onCreate stops early if base setup
 * failed, or sends a logged-out user to login and closes; otherwise it asks the presenter for the
 * first load. The presenter is built in initOthers, and mAdapter must already exist when
 * initListener runs, so createDataAdapter has to be called before then. Clicks, rating changes,
 * pull refresh and load more, scroll position and adapter item callbacks all go to the presenter.
 * The presenter calls back to update the list, the rating panel, the encyclopedia card and the
 * type tabs.
 */
package com.melrinia.kynews.ui.doc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DownloadBaike;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.ui.adapter.MyDownloadDocAdapter;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.daldaza.image.ImageManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class MyDownloadActivity extends KyBaseActivity implements MyDownloadConstract.View {

    private MyAppTitle mNewAppTitle;
    private TextView mTopTypeElder, mTopTypeOther;
    private RecyclerView mListView;
    private MyDownloadDocAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout mScoreLayout;
    private TextView mScoreTip;
    private TextView mScoreCommit;
    private RatingBar mScoreBar;
    private View mScoreBG, mDoScoreBGContentLayout;
    private View mBaikeLayout;
    private ImageView mBaikeImg;
    private TextView mBaikeTitle, mBaikeInfo;
    private TextView mmBaikeNum;

    private GlidePauseOnScrollListener mGlidePauseOnScrollListener;
    private ObjectAnimator mHideAlphaAnim, mHideTransAnim;

    private MyDownloadConstract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When base parameter setup failed, nothing further happens: no login check and no initial
        // refresh.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        // A logged-out user is sent to login and the screen closes; finish() still notifies the
        // presenter if one exists.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            // 登录
            ArouterTurn.goToLogin(false);
            finish();
            return;
        }

        //增加Ga统计
        GAHelper.sendView(GAHelper.ga_view_usercenter
                + GAHelper.ga_screen_separator
                + getString(R.string.user_news_mydownload_string));
        // Relies on mPresenter having been assigned in initOthers; a null here would throw.
        mPresenter.doInitRefresh();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.user_news_mydownload_string);
    }

    /**
     * Ignores its argument; the presenter used everywhere is the one created in initOthers.
     */
    @Override
    public void setPresenter(MyDownloadConstract.Presenter presenter) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mydownload;
    }

    /**
     * Any failure while configuring the title bar is only printed, so the screen still opens
     * without a working title.
     */
    private void setMyAppTitle() {
        try {
            this.mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            this.mNewAppTitle.initViewsVisible(true, false, true, false, true);
            this.mNewAppTitle.setLeftButton(0, "");
            this.mNewAppTitle.setAppTitle(getString(R.string.user_news_mydownload_string));
            this.mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    // The title's back button takes the same presenter path as the system back
                    // key.
                    mPresenter.onBackPress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        mBaikeLayout = findViewById(R.id.kynews_mydownload_bikeinfolayout);
        mRefreshLayout = findViewById(R.id.kynews_mydownload_refreshlayout);
        mListView = findView(R.id.mydownload_list);
        mScoreLayout = findView(R.id.mydownload_doscore_layout);
        mScoreBar = findView(R.id.mydownload_doscore_rating);
        mScoreTip = findView(R.id.mydownload_doscore_scoretip);
        mScoreCommit = findView(R.id.mydownload_doscore_commit);
        mScoreBG = findViewById(R.id.mydownload_doscore_bg);
        mTopTypeElder = findViewById(R.id.kynews_mydownload_typeelder);
        mTopTypeOther = findViewById(R.id.kynews_mydownload_typeother);
        mDoScoreBGContentLayout = findViewById(R.id.mydownload_doscore_contentlayout);
        mBaikeImg = findViewById(R.id.doc_baike_item_img);
        mBaikeTitle = findViewById(R.id.doc_baike_item_title);
        mBaikeInfo = findViewById(R.id.doc_baike_item_info);
        mmBaikeNum = findViewById(R.id.kynews_doc_baike_nums);

        mScoreLayout.setVisibility(View.GONE);    // 未获取数据前不展示评分View
        setMyAppTitle();
        getStatusTip().setLoadingBackground(R.color.transparent);
        // recycleview
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A vertical, non-reversed layout manager; it is kept in a field so scroll callbacks can
        // read the first visible position and scrollToPosition can jump.
        mListView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initOthers() {
        // The presenter is constructed with this view and started right away; until this line
        // every listener's null check skips its work.
        this.mPresenter = new MyDownloadPresenter((MyDownloadConstract.View) this);
        mPresenter.onStart();
    }

    @Override
    protected void initListener() {
        mScoreLayout.setOnClickListener(this);
        mScoreCommit.setOnClickListener(this);
        mTopTypeOther.setOnClickListener(this);
        mTopTypeElder.setOnClickListener(this);
        mBaikeLayout.setOnClickListener(this);

        // 评分条监听
        mScoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 需要将程序设置的评分变化排除
                if (!fromUser) {
                    // Rating changes made by setRating or reSetScoreRating are still tracked for
                    // analytics but never reach the presenter.
                    SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
                    return;
                }
                // The rating is truncated to an int, so 3.5 stars is reported as 3.
                mPresenter.onScoreChange((int) rating);
                SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
            }
        });

        // Both gestures share one presenter entry point: load more passes false and
        // pull-to-refresh passes true.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.onListRefresh(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.onListRefresh(true);
            }

        });

        mGlidePauseOnScrollListener = new GlidePauseOnScrollListener(Glide.with(this), true, true);
        // 列表的滚动监听
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mPresenter == null) {
                    return;
                }
                // Fires on every scroll step, so the presenter receives the first visible adapter
                // position many times per fling, for example 0, 0, 1, 2 while scrolling down.
                mPresenter.onListPositionChanage(mLayoutManager.findFirstVisibleItemPosition());
            }
        });

        // item的按钮点击监听
        mAdapter.setOnDownloadItemOperateListener(new MyDownloadDocAdapter.OnDownloadItemOperateListener() {
            // Adapter callbacks: a row's rating button and a row click are both forwarded with the
            // row's model, and skipped when no presenter exists yet.
            @Override
            public void onDoScore(DownloadModel downloadModel) {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.onDoScoreClick(downloadModel);
            }

            @Override
            public void onDocItemClick(BaseDataProvider mItemDownloadModel) {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.onListItemClick(mItemDownloadModel);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // A rapid repeat click, or a click before the presenter exists, is only tracked and does
        // nothing else.
        if (TimeUtil.isFastDoubleClick() || mPresenter == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The checks are separate ifs, but a view has one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.mydownload_doscore_layout) {
            mPresenter.onDoScoreLayoutClick();
        }
        if (v.getId() == R.id.mydownload_doscore_commit) {
            mPresenter.onCommitScoreClick();
        }
        if (v.getId() == R.id.kynews_mydownload_bikeinfolayout) {
            mPresenter.onBaikeClick();
        }
        if (v.getId() == R.id.kynews_mydownload_typeelder) {
            // The elder tab reports true and the other tab false, and setTypeCheckPosition uses
            // the same flag.
            mPresenter.onTypeChcekChange(true);
        }
        if (v.getId() == R.id.kynews_mydownload_typeother) {
            mPresenter.onTypeChcekChange(false);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the screen closes only if the presenter calls doFinish.
        mPresenter.onBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // finish can run from onCreate's login redirect, so the presenter may not exist yet; when
        // it does, it is told before the activity finishes.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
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
        // The view counts as valid until finishing starts, which lets the presenter drop callbacks
        // that arrive after the screen is closing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void createDataAdapter(ArrayList<BaseDataProvider> mListDataList) {
        // The adapter wraps the presenter's own list, so the presenter changes that list and then
        // calls notifyDataChange; a second call replaces the adapter.
        mAdapter = new MyDownloadDocAdapter(this, mListDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void makeListRefresh() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void stopListRefreshStatus() {
        if (mRefreshLayout != null) {
            // Posting to the view's queue ends both the refresh and the load-more indicators,
            // whichever one started the request.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            });
        }
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void showDoScoreView() {
        // Animator.cancel also delivers onAnimationEnd, so cancelling a pending hide sets the
        // panel GONE. The visibility check below then sees it hidden and the show runs from the
        // start.
        if (mHideTransAnim != null) {
            mHideTransAnim.cancel();
            mHideAlphaAnim.cancel();
        }
        // 已经可见
        if (isDoScoreViewVisiable()){
            return;
        }
        // The background fades from 0 to 1 while the content slides up from its own height to 0,
        // each over 200 ms.
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mScoreBG, "alpha", 0, 1);
        alphaAnim.setDuration(200);
        final ObjectAnimator transanim = ObjectAnimator.ofFloat(mDoScoreBGContentLayout, "translationY", mDoScoreBGContentLayout.getHeight(), 0);
        transanim.setDuration(200);
        transanim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mScoreLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Made visible before the slide starts so the content gets laid out. A panel that was GONE
        // may report height 0 when the animator is built above. The pre-draw listener re-reads the
        // real height, for example 300 px, and slides from 300 to 0.
        mScoreLayout.setVisibility(View.VISIBLE);
        mDoScoreBGContentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the animations start only once, not on every later frame.
                mDoScoreBGContentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                transanim.setFloatValues(mDoScoreBGContentLayout.getHeight(), 0);
                transanim.start();
                alphaAnim.start();
                return true;
            }
        });
    }

    @Override
    public void hideDoScoreView() {
        // 已经不可见
        if (!isDoScoreViewVisiable()){
            return;
        }
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mScoreBG, "alpha", 1, 0);
        alphaAnim.setDuration(200);
        ObjectAnimator transanim = ObjectAnimator.ofFloat(mDoScoreBGContentLayout, "translationY", 0, mDoScoreBGContentLayout.getHeight());
        // Kept so a later showDoScoreView can cancel this hide before it finishes.
        mHideAlphaAnim = alphaAnim;
        mHideTransAnim = transanim;
        transanim.setDuration(200);
        transanim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel becomes GONE only when the slide ends; until then
                // isDoScoreViewVisiable still returns true, so a second hide during the animation
                // is ignored.
                mScoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        transanim.start();
        alphaAnim.start();
    }

    @Override
    public boolean isDoScoreViewVisiable() {
        // Visibility is the only record of panel state; a panel still sliding out counts as
        // visible.
        return mScoreLayout.getVisibility()==View.VISIBLE;
    }

    @Override
    public float getScoreInputValue() {
        return mScoreBar.getRating();
    }

    @Override
    public void setScoreRating(int ratingNum) {
        // The int becomes a float rating. Because this change is not from the user, the rating
        // listener does not forward it to the presenter.
        mScoreBar.setRating(ratingNum);
    }

    @Override
    public void reSetScoreRating(int noreDefaultNum) {
        // Behaves the same as setScoreRating.
        mScoreBar.setRating(noreDefaultNum);
    }

    @Override
    public void setScoreTipStr(String scoreTipWord) {
        mScoreTip.setText(String.valueOf(scoreTipWord));
    }

    @Override
    public void setBaikeContent(final DownloadBaike mBaikeContent) {
        // A null card hides the whole encyclopedia block, and any earlier content stays hidden.
        if (mBaikeContent == null) {
            mBaikeLayout.setVisibility(View.GONE);
            return;
        }
        mBaikeLayout.setVisibility(View.VISIBLE);
        mBaikeTitle.setText(mBaikeContent.name);
        mBaikeInfo.setText(mBaikeContent.desc);
        mmBaikeNum.setText(mBaikeContent.followdesc);
        ImageManager.loadImageBitmap(
                Glide.with(this),
                mBaikeImg,
                mBaikeContent.pic,
                R.drawable.melrinia_doc_baike_default,
                R.drawable.melrinia_doc_baike_default,
                true);
    }

    @Override
    public void setTypeCheckPosition(boolean isElder) {
        // The tab matching isElder gets the selected style and a bottom drawable; the other tab
        // gets the default style and no drawable, because 0 clears it.
        TextViewCompat.setTextAppearance(
                mTopTypeElder,
                isElder ? R.style.mydownload_type_text_selected : R.style.mydownload_type_text_default);
        mTopTypeElder.setCompoundDrawablesWithIntrinsicBounds(
                0,0,0,
                isElder ? R.drawable.kaoyana_doc_mydownload_typebg : 0);

        TextViewCompat.setTextAppearance(
                mTopTypeOther,
                (!isElder) ? R.style.mydownload_type_text_selected : R.style.mydownload_type_text_default);
        mTopTypeOther.setCompoundDrawablesWithIntrinsicBounds(
                0,0,0,
                (!isElder) ? R.drawable.kaoyana_doc_mydownload_typebg : 0);
    }

    @Override
    public void scrollToPosition(int position) {
        // Offset 0 puts the given item's top edge at the top of the list.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public Activity getNowActivity() {
        // Gives the presenter the activity it needs for work that requires an Activity.
        return this;
    }
}
