/*
 * Shows a teacher profile screen. It reads a teacher id from the launching intent and fetches the
 * profile through SyncCouresDataHelper. parseHttpData fills the name, introduction, picture URL,
 * the ids from the "meiqia" block and two lists, then setViewData fills the header, the subject
 * tags, a vertical course list and a horizontal video list. Separately, onCreate requests user
 * info into mZhiChiEntity, and the consult button opens a chat through MeiQiaConfigs once that
 * entity and storage permission exist; zhichi_flag lets a late response start the chat.
 * isOpenDetail tracks a full-screen detail panel that the back key also checks.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper;
import com.dorlerio.kmf.servicegrouplibrary.Configs.MeiQiaConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSystemClassEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCVideoSubjectEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.ZhiChiEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.glo.live.network.config.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so initView can register the activity itself for the back,
 * unfold, detail-close and consult views; onClick tells them apart by view id.
 */
public class SCVideoTeacherIntroActivity extends SGBaseAppCompatActivity  implements View.OnClickListener{
    private RelativeLayout  layoutTop,layoutCardTop,layoutConsultMore,layoutSubject;

    private  LinearLayout layoutDetail,layoutBgTop,layoutUnfold;
    private ImageView ivBack,ivTeacher,ivDetailClose,ivDetailLine;
    private TextView tvName,tvNameTop,tvIntroduction,tvConsultMore,tvSubject1,tvSubject2,tvSubject3,tvSubject4;
    private TextView tvDetailName,tvDetailIntroduction;
    private View viewLine;
    /* 展示课程 推荐课程*/
    private RecyclerView recyclerViewCourse;
    /* 展示视频 课程 */
    private RecyclerView recyclerViewVideo;
    private Context context;
    /**
     * Filled by parseHttpData from "courses" and handed as the same list instance to the course
     * adapter, so the adapter reads these entries directly; initData clears it before each load.
     */
    private ArrayList<SCSystemClassEntity> coursesEntities = new ArrayList<>();
    /**
     * Filled from "subjectList"; it feeds the video adapter and the subject tags, and the site of
     * its first entry picks the header background.
     */
    private ArrayList<SCVideoSubjectEntity> subjectEntities = new ArrayList<>();

    /* 老师ID */
    private int teacherId;
    /* 老师名字、介绍、头像 */
    private String teacherName, teacherIntroduction, teacherPicUrl;

    private ProgressDialog progressDialog;
    private NestedScrollView scrollView;

    /**
     * The three ids come from the "meiqia" object of the profile response and stay null or 0 until
     * it arrives; conversation reads only meiqiaPlatformId and meiqiaClassId.
     */
    private String meiqiaSite;
    private int meiqiaClassId;
    private int meiqiaPlatformId;
    private RelativeLayout layoutViewVideo;
    /**
     * True while the detail panel is visible; flipped by openAndCloseDetailLayout and by onKeyDown
     * when the back key closes the panel.
     */
    private boolean isOpenDetail = false;
    private String DEVICE_ID; //唯一标识ID
    private String passport_id;
    private ZhiChiEntity mZhiChiEntity;
    /**
     * 1 means consult was tapped before mZhiChiEntity existed, so the next successful user-info
     * response should open the chat; 0 means a response only stores the entity.
     */
    private int zhichi_flag = 0;
    /**
     * Matched in onRequestPermissionsResult to resume conversation after the storage permission
     * dialog.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scvideo_teacher_intro);
        // Both ids must be ready before the user-info request below; concatenating with "" turns
        // whatever getPassPortID returns into its string form.
        DEVICE_ID = SystemUtil.getIMEI(this);
        passport_id = BaseAppKeyService.getPassPortID()+"";
        // 获取美洽用户信息
        getExtuserinfoByAsyncHttpClientPost(passport_id,DEVICE_ID);
        // Must be set before initView and initData, because the scroll listener, Glide, the
        // adapters and the drawable lookups all use context.
        context = this;
        SGUtils.UmengEvent(this, "teachers_intro", "老师个人主页");
        // initView must run first, since the load started in initData ends by writing into the
        // views it finds.
        initView();
        initData();
    }

    // 初始化数据
    private void initData() {
        subjectEntities.clear();
        coursesEntities.clear();
        // A missing extra gives 0, and any id of 0 or below skips the load, so no dialog appears
        // and the views keep their layout defaults.
        teacherId = getIntent().getIntExtra("SCVideoTeacherMainActivityTeacherId",0);
        if (teacherId>0){
            // The dialog goes up before the request and is dismissed in setViewData on success or
            // in the callback on every other path.
            buildProgressDialog();
            SyncCouresDataHelper.getInstance(context).loadCourseTeacherIntroForGet(teacherId, teacherIntroCallback);
        }
    }

    /**
     * Runs only at the end of parseHttpData; each section is shown or hidden by whether its data
     * is present, and the progress dialog is dismissed last.
     */
    private void setViewData(){
        // An empty name leaves both text views with their layout text; nothing is cleared.
        if(!TextUtils.isEmpty(teacherName)){ // 设置老师姓名
            tvName.setText(teacherName);
            tvNameTop.setText(teacherName);
        }
        if(!TextUtils.isEmpty(teacherIntroduction)){ // 设置老师个人介绍
            layoutUnfold.setVisibility(View.VISIBLE);
            tvIntroduction.setText(teacherIntroduction);
        }else {
            layoutUnfold.setVisibility(View.GONE);
        }
        // The URL must contain "http:" or "https:" somewhere, so a value such as "//host/a.jpg" is
        // skipped and the image view keeps its layout image.
        if(!TextUtils.isEmpty(teacherPicUrl) && (teacherPicUrl.contains("http:") || teacherPicUrl.contains("https:"))){
            // 设置老师头像
            Glide.with(context)
                    .load(teacherPicUrl)
                    .into(ivTeacher);
        }
        // 设置老师科目
        setSubjectTextView();

        // 设置咨询课程
        if(coursesEntities != null && coursesEntities.size() > 0){
            layoutConsultMore.setVisibility(View.VISIBLE);
            recyclerViewCourse.setVisibility(View.VISIBLE);
            setCourseRecyclerViewData();
        }else {
            layoutConsultMore.setVisibility(View.GONE);
            recyclerViewCourse.setVisibility(View.GONE);
        }
        // 设置老师视频
        if(subjectEntities != null && subjectEntities.size() > 0){
            layoutViewVideo.setVisibility(View.VISIBLE);
            recyclerViewVideo.setVisibility(View.VISIBLE);
            setVideoRecyclerViewData();
        }else {
            layoutViewVideo.setVisibility(View.GONE);
            recyclerViewVideo.setVisibility(View.GONE);
        }
        cancelProgressDialog();
    }

    // 老师个人介绍解析数据
    private void parseHttpData(JSONObject resultObj) throws Exception {
        // 解析当前集合
        teacherName = JsonUtils.getStringJson("name", resultObj);
        teacherIntroduction = JsonUtils.getStringJson("teacher_introduction_long", resultObj);
        teacherPicUrl = JsonUtils.getStringJson("pic_url", resultObj);

        // Values inside the "meiqia" object are read through JsonUtils, so what they become when
        // that object is absent depends on JsonUtils.
        JSONObject meiqiaObj	= JsonUtils.getJSONObjectJson("meiqia",resultObj);
        meiqiaSite = JsonUtils.getStringJson("site_en",meiqiaObj);
        meiqiaClassId = JsonUtils.getIntJson("product",meiqiaObj);
        meiqiaPlatformId = JsonUtils.getIntJson("site",meiqiaObj);
        JSONArray jsonArray = JsonUtils.getJSONArrayJson("subjectList",resultObj);
        if(jsonArray!=null && jsonArray.length() > 0){
            // Entries keep the order of the response; that order matters because the first entry
            // sets the header background and only the first four become tags.
            for (int i = 0;i<jsonArray.length();i++){
                SCVideoSubjectEntity scVideoSubjectEntity = new SCVideoSubjectEntity();
                JSONObject subjectObj	= jsonArray.getJSONObject(i);
                scVideoSubjectEntity.setSubject(JsonUtils.getStringJson("subject",subjectObj));
                scVideoSubjectEntity.setSubjectId(JsonUtils.getIntJson("subject_id",subjectObj));
                scVideoSubjectEntity.setPlatform(JsonUtils.getStringJson("platform",subjectObj));
                scVideoSubjectEntity.setPlatformId(JsonUtils.getIntJson("platform_id",subjectObj));
                scVideoSubjectEntity.setSite(JsonUtils.getIntJson("site",subjectObj));
                scVideoSubjectEntity.setVideoId(JsonUtils.getStringJson("video_id",subjectObj));
                subjectEntities.add(scVideoSubjectEntity);

            }

        }
        // Each course keeps only title, description, img_url and link; the row layout shows the
        // first two and the click passes the whole entity on.
        JSONArray coursesArray = JsonUtils.getJSONArrayJson("courses",resultObj);
        if(coursesArray!=null && coursesArray.length() > 0){
            for (int i = 0;i<coursesArray.length();i++){
                SCSystemClassEntity scSystemClassEntity = new SCSystemClassEntity();
                JSONObject courseObj	= coursesArray.getJSONObject(i);
                scSystemClassEntity.setTitle(JsonUtils.getStringJson("title",courseObj));
                scSystemClassEntity.setDescription(JsonUtils.getStringJson("description",courseObj));
                scSystemClassEntity.setImg_url(JsonUtils.getStringJson("img_url",courseObj));
                scSystemClassEntity.setLink(JsonUtils.getStringJson("link",courseObj));
                coursesEntities.add(scSystemClassEntity);

            }

        }
        // Rendering starts only after both lists are complete, so the adapters never see a
        // half-filled list.
        setViewData();
    }

    // 获取老师个人介绍
    private SyncCouresDataHelper.ResponseStatus teacherIntroCallback= new SyncCouresDataHelper.ResponseStatus() {

        @Override
        public void onSuccess(String result, Object object) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                // Only a "status" of 200 is parsed. Any other status, unparsable JSON, or an
                // exception from parsing falls through to the dismissal below.
                if (JsonUtils.getIntJson("status", jsonObject) == 200) {
                    JSONObject	resultObj = JsonUtils.getJSONObjectJson("result",jsonObject);
                    parseHttpData(resultObj);
                    // Returning here skips the second dismissal, because setViewData has already
                    // dismissed the dialog.
                    return ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cancelProgressDialog();
        }

        @Override
        public void onFailure(String errorInfo) {
            // On failure only the dialog is dismissed; the screen keeps its layout defaults and
            // there is no retry.
            cancelProgressDialog();
        }
    };

    /**
     * Creates the dialog lazily and reuses it on later loads. Making it non-cancelable stops the
     * back key or an outside touch from hiding it while loading.
     */
    public void buildProgressDialog(){
        if(progressDialog==null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage("加载中...请稍后");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void cancelProgressDialog(){
        // The isFinishing guard avoids touching the dialog of an activity that is going away, and
        // the isShowing check makes repeated calls harmless.
        if(!isFinishing()){
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /* 设置课程 RecycleView 数据*/
    private void setCourseRecyclerViewData() {
        //设置recyclerview的布局管理器
        recyclerViewCourse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // With focus and nested scrolling off, the list scrolls as part of the enclosing
        // NestedScrollView instead of scrolling by itself, and it does not grab focus in a way
        // that would move the scroll position.
        recyclerViewCourse.setFocusable(false);
        recyclerViewCourse.setNestedScrollingEnabled(false);
        // Bound to coursesEntities itself; each row shows a title and description and opens the
        // course detail through KMFSCCourseManager with the row's entity.
        BaseQuickAdapter courseAdapter = new BaseQuickAdapter<SCSystemClassEntity,BaseViewHolder>(R.layout.sc_item_teacher_intro_courses,coursesEntities) {
            @Override
            protected void  convert(final BaseViewHolder helper, final SCSystemClassEntity item, final int position) {
                if(item!=null){
                    ((TextView) helper.getView(R.id.tv_title)).setText(item.getTitle());
                    ((TextView) helper.getView(R.id.tv_description)).setText(item.getDescription());
                    // The listener is replaced on every bind, so a recycled row always opens the
                    // entity it currently shows.
                    helper.getView(R.id.layout_course).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KMFSCCourseManager.gotoSCPayClassDetailWebViewActivity(context,item);
                            // Reports the click to the Sensors Data auto-tracking helper after the
                            // navigation call.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        };
        recyclerViewCourse.setAdapter(courseAdapter);
    }

    /* 设置Video RecycleView 数据*/
    private void setVideoRecyclerViewData() {
        //设置recyclerview的布局管理器
        recyclerViewVideo.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Set up the same way as the course list, but laid out horizontally.
        recyclerViewVideo.setFocusable(false);
        recyclerViewVideo.setNestedScrollingEnabled(false);
        // Rows set no text; their look comes from the item layout. A tap passes the literal 2 and
        // the row's entity to gotoSCVideoSpecialPlayActivity.
        BaseQuickAdapter videoAdapter = new BaseQuickAdapter<SCVideoSubjectEntity,BaseViewHolder>(R.layout.sc_item_teacher_intro_video,subjectEntities) {
            @Override
            protected void  convert(final BaseViewHolder helper, final SCVideoSubjectEntity item,final int position) {
                if(item!=null){
                    helper.getView(R.id.layout_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KMFSCCourseManager.gotoSCVideoSpecialPlayActivity(context, 2, item);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        };
        recyclerViewVideo.setAdapter(videoAdapter);
    }

    // 初始化控件
    private void initView() {
        // Finds every view this screen uses, hides the detail panel, registers click listeners and
        // installs the header switch for scrolling.
        layoutBgTop = (LinearLayout) findViewById(R.id.layout_bg_top);
        layoutTop = (RelativeLayout) findViewById(R.id.layout_top);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvNameTop = (TextView) findViewById(R.id.tv_name_top);
        viewLine = findViewById(R.id.view_line);

        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        layoutCardTop = (RelativeLayout) findViewById(R.id.layout_card_top);
        tvName = (TextView) findViewById(R.id.tv_name);
        layoutSubject = (RelativeLayout) findViewById(R.id.layoutSubject);
        tvSubject1 = (TextView) findViewById(R.id.tv_subject1);
        tvSubject2 = (TextView) findViewById(R.id.tv_subject2);
        tvSubject3 = (TextView) findViewById(R.id.tv_subject3);
        tvSubject4 = (TextView) findViewById(R.id.tv_subject4);
        ivTeacher = (ImageView) findViewById(R.id.iv_teacher);
        tvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        layoutUnfold = (LinearLayout) findViewById(R.id.layout_unfold);
        layoutConsultMore = (RelativeLayout) findViewById(R.id.layout_consult_more);
        tvConsultMore = (TextView) findViewById(R.id.tv_consult_more);

        recyclerViewCourse = (RecyclerView) findViewById(R.id.recycler_view_course);
        layoutViewVideo = (RelativeLayout) findViewById(R.id.layout_view_video);
        recyclerViewVideo = (RecyclerView) findViewById(R.id.recycler_view_video);

        layoutDetail = (LinearLayout) findViewById(R.id.layout_detail);
        ivDetailClose  = (ImageView)findViewById(R.id.iv_detail_close);
        tvDetailName = (TextView) findViewById(R.id.tv_detail_name);
        ivDetailLine = (ImageView) findViewById(R.id.iv_detail_line);
        tvDetailIntroduction = (TextView) findViewById(R.id.tv_detail_introduction);
        // Starts hidden to match isOpenDetail being false.
        layoutDetail.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);
        layoutUnfold.setOnClickListener(this);
        ivDetailClose.setOnClickListener(this);
        tvConsultMore.setOnClickListener(this);

        // Resets the scroll to the top so the header starts in its expanded look.
        scrollView.smoothScrollTo(0, 0);
        // Uses the direction and a 10 px limit together. Moving from 8 to 12 switches to the
        // compact header (no background, line and name shown, black back icon), and moving from 12
        // to 9 restores it. A move from 5 to exactly 10 changes nothing, since 10 is not above 10,
        // and a move with no change in scrollY goes to the second branch.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(oldScrollY < scrollY){//上滑
                    if(scrollY > 10){
                        layoutBgTop.setVisibility(View.GONE);
                        viewLine.setVisibility(View.VISIBLE);
                        tvNameTop.setVisibility(View.VISIBLE);
                        ivBack.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.sg_icon_back_black));
                    }
                }else{//下滑
                    if(scrollY < 10){
                        layoutBgTop.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.GONE);
                        tvNameTop.setVisibility(View.GONE);
                        ivBack.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.sc_icon_back_white));
                    }
                }

            }
        });
    }

    // MARK: - Custom Event
    @Override
    public void onClick(View v) {
        // Dispatches by view id; the tracking call at the end runs for every click, including ids
        // that match no branch.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.layout_unfold) {
            openAndCloseDetailLayout(true);
        } else if (v.getId() == R.id.iv_detail_close) {
            openAndCloseDetailLayout(false);
        } else if (v.getId() == R.id.tv_consult_more) {
            openAdvisoryPage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 功能描述: 打开咨询页面
     */
    private void openAdvisoryPage(){
        // The network check comes first. If the entity exists with a non-empty ex_uid, the chat
        // opens and user info is fetched again. If the entity exists but ex_uid is empty, nothing
        // happens. If there is no entity yet, a fetch starts and the flag tells its response to
        // open the chat.
        if(NetWorkHelper.isConnect(this)){
            if(mZhiChiEntity != null ){
                if(!mZhiChiEntity.getEx_uid().isEmpty()){
                    conversationWrapper();
                    if (NetWorkHelper.isConnect(this)) {
                        getExtuserinfoByAsyncHttpClientPost(passport_id,DEVICE_ID);
                        // Chat is already open here, so the flag is cleared and this refetch only
                        // refreshes the stored user info.
                        zhichi_flag = 0;
                    }else {
                        Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                if (NetWorkHelper.isConnect(this)) {
                    getExtuserinfoByAsyncHttpClientPost(passport_id,DEVICE_ID);
                    // Set so that the response of the fetch just started calls conversationWrapper
                    // itself.
                    zhichi_flag = 1;
                }else {
                    Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
                }

            }
        }else {
            Toast.makeText(this,"请检查网络!",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isOpenDetail){
                layoutDetail.setVisibility(View.GONE);
                // Same flip as in openAndCloseDetailLayout, so the two stay in step.
                isOpenDetail = ! isOpenDetail;
                return false;
            }else {
                onBackPressed();
            }
        }
        return false;
    }

    /**
     * Flips isOpenDetail whatever the argument is, so the flag stays correct only while open and
     * close calls alternate. The unfold view opens the panel and the close icon closes it.
     */
    private void openAndCloseDetailLayout(boolean isOpen){
        if(isOpen){
            layoutDetail.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(teacherName)){ // 设置老师姓名
                tvDetailName.setText(teacherName);
            }
            if(!TextUtils.isEmpty(teacherIntroduction)){ // 设置老师个人介绍
                tvDetailIntroduction.setText(teacherIntroduction);
            }

            // 点击详情透明区域不做任何事件处理
            layoutDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }else {
            layoutDetail.setVisibility(View.GONE);
        }
        isOpenDetail = ! isOpenDetail;
    }

    // 设置老师科目
    private void setSubjectTextView() {
        if(subjectEntities != null && subjectEntities.size() > 0){
            int size = subjectEntities.size();
            switch (size) {
                case 1:
                    tvSubject1.setVisibility(View.VISIBLE);
                    tvSubject2.setVisibility(View.GONE);
                    tvSubject3.setVisibility(View.GONE);
                    tvSubject4.setVisibility(View.GONE);

                    SCVideoSubjectEntity entity1 = subjectEntities.get(0);

                    if(entity1 != null){
                        tvSubject1.setText(entity1.getPlatform() + entity1.getSubject());
                        setSiteSubject(tvSubject1,entity1.getSite());
                        setBackgroundDraw(entity1.getSite());
                    }
                    break;
                case 2:
                    tvSubject1.setVisibility(View.VISIBLE);
                    tvSubject2.setVisibility(View.VISIBLE);
                    tvSubject3.setVisibility(View.GONE);
                    tvSubject4.setVisibility(View.GONE);

                    SCVideoSubjectEntity entity21 = subjectEntities.get(0);

                    if(entity21 != null){
                        tvSubject1.setText(entity21.getPlatform() + entity21.getSubject());
                        setSiteSubject(tvSubject1,entity21.getSite());
                        setBackgroundDraw(entity21.getSite());
                    }

                    SCVideoSubjectEntity entity22 = subjectEntities.get(1);

                    if(entity22 != null){
                        tvSubject2.setText(entity22.getPlatform() + entity22.getSubject());
                        setSiteSubject(tvSubject2,entity22.getSite());
                    }
                    break;
                case 3:
                    tvSubject1.setVisibility(View.VISIBLE);
                    tvSubject2.setVisibility(View.VISIBLE);
                    tvSubject3.setVisibility(View.VISIBLE);
                    tvSubject4.setVisibility(View.GONE);

                    SCVideoSubjectEntity entity31 = subjectEntities.get(0);

                    if(entity31 != null){
                        tvSubject1.setText(entity31.getPlatform() + entity31.getSubject());
                        setSiteSubject(tvSubject1,entity31.getSite());
                        setBackgroundDraw(entity31.getSite());
                    }

                    SCVideoSubjectEntity entity32 = subjectEntities.get(1);

                    if(entity32 != null){
                        tvSubject2.setText(entity32.getPlatform() + entity32.getSubject());
                        setSiteSubject(tvSubject2,entity32.getSite());
                    }

                    SCVideoSubjectEntity entity33 = subjectEntities.get(2);

                    if(entity33 != null){
                        tvSubject3.setText(entity33.getPlatform() + entity33.getSubject());
                        setSiteSubject(tvSubject3,entity33.getSite());
                    }
                    break;
                default:
                    tvSubject1.setVisibility(View.VISIBLE);
                    tvSubject2.setVisibility(View.VISIBLE);
                    tvSubject3.setVisibility(View.VISIBLE);
                    tvSubject4.setVisibility(View.VISIBLE);

                    SCVideoSubjectEntity entity41 = subjectEntities.get(0);

                    if(entity41 != null){
                        tvSubject1.setText(entity41.getPlatform() + entity41.getSubject());
                        setSiteSubject(tvSubject1,entity41.getSite());
                        setBackgroundDraw(entity41.getSite());
                    }

                    SCVideoSubjectEntity entity42 = subjectEntities.get(1);

                    if(entity42 != null){
                        tvSubject2.setText(entity42.getPlatform() + entity42.getSubject());
                        setSiteSubject(tvSubject2,entity42.getSite());
                    }

                    SCVideoSubjectEntity entity43 = subjectEntities.get(2);

                    if(entity43 != null){
                        tvSubject3.setText(entity43.getPlatform() + entity43.getSubject());
                        setSiteSubject(tvSubject3,entity43.getSite());
                    }

                    SCVideoSubjectEntity entity44 = subjectEntities.get(3);

                    if(entity44 != null){
                        tvSubject4.setText(entity44.getPlatform() + entity44.getSubject());
                        setSiteSubject(tvSubject4,entity44.getSite());
                    }
                    break;
            }
        }
    }

    // 设置标题背景
    private void setBackgroundDraw(int site){
        // Sets the header background and the detail line icon by site: 4, 3, 5 and 1 pick the
        // resources named toefl, gre, ielts and gmat, and any other value, including 0 from a
        // missing field, falls back to the toefl-named pair.
        if(4 == site){
            layoutBgTop.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_image_bg_teacher_toefl));
            ivDetailLine.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_toefl));
        }else if(3 == site){
            layoutBgTop.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_image_bg_teacher_gre));
            ivDetailLine.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_gre));
        }else if(5 == site){
            layoutBgTop.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_image_bg_teacher_ielts));
            ivDetailLine.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_ielts));
        }else if(1 == site){
            layoutBgTop.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_image_bg_teacher_gmat));
            ivDetailLine.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_gmat));
        }else {
            layoutBgTop.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_image_bg_teacher_toefl));
            ivDetailLine.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_toefl));
        }
    }

    // 设置图标
    private void setSiteSubject(TextView tvSubject,int site){
        // Uses the same site mapping as setBackgroundDraw, applied to one subject tag's
        // background.
        if(4 == site){
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_toefl));
        }else if(3 == site){
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_gre));
        }else if(5 == site){
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_ielts));
        }else if(1 == site){
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_gmat));
        }else {
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_toefl));
        }
    }

    /**
     * Starts the chat at once when the storage permission is already granted. Otherwise it asks
     * for it, onRequestPermissionsResult continues after a grant, and a denial ends the flow with
     * no message.
     */
    private void conversationWrapper() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }else {
            conversation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result array can be empty when the request is interrupted, hence the length check;
        // mZhiChiEntity is checked because conversation dereferences it without a check.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mZhiChiEntity != null) {
            conversation();
        }
    }

    private void conversation() {
        // Passes the user's name, phone, external uid and email from mZhiChiEntity to the chat
        // screen under these keys.
        HashMap<String,String> map = new HashMap<>();
        map.put("name",mZhiChiEntity.getEx_name());
        map.put("tel",mZhiChiEntity.getEx_mobile());
        map.put("ex_uid",mZhiChiEntity.getEx_uid());
        map.put("ex_email",mZhiChiEntity.getEx_email());
        // groupId keeps "" when getGroupId throws, because the exception is swallowed and the chat
        // is still started.
        String groupId = "";
        try {
            // The ids come from the profile response; if that has not arrived yet, they are still
            // 0.
            groupId = MeiQiaConfigs.getGroupId(this,meiqiaPlatformId,meiqiaClassId);
        } catch (Exception e) {

        }
        MeiQiaConfigs.starMeqiaActivity(this, groupId,map,mZhiChiEntity);
    }

    /**
     * Fetches user info through syncgetencryptuser. A failure is ignored and leaves mZhiChiEntity
     * unchanged. A success replaces the entity and, if zhichi_flag is nonzero, opens the chat or
     * shows a toast when ex_uid is empty. The flag is not reset here; openAdvisoryPage sets it
     * back to 0 the next time it takes its first branch.
     */
    public void getExtuserinfoByAsyncHttpClientPost(final String passport_id,final String uniqueCode) {
        SyncCouresDataHelper.getInstance(this).syncgetencryptuser(passport_id,uniqueCode, new SyncCouresDataHelper.ResponseStatus<ZhiChiEntity>() {

            @Override
            public void onFailure(String errorInfo) {
            }
            @Override
            public void onSuccess(String result, ZhiChiEntity object) {
                mZhiChiEntity = object;
                if (zhichi_flag != 0){
                    if(!mZhiChiEntity.getEx_uid().isEmpty()){
                        conversationWrapper();
                    }else{
                        Toast.makeText(context,"获取客服信息失败!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
}
