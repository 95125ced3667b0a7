/*
 * Shows one senior student's profile page and a paginated list of that person's items, for a uid
 * passed in through an intent extra. The static launcher puts the uid in the extra, and initViews
 * reads it back, binds the views and asks the view model for the first page (20 items from offset
 * 0). initOthers observes the view model's LiveData. Each response rewrites the header fields and
 * appends its list to itemList, which the adapter shares. The load-more listener advances skip by
 * 20 and requests further pages until skip reaches the total reported by the server. After that it
 * turns load-more off.
 */
package com.melrinia.kyelderstu.ui.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kyelderstu.R;
import com.melrinia.kyelderstu.adapter.ElderStudentPersonListAdapter;
import com.melrinia.kyelderstu.model.ElderStuPerson;
import com.melrinia.kyelderstu.model.MeansOnSaleItem;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class ElderStudentPersonActivity extends KyBaseActivity {

    private MyAppTitle myAppTitle;
    private SmartRefreshLayout mRefreshLayout;
    private ElderStudentViewModel mViewModel;
    private RecyclerView rcvList;
    private ImageView ivStuPersonHeader;
    private TextView tvElderTag1; //标签
    private TextView tvElderTag2; //标签
    private TextView tvElderTag3; //标签
    private TextView tvElderStuName; //名字
    private TextView tvGerenjieshao; //个人介绍
    private TextView tvYear; //年份
    private TextView tvScore; //分数
    private TextView tvYuanxiaoDes; //院校
    private TextView tvZhuanyeDes; //专业
    private TextView tvKemuDes; //科目
    /**
     * Incremented on each successful load-more request, alongside skip.
     */
    private int page=1;
    /**
     * Offset of the next page to request, stepped by 20. For example, with total 45 the requests
     * use offsets 0, 20 and 40. The next step to 60 is not below 45, so nothing more is fetched.
     */
    private int skip = 0;
    /**
     * Total item count from the latest response, compared against skip in the load-more listener.
     */
    private int total = 0;
    private ElderStudentPersonListAdapter mElderStudentPersonListAdapter;
    /**
     * Accumulates the items of every loaded page, and the adapter is built over this same list.
     */
    ArrayList<MeansOnSaleItem> itemList=new ArrayList<>();
    private LinearLayout llElderTag;
    private TextView tvZaishou;

    /**
     * Returns without starting anything if context is null or is an Activity that is finishing.
     * Non-Activity contexts skip the finishing check.
     */
    public static void ElderStudentPersonActivity(Context context,String uid) {
        if (context == null) return;
        if(context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }


        Intent intent = new Intent(context, ElderStudentPersonActivity.class);
        intent.putExtra("uid", uid);

        context.startActivity(intent);
    }

    /**
     * Replaced in initViews by the "uid" extra, which is null if the activity was started without
     * it.
     */
    private String mUid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.kyelder_student_person);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_elder_student_person;
    }

    @Override
    protected void initViews() {
        mUid = getIntent().getStringExtra("uid");
        // Scoped to this activity, so the view model and its LiveData outlive configuration
        // changes of the activity.
        mViewModel = ViewModelProviders.of(this).get(ElderStudentViewModel.class);
        myAppTitle = findViewById(R.id.myapptitleReport);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        ivStuPersonHeader = findViewById(R.id.ivStuPersonHeader);
        tvElderTag1 = findViewById(R.id.tvElderTag1);
        tvElderTag2 = findViewById(R.id.tvElderTag2);
        tvElderTag3 = findViewById(R.id.tvElderTag3);
        tvElderStuName = findViewById(R.id.tvElderStuName);
        tvGerenjieshao = findViewById(R.id.tvGerenjieshao);
        tvYear = findViewById(R.id.tvYear);
        tvScore = findViewById(R.id.tvScore);
        tvYuanxiaoDes = findViewById(R.id.tvYuanxiaoDes);
        tvZhuanyeDes = findViewById(R.id.tvZhuanyeDes);
        tvKemuDes = findViewById(R.id.tvKemuDes);
        rcvList = findViewById(R.id.rcvPersonList);
        llElderTag = findViewById(R.id.llElderTag);
        tvZaishou = findViewById(R.id.tvZaishou);
        // Only load-more is used: pull-to-refresh is disabled, and load-more stays on until the
        // last page is reached.
        mRefreshLayout.setEnableRefresh(false);//刷新控件不可用

        rcvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setEnableLoadMore(true);


        // The result is not returned here. It arrives through the LiveData observed in initOthers,
        // and LiveData delivers the latest value once the observer becomes active.
        mViewModel.getSchoolSeniorInfoDataFromHttp(mUid, 20, skip);
        initAppTitle();
        GAHelper.sendEvent(GAHelper.ga_event_category_master, "index_view", "" );


    }

    @Override
    protected void initOthers() {
        // Runs once per response, so the header fields are rewritten with every page, not only the
        // first.
        mViewModel.getElderStuPersonData().observe(this, new Observer<ElderStuPerson>() {
            @Override
            public void onChanged(ElderStuPerson elderStuPerson) {

                // A null value leaves the whole screen unchanged.
                if(elderStuPerson != null){
                    total = elderStuPerson.getTotal();
                    ImageManager.loadCircleBitmap(Glide.with(ElderStudentPersonActivity.this), ivStuPersonHeader, elderStuPerson.getUicon(), R.mipmap.ic_common_header, R.mipmap.ic_common_header, false);
                    // Title text is the value of getSex followed by a fixed suffix, replacing the
                    // title set in initAppTitle.
                    myAppTitle.setAppTitle(elderStuPerson.getSex() + "个人首页");
                    // At most three tags are shown. With more than three, the rest are ignored.
                    // With one or two, the unused tag views keep their layout text.
                    if(elderStuPerson.getPersonalitytags()!=null&&elderStuPerson.getPersonalitytags().size()>0){
                        llElderTag.setVisibility(View.VISIBLE);
                        if (elderStuPerson.getPersonalitytags().size()==1){
                            tvElderTag1.setText(elderStuPerson.getPersonalitytags().get(0));
                        }else if (elderStuPerson.getPersonalitytags().size()==2){
                            tvElderTag1.setText(elderStuPerson.getPersonalitytags().get(0));
                            tvElderTag2.setText(elderStuPerson.getPersonalitytags().get(1));
                        }else if (elderStuPerson.getPersonalitytags().size()==3){
                            tvElderTag1.setText(elderStuPerson.getPersonalitytags().get(0));
                            tvElderTag2.setText(elderStuPerson.getPersonalitytags().get(1));
                            tvElderTag3.setText(elderStuPerson.getPersonalitytags().get(2));
                        }else {
                            tvElderTag1.setText(elderStuPerson.getPersonalitytags().get(0));
                            tvElderTag2.setText(elderStuPerson.getPersonalitytags().get(1));
                            tvElderTag3.setText(elderStuPerson.getPersonalitytags().get(2));
                        }
                    }else{
                        llElderTag.setVisibility(View.GONE);
                    }

                    tvElderStuName.setText(elderStuPerson.getUname());
                    tvYear.setText(elderStuPerson.getYear());
                    tvScore.setText(elderStuPerson.getScore());
                    tvYuanxiaoDes.setText(elderStuPerson.getSchname());
                    tvZhuanyeDes.setText(elderStuPerson.getSpename());

                    if(TextUtils.isEmpty(elderStuPerson.getIntroduce())){
                        tvGerenjieshao.setText("暂无个人介绍");
                    }else{
                        tvGerenjieshao.setText(elderStuPerson.getIntroduce());
                    }

                    // Joins the subjects with a " \n" prefix on each and then strips the first
                    // prefix. For example, ["数学","英语"] becomes " \n数学 \n英语" and then "数学 \n英语". An
                    // empty list gives an empty string.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0;i < elderStuPerson.getSubs().size(); i++){
                        buffer.append(" \n"+elderStuPerson.getSubs().get(i));
                    }
                    tvKemuDes.setText(buffer.toString().replaceFirst(" \n", ""));

                    //设置列表信息布局
                    if (elderStuPerson.getList()!=null && elderStuPerson.getList().size()>0){
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        // The first non-empty page creates the adapter over itemList. Later pages
                        // append to the same list and hand it to the adapter again with
                        // setNewData.
                        if (mElderStudentPersonListAdapter == null) {
                            itemList.clear();
                            itemList.addAll(elderStuPerson.getList());
                            mElderStudentPersonListAdapter = new ElderStudentPersonListAdapter(ElderStudentPersonActivity.this, R.layout.view_elder_datum_item_layout, itemList,2);
                            rcvList.setAdapter(mElderStudentPersonListAdapter);
                        } else {
                            itemList.addAll(elderStuPerson.getList());
                            mElderStudentPersonListAdapter.setNewData(itemList);
                            // Ends the load-more spinner once the appended page is shown.
                            stopRrfresh();
                        }
                    }else{
                        tvZaishou.setVisibility(View.GONE);

                    }


                }
            }
        });
    }


    /**
     * Posted to the layout's message queue, so both finish calls run on the main thread even if
     * called from elsewhere.
     */
    private void stopRrfresh() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {//此时在主线程，可以更新UI了
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }




    @Override
    protected void initListener() {

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // skip is advanced before the check, so it is compared as the offset of the page
                // about to be requested.
                skip = skip+20;
                // The next request goes out only while the reported total is larger than the new
                // offset. Its response comes back through the observer in initOthers.
                if(total>skip){
                    page++;
                    mViewModel.getSchoolSeniorInfoDataFromHttp(mUid, 20,skip);
                }else{

                    CustomToast.makeText("已经没有更多数据了", Toast.LENGTH_SHORT);
                    stopRrfresh();
                    // Turns load-more off so no further requests are triggered once the last page
                    // has been passed.
                    mRefreshLayout.setEnableLoadMore(false);

                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Both branches record the click for analytics, but a fast repeat click returns before any
        // handling that follows.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initAppTitle() {
        // Configures the shared title bar. Its left button and text style are set here and then
        // overridden by setAppTitleStatus(true) at the end.
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setAppTitle(getString(R.string.kyelder_student_person));
        myAppTitle.setRightButtonTitleOrImage(true, "        ", 0);
        myAppTitle.setAppTitleTextStyle(R.style.kyelder_ranking_title);

        myAppTitle.setLeftButton(R.drawable.melrinia_back_white, "");
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // Ignores rapid repeat taps so the back action is not triggered twice.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        setAppTitleStatus(true);
    }

    /**
     * 设置顶部标题深浅色
     *
     * @param isDark
     */
    private void setAppTitleStatus(boolean isDark) {
        // isDark true pairs a light status bar with the dark back icon, the standard title style
        // and a title background. False uses the white icon, the end title style and a transparent
        // background.
        Utility.setLightStatusBar(this, isDark);
        myAppTitle.setLeftButton(isDark ? R.drawable.melrinia_back : R.drawable.melrinia_back_white, "");
        myAppTitle.setAppTitleTextStyle(isDark ? R.style.melrinia_apptitle_title_style : R.style.kyelder_end_title_style);
        myAppTitle.setAppTitleBackground(isDark ? R.drawable.melrinia_title_bg : android.R.color.transparent);

    }

}
