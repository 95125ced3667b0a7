/*
 * Hosts the logged-in user's thread list. It places a MyThreadFragment, built with that user's id,
 * into its container, sets up the title bar, and opens a search panel when the search tip row is
 * tapped. Back presses are handled in order: an open search panel closes first, then the fragment
 * may consume the press, and only after both does the activity finish. setLayoutId, initViews,
 * initListener and initOthers override base-activity hooks, while onCreate itself adds only the
 * title and a screen-view event.
 */
package com.melrinia.kyforum.ui.thread;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.ForumSearchTypeEnum;
import com.melrinia.kyforum.ui.view.ForumThreadSearchView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

public class MyThreadActivity extends KyBaseActivity {

    private ForumThreadSearchView mSearchLayout;
    private LinearLayout mSearchTipLayout;
    private ForumSearchTypeEnum mSearchTypeEnum;

    MyThreadFragment mainThreadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base reports failed parameter setup, the title bar and screen tracking are
        // skipped.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        setMyAppTitle();
        GAHelper.sendView(GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator + this.getString(R.string.user_center_mythread_string));
    }

    @Override
    public int setLayoutId() {
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_mythread;
    }

    @Override
    public void initViews() {
        mSearchLayout = (ForumThreadSearchView) findView(R.id.activity_mythread_searchlayout);
        mSearchTipLayout = (LinearLayout) findView(R.id.activity_mythread_search_clicklayout);
    }

    @Override
    public String setUmengAnalyze() {
        return this.getString(R.string.user_center_mythread_string);
    }

    @Override
    public void initListener() {
        // The search type is fixed to CREATETHREAD here, so showSearchHisWords always passes that
        // type.
        mSearchTypeEnum = ForumSearchTypeEnum.CREATETHREAD;
        // The activity itself is the click listener; onClick dispatches on the view id.
        mSearchTipLayout.setOnClickListener(MyThreadActivity.this);
    }

    @Override
    public void initOthers() {
        // A non-null uid here makes the fragment's presenter allow only pull-up paging.
        mainThreadFragment = MyThreadFragment.newInstance(ArouterTurn.getLoginService().getUID());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.activity_mythread_mainthread_fragment, mainThreadFragment);
        transaction.commit();
    }

    public void showSearchHisWords() {
        // Passes no forum data, only the search type.
        mSearchLayout.setForumData(null, null, mSearchTypeEnum);
        mSearchLayout.showSearchLayout();
    }

    public void hideSearchHisWords() {
        mSearchLayout.hideSearchLayout();
    }

    @Override
    public void onClick(View view) {

        // Fast repeat taps are ignored, but they are still reported to the tracking helper before
        // returning, just as on the normal path.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == R.id.activity_mythread_search_clicklayout) {
            showSearchHisWords();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {

        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            hideSearchHisWords();
            return;
        }
        // The fragment returns true when the press was spent hiding its progress tip.
        if (mainThreadFragment != null && mainThreadFragment.onBackPressed()) {
            return;
        }

        finish();
    }

    private MyAppTitle mNewAppTitle;

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setLeftButton(0, "");
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View btnView) {
                // The left title button follows the same back rules as the hardware back key.
                onBackPressed();
            }
        });
        mNewAppTitle.setAppTitle(getString(R.string.user_center_mythread_string));
    }

}
