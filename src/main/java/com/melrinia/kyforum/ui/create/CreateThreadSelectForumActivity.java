/*
 * Shows a list of forums to pick from before creating a thread, lets the user pick one of a
 * forum's subtypes, and returns both to the caller. It is the passive view half of a
 * view/presenter pair. It binds the pull-to-refresh list, the subtype panel, the commit button and
 * the footer link, and it forwards each tap, refresh, back press and activity result to the
 * presenter. The presenter calls back through small redraw methods. The adapter holds the
 * presenter's own forum list, so changes there appear only after notifyAdapter. Committing sets
 * RESULT_OK with the forum and subtype as extras, then finishes.
 */
package com.melrinia.kyforum.ui.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.ui.view.CreateThreadSubTypeView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CreateThreadSelectForumActivity extends KyBaseActivity implements CreateThreadSelectForumConstract.View{

    private MyAppTitle mNewAppTitle;
    private StatusLayout mStatusLayout;
    private PullToRefreshListView mListView;
    private TextView mCommit;
    private TextView mMoreForum;
    private CreateThreadSubTypeView mSubTypeView;

    private SelectForumAdapter mSelectForumAdapter;

    private CreateThreadSelectForumConstract.Presenter mPresenter;

    /**
     * The presenter is built after super.onCreate. Its onStart immediately creates the adapter on
     * mListView and starts the first refresh, so mListView must already be bound when onStart
     * runs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //一定要调用开始
        mPresenter = new CreateThreadSelectForumPresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_createthread_selectforum;
    }

    @Override
    protected void initViews() {
        mListView=(PullToRefreshListView)findView(R.id.createthread_selectforum_forumlist);
        mStatusLayout=(StatusLayout)findView(R.id.createthread_selectforum_status);
        mCommit=(TextView)findView(R.id.createthread_selectforum_commit);
        mSubTypeView=(CreateThreadSubTypeView)findView(R.id.createthread_selectforum_subtypeview);
        // The footer row holding the more-forums link sits after the forum rows, so its ListView
        // position is past the last adapter index.
        View foodView= LayoutInflater.from(this).inflate(R.layout.view_createthread_selectforum_footer,null);
        mListView.getRefreshableView().addFooterView(foodView);
        mMoreForum=(TextView)foodView.findViewById(R.id.createthread_selectforum_moreforum);

        // The presenter later switches the list to DISABLED once a load succeeds, so pull-down
        // only reloads until the first good response.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新
        // Single-choice mode is what lets setItemChecked and getCheckedItemPosition mark exactly
        // one forum row.
        mListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The panel starts hidden; the presenter shows it only after a tapped forum turns out to
        // have subtypes.
        mSubTypeView.hideSubTypeView();

        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }


    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(getString(R.string.create_thread_selectforum_title));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The title's back button goes through onBackPressed, so an open subtype panel is
                // closed before the screen finishes.
                onBackPressed();

            }
        });

    }

    @Override
    protected void initListener() {
        mCommit.setOnClickListener(this);
        mMoreForum.setOnClickListener(this);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count any header rows, so the header count is subtracted to
                // get an index into the presenter's list; with one header, a tap at position 3
                // selects item 2.
                mPresenter.onListItemSelected(position-mListView.getRefreshableView().getHeaderViewsCount());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The mode set in initViews never enables pull-up, and the presenter ignores the
                // direction flag in any case.
                mPresenter.onListRefresh(false);
            }
        });

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // The status layout is shown on load errors, so tapping it retries the forum
                // request.
                mPresenter.emptyClick();
            }
        });
    }

    @Override
    protected void initOthers() {

    }


    public void onClick(View v) {
        // A rapid repeat tap is dropped, but it is still reported to the tracker before returning.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Both ids are tested separately; a view has one id, so at most one branch runs.
        if (v.getId() == R.id.createthread_selectforum_commit) {
            mPresenter.onCommitClick();
        }
        if (v.getId() == R.id.createthread_selectforum_moreforum) {
            mPresenter.onMoreForumClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode,resultCode,data);
    }



    @Override
    public void onBackPressed() {
        // The presenter either hides the subtype panel or calls doFinish, so back never skips
        // straight past an open panel.
        mPresenter.onBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish(){
        // Pending requests are cancelled here rather than in onDestroy, so they stop as soon as
        // finishing begins; the null check covers a finish before the presenter exists.
        if(mPresenter != null){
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
        // The presenter uses this to ignore activity results once finishing has started.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    /**
     * The presenter arrives through its constructor in onCreate, so nothing is stored here.
     */
    @Override
    public void setPresenter(CreateThreadSelectForumConstract.Presenter presenter) {

    }

    @Override
    protected String setUmengAnalyze(){
        return  null;
    }

    @Override
    public void createAdapter(ArrayList<ForumModel> forumModels) {
        // The adapter wraps the presenter's list itself, so rows added or cleared there show up on
        // the next notifyAdapter.
        mSelectForumAdapter=new SelectForumAdapter(this,forumModels);
        mListView.setAdapter(mSelectForumAdapter);
    }

    @Override
    public void notifyAdapter() {
        if(mSelectForumAdapter != null){
            mSelectForumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSelectedInfo(int position, String typeName) {
        // The presenter passes -1 with an empty name to clear: no row matches -1, so every subtype
        // label goes blank.
        mSelectForumAdapter.setSelectInfo(position,typeName);
        mSelectForumAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopListRefreshStatus() {
        if(mListView == null){
            return;
        }
        // onRefreshComplete is posted to run on the UI thread after the current work; nothing
        // happens if the list was never bound.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void doActivityResult(ForumModel selectedForumModel, CommonListType selectedSubType) {
        Intent intent=new Intent();
        // These keys match the SELECTED_FORUM_MODEL and SELECTED_FORUM_SUBTYPE_MODEL constants in
        // the contract; the subtype may be null when none was chosen.
        intent.putExtra("SELECTED_FORUM_MODEL",selectedForumModel);
        intent.putExtra("SELECTED_FORUM_SUBTYPE_MODEL",selectedSubType);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void showSubTypes(ArrayList<CommonListType> subTypes, CreateThreadSubTypeView.CreateThreadSubTypeSelectedListener listener) {
        mSubTypeView.showSubTypes(subTypes,listener);
    }

    @Override
    public void hideSubTypes() {
        mSubTypeView.hideSubTypeView();
    }

    @Override
    public void goMoreForumsView(int requestCode) {
        // The presenter's request code comes back through onActivityResult, which routes it to the
        // presenter to add or select the picked forum.
        startActivityForResult(new Intent(this,CreateThreadMoreForumActivity.class),requestCode);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status,String nothingContent,String errorContent) {
        // A null status is ignored, and any status outside the three cases below leaves the layout
        // unchanged.
        if(status == null){
            return;
        }
        switch (status){
            case NOTHING :
                mStatusLayout.controlDiaplay(status,nothingContent);
                break;
            case INVISIBLE :
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status,errorContent);
                break;
        }
    }

    @Override
    public boolean isSubTypeViewVisiable() {
        return mSubTypeView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void setListViewCheckPositon(int positon) {
        // This is the inverse of the subtraction in onItemClick: the data index plus the header
        // count gives the ListView position to check.
        mListView.getRefreshableView().setItemChecked(positon+mListView.getRefreshableView().getHeaderViewsCount(),true);
    }

    @Override
    public void startRefresh() {
        // setRefreshing(false) enters the refreshing state without scrolling the header into view;
        // the library then calls the refresh listener, so onPullDownToRefresh starts the first
        // load.
        mListView.setRefreshing(false);
    }

    @Override
    public void disableListRefresh() {
        // Once disabled, pulling does nothing, so the recommended list is fetched only once after
        // a success.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void clearListCheckState() {
        // getCheckedItemPosition returns -1 when no row is checked. Its value is already a
        // ListView position, so no header adjustment is needed.
        int position=mListView.getRefreshableView().getCheckedItemPosition();
        if(position == -1){
            return;
        }
        mListView.getRefreshableView().setItemChecked(position,false);
    }

    /**
     * Draws forum rows from the presenter's list and shows the chosen subtype name only in the row
     * at mSelectPosition.
     */
    private static class SelectForumAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<ForumModel> dataList;
        /**
         * Before the first setSelectInfo call, the position is 0 and the name is null, which a
         * TextView shows as empty.
         */
        private int mSelectPosition;
        private String mSelectSubType;

        public SelectForumAdapter(Context context,ArrayList<ForumModel> mlist) {
            this.mContext=context;
            this.dataList=mlist;
        }

        public void setSelectInfo(int position,String selectedSubTypeName){
            mSelectPosition=position;
            mSelectSubType=selectedSubTypeName;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public ForumModel getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each new row view is inflated once and its children are cached in a ViewHolder tag,
            // so recycled views skip findViewById.
            if(convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.view_createthread_select_fourm_item,parent,false);
                ViewHolder holder=new ViewHolder();
                holder.mForumImg=(ImageView)convertView.findViewById(R.id.createthread_select_forumimg);
                holder.mForumName=(TextView)convertView.findViewById(R.id.createthread_select_forumname);
                holder.mSubType=(TextView)convertView.findViewById(R.id.createthread_select_forumsubtype);
                convertView.setTag(holder);
            }
            ViewHolder holder=(ViewHolder)convertView.getTag();
            ForumModel fourm=getItem(position);
            holder.mForumName.setText(fourm.name);
            // Every other row is set to an empty string, so a recycled view never keeps another
            // row's subtype label.
            holder.mSubType.setText(position == mSelectPosition ? mSelectSubType:"");
            ImageManager.loadCircleBitmap(Glide.with(mContext), holder.mForumImg, fourm.icon, R.drawable.melrinia_forum_image_default,R.drawable.melrinia_forum_image_default,false);
            return convertView;
        }
    }

    /**
     * Holds a row's icon, forum name and subtype label so getView can refill a recycled row
     * directly.
     */
    private static class ViewHolder{
        public ImageView mForumImg;
        public TextView mForumName;
        public TextView mSubType;
    }
}
