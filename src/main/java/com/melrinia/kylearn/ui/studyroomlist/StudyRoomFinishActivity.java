/*
 * Shows the summary screen for a finished study room, identified by a room ID passed in the
 * launching intent. After the intent and login checks pass, the view model is asked for the room's
 * end data; its LiveData drives a loading indicator and handleRoomResponse. handleRoomResponse
 * fills a pie chart, a total-hours line, a record list and the user's saved note. The record list
 * shows three items until "查看更多" expands it. The back button and the save button both lead to
 * saveDataAndQuit, which sends the note and closes the screen.
 */
package com.melrinia.kylearn.ui.studyroomlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnStudyReportItemTypeBean;
import com.melrinia.kylearn.model.LearnStudyReportStatBean;
import com.melrinia.kylearn.model.StudyRoomEndRes;
import com.melrinia.kylearn.model.StudyRoomRecord;
import com.melrinia.kylearn.ui.adapter.StudyRoomFinishRecordAdapter;
import com.melrinia.kylearn.ui.popupWindow.QuitStudyFinishPopupWindow;
import com.melrinia.kylearn.ui.widget.KyPieChart;
import com.melrinia.kylearn.utils.PicChartInitUtil;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自习结束统计页面
 */
public class StudyRoomFinishActivity extends KyBaseActivity implements QuitStudyFinishPopupWindow.TypeSelectedListener{

    private RecyclerView mRecordList;
    private ArrayList<StudyRoomRecord> mRecords;
    private StudyRoomFinishRecordAdapter mAdapter;
    private MyAppTitle myAppTitle;
    private List<StudyRoomRecord> tempRecordList;
    private EditText etTodayExperience;
    private TextView tvSave;
    private TextView tvStudyTime;
    private KyPieChart pcReportChartView;
    private StatusLayout mStatusLayout;
    private StudyRoomFinishViewModel mViewModel;
    private TextView tvCheckMore;

    /**
     * 更多状态
     */
    private boolean isShowMore=false;
    /**
     * Intent extra key shared by startStudyRoomFinishActivity, which writes the room ID, and
     * checkIntentParams, which reads it back.
     */
    private static final String ROOM_FINNISH_ID = "ROOM_FINNISH_ID";

    private String mRoomID;

    private QuitStudyFinishPopupWindow popupWindow;


    //查看更多图
    private Drawable upDrawable;
    private Drawable downDrawable;

    /**
     * Returns without starting anything when the context is null or is an Activity that is already
     * finishing.
     */
    public static void startStudyRoomFinishActivity(Context context,String roomId){
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        Intent intent = new Intent(context, StudyRoomFinishActivity.class);
        intent.putExtra(ROOM_FINNISH_ID,roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null or empty room ID makes checkIntentParams return false, and this branch then
        // closes the screen.
        if(!getIsInitParamsSuccess()){
            finish();
            return;
        }
        if(!ArouterTurn.getLoginService().isUserLogin()){
            ArouterTurn.goToLogin(false);
            finish();
            return;
        }
        // This call needs mViewModel, which is only assigned in initOthers, to be set by the time
        // it runs.
        mViewModel.getEndFromServer(mRoomID);
    }

    @Override
    protected boolean checkIntentParams() {
        // Reads the ID into mRoomID; later fetches and the retry callback in initListener use that
        // field.
        mRoomID = getIntent().getStringExtra(ROOM_FINNISH_ID);
        if(TextUtils.isEmpty(mRoomID)){
            toast("自习室ID不能为空");
            return false;
        }

        return true;
    }

    @Override
    protected int setLayoutId() {
        // Window flags are set here, before the layout is applied, so the content can be drawn
        // under a transparent status bar.
        setFullScreen();
        return R.layout.activity_studyroom_finish;
    }


    /**
     * 设置5.0以上 状态栏透明化
     */
    public void setFullScreen(){
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    @Override
    protected String setUmengAnalyze() {
        return null;
    }


    @Override
    protected void initViews() {
        initMyAppTitle();
        mRecordList = (RecyclerView)findViewById(R.id.kylearn_studyroom_finish_list);
        pcReportChartView = (KyPieChart) findViewById(R.id.pcReportChartView);
        tvStudyTime = (TextView) findViewById(R.id.tvStudyTime);
        tvSave = (TextView) findViewById(R.id.tvSave);
        etTodayExperience = (EditText) findViewById(R.id.etTodayExperience);
        mStatusLayout = (StatusLayout) findViewById(R.id.kylearn_studyroom_finish_empty);
        tvCheckMore = (TextView) findViewById(R.id.tvCheckMore);

        mRecordList.setLayoutManager(new LinearLayoutManager(this));
        //loading背景设为透明
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }


    private void initMyAppTitle() {

        myAppTitle = (MyAppTitle)findViewById(R.id.kylearn_studyroom_finish_title);
        myAppTitle      .initViewsVisible(true, false, true, false, true);
        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View leftButton) {
                if (TimeUtil.isFastDoubleClick()){
                    return;
                }
                onBackPressed();

            }
        });
        myAppTitle.setAppTitle("自习结束");
        // Because the layout extends under the status bar, this spacer takes the bar's height so
        // the title sits below it.
        myAppTitle.getTopMarginView().getLayoutParams().height = Utility.getSystemStatusBarHeight();
        setAppTitleStatus(false);
    }


    /**
     * One flag picks between two matched sets: the status-bar style, back icon, title text style
     * and background. This screen passes false, which gives the white back icon and a transparent
     * background.
     */
    private void setAppTitleStatus(boolean isDarkStatusBar){
        Utility.setLightStatusBar(this,isDarkStatusBar);
        myAppTitle.setLeftButton(isDarkStatusBar ? R.drawable.melrinia_back : R.drawable.melrinia_back_white, "");
        myAppTitle.setAppTitleTextStyle(isDarkStatusBar ? R.style.melrinia_apptitle_title_style : R.style.kylearn_studyroom_end_title_style);
        myAppTitle.setAppTitleBackground(isDarkStatusBar ? R.drawable.melrinia_title_bg : android.R.color.transparent);
    }

    @Override
    protected void initOthers() {

        mRecords = new ArrayList<>();

        // The list is backed directly by mRecords, so every later clear or addAll on that list
        // must be followed by notifyDataSetChanged.
        mAdapter = new StudyRoomFinishRecordAdapter(R.layout.view_studyroom_finish_item,mRecords);
        mAdapter.setHeaderFooterEmpty(false,true);
        mRecordList.setAdapter(mAdapter);
        mViewModel = ViewModelProviders.of(this).get(StudyRoomFinishViewModel.class);
        mViewModel.getFinishInfo().observe(this, new Observer<StudyRoomEndRes>() {
            @Override
            public void onChanged(StudyRoomEndRes studyRoomEndRes) {
                 handleRoomResponse(studyRoomEndRes);
            }
        });

        mViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                // Unboxes the value, so the view model must post only true or false, never null.
                if (aBoolean) {
                    getStatusTip().showProgress();
                } else {
                    getStatusTip().hideProgress();
                }
            }
        });

       etTodayExperience.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable editable) {
               // Warns only above 500 characters, as saveDataAndQuit refuses. It fires on every
               // edit while the length stays over 500.
               if(editable.toString().length()>500){
                   toast("字数限500字以内，超过无法保存哦～");
               }
           }
       });

    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvCheckReport).setOnClickListener(this);
        tvCheckMore.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // Tapping the empty or error view fetches the same room again; quick repeat taps are
        // ignored.
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (TimeUtil.isFastDoubleClick()){
                    return;
                }
                mViewModel.getEndFromServer(mRoomID);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // A fast double click is still reported to the click tracker but otherwise does nothing.
        if (TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if(view.getId()==R.id.tvCheckReport){
            //报告需要传入用户ID
            String uinId=ArouterTurn.getLoginService().getUID();
            ArouterTurn.gotoStudyReportAcitivity(uinId);
            GAHelper.sendEvent(GAHelper.ga_event_category_studyroom,"over_report","");
        }else if(view.getId()==R.id.tvCheckMore){
            // Each tap flips between the full list and the first three records, rebuilding
            // mRecords from tempRecordList. The button is visible only when tempRecordList holds
            // more than three items, so subList(0,3) has enough elements.
            isShowMore=!isShowMore;
            this.mRecords.clear();
            tvCheckMore.setText(isShowMore?"收起":"查看更多");
            //设置右边的图标
            if(isShowMore){
                if(mRecords!=null&&tempRecordList!=null){
                    mRecords.addAll(tempRecordList);
                }
                // The arrow drawables get their bounds in handleRoomResponse; setCompoundDrawables
                // needs those bounds to draw them.
                tvCheckMore.setCompoundDrawables(null, null, upDrawable, null);
            }else{
                if(mRecords!=null&&tempRecordList!=null){
                    mRecords.addAll(tempRecordList.subList(0,3));
                }
                tvCheckMore.setCompoundDrawables(null,null,downDrawable,null);
            }
            mAdapter.notifyDataSetChanged();
        }else if(view.getId()==R.id.tvSave){
            saveDataAndQuit();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void saveDataAndQuit() {
        String temp=etTodayExperience.getText().toString();
        // Only text over 500 characters is refused, so the longest saved text is 500 characters.
        if(temp.length()>500){
            toast("字数限500字以内，超过无法保存哦～");
        }else{
            // The view model receives the text, and the screen closes straight away without
            // waiting for the server.
            mViewModel.saveExperienceToServer(temp);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The quit popup is created once and reused, with this activity as its listener so choices
        // come back through selectedType.
        if (popupWindow==null){
            popupWindow = new QuitStudyFinishPopupWindow(this);
            popupWindow.setListener(this);
        }
        popupWindow.showPopupWindow(tvStudyTime);

    }

    @Override
    public void selectedType(int position) {
        // Choice 0 saves the note and quits, and choice 1 leaves through the default back handling
        // without saving. Any other position does nothing.
        switch (position){
            case 0:
                saveDataAndQuit();
                break;
            case 1:
                super.onBackPressed();
                break;
        }
    }







    private void handleRoomResponse(StudyRoomEndRes baseBeans) {
        if(baseBeans==null){
            // A null response shows the empty state and leaves the chart, hours text and list
            // unchanged.
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING,"", "");
            return;
        }
        LearnStudyReportStatBean stat = baseBeans.getStat();


        if(stat==null){
            pcReportChartView.setVisibility(View.GONE);
            tvStudyTime.setVisibility(View.GONE);
        }else{
            pcReportChartView.setVisibility(View.VISIBLE);
            tvStudyTime.setVisibility(View.VISIBLE);

            //得到数据类型的数组
            ArrayList<LearnStudyReportItemTypeBean> list = stat.getList();

            //解析获取总共学习的时间
            double totaltime = 0.0f;
            // Hours are summed from each item's timers, while the chart below gets the stat's own
            // total instead.
            for (LearnStudyReportItemTypeBean bean:list){
                totaltime+=bean.getTimers();
            }

            PicChartInitUtil.getInstance().showPicChart(list,stat.getTotaltimes(),pcReportChartView, "#FF2D3132","#FFFFFF");

            // Any total below 360 seconds, including 0, is raised to 360, so the text never shows
            // less than 0.1 hours. For example, 1800 seconds shows 0.5.
            if(totaltime<360){             //不足6分钟给360s
                totaltime=360;
            }
            // The total is in seconds, so it is divided by 3600 and shown to one decimal. For
            // example, 5400 gives "1.5".
            tvStudyTime.setText( createSpannable(String.format("%.1f",totaltime/3600)));
        }

        //不管有没有统计都要显示其他记录
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE,"","");

        this.mRecords.clear();
        ArrayList<StudyRoomRecord> list = baseBeans.getList();
        // Lists of three or fewer are shown whole. Longer lists show their first three, and the
        // full list is kept in tempRecordList for expanding.
        if(!list.isEmpty()){
            if(list.size()<=3){
                this.mRecords.addAll(list);
            }else{
                this.mRecords.addAll(list.subList(0,3));
                this.tempRecordList=list;
            }
        }

        // The button resets to its collapsed label here, but isShowMore is not reset.
        if(tempRecordList!=null&&tempRecordList.size()>3){
            tvCheckMore.setVisibility(View.VISIBLE);
            tvCheckMore.setText("查看更多");
            downDrawable = ContextCompat.getDrawable(this, R.mipmap.kylearn_frament_jiantou_xia);
            downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
            upDrawable=ContextCompat.getDrawable(this,R.mipmap.kylearn_frament_jiantou_shang);
            upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
        }else{
            tvCheckMore.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();

        //显示自己写的总结
        etTodayExperience.setText(baseBeans.getFeeling());
    }

    /**
     * The prefix "今日共学习：" is six characters long, so the value starts at index 6. For "1.5" the
     * spans cover indices 6 to 9, making only the number white and 26/14 times, about 1.86 times,
     * the base text size.
     */
    private SpannableStringBuilder createSpannable(String totaltime) {


        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("今日共学习：");
        builder.append(totaltime);
        builder.append(" 小时");

        ForegroundColorSpan blueSpan  = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.color_ffffffff));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(26f/14f);
        builder.setSpan(blueSpan, 6, 6+totaltime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(relativeSizeSpan,6, 6+totaltime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  builder;
    }
}
