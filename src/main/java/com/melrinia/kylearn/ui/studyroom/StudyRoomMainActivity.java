/*
 * Runs the study room screen, where a user starts, watches and ends timed study sessions. Session
 * state (room id, learning flag, current bean, average, time totals, the one-second timer) lives
 * in the app-wide UpdateTimerLoadHelper singleton rather than in the activity, so a session
 * survives leaving the screen and is restored in onResume. StudyRoomViewModel fetches room, member
 * and session data, and the LiveData observers set up in initOthers push it into the views and the
 * singleton. While a session runs, the singleton's timer calls onChangeTime with the elapsed
 * milliseconds to drive the progress bar and the target-reached alert. finish() replaces the
 * screen with a floating window while the user is still in a room.
 */
package com.melrinia.kylearn.ui.studyroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnStudyLearningBean;
import com.melrinia.kylearn.model.LearnStudyRoomStudentBean;
import com.melrinia.kylearn.model.LearnStudyStudentItemBean;
import com.melrinia.kylearn.model.MessageBean;
import com.melrinia.kylearn.model.livemodel.FinshTimeStudy;
import com.melrinia.kylearn.ui.adapter.StudyRoomStudentListAdapter;
import com.melrinia.kylearn.ui.dialog.FailEntryDialogFragment;
import com.melrinia.kylearn.ui.dialog.RoomLearningDialogFragment;
import com.melrinia.kylearn.ui.dialog.RoomRankingDialogFragment;
import com.melrinia.kylearn.ui.dialog.SetLearningTargetDialogFragment;
import com.melrinia.kylearn.ui.dialog.StartLearnDialogFragment;
import com.melrinia.kylearn.ui.ilistenter.ChangeStatusListener;
import com.melrinia.kylearn.ui.ilistenter.ItemClickPositionListener;
import com.melrinia.kylearn.ui.manager.FloatManager;
import com.melrinia.kylearn.utils.DateUtils;
import com.melrinia.kylearn.utils.LearnSettings;
import com.melrinia.kylearn.utils.StatusBarUtil;
import com.melrinia.kylearn.utils.StudySharedPreference;
import com.melrinia.kylearn.utils.SyncDataHelper;
import com.melrinia.kylearn.utils.TimerUtils;
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.BugtagsUtils;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.util.AndroidUtils;
import com.daldaza.util.Utility;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学习主界面：主界面类
 */
public class StudyRoomMainActivity extends KyBaseActivity implements ItemClickPositionListener, ChangeStatusListener {

    private View llStatusNoLearn;
    private ImageView ivSmallTop;
    private ImageView ivBackTop;
    private View rlToastStatus;
    private TextView tvStartLearn;
    private TextView tvRoomName;
    private View llStatusLearning;
    private View rlRightTop;
    private TextView tvLearningLoadMore1;
    private ImageView ivLearningHeader1;
    private ImageView ivLearningHeader2;
    private ImageView ivLearningHeader3;
    private TextView tvLearningTitle;
    private TextView tvLearningLastTime;
    private TextView tvLearningReckonTime;
    private TextView tvLearningRanking;
    private SeekBar sbCurrentProgress;
    private TextView tvLearningCurrentTime;
    private RecyclerView rcvLearningStudent;
    private TextView tvLearningOneSenAday;
    private TextView tvLearningaverageTime;
    private SetLearningTargetDialogFragment mSetLearningTargetDialogFragment;
    private StudyRoomStudentListAdapter mStudyRoomStudentListAdapter;
    private RoomLearningDialogFragment mRoomLearningDialogFragment;
    private FailEntryDialogFragment mFailEntryDialogFragment;
    private View rlToastKaixin;
    private TextView tvKaixinTime;
    private TextView tvTimeTotal;
    /**
     * Set to 1 after the target-reached alert fires, so onChangeTime vibrates and shows that toast
     * only once per activity instance.
     */
    private int stopFlag=0;
    private View rlToastnanguo;
    private View rlToastKaixin2;
    private TextView tvKaixinTime2;
    /**
     * Filled from the room data's notice string and later passed to StartLearnDialogFragment when
     * a session starts.
     */
    private String noticeString = "";
    /**
     * Highest stored start count at which the start notice may still appear. For example, a
     * counter of 3 shows it once more and becomes 4, and after that it no longer shows.
     */
    private int noticeTimes = 3;
    private View rlMainTop;
    private TextView tvRankingList;
    private int resumeFlag=0;

    /**
     * Returns without starting anything when context is null or is an activity already finishing.
     * NEW_TASK is added so callers that are not activities can also launch the screen.
     */
    public static void startStudyRoomMainActivity(Context context,String roomid) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        Intent mIntent = new Intent(context, StudyRoomMainActivity.class);
        mIntent.putExtra("roomid",roomid);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * Delivered on the main thread by EventBus. Any non-null FinshTimeStudy event closes the
     * screen, which goes through the overridden finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinshTimeStudy event) {
        if (event!=null){
            finish();
        }
    }



    StudyRoomViewModel mStudyRoomViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the timers, mRoomID and the singleton's room flags are
        // ready before the base class builds the views. A failure is reported and startup
        // continues.
        try {
            // timerUtils hides end-of-session toasts after 5 s, and targetToastTimer hides the
            // target-reached toast after 30 s. Both post to mHandler.
            timerUtils = new TimerUtils(mHandler, 5 * 1000);
            targetToastTimer = new TimerUtils(mHandler, 30 * 1000);
            mRoomID = getIntent().getStringExtra("roomid");
            // Entering a room other than the one in the singleton first closes the old session.
            // mRoomID briefly takes the old id because upLoadEndData uploads for mRoomID, then it
            // is restored and the old learning state is cleared.
            if (!UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId.equals(mRoomID)){
                String newRoomId = mRoomID;
                mRoomID = UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId;
                upLoadEndData();
                mRoomID = newRoomId;
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).clearLearningState();
            }
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId = mRoomID;
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = true;
        } catch (Exception e) {
            e.printStackTrace();
            BugtagsUtils.sendException(new Exception("自习室主页初始化失败：" + e));
        }
        super.onCreate(savedInstanceState);
        // isStudayRoom is cleared before finish() so the overridden finish() does not pop up the
        // floating window for a user who was sent to log in.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false);
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = false;
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        StatusBarUtil.transparencyBar(this);
        Utility.setLightStatusBar(this, false);
        requestRoomPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0 of the member list, 8 entries, each time the screen becomes visible. This
        // reads mStudyRoomViewModel, which initViews sets, so initViews must have run first.
        mStudyRoomViewModel.getearnStudyRoomList2DataFromHttp(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId,0,8);
        // The floating window shown by finish() is removed once the full screen is back.
        FloatManager.getInstance(BaseApplication.getContext()).removeView();
        // Restores the learning panel from the singleton when a session is running. If the flag is
        // set but no bean is stored, the idle panel is shown instead.
        if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isLeaning) {
            llStatusLearning.setVisibility(View.VISIBLE);
            rlRightTop.setVisibility(View.VISIBLE);
            llStatusNoLearn.setVisibility(View.GONE);
            mLearnStudyLearningBean = UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).learnStudyLearningBean;
            if (mLearnStudyLearningBean != null) {
                // Flag 0 makes setLearningValue also recompute the progress bar, since no timer
                // tick has updated it while the screen was away.
                setLearningValue(0);
            } else {
                llStatusLearning.setVisibility(View.GONE);
                rlRightTop.setVisibility(View.GONE);
                llStatusNoLearn.setVisibility(View.VISIBLE);
            }
        }else{
            llStatusLearning.setVisibility(View.GONE);
            rlRightTop.setVisibility(View.GONE);
            llStatusNoLearn.setVisibility(View.VISIBLE);
            ivSmallTop.setVisibility(View.GONE);
            ivBackTop.setVisibility(View.VISIBLE);
            tvStartLearn.setText("开始学习");
        }
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.kylearn_study_room_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_learn_studyroommain;
    }

    @Override
    protected void initViews() {
        mStudyRoomViewModel = ViewModelProviders.of(this).get(StudyRoomViewModel.class);
        // Room details are requested once here, and the getLearnStudyRoomData observer in
        // initOthers receives them.
        mStudyRoomViewModel.getearnStudyRoomDataFromHttp(mRoomID);
        rcvLearningStudent = findView(R.id.rcvLearningStudent);
        // Members are laid out four per row, so the 8-entry page fills two rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        rcvLearningStudent.setLayoutManager(mLayoutManager);
        tvLearningOneSenAday = (TextView) findViewById(R.id.tvLearningOneSenAday);
        llStatusNoLearn = findViewById(R.id.llStatusNoLearn);
        tvRoomName = (TextView) findViewById(R.id.tvRoomName);
        llStatusLearning = findViewById(R.id.llStatusLearning);
        ivSmallTop = (ImageView) findViewById(R.id.ivSmallTop);
        rlRightTop = findViewById(R.id.rlRightTop);
        ivBackTop = (ImageView) findViewById(R.id.ivBackTop);
        rlToastStatus = findViewById(R.id.rlToastStatus);
        tvStartLearn = (TextView) findViewById(R.id.tvStartLearn);
        tvLearningLoadMore1 = (TextView) findViewById(R.id.tvLearningLoadMore1);
        ivLearningHeader1 = (ImageView) findViewById(R.id.ivLearningHeader1);
        ivLearningHeader2 = (ImageView) findViewById(R.id.ivLearningHeader2);
        ivLearningHeader3 = (ImageView) findViewById(R.id.ivLearningHeader3);
        tvLearningRanking = (TextView) findViewById(R.id.tvLearningRanking);
        tvLearningLastTime = (TextView) findViewById(R.id.tvLearningLastTime);
        tvLearningTitle = (TextView) findViewById(R.id.tvLearningTitle);
        tvLearningReckonTime = (TextView) findViewById(R.id.tvLearningReckonTime);
        sbCurrentProgress = (SeekBar) findViewById(R.id.sbCurrentProgress);
        tvLearningCurrentTime = (TextView) findViewById(R.id.tvLearningCurrentTime);
        tvLearningaverageTime = (TextView) findViewById(R.id.tvLearningaverageTime);
        rlToastKaixin = findViewById(R.id.rlToastKaixin);
        rlToastKaixin2 = findViewById(R.id.rlToastkaixin2);
        rlToastnanguo = findViewById(R.id.rlToastnanguo);
        tvKaixinTime = (TextView) findViewById(R.id.tvKaixinTime);
        tvKaixinTime2 = (TextView) findViewById(R.id.tvKaixinTime2);
        tvTimeTotal = (TextView) findViewById(R.id.tvTimeTotal);
        tvRankingList = (TextView) findViewById(R.id.tvRankingList);
        rlMainTop = findViewById(R.id.rlMainTop);
        // Returning true consumes every touch, so the bar shows progress but cannot be dragged.
        sbCurrentProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The status bar is transparent (set in onCreate), so the top bar is pushed down by the
        // status bar height to stay below it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rlMainTop.getLayoutParams();
        params.setMargins(0, Utility.getSystemStatusBarHeight()  , 0, 0);
        rlMainTop.setLayoutParams(params);
        GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_view", "");
    }

    @Override
    protected void initOthers() {
        mStudyRoomViewModel.isJoinstate().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A join state of 0 means entry failed. One dialog instance is reused and is not
                // shown again while it is already resumed.
                if (integer==0){
                    if (mFailEntryDialogFragment==null){
                        mFailEntryDialogFragment = new FailEntryDialogFragment();
                    }
                    if (!mFailEntryDialogFragment.isResumed()){
                        mFailEntryDialogFragment.show(getSupportFragmentManager(), "FailEntryDialogFragment");
                    }
                }
            }
        });
        mStudyRoomViewModel.getLearnStudyRoomData().observe(this, new Observer<LearnStudyRoomStudentBean>() {
            @Override
            public void onChanged(LearnStudyRoomStudentBean learnStudyRoomStudentBean) {
                if (learnStudyRoomStudentBean != null) {
                    tvRoomName.setText(learnStudyRoomStudentBean.getName());
                    mRoomName = learnStudyRoomStudentBean.getName();
                    noticeString = learnStudyRoomStudentBean.getNotice_str();
                    // The daily sentence comes from local preferences, not from this response, and
                    // may contain HTML.
                    tvLearningOneSenAday.setText(Html.fromHtml(StudySharedPreference.getInstance().getStudydaysentence()));
                    List<LearnStudyStudentItemBean> learnStudyStudentItemBeans = null;
                    // Shows at most the first 8 members. For example, 12 entries give subList(0,
                    // 8), while 5 entries are used as they are. subList is a view over the
                    // response list, not a copy.
                    if (learnStudyRoomStudentBean.getUlist().size() > 7) {
                        learnStudyStudentItemBeans = learnStudyRoomStudentBean.getUlist().subList(0, 8);
                    } else {
                        learnStudyStudentItemBeans = learnStudyRoomStudentBean.getUlist();
                    }
                    // The adapter is built once, with its click listener and empty view. Later
                    // responses only replace its total and data.
                    if (mStudyRoomStudentListAdapter == null) {
                        mStudyRoomStudentListAdapter = new StudyRoomStudentListAdapter(StudyRoomMainActivity.this, R.layout.view_studyroom_student_item, learnStudyStudentItemBeans,learnStudyRoomStudentBean.getTotal());
                        mStudyRoomStudentListAdapter.setItemClickPositionListener(StudyRoomMainActivity.this);
                        rcvLearningStudent.setAdapter(mStudyRoomStudentListAdapter);
                        View emptyView = LayoutInflater.from(StudyRoomMainActivity.this).inflate(R.layout.view_layout_empty_view, null, false);
                        mStudyRoomStudentListAdapter.setEmptyView(emptyView);
                    } else {
                        mStudyRoomStudentListAdapter.setTotal(learnStudyRoomStudentBean.getTotal());
                        mStudyRoomStudentListAdapter.setNewData(learnStudyStudentItemBeans);
                    }
                }
            }
        });
        // A non-null session bean means a session has started. It is saved to the singleton (bean,
        // average, learning flag) so onResume and the floating window can restore it later.
        mStudyRoomViewModel.getLearnStudyLearningBean().observe(this, new Observer<LearnStudyLearningBean>() {
            @Override
            public void onChanged(LearnStudyLearningBean learnStudyLearningBean) {
                if (learnStudyLearningBean != null) {
                    mLearnStudyLearningBean = learnStudyLearningBean;
                    llStatusNoLearn.setVisibility(View.GONE);
                    llStatusLearning.setVisibility(View.VISIBLE);
                    rlRightTop.setVisibility(View.VISIBLE);
                    UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).learnStudyLearningBean = learnStudyLearningBean;
                    UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).avg = learnStudyLearningBean.getAvg();
                    UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isLeaning = true;
                    setLearningValue(1);
                    // Shows the notice while the stored start counter is at most noticeTimes and
                    // the stored date string does not yet contain today's date. It then stores
                    // today plus ";" and increments the counter.
                    if (StudySharedPreference.getInstance().getStudyStartNumber() <= noticeTimes&&!StudySharedPreference.getInstance().getStudyStartDate().contains(DateUtils.getDateToStringNianYueRi(System.currentTimeMillis()))) {//提醒次数有限，每天只在首次开始学习时提醒
                        StartLearnDialogFragment mStartLearnDialogFragment = new StartLearnDialogFragment(noticeString);
                        if (!mStartLearnDialogFragment.isResumed()){
                            mStartLearnDialogFragment.show(getSupportFragmentManager(), "StartLearnDialogFragment");
                        }
                        StudySharedPreference.getInstance().setStudyStartDate(DateUtils.getDateToStringNianYueRi(System.currentTimeMillis()) + ";");
                        int number = StudySharedPreference.getInstance().getStudyStartNumber() + 1;
                        StudySharedPreference.getInstance().setStudyStartNumber(number);
                    }
                }
            }
        });
        // Receives the list refreshed by getearnStudyRoomList2DataFromHttp, with the same 8-entry
        // cap and adapter reuse as the room data observer.
        mStudyRoomViewModel.getLearnStudyRoomListData2().observe(this, new Observer<List<LearnStudyStudentItemBean>>() {
            @Override
            public void onChanged(List<LearnStudyStudentItemBean> learnStudyStudentItemBeans) {
                Logger.e("learnStudyStudentItemBeans");
                if (learnStudyStudentItemBeans != null) {
                    try {
                        List<LearnStudyStudentItemBean> learnStudyStudentItemBeans2 = null;
                        if (learnStudyStudentItemBeans.size() > 7) {
                            learnStudyStudentItemBeans2 = learnStudyStudentItemBeans.subList(0, 8);
                        } else {
                            learnStudyStudentItemBeans2 = learnStudyStudentItemBeans;
                        }
                        // The total comes from a separate LiveData. If it holds null, unboxing
                        // throws, the catch swallows it, and the list stays as it was.
                        int total = mStudyRoomViewModel.getLearnStudyRoomData2Total().getValue();
                        if (mStudyRoomStudentListAdapter == null) {
                            mStudyRoomStudentListAdapter = new StudyRoomStudentListAdapter(StudyRoomMainActivity.this, R.layout.view_studyroom_student_item, learnStudyStudentItemBeans2, total);
                            mStudyRoomStudentListAdapter.setItemClickPositionListener(StudyRoomMainActivity.this);
                            rcvLearningStudent.setAdapter(mStudyRoomStudentListAdapter);
                            View emptyView = LayoutInflater.from(StudyRoomMainActivity.this).inflate(R.layout.view_layout_empty_view, null, false);
                            mStudyRoomStudentListAdapter.setEmptyView(emptyView);
                        } else {
                            mStudyRoomStudentListAdapter.setTotal(total);
                            mStudyRoomStudentListAdapter.setNewData(learnStudyStudentItemBeans2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fills the learning panel from the singleton's bean. flag is 0 from onResume (progress is
     * also recomputed), 1 from a new session bean, and 2 from a timer tick, which skips restarting
     * the timer. Any exception is reported rather than thrown.
     */
    private void setLearningValue(int flag) {
        try {
            tvStartLearn.setText("结束本次学习");
            ivSmallTop.setVisibility(View.VISIBLE);
            ivBackTop.setVisibility(View.GONE);
            mLearnStudyLearningBean = UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).learnStudyLearningBean;
            // Shows up to three avatars and shifts the "more" text right by 102, 72 or 52 dp for
            // 3, 2 or 1 avatars. With no avatars the whole top-right block is made invisible.
            if (mLearnStudyLearningBean.getTops().size() > 2) { //头像列表大于2个
                ImageManager.loadCircleBitmap(Glide.with(StudyRoomMainActivity.this), ivLearningHeader1, mLearnStudyLearningBean.getTops().get(0), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
                ImageManager.loadCircleBitmap(Glide.with(StudyRoomMainActivity.this), ivLearningHeader2, mLearnStudyLearningBean.getTops().get(1), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
                ImageManager.loadCircleBitmap(Glide.with(StudyRoomMainActivity.this), ivLearningHeader3, mLearnStudyLearningBean.getTops().get(2), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
                ivLearningHeader1.setVisibility(View.VISIBLE);
                ivLearningHeader2.setVisibility(View.VISIBLE);
                ivLearningHeader3.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(AndroidUtils.dp2px(StudyRoomMainActivity.this, 102), 0, 0, 0);
                tvLearningLoadMore1.setLayoutParams(params);
            } else if (mLearnStudyLearningBean.getTops().size() > 1) {//头像列表大于1个
                ImageManager.loadCircleBitmap(Glide.with(StudyRoomMainActivity.this), ivLearningHeader1, mLearnStudyLearningBean.getTops().get(0), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
                ImageManager.loadCircleBitmap(Glide.with(StudyRoomMainActivity.this), ivLearningHeader2, mLearnStudyLearningBean.getTops().get(1), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
                ivLearningHeader1.setVisibility(View.VISIBLE);
                ivLearningHeader2.setVisibility(View.VISIBLE);
                ivLearningHeader3.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(AndroidUtils.dp2px(StudyRoomMainActivity.this, 72), 0, 0, 0);
                tvLearningLoadMore1.setLayoutParams(params);
            } else if (mLearnStudyLearningBean.getTops().size() > 0) {//头像列表大于0个
                ImageManager.loadCircleBitmap(Glide.with(StudyRoomMainActivity.this), ivLearningHeader1, mLearnStudyLearningBean.getTops().get(0), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
                ivLearningHeader1.setVisibility(View.VISIBLE);
                ivLearningHeader2.setVisibility(View.GONE);
                ivLearningHeader3.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(AndroidUtils.dp2px(StudyRoomMainActivity.this, 52), 0, 0, 0);
                tvLearningLoadMore1.setLayoutParams(params);
            } else {
                rlRightTop.setVisibility(View.INVISIBLE);
            }
            tvLearningLoadMore1.setText("有" + mLearnStudyLearningBean.getTotal() + "位研友正在自习");
            // The average line appears only when the logged-in user has a spec ID. Otherwise it is
            // blanked.
            if (!TextUtils.isEmpty(ArouterTurn.getLoginService().getSpecID())) {

                tvLearningaverageTime.setText(Html.fromHtml(mLearnStudyLearningBean.getSpename() + " | 平均单次学习时长为  <b>" + UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).avg + "</b> 分钟"));
            } else {
                tvLearningaverageTime.setText("");
            }
            tvLearningTitle.setText(mLearnStudyLearningBean.getContent());
            tvLearningReckonTime.setText(DateUtils.getDateToStringShiFenMiaoUTC(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag()));
            if (flag == 0) {
                // Elapsed milliseconds over the target in minutes, scaled to percent. For example,
                // a timeTag of 600,000 ms with a target of 30 gives 60,000,000 / 3,000,000 = 20,
                // then ×100/60 ≈ 33.
                float progress = (float) (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() * 100) / (float) (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).currentLeaningTime * 100 * 1000) * 100.0f / 60.0f;
                sbCurrentProgress.setProgress((int) progress);
            }
            // Remaining minutes are target minus whole elapsed minutes, shown as 0 when negative.
            // For example, 30 − 10 = 20.
            int timeTag = (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).currentLeaningTime) - (int) (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() / 1000 / 60);
            tvLearningCurrentTime.setText(Html.fromHtml("距离完成本次学习还需学习 <b>" + (timeTag > 0 ? timeTag : 0) + "</b> 分钟"));
            // The shared timer is started only when it is not already running, and this activity
            // registers as its listener so onChangeTime receives ticks. Ticks (flag 2) skip this
            // because they come from a timer that is already running.
            if (flag != 2) {
                if (!UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimerUtils().gethasStarted()) {
                    UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimerUtils().startTimer(10001);
                }
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).setChangeStatusListener(this);
            }
        }catch (Exception e){
            e.printStackTrace();
            BugtagsUtils.sendException(new Exception("初始化StudyRoomMainActivityglide"+e));
        }


    }

    @Override
    protected void initListener() {
        ivSmallTop.setOnClickListener(this);
        ivBackTop.setOnClickListener(this);
        tvStartLearn.setOnClickListener(this);
        tvLearningLoadMore1.setOnClickListener(this);
        tvRankingList.setOnClickListener(this);
    }

    TimerUtils timerUtils;
    TimerUtils targetToastTimer;
    /**
     * Defaults to "0" until onCreate reads the intent extra. upLoadEndData and the ranking dialog
     * use this value.
     */
    String mRoomID = "0";
    LearnStudyLearningBean mLearnStudyLearningBean;
    String mRoomName = "";

    @Override
    public void onClick(View v) {
        // Double taps are still sent to analytics but do nothing else.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.tvRankingList) {//排行榜
            GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_rank", "");
            RoomRankingDialogFragment mRoomRankingDialogFragment = RoomRankingDialogFragment.getInstance(mRoomID, mRoomName);
            mRoomRankingDialogFragment.show(getSupportFragmentManager(), "RoomRankingDialogFragment");
        }
        // Minimise leaves isStudayRoom set, so finish() shows the floating window and the session
        // keeps running.
        if (v.getId() == R.id.ivSmallTop) {//小化
            GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_mini", "");
            finish();
        }
        // Leaving the room clears both flags first so finish() shows no floating window. Only more
        // than 60 s of accumulated time is uploaded and opens the finish page. For example, 90,000
        // ms gives 90 > 60.
        if (v.getId() == R.id.ivBackTop) {//返回
            GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_out", "");
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = false;
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isLeaning = false;
            if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).totalLeaningTime / 1000 > 60) {
                // The upload runs before clearLearningState below, while the session's time is
                // still in the singleton.
                upLoadEndData();
                ArouterTurn.gotoStudyRoomFinish(mRoomID);
            }
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).totalLeaningTime = 0L;
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).clearLearningState();
            finish();
        }
        if (v.getId() == R.id.tvStartLearn) {
            tvTimeTotal.setVisibility(View.GONE);
            // Ending a session under one minute only shows the sad toast and uploads nothing. A
            // longer one shows the happy toast, uploads, reloads the list and records that the
            // room has a learning record.
            if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isLeaning) {
                if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() / 1000 < 60) {//不足一分钟
                    rlToastStatus.setVisibility(View.VISIBLE);
                    rlToastKaixin.setVisibility(View.GONE);
                    rlToastKaixin2.setVisibility(View.GONE);
                    rlToastnanguo.setVisibility(View.VISIBLE);
                    timerUtils.startTimer(TOASTSTATUS);
                } else {//大于一分钟
                    rlToastStatus.setVisibility(View.VISIBLE);
                    rlToastKaixin.setVisibility(View.VISIBLE);
                    rlToastKaixin2.setVisibility(View.GONE);
                    rlToastnanguo.setVisibility(View.GONE);
                    tvKaixinTime.setText(DateUtils.getDateToStringShiFenMiaoUTC(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag()));
                    tvTimeTotal.setVisibility(View.VISIBLE);
                    // Shows the larger of the session time and the room total.
                    if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() <= UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).totalLeaningTime) {
                        tvTimeTotal.setText("你在自习室里已经学了:" + DateUtils.getDateToStringShiFenMiaoUTC(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).totalLeaningTime));
                    } else {
                        tvTimeTotal.setText("你在自习室里已经学了:" + DateUtils.getDateToStringShiFenMiaoUTC(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag()));
                    }
                    timerUtils.startTimer(TOASTSTATUS);
                    upLoadEndData();//上传数据
                    mStudyRoomViewModel.getearnStudyRoomList2DataFromHttp(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId,0,8);
                    LearnSettings.getInstance().setStudyRoomIsHaveLearnRecord(true);
                }
                ivSmallTop.setVisibility(View.GONE);
                ivBackTop.setVisibility(View.VISIBLE);
                // Both end paths clear the singleton's session and reset the bar and panels. The
                // button then offers to continue.
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).clearLearningState();
                sbCurrentProgress.setProgress(0);
                llStatusLearning.setVisibility(View.GONE);
                rlRightTop.setVisibility(View.GONE);
                llStatusNoLearn.setVisibility(View.VISIBLE);
                tvStartLearn.setText("继续学习");
                GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_over", "");
            } else {//开始学习
                GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_start", "");
                // When no session is running, a tap stores the learning flag and opens the target
                // dialog. The session itself begins when the view model later emits a learning
                // bean.
                StudySharedPreference.getInstance().setStudyIsLearning(1);
                if (mSetLearningTargetDialogFragment == null) {
                    mSetLearningTargetDialogFragment = new SetLearningTargetDialogFragment();
                }
                if (!mSetLearningTargetDialogFragment.isResumed()){
                    mSetLearningTargetDialogFragment.show(getSupportFragmentManager(), "SetLearningTargetDialogFragment");
                }
            }
        }
        if (v.getId() == R.id.tvLearningLoadMore1) {
            // The members dialog is shared with itemClickPositionListener. Whichever creates it
            // first attaches the listener that reloads page 0 of the list when it closes.
            if (mRoomLearningDialogFragment == null) {
                mRoomLearningDialogFragment = new RoomLearningDialogFragment();
                mRoomLearningDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Logger.e("learnStudyStudentItemBeans_DialogInterface");
                        mStudyRoomViewModel.getearnStudyRoomList2DataFromHttp(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId,0,8);
                    }
                });
            }
            if (!mRoomLearningDialogFragment.isResumed()) {
                mRoomLearningDialogFragment.show(getSupportFragmentManager(), "RoomLearningDialogFragment");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void itemClickPositionListener(int position) {
        // Negative positions are ignored. Any valid position opens the full members dialog rather
        // than a single member.
        if (position >= 0) {
            if (mRoomLearningDialogFragment == null) {
                mRoomLearningDialogFragment = new RoomLearningDialogFragment();
                mRoomLearningDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Logger.e("learnStudyStudentItemBeans_DialogInterface");
                        mStudyRoomViewModel.getearnStudyRoomList2DataFromHttp(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId,0,8);

                    }
                });
            }
            if (!mRoomLearningDialogFragment.isResumed()){
                mRoomLearningDialogFragment.show(getSupportFragmentManager(), "RoomLearningDialogFragment");
            }
        }
    }

    /**
     * Uploads end data for mRoomID with the code 2 only when the logged-in user's current session
     * is over 60 s. A logged-out user gets a toast and the screen closes.
     */
    public void upLoadEndData() {
        try {
            if (ArouterTurn.getLoginService().isUserLogin()) {
                if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() / 1000 > 60) {
                    SyncDataHelper.getInstance().updateupLoadEndData(mRoomID, 2, null);
                }
            } else {
                CustomToast.makeText("请先登录~", Toast.LENGTH_LONG);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * After closing, a floating window takes the screen's place while the user is still in a room.
     * It gets type 1 while a session runs and 0 otherwise. Callers that clear isStudayRoom first
     * suppress it.
     */
    @Override
    public void finish() {
        super.finish();
        if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom) {
            MessageBean mMessageBean = new MessageBean();
            if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isLeaning) {
                mMessageBean.setType(1);
            } else {
                mMessageBean.setType(0);
            }
            FloatManager.getInstance(BaseApplication.getContext()).showView(mMessageBean, "自习室");
        }
    }

    /**
     * The back key does nothing. The screen is left only through the minimise and back buttons or
     * an event.
     */
    @Override
    public void onBackPressed() {
    }
    private void requestRoomPermissions() {
        try {
            // Asks only on API 23 and above, only without overlay permission, and only while the
            // singleton's isManage flag is unset. Setting it afterwards keeps the prompt from
            // repeating for the singleton's lifetime.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isManage && !Settings.canDrawOverlays(this)) {
                CommonDialog dialog = new CommonDialog(this, false, new CommonDialog.CommonDialogBtnListener() {

                    @Override
                    public void onCommitClick() {
                        requestFloatPermission(StudyRoomMainActivity.this);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }, true);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setHideTitleLine();
                dialog.showMessage(getString(R.string.permission_manage_overlay_tip));
                dialog.show();
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isManage = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void requestFloatPermission(Activity context) {
        try {
            // Opens the overlay permission settings for this package. If no activity can handle
            // it, a toast asks the user to turn it on by hand.
            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText("请手动开启悬浮窗权限", Toast.LENGTH_SHORT);
        }
    }

    private static final int TOASTSTATUS = 1001;
    private static final int TOASTOVERSTATUS = 1002;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both timers post this code; each time the toast is hidden and both timers
                // stopped.
                case TOASTSTATUS: {//退出自习室弹窗隐藏
                    rlToastStatus.setVisibility(View.GONE);
                    timerUtils.stopTimer();
                    targetToastTimer.stopTimer();
                    break;
                }
                // Hides the toast and stops only timerUtils.
                case TOASTOVERSTATUS: {//退出自习室弹窗隐藏
                    rlToastStatus.setVisibility(View.GONE);
                    timerUtils.stopTimer();
                    break;
                }
            }
        }
    };

    @Override
    public void onChangeTime(Long timeTag) {
        try {
            if (isFinishing()) {
                return;
            }
            tvLearningReckonTime.setText(DateUtils.getDateToStringShiFenMiaoUTC(timeTag));
            // Each tick adds 1000 ms to the room total, so the total counts ticks rather than
            // reading the clock.
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).totalLeaningTime = UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).totalLeaningTime + 1000;
            // Elapsed milliseconds over (target minutes × 1000). For example, 600,000 ms with a
            // target of 30 gives 20.0.
            float progress = (float) (timeTag * 100) / (float) (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).currentLeaningTime * 100 * 1000);
            // The header is refreshed only on ticks where progress is a whole number. For example,
            // 20.0 triggers it, while 601,000 ms gives 20.033 and does not.
            if (progress * 10 % 10 == 0) {
                setLearningValue(2);
            }
            // ×100/60 turns the value into a percent of the target. For example, 20 × 100 / 60 ≈
            // 33.
            sbCurrentProgress.setProgress((int) ((progress * 100.0f / 60.0f)));
            // Computed from the singleton's time tag rather than the tick argument.
            int timeTag1 = (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).currentLeaningTime) - (int) (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() / 1000 / 60);
            if (timeTag1 <= 0) {
                // At exactly zero minutes left, the first time only, it vibrates for 2 s and shows
                // the target-reached toast, which targetToastTimer hides after 30 s. Negative
                // values are then shown as 0.
                if (timeTag1 == 0&&stopFlag==0) {
                    Vibrator vibrator = (Vibrator) getSystemService(getApplicationContext().VIBRATOR_SERVICE);
                    vibrator.vibrate(2 * 1000);
                    rlToastStatus.setVisibility(View.VISIBLE);
                    rlToastKaixin.setVisibility(View.GONE);
                    rlToastKaixin2.setVisibility(View.VISIBLE);
                    rlToastnanguo.setVisibility(View.GONE);
                    tvKaixinTime2.setText("" + UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).currentLeaningTime);
                    targetToastTimer.startTimer(TOASTSTATUS);
                    stopFlag=1;
                }
                timeTag1 = 0;
            }
            tvLearningCurrentTime.setText(Html.fromHtml("距离完成本次学习还需学习 <b>" + (timeTag1) + "</b> 分钟"));
        }catch (Exception e){
            e.printStackTrace();
            BugtagsUtils.sendException(new Exception("onChangeTimes刷新数据失败："+e));
        }

    }

    /**
     * Repeats onResume's list reload and panel switch on demand.
     */
    public void refresh() {
        onResume();
    }
}
