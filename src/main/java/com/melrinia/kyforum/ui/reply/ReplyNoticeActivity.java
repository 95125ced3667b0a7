/*
 * Activity that shows the replies tied to one notice in a pull-to-refresh list; a
 * ReplyNoticePresenter owns the data, the loading and the reply actions. Callers start it through
 * startReplyNoticeActivity, which packs pid, tid and id into extras. checkIntentParams passes them
 * to the presenter and finishes with a toast if the presenter rejects them. The presenter is
 * created before super.onCreate, because checkIntentParams and the listeners both use it. A
 * created-thread event is received on the main thread and forwarded to the presenter, which
 * answers through showCreateThreadResult or showCreateThreadInCheckTip.
 */
package com.melrinia.kyforum.ui.reply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.PostModel;
import com.melrinia.kyforum.model.PostReplyModel;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.ui.adapter.PostReplyAdapter;
import com.melrinia.kyforum.ui.create.CreateThreadActivity;
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity;
import com.melrinia.kyforum.ui.view.CreateThreadSuccessView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReplyNoticeActivity extends KyBaseActivity implements ReplyNoticeConstract.View {
    /**
     * Extra keys shared by startReplyNoticeActivity and checkIntentParams; both sides must use the
     * same constants.
     */
    private static final String PID = "PID";
    private static final String TID = "TID";
    private static final String ID = "ID";

    private ReplyNoticeConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle;
    private PullToRefreshListView mListView;
    private PostReplyAdapter mAdapter;

    private LinearLayout mCreateThreadSuccessLayout;
    private CreateThreadSuccessView mCreateThreadSuccessView;

    private StatusLayout mStatusLayout;

    /**
     * Main-thread delivery lets the presenter update views directly from this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateThreadEvent event) {
        mPresenter.onReceiveCreateThreadEvent(event);
    }

    public static void startReplyNoticeActivity(Context context, String tid, String pid,String id){
        // A null context or an empty tid or pid starts nothing; id is passed through unchecked and
        // may be empty or null.
        if(context != null && !TextUtils.isEmpty(tid) && !TextUtils.isEmpty(pid)){
            Intent intent = new Intent(context, ReplyNoticeActivity.class);
            intent.putExtra(PID, pid);
            intent.putExtra(TID,tid);
            intent.putExtra(ID,id);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean checkIntentParams() {
        // The presenter validates and keeps the three extras. If it rejects them, the activity
        // shows a toast with duration 1000, finishes and returns false.
        if(!mPresenter.setIntentParams(getIntent().getStringExtra(PID),getIntent().getStringExtra(TID),getIntent().getStringExtra(ID))){
            CustomToast.makeText(getString(R.string.info_intent_params_error), 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = new ReplyNoticePresenter(this);
        super.onCreate(savedInstanceState);
        // Stops here when parameter setup failed, so the presenter's onStart never runs for an
        // activity that is closing.
        if(!getIsInitParamsSuccess()){
            return;
        }
        mPresenter.onStart();
        GAHelper.sendView(GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator + GAHelper.ga_view_mycon);
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_systemnotice_title_string);
    }

    /**
     * mPresenter is assigned directly in onCreate, so this setter leaves it unchanged.
     */
    @Override
    public void setPresenter(ReplyNoticeConstract.Presenter replyNotePresenter) {

    }

    @Override
    protected int setLayoutId() {
        getWindow().setBackgroundDrawableResource(R.color.gray_f8f8f8);

        return R.layout.activity_reply_notice;
    }

    @Override
    protected void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.activity_reply_notice_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        mCreateThreadSuccessLayout = (LinearLayout) findView(R.id.activity_reply_notice_result_layout);

        mCreateThreadSuccessView = new CreateThreadSuccessView(this);
        mCreateThreadSuccessLayout.addView(mCreateThreadSuccessView);

        // Hidden at first, so no status text shows before the first load reports its state.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);

        // Same list setup as the notice fragment: the status layout as empty view, both pull
        // directions, and row clicks not taken by focusable children.
        mListView.setEmptyView(mStatusLayout);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        setMyAppTitle();

        // The progress overlay gets a transparent background instead of its default one.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initListener() {
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.onStatusClick();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(false);
            }

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fast repeat taps are still tracked for analytics but are not forwarded, which
                // avoids handling the same tap twice.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Subtracts header rows such as the refresh header; with one header, position 3
                // maps to reply 2, and a header tap gives a negative index that is skipped.
                int index = position-mListView.getRefreshableView().getHeaderViewsCount();
                if(index>=0){
                    mPresenter.onListItemClick(index);
                }
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void onClick(View v) {
        // Only records the click for analytics; no action is dispatched from here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Teardown runs in finish rather than onDestroy, just before isFinishing, and so
        // isViewValid, starts reporting the activity as closing.
        if(mPresenter != null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }


    /**
     * 设置title
     */
    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);

        // 设置返回按钮
        mNewAppTitle.setLeftButton(0, "");
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The title's back button reports RESULT_OK to a caller that started this for a
                // result, then runs normal back handling.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });

        // 设置标题
        mNewAppTitle.setAppTitle(getString(R.string.activity_systemnotice_title_string));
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
        // Valid until finish has been called; the presenter uses this to skip view updates after
        // that.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String msg) {
        toast(msg);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothintTip, String errorTip) {
        // Only NOTHING, INVISIBLE and ERROR change the layout; null or any other status is
        // ignored.
        if(status == null){
            return;
        }
        switch (status){
            case NOTHING:
                mStatusLayout.controlDiaplay(status,nothintTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status,errorTip);
                break;
        }
    }

    @Override
    public void createDataAdapter(ArrayList<PostReplyModel> dataList) {
        // Taps on the reply action inside a row go through this adapter listener to the presenter,
        // separate from the whole-row clicks handled in initListener.
        mAdapter = new PostReplyAdapter(this,dataList);
        mListView.setAdapter(mAdapter);
        mAdapter.setReplyOperateListener(new PostReplyAdapter.PostReplyOperate() {
            @Override
            public void onReplyClick(PostReplyModel postReplyModel) {
                mPresenter.onReplyClick(postReplyModel);
            }
        });
    }

    @Override
    public void notifyDataChange() {
        // mAdapter is null until createDataAdapter has run, so the presenter must create the
        // adapter before any notify or setHistoryFirstIndex call.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void makeListRefresh() {
        // Enters the refreshing state without scrolling; the library then calls the pull listener
        // registered in initListener.
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefreshStatus() {
        // The null check covers calls made before initViews; completion is posted so it runs on
        // the UI thread through the view's queue.
        if (mListView!=null){
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void showCreateThreadResult(String msg, String coinInfo) {
        // coinInfo comes signed from the presenter ("+5"), as in ThreadDetailActivity.
        mCreateThreadSuccessView.startShow(msg,coinInfo);
    }

    @Override
    public void showCreateThreadInCheckTip() {
        // An information-only dialog: the positive button has no listener, so pressing it just
        // dismisses the dialog.
        AlertDialog.Builder bd = new AlertDialog.Builder(ReplyNoticeActivity.this);
        bd.setTitle(R.string.create_post_docheck_tiptitle_string);
        bd.setMessage(R.string.create_post_docheck_tip_string);
        bd.setPositiveButton(R.string.info_btn_commit_string,null);
        bd.show();
    }

    @Override
    public void turnThreadDetail(PostReplyModel postReplyModel) {
        // Opens the thread at the replied post, passing tid and pid under these literal keys.
        Intent intent = new Intent(this, ThreadDetailActivity.class);
        intent.putExtra("THREAD_INFO_ID", postReplyModel.tid);
        intent.putExtra("THREAD_POST_ID",postReplyModel.pid);
        startActivity(intent);
    }

    @Override
    public void turnCreateThread(PostReplyModel postReplyModel) {
        // Builds the minimal post and thread models that openReplyPost takes from the reply's
        // fields. The post's id is the reply's pid, and tid and fid are copied into both models.
        PostModel post = new PostModel();
        post.id = postReplyModel.pid;
        post.tid = postReplyModel.tid;
        post.fid = postReplyModel.fid;
        post.uid = postReplyModel.uid;
        post.uname = postReplyModel.uname;

        PostItemModel postItemModel = new PostItemModel();
        postItemModel.postModel = post;
        postItemModel.theradInfoModel = new ThreadInfoModel();
        postItemModel.theradInfoModel.id = postReplyModel.tid;
        postItemModel.theradInfoModel.fname = postReplyModel.fname;
        postItemModel.theradInfoModel.fid = postReplyModel.fid;

        CreateThreadActivity.openReplyPost(this, postItemModel, false);
    }

    @Override
    public void setHistoryFirstIndex(int hisFirstIndex) {
        // Forwards the index from the presenter to the adapter.
        mAdapter.setHisFirstIndex(hisFirstIndex);
    }
}
