/*
 * A pull-to-refresh list screen showing submitted suggestions, acting as the view for
 * SuggestionReplayConstract. Once base setup succeeds, onCreate builds SuggestionReplayPresenter
 * and calls its onStart. createAdapter wraps the LinkedList the presenter passes, and
 * notifyDataChange redraws after that list changes. Pull gestures call onListRefresh with a
 * direction flag. The status layout shows empty, error or hidden states, and tapping it calls
 * onEmptyClick. Back presses go through the presenter, which ends the screen via doFinish.
 */
package com.melrinia.kyucenter.ui.qa;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.BaseDataProvider;
import com.melrinia.kyucenter.ui.adapter.SuggestionAdapter;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedList;

public class SuggestionReplayActivity extends KyBaseActivity implements SuggestionReplayConstract.View {

	private SuggestionReplayConstract.Presenter mPresenter;
	private PullToRefreshListView mListView;
	private SuggestionAdapter mAdapter;
	private StatusLayout mStatusLayout;
	private MyAppTitle mNewAppTitle;

	/**
	 * Left empty; onCreate creates the presenter itself.
	 */
	@Override
	public void setPresenter(SuggestionReplayConstract.Presenter p) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess())
            return;
        // The presenter is created only after base setup succeeds, and the listeners set in
        // initListener call it when they fire.
        mPresenter = new SuggestionReplayPresenter(this);
        mPresenter.onStart();
	}



    @Override
    public void initOthers() {

    }

    @Override
    public int setLayoutId() {
	    getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_suggestion_replay;
    }

    @Override
    public void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.activity_suggestion_replay_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // Only the pull-from-top gesture is enabled, so the pull-up callback, which passes false,
        // is not reached through gestures in this mode.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Child views inside rows cannot take focus, so row taps reach the list.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    public String setUmengAnalyze() {
		return getString(R.string.suggestion_replay_title_string);
    }

    @Override
    public void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // true marks a pull-down refresh; the pull-up path passes false.
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListRefresh(false);
            }
        });
        mListView.getRefreshableView().setOnScrollListener
                (new GlidePauseOnScrollListener(Glide.with(this), true, true));
        // Tapping the empty or error status view asks the presenter to load again.
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.onEmptyClick();
            }
        });

    }


	private void setMyAppTitle() {
		mNewAppTitle= (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true,false,true,false,true);
		mNewAppTitle.setLeftButton(0, "");
		// The right title button is given blank text, so this screen shows no right action.
		mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				mPresenter.onBackPress();
			}
		});

		mNewAppTitle.setAppTitle(getString(R.string.suggestion_replay_title_string));
	}



	@Override
	public void onClick(View v) {
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the empty-tip image's id is handled here; clicks from other views are just tracked.
        if(v.getId() == R.id.common_load_empty_tipimg){
            mPresenter.onEmptyClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}


    /**
     * The system back key is routed to the presenter instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPress();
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
		return !isFinishing();
	}

	@Override
	public void showToastTip(String tipStr) {
		toast(tipStr);
	}

	@Override
    public void createAdapter(LinkedList<BaseDataProvider> datalist) {
        // The adapter keeps the passed list, so changes the presenter makes to it show after
        // notifyDataChange. createAdapter must run before notifyDataChange, which uses mAdapter.
        mAdapter = new SuggestionAdapter(this, datalist);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void showStatusContent(StatusLayout.STATUS status, String emptyContent, String errorContent) {
        // A null status is ignored, and statuses without a case fall to default and change
        // nothing.
        if(status ==null){
            return;
        }

        switch (status) {
            case NOTHING:
                // NOTHING shows emptyContent, ERROR shows errorContent and INVISIBLE hides the
                // layout; the unused text argument is ignored.
                mStatusLayout.controlDiaplay(status,emptyContent);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status,errorContent);
                break;
            default:
                break;
        }

    }

    @Override
    public void makeListRefresh() {
        mListView.setRefreshing(false);
    }


    @Override
    public void stopListRefreshStatus() {
        if (mListView == null) return;
        // Posted to the list's message queue, so the pull header resets after the current UI work
        // ends, even when called from inside a refresh callback.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void doFinish() {
        this.finish();
    }

}
