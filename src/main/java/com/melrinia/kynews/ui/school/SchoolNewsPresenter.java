/*
 * Keeps the state behind the school news list: the loaded rows, the paging offset, the selected
 * major and the feedback target built from the university model. A refresh clears the shared list
 * and asks the view to start a pull-down, and the list callback comes back as onListRefresh. Only
 * then does doRefresh send a GET request, tagged with this class's simple name so onViewDestory
 * can cancel it. isLoading blocks overlapping requests. isConsumeEvent makes sure only a major
 * picker opened from this page can change the major.
 */
package com.melrinia.kynews.ui.school;

import android.content.Intent;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.MajorModel;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.model.httpinterface.NewsInfoResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.LinkedList;

/**
 * SchoolNewsPresenter
 */
class SchoolNewsPresenter implements SchoolNewsConstract.Presenter {

    private SchoolNewsConstract.View mView;
    private String mPageTitle; //页面名称
    private LinkedList<BaseDataProvider> contentDataList;//  内容信息 adapter
    /**
     * The offset sent to the server: 0 for a reload, or the current row count when appending.
     */
    private int mSkip;
    /**
     * Set just before a request is sent and cleared in onFinish, so a second pull while a request
     * is running is dropped.
     */
    private boolean isLoading = false;
    private MajorModel mMajorModel; // 专业的id和name
    private UniversityModel model;
    /**
     * true only between onMajorClick and the next major event, so events from pickers opened
     * elsewhere are ignored.
     */
    private boolean isConsumeEvent;//是否消耗选择专业事件
    /**
     * Stays null and empty unless scid matches one of the two values checked in onStart. Feedback
     * then opens with no url or label.
     */
    private String feedLable = null;
    private String feedUrl = "";
    /**
     * Passed to the major picker. It is 0 unless onStart matched a scid value.
     */
    private int mType;

    SchoolNewsPresenter(SchoolNewsConstract.View mView) {
        this.mView = mView;
    }


    @Override
    public void onStart() {
        // setInitParam must already have stored a non-null model, because this method reads
        // model.scid and model.id.
        mView.showProgress();

        contentDataList = new LinkedList<>();

        // The adapter and this presenter share the same list instance from here on. Rows are
        // changed only through this field.
        mView.createContentListAdapter(contentDataList);
        // Starts in NOTHING with a blank tip. Because the status layout is the list's empty view,
        // it appears only if the list is still empty.
        mView.showStatusContent(StatusLayout.STATUS.NOTHING, "  ", null);

        // The starting major is the one stored for the logged-in user. It is shown on the label
        // and sent with each list request.
        mMajorModel = new MajorModel();
        mMajorModel.id = ArouterTurn.getLoginService().getSpecID();
        mMajorModel.name = ArouterTurn.getLoginService().getSpecName();

        mView.setMajorText(mMajorModel.name);

        // A scid of "1041" selects type 4 and the senior feedback button text and label.
        if ("1041".equals(model.scid)) {
            mType = 4;
            mView.setApptitleRightText(BaseApplication.getApplication().getString(R.string.news_school_senior_feedback));
            feedLable = BaseApplication.getApplication().getString(R.string.news_school_senior);
            // The feedback URL takes the major from page start; a later major change rebuilds
            // it.
            feedUrl = String.format(new Constant().INTERFACE_URL_SENIOR, model.id, mMajorModel.id);
        }

        // A scid of "1045" selects type 3 and the teacher feedback button text and label. The two
        // checks exclude each other.
        if ("1045".equals(model.scid)) {
            mType = 3;
            mView.setApptitleRightText(BaseApplication.getApplication().getString(R.string.news_school_master_feedback));
            feedLable = BaseApplication.getApplication().getString(R.string.news_school_master);
            feedUrl = String.format(new Constant().INTERFACE_URL_TEACHER, model.id, mMajorModel.id);
        }
        // Does not load directly. It clears the list and starts the pull-down that leads to
        // doRefresh(true).
        resetDataAndReresh();
    }

    @Override
    public void onViewDestory() {
        // Cancels every request sent under the tag "SchoolNewsPresenter", which is the same tag
        // doRefresh uses.
        BaseHttpClient.cancelRequest(null, this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public boolean setInitParam(UniversityModel planModel, String uniTitle) {
        this.model = planModel;
        mPageTitle = uniTitle; //上个页面传值
        // The title is stored even when the model is null; only the model decides success.
        if (null != planModel) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceiveMajorEvent(OnSelectMajorEvent event) {
        // The flag is cleared before the null check, so a null event still uses up the single
        // pending pick.
        if (!isConsumeEvent) {
            return;
        }
        isConsumeEvent = false;
        if (null == event) {
            return;
        }
        mMajorModel.id = event.majorID;
        mMajorModel.name = event.majorName;
        // String.valueOf shows the text "null" if the event carried no major name.
        mView.setMajorText(String.valueOf(mMajorModel.name));
        if ("1041".equals(model.scid)) {
            feedUrl = String.format(new Constant().INTERFACE_URL_SENIOR, model.id, mMajorModel.id);
        }
        if ("1045".equals(model.scid)) {
            feedUrl = String.format(new Constant().INTERFACE_URL_TEACHER, model.id, mMajorModel.id);
        }
        // A new major invalidates the loaded rows, so the list is cleared and reloaded from offset
        // 0.
        resetDataAndReresh();
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        doRefresh(isFromTop);
    }

    @Override
    public void onListItemClick(int position) {
        // Each row is cast to NewsInfo. A row with an empty url opens the in-app detail page by
        // id; otherwise the url is opened through the browser route.
        if (null != contentDataList.get(position)) {
            NewsInfo info = (NewsInfo) contentDataList.get(position);
            if (TextUtils.isEmpty(info.url)) {
                mView.goNewsDetail(info.id);
            } else {
                mView.goBrowser(info.url);
            }
        }
    }

    @Override
    public void onEmptyClick() {
        // In the empty state a tap opens feedback. In the error state (or any other state) it
        // retries with a fresh reload.
        if (mView.isStatusNothing()) {
            goSuggest();
        } else {
            mView.makeListRefresh();
        }
    }

    @Override
    public void onMajorClick() {
        //选择专业
        mView.goSelectMajor(mMajorModel.id, model.id, mType);
        // Set after the picker has been launched, so only the next OnSelectMajorEvent is taken.
        isConsumeEvent = true;
    }

    @Override
    public String getAppTitle() {
        return mPageTitle;
    }

    @Override
    public void onFeedbackClick() {
        // Fast repeated taps on the title's right button send the feedback event only once.
        if (TimeUtil.isFastDoubleClick()) {// 多次点击无效
            return;
        }
        goSuggest();
    }

    private void goSuggest() {
        // Every feedback open, from the title button or the empty layout, logs one analytics event
        // labelled with the page title.
        GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_tool_feedback, mPageTitle);
        mView.goSuggest(feedUrl,feedLable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 triggers a reload; every other result is ignored.
        if (requestCode == 101) {
            mView.makeListRefresh();
        }
    }


    /**
     * 列表刷新
     */
    private void resetDataAndReresh() {
        // The rows are cleared and the adapter notified before the refresh starts, so old rows
        // never stay on screen while the new data loads.
        contentDataList.clear();
        mView.notifyContentAdapter();
        mView.makeListRefresh();
    }

    /**
     * 列表刷新
     */
    private void doRefresh(final boolean isFromTop) {
        // A refresh requested while a request is running is ignored. onFinish still stops the
        // spinner of the request that is running.
        if (isLoading) {
            return;
        }
        // Example: with 20 rows loaded, a pull-up sends skip 20 and keeps the rows; a pull-down
        // sends skip 0 and replaces them when the reply arrives.
        if (isFromTop) {
            mSkip = 0;
        } else {
            mSkip = contentDataList.size();
        }
        GAHelper.sendView(GAHelper.ga_view_school + GAHelper.ga_screen_separator + mPageTitle + GAHelper.ga_screen_separator + mMajorModel.name);

        isLoading = true;
        // The request carries the university's cid, id and scid, the paging offset, the current
        // major id, an empty string and "0" as the fixed arguments.
        String url = String.format(new Constant().INTERFACE_URL_GET_NEWSLIST, model.cid, model.id,
                mSkip, "", model.scid, mMajorModel.id, "0");
        BaseHttpClient.get(this.getClass().getSimpleName(), url, new HttpLoadListener<NewsInfoResponse>() {

            @Override
            public void onSuccess(int code, NewsInfoResponse data) {
                // Any successful reply resets the status to NOTHING. The empty layout appears only
                // if the list still has no rows afterwards.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                // A reply without res or list leaves the rows unchanged, even for a reload.
                if (null != data && null != data.res && null != data.res.list) {
                    if (isFromTop) {
                        contentDataList.clear();
                    }
                    contentDataList.addAll(data.res.list);
                    mView.notifyContentAdapter();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The empty layout is hidden while loading so that only the progress indicator
                // shows.
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                mView.showProgress();
            }

            @Override
            public void onFailure(String code, String msg) {
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs in every case, whether the request succeeded or failed. It
                // releases the loading guard, ends the pull-to-refresh state and hides the
                // progress indicator.
                isLoading = false;
                mView.stopListStatus();
                mView.hideProgress();
            }
        });
    }
}
