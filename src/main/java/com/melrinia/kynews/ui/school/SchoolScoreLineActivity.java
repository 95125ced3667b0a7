/*
 * Shows a school's score line or enrollment figures in a list header above a pull-to-refresh
 * comment list, acting as the passive view of a presenter created in onCreate.
 * startSchoolScoreLineActivity packs the school model and request type into the intent, and
 * checkIntentParams hands them to the presenter during super.onCreate; onStart is called only when
 * that check succeeded. Clicks, pull gestures, the title back button, activity results and two
 * EventBus subscriber methods are all forwarded to the presenter, which calls back into the view
 * methods to fill the header, set the adapter and open dialogs. The header containers found in
 * initViews are shared by those callbacks, and the adapter callbacks need setCommentAdapter to
 * have run first.
 */
package com.melrinia.kynews.ui.school;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.model.MajorModel;
import com.melrinia.kynews.model.NewsReportModel;
import com.melrinia.kynews.model.SchoolScoreLineUserModel;
import com.melrinia.kynews.model.ScoreLineModel;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.ui.adapter.SchoolScoreCommentAdapter1;
import com.melrinia.kynews.ui.comment.CreateCommentActivity;
import com.melrinia.kynews.ui.view.LineGraphView;
import com.melrinia.kynews.util.UserUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolScoreLineActivity extends KyBaseActivity implements SchoolScoreLineConstract.View{
    /**
     * Intent extra keys shared by the launcher and checkIntentParams; both sides must use the same
     * key, or the model reads back as null and the presenter rejects the data.
     */
    private static final String SCHOOL_MODEL = "SCHOOL_MODEL";
    private static final String REQUEST_TYPE = "REQUEST_TYPE";

    private SchoolScoreLineConstract.Presenter mPresenter;
    private TextView mMajorText;
    private PullToRefreshListView mListView;
    private SchoolScoreCommentAdapter1 mAdapter1;
    private RelativeLayout fblayout;
    private MyAppTitle mNewAppTitle;
    private ImageView scIcon;
    private LinearLayout mHeaderLayout;
    private TextView mHeaderNote;
    private ImageView mScoreEmpty;
    private LinearLayout scLayout;
    private LinearLayout shareLayout;

    /**
     * A null context or school model shows a 1000 ms error toast and starts nothing. The type
     * should be SCORE_TYPE_LINE or SCORE_TYPE_PERSENT from the presenter interface.
     */
    public static void startSchoolScoreLineActivity(Context context, UniversityModel schoolModel, @SchoolScoreLineConstract.Presenter.SchoolScoreLineType int type){
        if(context == null || schoolModel == null){
            CustomToast.makeText(BaseApplication.getApplication().getString(R.string.info_intent_params_error),1000);
            return;
        }

        Intent intent = new Intent(context, SchoolScoreLineActivity.class);
        intent.putExtra(SCHOOL_MODEL, schoolModel);
        intent.putExtra(REQUEST_TYPE, type);
        context.startActivity(intent);
    }


    /**
     * The presenter is created directly in onCreate, so the value passed here is not stored.
     */
    @Override
    public void setPresenter(SchoolScoreLineConstract.Presenter presenter) {

    }


    /**
     * Delivered on the main thread, so the presenter can update views as soon as it handles the
     * new major.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMajorEvent(OnSelectMajorEvent event){
        mPresenter.onReceiveMajorEvent(event);
    }

    /**
     * Also delivered on the main thread; the presenter decides how the finished comment post
     * changes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateCommentSuccess(CommentSuccessEvent event){
        mPresenter.onReceiveCommentSuccess(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在 super.onCreate 之前创建，checkIntentParams 会用到
        mPresenter = new SchoolScoreLinePresenter(this);
        // super.onCreate runs the intent check. When the check fails, finish() has already been
        // called, so the return below keeps onStart from running on a closing page.
        super.onCreate(savedInstanceState);
        if(!getIsInitParamsSuccess()){
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        UniversityModel schoolModel = (UniversityModel) getIntent().getSerializableExtra(SCHOOL_MODEL);
        // A missing type extra falls back to SCORE_TYPE_LINE (1).
        int type = getIntent().getIntExtra(REQUEST_TYPE, SchoolScoreLineConstract.Presenter.SCORE_TYPE_LINE);
        // When the presenter rejects the data, the page toasts and closes. Returning false reports
        // the failed init to the base class.
        if(!mPresenter.initParams(schoolModel, type)){
            CustomToast.makeText(BaseApplication.getApplication().getString(R.string.info_intent_params_error), 1000);
            finish();
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected int setLayoutId() {
        // The window background is set here, alongside choosing the layout, so the area behind the
        // content is white.
        getWindow().setBackgroundDrawableResource(com.melrinia.kynews.R.color.white);
        return com.melrinia.kynews.R.layout.activity_school_scoreline;
    }

    @Override
    protected void initViews() {
        mMajorText = (TextView) findView(com.melrinia.kynews.R.id.activity_scoreline_major);
        mListView = (PullToRefreshListView) findView(com.melrinia.kynews.R.id.activity_scoreline_comments);
        // The header is inflated with no parent and added as a ListView header, so it scrolls with
        // the comments. Its content layout, note and empty image are the containers that
        // showSchoolScoreLine, setNewsReports and the visibility setters fill later.
        LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(com.melrinia.kynews.R.layout.view_school_score_line_header, null);
        mListView.getRefreshableView().addHeaderView(header);
         mHeaderLayout = (LinearLayout) header.findViewById(com.melrinia.kynews.R.id.score_line_header_contentlayout);
        mHeaderNote = (TextView) header.findViewById(com.melrinia.kynews.R.id.score_line_header_note);
        mScoreEmpty = (ImageView) header.findViewById(com.melrinia.kynews.R.id.score_line_empty);
        getStatusTip().setLoadingBackground(com.melrinia.kynews.R.color.transparent);

        // BOTH enables pull-down and pull-up, matching the two callbacks registered in
        // initListener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Keeps focusable children inside rows from taking focus, so taps reach the list items.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        //创建评论
        fblayout=(RelativeLayout)findViewById(R.id.activity_scoreline_fb_layout);

        scIcon=(ImageView)findViewById(R.id.activity_scoreline_sc_img);
        //反馈的显示隐藏
        scLayout= (LinearLayout) findViewById(R.id.activity_scoreline_feedback_layout);
        scIcon=(ImageView)findViewById(R.id.activity_scoreline_sc_img);

        shareLayout=(LinearLayout)findViewById(R.id.activity_scoreline_share_layout);
        // The empty-score image starts hidden; setIsHeaderEmptyVisiable shows it when the
        // presenter asks.
        mScoreEmpty.setVisibility(View.GONE);

        setMyAppTitle();
    }

    @Override
    protected void initListener() {
        mMajorText.setOnClickListener(this);
        mScoreEmpty.setOnClickListener(this);
        // Pull-down passes true to reload the newest comments and pull-up passes false to load
        // more. stopListStatus ends the indicator afterwards.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mPresenter.refreshListView(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mPresenter.refreshListView(false);
            }
        });


        //分享
        shareLayout.setOnClickListener(this);
        scIcon.setOnClickListener(this);
        scLayout.setOnClickListener(this);
        fblayout.setOnClickListener(this);
        findView(R.id.activity_scoreline_fb_layout).setOnClickListener(this);
    }


    @Override
    protected void initOthers() {

    }

    @Override
    public void onClick(View v) {
        // Debounces fast repeat taps: the click is still tracked for analytics, but no action
        // runs.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Ids are tested with independent ifs. Feedback can be reached from three views: the
        // feedback layout, its icon and the empty-score image.
        if(v.getId() == com.melrinia.kynews.R.id.activity_scoreline_major){
            mPresenter.onMajorClick();
        }
        if(v.getId() == com.melrinia.kynews.R.id.activity_scoreline_share_layout){
            mPresenter.shareClick();
        }
        if(v.getId() == com.melrinia.kynews.R.id.activity_scoreline_feedback_layout|| v.getId() == com.melrinia.kynews.R.id.activity_scoreline_sc_img
                || v.getId() == com.melrinia.kynews.R.id.score_line_empty){
            mPresenter.onFeedbackClick();
        }
        if(v.getId() == com.melrinia.kynews.R.id.activity_scoreline_fb_layout){
            mPresenter.onCreateCommentClick();
        }
        // Tracking runs after dispatch for every click that passed the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setLeftButton(0, "");
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                // The title back button and the system back key both go through onBackPress, so
                // the presenter decides whether and how the page closes.
                mPresenter.onBackPress();

            }
        });
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from pages started here are passed on after the base class has handled them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Detaches the presenter as soon as closing starts. This covers every path that calls
        // finish, including the failed check in checkIntentParams and doFinish.
        if(mPresenter != null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only closes the page when the presenter calls doFinish.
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
        // A finishing page counts as invalid, letting the presenter skip view updates once closing
        // has begun.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        this.finish();
    }

    @Override
    public void setMajorText(String majorText) {
        mMajorText.setText(majorText);
    }

    @Override
    public void setCommentAdapter(ArrayList<String> groups, HashMap<String, ArrayList<CommentInfo>> childs) {
        // A new adapter is built on every call. The groups list orders the section keys, and
        // childs maps each key to its comments.
        mAdapter1 = new SchoolScoreCommentAdapter1(this, groups, childs);
        mListView.setAdapter(mAdapter1);
    }

    @Override
    public void goSelectMajor(String schoolID, String specID, int type) {
        ArouterTurn.goToSearchMajorSubject(schoolID, specID, type);
    }

    @Override
    public void doShare(String title, String content, String imgUrl, String url, ShearEnum.ShareContentTypeEnum type, ShearEnum.SharePlatType platType) {
        ArouterTurn.goToShare(title,content,imgUrl,url,type,platType);
    }

    @Override
    public void goFeecback(String dictUrl, String schoolId) {
        UserUtil.goSuggest(this, dictUrl,schoolId);
    }

    @Override
    public void goCreateComment(boolean isSchoolComment, String schoolId, String specId, String schType,
                                String pid, String atid, String aID, String atUserName) {
        CreateCommentActivity.startCreateCommentActivity(this, isSchoolComment, schoolId, specId, schType,
                pid, atid, aID, atUserName);
    }

    @Override
    public void setAppTitle(String schoolName) {
        mNewAppTitle.setAppTitle(schoolName);
    }

    @Override
    public void notifyDatasetChange() {
        // mAdapter1 is assigned only in setCommentAdapter, so that must run before this call and
        // before setUniversityMajorInfo.
        mAdapter1.notifyDataSetChanged();
    }

    @Override
    public void setUniversityMajorInfo(UniversityModel universityModel, MajorModel specModel, String schoolAndSpecNote) {
        mAdapter1.setSchoolAndSpecInfo(universityModel, specModel, schoolAndSpecNote);
    }

    @Override
    public void setListViewSelectedPosition(final int position) {
        // Posted so the selection is applied after pending layout work on the list.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.getRefreshableView().setSelection(position);
            }
        });

    }

    @Override
    public void stopListStatus() {
        // Returns early when the call arrives before initViews has found the list.
        if(mListView == null){
            return;
        }

        // Posted to the list's message queue, so the indicator resets on the UI thread after the
        // current work finishes.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void showScoreUserDialog(final SchoolScoreLineUserModel userModel) {
        if(userModel == null ){
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.CommonDialogTheme);

        // Inflated against mHeaderLayout with attachToRoot false only so layout params resolve;
        // the view goes into the dialog, not into the header.
        View view = LayoutInflater.from(this).inflate(R.layout.view_scoreline_user_dialog, mHeaderLayout, false);
        dialog.setContentView(view);
        ImageView header = (ImageView) view.findViewById(R.id.tip_header);
        TextView title = (TextView) view.findViewById(R.id.tip_title);
        TextView message = (TextView) view.findViewById(R.id.tip_message);
        TextView commit = (TextView) view.findViewById(R.id.tip_commit);
        ImageManager.loadCircleBitmap(Glide.with(this), header, userModel.icon, R.drawable.melrinia_userinfo_header,
                R.drawable.melrinia_userinfo_header, false);
        title.setText(userModel.uname);
        String s = userModel.uname;
        String template = getString(R.string.school_scoreline_user_info);
        // The string resource is itself the SimpleDateFormat pattern, so any literal text in it
        // must be quoted by SimpleDateFormat rules.
        SimpleDateFormat sdf = new SimpleDateFormat(template);
        long time = System.currentTimeMillis();
        try{
            // ctime is in seconds: "1500000000" becomes 1500000000000 ms. A null or non-numeric
            // value throws, is caught, and leaves the current time in place.
            time = Long.parseLong(userModel.ctime) * 1000;
        }catch (Exception e){
        }
        // The message is the user name, a space, then the formatted time.
        message.setText(s + " " + sdf.format(new Date(time)));

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.show();
    }

    @Override
    public void showSchoolScoreLine(ScoreLineModel model) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View lineLayout = inflater.inflate(R.layout.view_news_line_layout, null);
        TextView rank = (TextView) lineLayout.findViewById(R.id.view_news_score_rank);
        // A null, empty or "0" rank hides both the rank value and its title. Any other value shows
        // both.
        if(model.rank == null || "".equals(model.rank) || "0".equals(model.rank)){
            rank.setVisibility(View.GONE);
            lineLayout.findViewById(R.id.view_news_score_rank_title).setVisibility(View.GONE);
        }else{
            rank.setVisibility(View.VISIBLE);
            lineLayout.findViewById(R.id.view_news_score_rank_title).setVisibility(View.VISIBLE);
            rank.setText(model.rank);
        }
        LineGraphView lineGraphView = (LineGraphView) lineLayout.findViewById(R.id.view_news_score_line_view);
        // Draws the model on the graph. Taps on its header points report their index to the
        // presenter.
        lineGraphView.uploadInvalidate(model);
        lineGraphView.setOnHeaderClickListener(new LineGraphView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int headerIndex) {
                mPresenter.onSchoolScoreLineClick(headerIndex);
            }
        });

        // Appended to whatever the header already holds; removeAllHeaderItems is what clears it.
        mHeaderLayout.addView(lineLayout);
        mHeaderNote.setText(getString(R.string.newsdetail_activity_school_scoreline));

    }

    @Override
    public void setIsHeaderLayoutVisiable(boolean show) {
        // The content layout and the note are always shown or hidden together.
        mHeaderLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mHeaderNote.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getListHeaderCount() {
        // Header views take list positions ahead of the comments. This count lets callers turn
        // adapter indexes into positions for setListViewSelectedPosition.
        return mListView.getRefreshableView().getHeaderViewsCount();
    }

    @Override
    public void setIsHeaderEmptyVisiable(boolean show) {
        mScoreEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeAllHeaderItems() {
        mHeaderLayout.removeAllViews();
    }

    @Override
    public void makeListRefresh() {
        // Starts a refresh from code. The false argument asks the library not to scroll to the
        // indicator.
        mListView.setRefreshing(false);
    }

    @Override
    public void setNewsReports(List<NewsReportModel> reports) {
        // A null list leaves the header untouched. An empty list still changes the note's margin
        // and text but adds no rows.
        if (reports == null) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderNote.getLayoutParams();
        // A 15 dp top margin, converted to pixels for this screen, separates the note from the
        // views above it.
        params.topMargin = Utility.dp2px(15.0F, this);
        mHeaderNote.setLayoutParams(params);

        mHeaderNote.setText(getString(R.string.newsdetail_activity_school_persent));
        for(int i = 0; i < reports.size(); i++){
            View view = LayoutInflater.from(this).inflate(R.layout.view_item_report_layout, null);
            View root = view.findViewById(R.id.view_item_report_root);
            // Rows alternate by index: 0, 2 and 4 are white, while 1, 3 and 5 get the gray
            // background.
            if(i % 2 == 0){
                root.setBackgroundColor(getResources().getColor(R.color.white));
            }else{
                //偶数行显示灰色背景颜色
                root.setBackgroundColor(getResources().getColor(R.color.gray_f8f8f8));
            }

            TextView year = (TextView) view.findViewById(R.id.view_item_report_year);
            TextView register = (TextView) view.findViewById(R.id.view_item_report_register);
            TextView offer = (TextView) view.findViewById(R.id.view_item_report_offer);
            // Fills the row's three columns from the report: year, regnum and sucnum.
            year.setText(reports.get(i).year);
            register.setText(reports.get(i).regnum);
            offer.setText(reports.get(i).sucnum);

            mHeaderLayout.addView(view);
        }
    }

    @Override
    protected String setUmengAnalyze() {
        // Returns null, so the base class's analytics hook gets no page name.
        return null;
    }
}
