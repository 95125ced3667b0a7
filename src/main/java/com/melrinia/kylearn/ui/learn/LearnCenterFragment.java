/*
 * Runs the learning-center screen: a pull-to-refresh list of course sections driven by a
 * presenter, plus a recite-words card and a unit-book progress block fed by a ViewModel through
 * LiveData. initView binds the views and obtains the ViewModel, initOthers creates the presenter
 * and observers (relying on mViewModel from initView), setListener wires taps, and
 * onActivityCreated registers for EventBus and starts the presenter. The presenter calls back
 * through the View interface methods to build the adapter, redraw groups or items, show status
 * states and stop the refresh spinner. Pull-to-refresh, onResume and login changes each re-request
 * both ViewModel data sets, and a static flag lets other code force a list refresh on the next
 * resume.
 */
package com.melrinia.kylearn.ui.learn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.LearnTabPositionEvent;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.FlagEditEvent;
import com.melrinia.kylearn.model.LearnHomeFlag;
import com.melrinia.kylearn.model.LearnHomeFreeCourse;
import com.melrinia.kylearn.model.LearnHomeInCourse;
import com.melrinia.kylearn.model.LearnHomeItem;
import com.melrinia.kylearn.model.LearnHomeOpenCourse;
import com.melrinia.kylearn.model.LearnHomeTools;
import com.melrinia.kylearn.model.ReciteWordModel;
import com.melrinia.kylearn.model.UnitBookModel;
import com.melrinia.kylearn.ui.adapter.LearnHomeAdapter;
import com.melrinia.kylearn.ui.dialog.FlagSharePopupWindow;
import com.melrinia.kylearn.ui.home.HomeLearnViewModel;
import com.melrinia.kylearn.utils.LearnSensorUtils;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnCenterFragment extends KyBaseFragment implements LearnCenterConstract.View {
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private RecyclerView mList;
    private LearnHomeAdapter mLearnHomeAdapter;
    private FlagSharePopupWindow mFlagSharePopupWindow;

    private LearnCenterConstract.Presenter mPresenter;
    /**
     * Static, so it is shared by every instance; when other code sets it to 1, the next onResume
     * posts LearnTabPositionEvent(0), resets it to 0 and asks the presenter to refresh.
     */
    public static int COURSE_LIST_INDEX_REFRESH = 0;
    private RelativeLayout rlReciteBooks;
    private ProgressBar progressBar;
    private TextView tvTitle;
    private TextView tvProgress;
    private TextView tvTotal;
    private TextView tvStudyCount;
    private TextView tvDayCount;
    private TextView tvTimeCount;
    private TextView tvMinCount;
    private LinearLayout llReciteBooks;
    /**
     * Stays null until initView, so the login handler checks it before use; scoped to this
     * fragment through ViewModelProviders.of(this).
     */
    HomeLearnViewModel mViewModel=null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFlagEvent(FlagEditEvent flagEditEvent) {
        // Ignores flag edits that arrive before the presenter exists or after the fragment is
        // detached or its activity is finishing.
        if (flagEditEvent == null || mPresenter == null || !isViewValid()) {
            return;
        }
        mPresenter.onReceiveFlagEvent(flagEditEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoginEvent(OnLoginChangedEvent event) {
        if (event == null || mPresenter == null || !isViewValid()||mViewModel==null) {
            return;
        }
        // A login change refreshes the presenter's list and also re-requests the recite-words and
        // unit-book data, since both depend on the signed-in user.
        mPresenter.onReceiveOnLoginChangedEvent(event);
        mViewModel.getReciteWords();
        mViewModel.getUnitBooks();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception from registering is swallowed, for example EventBus rejecting a second
        // registration of the same subscriber.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        // mPresenter is assigned in initOthers, so that method must already have run when this
        // line is reached.
        mPresenter.onStart();
    }

    @Override
    protected View setView(LayoutInflater mInflater, FrameLayout mmRoot, Bundle savedInstanceState) {
        // With attachToRoot set to true, inflate returns the parent mmRoot rather than the
        // layout's own root view.
        View rootView = mInflater.inflate(R.layout.fragment_learncenter, mmRoot, true);
        return rootView;

    }

    @Override
    protected void initView() {
        // Must run before initOthers, whose observers read LiveData from this ViewModel.
        mViewModel = ViewModelProviders.of(this).get(HomeLearnViewModel.class);
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        mList = (RecyclerView) findView(R.id.learn_center_list);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // 禁用加载更多
        mRefreshLayout.setEnableLoadMore(false);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        mStatusLayout.setBackgroundResource(R.color.kyapp_common_background_blue);
        progressBar = (ProgressBar) findView(R.id.pb_progress);
        tvProgress = (TextView) findView(R.id.tv_progress);
        tvTotal = (TextView) findView(R.id.tv_total);
        tvStudyCount = (TextView) findView(R.id.tv_study_count);
        tvDayCount = (TextView) findView(R.id.tv_day_count);
        tvTimeCount = (TextView) findView(R.id.tv_time_count);
        tvMinCount = (TextView) findView(R.id.tv_min_count);
        llReciteBooks = (LinearLayout) findView(R.id.l1_go_unit);
        tvTitle = (TextView) findView(R.id.tv_learn_title);
        rlReciteBooks = (RelativeLayout) findView(R.id.rl_recite_words);
        // Loads the card background asynchronously as a bitmap and wraps it in a BitmapDrawable
        // built with the context's resources so it follows the screen density.
        Glide.with(getContext()).asBitmap()
                .load(R.mipmap.ic_learn_bg)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(requireContext().getResources(), resource);
                        // The callback fires later, so the card view is checked before its
                        // background is set.
                        if (rlReciteBooks!=null) {
                            rlReciteBooks.setBackground(drawable);
                        }
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Override
    protected void initOthers() {
        // The presenter receives this fragment as its view and calls back through the interface
        // methods further down.
        mPresenter = new LearnCenterPresenter(this);
        mViewModel.getReciteWordsBean().observe(this, new Observer<ReciteWordModel>() {
            @Override
            public void onChanged(@Nullable ReciteWordModel reciteWordModel) {
                // Drops null updates and updates that arrive while the activity is finishing.
                if (reciteWordModel==null||requireActivity().isFinishing()){
                    return;
                }
                try {
                    tvStudyCount.setText(reciteWordModel.getLearned_words_total());
                    tvDayCount.setText(reciteWordModel.getLearning_days());
                    String times = reciteWordModel.getLearning_times();
                    // learning_times holds seconds; for example 45296 gives hour 45296/3600 = 12
                    // and min (45296 % 3600)/60 = 2096/60 = 34.
                    long last = Long.parseLong(times);
                    int hour = (int) (last / 3600);
                    int min = (int) (last % 3600 / 60);
                    String hourString = String.valueOf(hour);
                    // Shrinks both time counters as the hour count grows: four digits such as 1234
                    // use 20sp, five digits use 16sp, and every other length, including six or
                    // more digits, uses 24sp.
                    if (hourString.length() == 4) {
                        tvMinCount.setTextSize(20);
                        tvTimeCount.setTextSize(20);
                    } else if (hourString.length() == 5) {
                        tvMinCount.setTextSize(16);
                        tvTimeCount.setTextSize(16);
                    } else {
                        tvMinCount.setTextSize(24);
                        tvTimeCount.setTextSize(24);
                    }
                    tvTimeCount.setText(hourString);
                    tvMinCount.setText(String.valueOf(min));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mViewModel.getUnitWordsBean().observe(this, new Observer<UnitBookModel>() {
            @Override
            public void onChanged(@Nullable UnitBookModel unitBookModel) {
                if (unitBookModel==null||requireActivity().isFinishing()){
                    return;
                }
                try {
                    tvTitle.setText(unitBookModel.getName());
                    String finishRate = unitBookModel.getFinish_rate();
                    // finish_rate is a whole-number percentage; "65" sets the bar to 65 and the
                    // label to 已完成65%, with the percent sign appended outside String.format so it
                    // is not read as a format specifier.
                    int progress = Integer.parseInt(finishRate);
                    progressBar.setProgress(progress);
                    String finishProgress = String.format("已完成%d", progress) + "%";
                    tvProgress.setText(finishProgress);
                    // Shows finished over total, for example 12/40.
                    String completeNumber = unitBookModel.getFinish_count() + "/" + unitBookModel.getCount();
                    tvTotal.setText(completeNumber);
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }

    @Override
    protected void setListener() {
        // Tapping the empty or error status view retries the list load through the presenter.
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (mPresenter != null) {
                    mPresenter.onRefresh();
                }
            }
        });
        // Load-more is disabled in initView, so only onRefresh does work: it reloads the
        // presenter's list and both ViewModel data sets together.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mPresenter != null) {
                    mPresenter.onRefresh();
                }
                if (mViewModel!=null) {
                    mViewModel.getReciteWords();
                    mViewModel.getUnitBooks();
                }
            }
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        rlReciteBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login; the click is still tracked before returning.
                // Both listeners share this flow and differ only in the analytics label.
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLoginWithActivity(false, getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                LearnSensorUtils.getInstance().handleClickBuriedPoint("背单词卡片");
                ArouterTurn.gotoReciteWords(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        llReciteBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLoginWithActivity(false, getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                LearnSensorUtils.getInstance().handleClickBuriedPoint("背单词按钮");
                ArouterTurn.gotoReciteWords(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a value of exactly 1 triggers the tab reset and list refresh.
        if (COURSE_LIST_INDEX_REFRESH == 1) {
            EventBus.getDefault().post(new LearnTabPositionEvent(0));
            COURSE_LIST_INDEX_REFRESH = 0;
            if (mPresenter != null) {
                mPresenter.onRefresh();
            }
        }
        // Every resume re-requests both data sets, so progress from the recite-words screen shows
        // when the user comes back.
        mViewModel.getReciteWords();
        mViewModel.getUnitBooks();
    }

    @Override
    public void onDestroy() {
        // The presenter is released first, then the EventBus subscription is dropped, again
        // swallowing any exception.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored; only NOTHING, INVISIBLE and ERROR change the layout, and any
        // other status leaves it unchanged.
        if (status == null) {
            return;
        }
        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
            default:
                break;
        }
    }

    @Override
    public void createLearnCenterAdapter(ArrayList<LearnHomeItem> dataList) {
        // Each call installs a fresh layout manager and adapter over dataList; the notify methods
        // below then redraw from whatever that adapter holds.
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mLearnHomeAdapter = new LearnHomeAdapter(getActivity(), dataList);
        mList.setAdapter(mLearnHomeAdapter);
        mLearnHomeAdapter.setLearHomeListener(new LearnHomeAdapter.LearHomeListener() {
            @Override
            public void onFlagClick() {
                if (mPresenter != null) {
                    mPresenter.onFlagClick();
                }
            }

            @Override
            public void onTodayCourseClick(LearnHomeItem todayCourse) {
                if (mPresenter != null) {
                    mPresenter.onTodayCourseClick(todayCourse);
                }
            }

            @Override
            public void onLoadMorePublic() {
                if (mPresenter != null) {
                    mPresenter.onLoadMorePublic();
                }
            }

            @Override
            public void onNullTipClick() {
                if (mPresenter != null) mPresenter.onNullTipClick();
            }

            @Override
            public void onPublicItemClick(LearnHomeOpenCourse openCourse, int position) {
                if (mPresenter != null) {
                    mPresenter.onPublicItemClick(openCourse, position);
                }
            }

            @Override
            public void onFixItemClick(LearnHomeTools item, int position) {
                // Tools without an app_url are ignored, and the today-task URL is handed straight
                // to the app service's URL parsing instead of the presenter.
                if (item == null || TextUtils.isEmpty(item.app_url)) {
                    return;
                }
                if ("melrinia://act=today_task_index".equals(item.app_url)) {
                    ArouterTurn.getAppService().analysisUrl(getActivity(), item.app_url);
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.onFixItemClick(item, position);
                }
            }

            @Override
            public void onFreeItemClick(LearnHomeFreeCourse course, int position) {
                if (mPresenter != null) {
                    mPresenter.onFreeItemClick(course, position);
                }
            }

            @Override
            public void onInCourseClick(LearnHomeInCourse item, int position) {
                if (mPresenter != null) {
                    mPresenter.onInCourseClick(item, position);
                }
            }

            @Override
            public void onRoomClick() {
                if (mPresenter != null) {
                    mPresenter.onRoomClick();
                }
            }

            @Override
            public void onLiveRoomClick() {
                if (mPresenter != null) {
                    mPresenter.onLiveRoomClick();
                }
            }

            @Override
            public void onTimeRoomClick() {
                if (mPresenter != null) {
                    mPresenter.onTimeRoomClick();
                }
            }
        });
    }


    @Override
    public void notifyDataSetChange() {
        // Each notify method does nothing until createLearnCenterAdapter has built the adapter.
        if (mLearnHomeAdapter != null)
            mLearnHomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChangeByGroupPosition(int group) {
        if (mLearnHomeAdapter != null)
            mLearnHomeAdapter.notifyGroupChanged(group);
    }

    @Override
    public void notifyGroupHeaderChange(int group) {
        if (mLearnHomeAdapter != null)
            mLearnHomeAdapter.notifyHeaderChanged(group);
    }

    @Override
    public void notifyDataSetChangeByPosition(int group, int position) {
        if (mLearnHomeAdapter != null)
            mLearnHomeAdapter.notifyChildChanged(group, position);
    }

    @Override
    public void notifyFreeDataSetChangeByPosition(int position) {
        if (mLearnHomeAdapter != null)
            mLearnHomeAdapter.notifyFreeItem(position);
    }

    @Override
    public void stopRefresh() {
        // Ends the pull-to-refresh spinner, whether the refresh came from the user or from
        // autoRefresh.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public Activity getNowActivity() {
        return getActivity();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {

    }


    @Override
    public void showFlagShareWindow(LearnHomeFlag flag) {
        // Any earlier popup is dismissed and dropped first, so at most one share window is open;
        // an exception from showAtLocation is swallowed.
        if (!isViewValid()) {
            return;
        }
        if (mFlagSharePopupWindow != null) {
            if (mFlagSharePopupWindow.isShowing()) {
                mFlagSharePopupWindow.dismiss();
            }
            mFlagSharePopupWindow = null;
        }

        mFlagSharePopupWindow = new FlagSharePopupWindow(getActivity(), flag);
        try {
            mFlagSharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {

        }

    }

    @Override
    public void autoRefresh() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public boolean isProgressShow() {
        // Reports the base fragment's status tip, not the progress bar on the recite-words card.
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // isAdded is checked first, so getActivity is only called while the fragment is attached.
        return isAdded() && !getActivity().isFinishing();
    }

    @Override
    public void showToastTip(String tip) {
        // No toast is shown while the activity is finishing.
        if (!requireActivity().isFinishing()) {
            toast(tip);
        }
    }

    @Override
    public void setLoadDataSucces() {
    }


    /**
     * Ignores its argument; mPresenter is assigned only in initOthers.
     */
    @Override
    public void setPresenter(LearnCenterConstract.Presenter presenter) {

    }
}
