/*
 * Drives a paged list of exam sheets with optional year, school and specialty filters.
 * getIntentData fills the request parameters, attachView issues the first request, and setResponse
 * appends each page to the list owned by SheetListDataSupport, then advances mSkip by PAGESIZE.
 * There are two request shapes: product mode sends only the ids string, and every other mode sends
 * the section id, type and filter strings. Filter options come from the first response that
 * carries a filter block. The chosen options are pushed into the data support, and
 * clickFilterCommit refetches from the first page. Bus events switch the theme or re-request one
 * sheet after it has been answered.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetFilterListBean;
import com.tortavex.xue.model.bean.SheetListItem;
import com.tortavex.xue.model.bean.SheetListResponseBean;
import com.tortavex.xue.model.datacallback.SheetListDataCallBack;
import com.tortavex.xue.model.datasupport.SheetListDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.SheetListAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetListCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.SheetFilterAdapter;
import com.tortavex.xue.view.listener.OnLoadMoreListener;
import com.tortavex.xue.view.listener.OnSheetListItemClick;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.util.List;

/**
 * 类说明：试卷列表controller
 */
public class SheetListController extends BaseController<SheetListCallBack>
        implements SheetListAction,SheetListDataCallBack, OnLoadMoreListener, OnSheetListItemClick,SheetFilterAdapter.ItemClick {
    private SheetListCallBack mSheetListCallBack; // 试卷列表回调
    private SheetListDataSupport mSheetListDataSupport;// 试卷列表数据
    /**
     * Page size used to advance mSkip after every handled page.
     */
    private static int PAGESIZE = 20; // 每次请求数量

    private int mType;   // 列表类型
    private String mSpe; // 特训包使用参数
    private String mYearStr;// 真题、模考、月评列表筛选使用参数
    private String mSchoolStr;// 真题、模考、月评列表筛选使用参数
    private String mSheetIDs;// 历史列表筛选使用参数
    private String mTitle; // 标题
    /**
     * Offset for the next request. Zero means the first page, and setResponse treats an empty
     * first page differently from an empty later page.
     */
    private int mSkip=0;// 请求列表起始位置
    private int mSid;// 章节id
    private boolean mIsProduct=false; // 是否是我的产品进入
    private String mIds;// 我的产品进入 需要id
    /**
     * Becomes true once a response with a filter block has been handled, so the filter options and
     * their defaults are set up only once.
     */
    private boolean isAddData = false;
    /**
     * Stays -1 until clickFilterType runs. 0 means year, 1 school and 2 specialty, matching the
     * positions used in the filter onClick.
     */
    private int mFilterType = -1;
    private List<SheetFilterListBean> mYears;
    private List<SheetFilterListBean> mSchools;
    private List<SheetFilterListBean> mSpecials;
    /**
     * The three current selections below are read by the data support for each request and by the
     * filter panel for highlighting.
     */
    private SheetFilterListBean mSchool;
    private SheetFilterListBean mYear;
    private SheetFilterListBean mSpecial;

    @Override
    public void attachView(SheetListCallBack v) {
        mSheetListCallBack = v;
        mSheetListDataSupport = new SheetListDataSupport(this);
        // Pushes the current selections, still null on a first attach, before the first request
        // goes out.
        mSheetListDataSupport.setFilterData(mYear,mSchool,mSpecial);
        // The last argument true marks a clearing request, so setResponse replaces the list rather
        // than appending to it.
        if(mIsProduct){
            mSheetListDataSupport.requestData(mIds, mSkip, true);
        }else{
            mSheetListDataSupport.requestData(mSid, mType, mSkip, mSpe, mYearStr, mSchoolStr, mSheetIDs, true);
        }
        mSheetListCallBack.changePageStatus(BaseCallBack.State.Lodding);
        mSheetListCallBack.setTitle(mTitle);

        // 界面埋点
        if(getType() == 1){
            GAHelper.sendView(GAHelper.ga_view_xuetang+"/"+ GAHelper.ga_view_tiku+"/"+ GAHelper.ga_view_everyday);
        }else if(getType() == 2){
            GAHelper.sendView(GAHelper.ga_view_xuetang+"/"+ GAHelper.ga_view_tiku+"/"+ GAHelper.ga_view_truesheetlist);
        }else if(getType() == 3){
            GAHelper.sendView(GAHelper.ga_view_xuetang+"/"+ GAHelper.ga_view_tiku+"/"+ GAHelper.ga_view_simulationsheetlist);
        }else if(getType() == 4){
            GAHelper.sendView(GAHelper.ga_view_xuetang+"/"+ GAHelper.ga_view_tiku+"/"+ GAHelper.ga_view_modi);
        }else if(getType() == 5){
            GAHelper.sendView(GAHelper.ga_view_xuetang+"/"+ GAHelper.ga_view_tiku+"/"+ GAHelper.ga_view_yueping);
        }
        // 注册事务总线
        TBusManager.getBus().register(this);
    }

    @Override
    public void detachView(SheetListCallBack v) {
        TBusManager.getBus().unregister(this);
    }
    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }
    @Override
    public void pullDownUpdate() { // 下拉刷新
        // Resets the offset and passes 0 with the clear flag, so the reply is handled as a fresh
        // first page.
        mSkip=0;
        if (mIsProduct){
            mSheetListDataSupport.requestData(mIds, 0, true);
        }else {
            mSheetListDataSupport.requestData(mSid, mType, 0, mSpe, mYearStr, mSchoolStr, mSheetIDs, true);
        }
    }
    @Override
    public void getIntentData(Intent intent) { // 初始化界面参数
        // Defaults are type 1, skip 0 and sid 0; the string extras are null when absent.
        mType = intent.getIntExtra("type", 1);
        mSkip = intent.getIntExtra("skip", 0);
        mSid = intent.getIntExtra("sid", 0);
        mTitle = intent.getStringExtra("name");
        mIsProduct = intent.getBooleanExtra("isFromProduct",false);
        mIds = intent.getStringExtra("ids");
        // 参数
        mSpe = intent.getStringExtra("speid");
        mSchoolStr = intent.getStringExtra("schid");
        mYearStr = intent.getStringExtra("year");
        mSheetIDs = intent.getStringExtra("sheetids");
    }

    @Override
    public void reloadData() {
        mSkip = 0;
        // The page is set to Success before the first page is re-requested; the response then sets
        // the final state.
        mSheetListCallBack.changePageStatus(BaseCallBack.State.Success);
        if (mIsProduct){
            mSheetListDataSupport.requestData(mIds, mSkip, true);
        }else {
            mSheetListDataSupport.requestData(mSid, mType, mSkip, mSpe, mYearStr, mSchoolStr, mSheetIDs, true);
        }
    }

    @Override
    public void setResponse(SheetListResponseBean data, boolean iscleardata) {
        // refreshComplete runs before any check, so the pull-to-refresh indicator stops on every
        // outcome.
        mSheetListCallBack.refreshComplete(); // 完成下拉刷新
        if (data == null) {
            mSheetListCallBack.showMessage(display.getString(R.string.net_error));
            mSheetListCallBack.changePageStatus(BaseCallBack.State.Error);
            return;
        }
        // A non-positive state shows the server's errmsg and keeps the current list and page
        // state.
        if (data.state <= 0) {
            mSheetListCallBack.showMessage(data.errmsg);
            return;
        }
        if(iscleardata){
            // Clearing happens before the empty check, so a refresh that returns nothing leaves
            // the shared list empty behind the NoData page.
            mSheetListDataSupport.getSheetListItems().clear(); // 清空列表数据
        }
        // 掉接口返回数据处理
        if (mSkip == 0 && (data.res == null || data.res.list == null || data.res.list.size() == 0)) {
            mSheetListCallBack.changePageStatus(BaseCallBack.State.NoData);
            return;
        }
        if (!isAddData) {
            if (data.res.filter != null) {
                // If the filter block is null, isAddData stays false, so a later response can
                // still set up the filters.
                isAddData = true;
                // The filter bar is shown when any of the three option lists is non-empty, and
                // each non-empty list defaults its selection to its first entry.
                if ((data.res.filter.school != null && data.res.filter.school.size() > 0) ||
                        (data.res.filter.year != null && data.res.filter.year.size() > 0) ||
                        (data.res.filter.specialty != null && data.res.filter.specialty.size() > 0)) {
                    mSheetListCallBack.setFilterShow(true);
                } else {
                    mSheetListCallBack.setFilterShow(false);
                }
                if (data.res.filter.year != null && data.res.filter.year.size() > 0) {
                    mYear = data.res.filter.year.get(0);
                }
                if (data.res.filter.school != null && data.res.filter.school.size() > 0) {
                    mSchool = data.res.filter.school.get(0);
                }
                if (data.res.filter.specialty != null && data.res.filter.specialty.size() > 0) {
                    mSpecial = data.res.filter.specialty.get(0);
                }
                mYears = data.res.filter.year;
                mSchools = data.res.filter.school;
                mSpecials = data.res.filter.specialty;
                // The defaults go to the data support so that later requests carry them.
                mSheetListDataSupport.setFilterData(mYear,mSchool,mSpecial);
                mSheetListCallBack.addFilterTypeItemView(mYear,mSchool,mSpecial);
            }else{
                mSheetListCallBack.setFilterShow(false);
            }
        }
        if (data.res.list != null) {
            mSheetListDataSupport.getSheetListItems().addAll(data.res.list); // 赋值数据
        }
        if(iscleardata) {
            // setData receives the data support's own list; appended pages go into that same list
            // and are followed only by notifyDataChanged.
            mSheetListCallBack.setData(mSheetListDataSupport.getSheetListItems(), mType); // 刷新列表数据
        }
        mSheetListCallBack.notifyDataChanged();
        mSheetListCallBack.changePageStatus(BaseCallBack.State.Success); // 界面状态
        // The literal 20 equals PAGESIZE. Example: at mSkip 20 a page of 12 items triggers
        // noMoreData, while a short first page never does.
        if (mSkip != 0
                && (data.res.list == null || (data.res.list.size()) < 20)) {

            mSheetListCallBack.noMoreData();
            mSheetListCallBack.showMessage(display.getString(R.string.nomore_string));
            mSheetListCallBack.notifyDataChanged();
        }
        // The offset advances even after the last page, for example 0, then 20, then 40.
        mSkip += PAGESIZE;
    }

    @Override
    public void setOneResponse(SheetListResponseBean response) {
        // A non-positive state discards the single-sheet reply without any message.
        if(response.state <= 0){
            return;
        }
        if(response.res != null && response.res.list != null){
            SheetListItem item;
            // An entry is replaced only when exactly one item came back and an entry with the same
            // int id exists; the list is notified in either case.
            if(response.res.list.size() == 1) {
                item = response.res.list.get(0);
                for(int i = 0; i < mSheetListDataSupport.getSheetListItems().size(); i++){
                    if(mSheetListDataSupport.getSheetListItems().get(i).id == item.id){
                        mSheetListDataSupport.getSheetListItems().set(i,item);
                        break;
                    }
                }
            }
            mSheetListCallBack.notifyDataChanged();
        }

    }

    @Override
    public void onLoadMore() { // 加载更多
        // Uses the current offset with the clear flag false, so setResponse appends the new page.
        if (mIsProduct){
            mSheetListDataSupport.requestData(mIds, mSkip, false);
        }else {
            mSheetListDataSupport.requestData(mSid, mType, mSkip, mSpe, mYearStr, mSchoolStr, mSheetIDs, false);
        }
    }

    @Override
    public void onClick(int position) { // 列表item点击
        // Negative positions, and positions at or beyond the list size, are ignored.
        if(position < 0)
            return;
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable(ExamPagerController.PAGE_TYPE,
                    ExamPagerController.ComeType.COMMON);
            // Only type 1 sets SHEETSPLIT to false.
            if (mType == 1) {
                bundle.putBoolean(ExamPagerController.SHEETSPLIT, false);
            } else {
                bundle.putBoolean(ExamPagerController.SHEETSPLIT, true);
            }

            if (mSheetListDataSupport.getSheetListItems() == null
                    || position >= mSheetListDataSupport.getSheetListItems().size())
                return;
            bundle.putInt(ExamPagerController.SHEETID,
                    mSheetListDataSupport.getSheetListItems().get(position).id);
            // Types 3 to 6 check purchase state first. Every other type opens the report for item
            // state 1, 3 or 4 and the exam for any other state.
            if (mType != 3 && mType != 4 && mType != 5 && mType != 6) {
                bundle.putBoolean(ExamPagerController.EXPLAIN, false);
                if (mSheetListDataSupport.getSheetListItems().get(position).state == 1
                        || mSheetListDataSupport.getSheetListItems().get(position).state == 3
                        || mSheetListDataSupport.getSheetListItems().get(position).state == 4) {
                    display.gotoExamReportActivity(bundle);
                } else {
                    display.gotoExamActivity(bundle);
                }
            } else {
                // buystate 0 opens the purchase screen with the id as a string. Otherwise mkstate
                // 0 shows a message, 1 and 2 branch on item state, and any other mkstate does
                // nothing.
                if (mSheetListDataSupport.getSheetListItems().get(position).buystate == 0) {
                    display.gotoSheetBuy(mSheetListDataSupport.getSheetListItems().get(position).id + "");
                } else {
                    if (mSheetListDataSupport.getSheetListItems().get(position).mkstate == 0) {
                        mSheetListCallBack.showMessage("模考未开始");
                    } else if (mSheetListDataSupport.getSheetListItems().get(position).mkstate == 1) {
                        if (mSheetListDataSupport.getSheetListItems().get(position).state == 1
                                || mSheetListDataSupport.getSheetListItems().get(position).state == 3
                                || mSheetListDataSupport.getSheetListItems().get(position).state == 4) {
                            display.gotoExamReportActivity(bundle);
                        } else {
                            display.gotoExamActivity(bundle);
                        }
                    } else if (mSheetListDataSupport.getSheetListItems().get(position).mkstate == 2) {
                        if (mSheetListDataSupport.getSheetListItems().get(position).state == 1
                                || mSheetListDataSupport.getSheetListItems().get(position).state == 3
                                || mSheetListDataSupport.getSheetListItems().get(position).state == 4) {
                            display.gotoExamReportActivity(bundle);
                        } else {
                            // Within types 3 to 6, EXPLAIN is set to false only on this path.
                            bundle.putBoolean(ExamPagerController.EXPLAIN, false);
                            display.gotoExamActivity(bundle);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netError(int... resId) {
        mSheetListCallBack.showMessage(display.getString(R.string.net_error));
        mSheetListCallBack.changePageStatus(BaseCallBack.State.Error);
    }
    //==============================================================================
    // 系统事件处理
    //==============================================================================
    @Subscribe
    public void onEvent(Message msg) {
        switch (msg.what) {
            case 63: { // 切换主题
                mSheetListCallBack.changeTheme();
            }
            break;
            // 答完题回调
            case 1011:
            case 10110: {
                // 答完题回调，更新列表中相应试卷的状态
                int id = msg.getData().getInt("sheetid", 0);
                int index = -1;
                for(SheetListItem item  : mSheetListDataSupport.getSheetListItems()){
                    index++;
                    if(item.id == id){
                        break;
                    }
                }
                // The section id is passed as a string along with the type and the found index.
                mSheetListDataSupport.requestOneData(String.valueOf(mSid),mType,index);
            }
            break;
            default:
                break;
        }
    }

    public int getType() {
        return mType;
    }

    @Override
    public void onClick(SheetFilterListBean bean,int position) { // 列表筛选，点击item
        // Position selects the filter kind (0 year, 1 school, 2 specialty). The tapped bean
        // becomes the highlighted selection, and no request is sent until clickFilterCommit.
        if(position == 0){
            mYear = bean;
            mSheetListCallBack.setFilterAdapter(mYears,bean,position);
        }else if(position == 1){
            mSchool = bean;
            mSheetListCallBack.setFilterAdapter(mSchools,bean,position);
        }else if(position == 2){
            mSpecial = bean;
            mSheetListCallBack.setFilterAdapter(mSpecials,bean,position);
        }
        // The data support gets the new selection at once, so the next request of any kind uses
        // it.
        mSheetListDataSupport.setFilterData(mYear,mSchool,mSpecial);
    }

    public void clickFilterType(int type){
        // Tapping the same type while the panel is open closes it. Otherwise the panel loads that
        // type's options with its current selection and opens. For example, tapping year twice
        // opens the panel and then closes it.
        if(mFilterType == type){
            mFilterType = type;
            if(mSheetListCallBack.isOperateLayoutVisiable()){
                mSheetListCallBack.setOperateLayoutVisiable(false);
                return;
            }
        }else{
            mFilterType = type;
        }
        if(mFilterType == 0){
            if(mYears != null && mYear != null)
                mSheetListCallBack.setFilterAdapter(mYears,mYear,mFilterType);

        }else if(mFilterType == 1){
            if(mSchools != null && mSchool != null)
                mSheetListCallBack.setFilterAdapter(mSchools,mSchool,mFilterType);
        }else if(mFilterType == 2){
            if(mSpecial != null && mSpecial != null)
                mSheetListCallBack.setFilterAdapter(mSpecials,mSpecial,mFilterType);
        }
        mSheetListCallBack.setOperateLayoutVisiable(true);
    }

    public void clickFilterCommit(){
        // Only the label of the type currently open is updated before the panel closes.
        if(mFilterType == 0){
            mSheetListCallBack.setFilterTypeText(mYear,mFilterType);
        }else if(mFilterType == 1){
            mSheetListCallBack.setFilterTypeText(mSchool,mFilterType);
        }else if(mFilterType == 2){
            mSheetListCallBack.setFilterTypeText(mSpecial,mFilterType);
        }
        mSheetListCallBack.changePageStatus(BaseCallBack.State.Lodding);
        mSheetListCallBack.setOperateLayoutVisiable(false);
        // The refetch starts from offset 0 with the selections already in the data support.
        // isAddData stays true, so the reply does not reset them to the first entries.
        pullDownUpdate();
    }
}
