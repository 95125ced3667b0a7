/*
 * Drives the document list screen. It keeps the current filter tags for fee, sort, course, school
 * and year, plus the chosen major, and formats them with a paging offset into one request URL. It
 * then loads a page into a list that the view's adapter shares. Every entry point sets skip, calls
 * initUrlStr to rebuild url, then calls loadData; the order matters because loadData captures url
 * and its reply is checked against it. Header tags are sent to the view once per major, and a
 * major-change event counts only after this presenter opened the major picker.
 */
package com.melrinia.kynews.ui.doc;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DocListTagModel;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.model.EmptyModel;
import com.melrinia.kynews.model.MajorModel;
import com.melrinia.kynews.model.httpinterface.DocListResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

class DocListPresenter implements DocListConstract.Presenter {
    //筛选类型
    private DocListTagModel mFeeModel = new DocListTagModel("全部", "0"); //费用
    private DocListTagModel mOrderModel = new DocListTagModel("综合", "0"); //排序
    private DocListTagModel cidModel = new DocListTagModel("全部", "0"); //分类
    /**
     * Unlike the other four defaults, this one gets no tagtype in onStart; it changes only when
     * the header reports a SCHOOL tag.
     */
    private DocListTagModel schoolModel = new DocListTagModel("全部", "0");
    private DocListTagModel yearModel = new DocListTagModel("全部", "0"); //年份
    /**
     * Null until onStart runs; onChangeMajorClick does nothing while it is null.
     */
    private MajorModel majorModel; //当前打开的专业信息
    /**
     * Shared with the adapter created in onStart, so it is cleared and appended in place and never
     * replaced. A single EmptyModel row marks an empty result.
     */
    private ArrayList<BaseDataProvider> mData;
    private String url;
    /**
     * Offset sent to the server. Zero means a first page, which is what triggers clearing the
     * list, loading the header and sending the analytics view.
     */
    private int skip;//请求参数
    /**
     * True once header tags for the current major have been handed to the view.
     */
    private boolean isloadHeader;
    private DocListConstract.View mView;
    /**
     * Set when this presenter opens the major picker and cleared by the first event that follows,
     * so only events answering its own request are acted on.
     */
    private boolean mIsConsumeMajorEvent = false;

    DocListPresenter(DocListConstract.View $view) {
        mView = $view;
    }

    @Override
    public void onStart() {
        // The list is created here, not in the constructor; callbacks other than onPullUp assume
        // onStart has already run.
        mData = new ArrayList<>();
        mView.createListAdapter(mData);
        this.isloadHeader = false;//是否加载 header
        majorModel = new MajorModel();
        // The first major comes from the logged-in user's stored spec id and name.
        majorModel.id = ArouterTurn.getLoginService().getSpecID();
        majorModel.name = ArouterTurn.getLoginService().getSpecName();
        yearModel.tagtype = DocListTagModel.DocListTagTypeEnum.YEAR.getValue();
        cidModel.tagtype = DocListTagModel.DocListTagTypeEnum.COURSE.getValue();
        mFeeModel.tagtype = DocListTagModel.DocListTagTypeEnum.EXPENSES.getValue();
        mOrderModel.tagtype = DocListTagModel.DocListTagTypeEnum.SORT.getValue();
        skip = 0;
        initUrlStr(null);
        loadData();
    }

    @Override
    public void onViewDestory() {
        // Cancels by the same simple-class-name tag that loadData passes to BaseHttpClient.get.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // Back first closes an open search view and only finishes the screen when none is showing.
        if (mView.isSearchViewVisiable()) {
            mView.hideSearchView();
            return;
        }
        mView.doFinish();
    }

    @Override
    public void onHeaderTagClick(ArrayList<DocListTagModel> selectTags) {
        // A filter change restarts paging from the first page with the newly selected tags.
        mData.clear();
        skip = 0;
        initUrlStr(selectTags);
        loadData();
    }

    @Override
    public void onEmptyClick() {
        mData.clear();
        skip = 0;
        initUrlStr(null);
        loadData();
    }

    @Override
    public void onListItemClick(int positon) {
        // Out-of-range positions, such as those from header rows, are ignored.
        if (positon < 0 || positon >= mData.size())
            return;
        BaseDataProvider model = mData.get(positon);
        if (model == null)
            return;

        // A document opens its detail page with the current course title; the empty-state row
        // behaves like a retry.
        if (model instanceof DownloadModel)
            mView.goDocDetail((DownloadModel) model, cidModel.title);
         else if (model instanceof EmptyModel)
             onEmptyClick();
    }

    @Override
    public void onPullUp() {
        // The offset is the current row count, for example 20 loaded rows give skip 20. A list
        // holding only the EmptyModel row counts as empty, so the placeholder is not counted.
        if (mData == null || mData.size() <= 0) {
            skip = 0;
        }else if (mData.get(0) instanceof EmptyModel) {
            skip = 0;
        } else
            skip = mData.size();

        // Null keeps the tags chosen so far and only refreshes url with the new skip.
        initUrlStr(null);
        loadData();
    }

    @Override
    public void onSearchTipClick() {
        mView.showSearchView();
    }

    @Override
    public void onChangeMajorClick() {
        if (majorModel == null)
            return;
        mView.goSelectMajor(majorModel);
        // Set after navigating, so the event handler below accepts the result.
        mIsConsumeMajorEvent = true;
    }

    @Override
    public void onReceiveMjaorChangeEvent(OnSelectMajorEvent event) {
        if (!mIsConsumeMajorEvent)
            return;
        // Cleared before the null check, so even a null event uses up the request.
        mIsConsumeMajorEvent = false;
        if (event == null)
            return;

        majorModel = new MajorModel();
        majorModel.id = event.majorID;
        majorModel.name = event.majorName;

        skip = 0;
        // Resetting the header flag makes the next first page reload header tags for the new
        // major.
        isloadHeader = false;
        initUrlStr(null);
        loadData();
    }

    /**
     * Copies each selected tag into the field matching its type, then formats url from the school,
     * major, program, year, course, fee, order, skip and school-id values.
     */
    private void initUrlStr(ArrayList<DocListTagModel> $selectedTags) {
        //解析列表头部的 tag
        if ($selectedTags != null) {
            for (DocListTagModel tagModel : $selectedTags) {
                // A null entry ends the method at once, without rebuilding url or sending the
                // analytics view.
                if (tagModel == null)
                    return;
                DocListTagModel.DocListTagTypeEnum type = DocListTagModel.DocListTagTypeEnum.getTagType(tagModel.tagtype);
                // Tags whose type value maps to no enum constant are skipped.
                if (type == null)
                    continue;
                switch (type) {
                    case COURSE:
                        cidModel = tagModel;
                        break;
                    case EXPENSES:
                        mFeeModel = tagModel;
                        break;
                    case SCHOOL:
                        schoolModel = tagModel;
                        break;
                    case SORT:
                        mOrderModel = tagModel;
                        break;
                    case YEAR:
                        yearModel = tagModel;
                        break;
                }
            }
        }
        ILoginService loginService = ArouterTurn.getLoginService();
        // The argument order must match the placeholder order of INTERFACE_URL_GET_DOCMENT_LIST.
        url = String.format(new Constant().INTERFACE_URL_GET_DOCMENT_LIST, schoolModel.id, majorModel.id, loginService
                .getProid(), yearModel.id, cidModel.id, mFeeModel.id, mOrderModel.id, skip, loginService.getSchIDs());
        // Only first pages are reported, as a view path built from course, fee and order titles.
        if (skip == 0) {
            GAHelper.sendView(GAHelper.ga_view_doc + GAHelper.ga_screen_separator + cidModel.title + GAHelper
                    .ga_screen_separator + mFeeModel.title + GAHelper.ga_screen_separator + mOrderModel.title +
                    GAHelper.ga_event_separator + "list");
        }

    }

    private void loadData() {
        // Captured at request time so the reply can be matched against url, which later calls may
        // rebuild.
        final String requestUrl = url;
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<DocListResponse>() {
            @Override
            public void onStart() {
                mView.showProgress();
                mView.isHideHeaderEmpty(true);
                // Hides any empty or error state while the request runs.
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            }

            @Override
            public void onSuccess(int code, DocListResponse data) {
                // A reply to an older URL (other filter, major or offset) no longer matches the list.
                if (!requestUrl.equals(url))
                    return;
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                // Without a list, only a first page after the header has loaded is replaced by the
                // empty row. Otherwise the rows stay as they were.
                if (data == null || data.res == null || data.res.list == null) {
                    if (isloadHeader)
                        if (skip == 0) {
                            mData.clear();
                            // 手动添加一个空状态项
                            mData.add(new EmptyModel());
                            mView.notifyListOnDataChange();
                        }
                    return;
                }
                // Header tags come only from a first-page reply and only once per major.
                if (skip == 0)
                    if (!isloadHeader) {
                        mView.setHeaderDate(data.res.category, data.res.feetype, data.res.year, data.res.schid, data
                                .res.order);
                        isloadHeader = true;
                    }
                if (skip == 0) {
                    mData.clear();
                    // An empty first page leaves just the EmptyModel row; addAll then adds
                    // nothing.
                    if (0 == data.res.list.size()) {
                        mData.add(new EmptyModel());
                    }
                }
                mData.addAll(data.res.list);
                mView.notifyListOnDataChange();
                // A later page returning zero items means the end was reached, so a "no more"
                // toast is shown.
                if (skip != 0) {
                    if (0 == data.res.list.size()) {
                        mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_list_nomore_tip_string));
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // The error state appears only when the list is empty, so rows already shown
                // survive a failed page load.
                if (mView.getAdapterCount() == 0)
                    mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, ending the progress spinner and the pull-refresh
                // animation.
                mView.notifyListOnDataChange();
                mView.hideProgress();
                mView.stopListRefreshStatus();
            }
        });
    }
}
