/*
 * Loads one periodical's detail from the server by its id, flattens it into an ordered list of
 * show models for the view, and routes list clicks to the image viewer, in-app URL handling or
 * another periodical. Call setInitParams with a non-empty id first, then onStart, which creates
 * the shared lists, hands them to the view and starts the first load. Later loads come from a
 * resume after leaving through a link, a login change or an empty-view tap, and they refill those
 * same list objects. Reading time is tracked in mTimeResume, which a load or a resume sets and
 * onViewStop reports. The mIsLoading flag is checked before each request so requests do not
 * overlap.
 */
package com.melrinia.kymcenter.ui.periodical;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.model.PeriodicalDetailContent;
import com.melrinia.kymcenter.model.PeriodicalDetailModel;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.model.PolitPeriodicalContentEnum;
import com.melrinia.kymcenter.model.PolitPeriodicalShowEnum;
import com.melrinia.kymcenter.model.PolitPeriodicalShowModel;
import com.melrinia.kymcenter.model.httpinterface.PeriodicalDetailResponse;
import com.melrinia.kymcenter.util.MCenterUtility;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class PolitPeriodicalPresenter implements PolitPeriodicalConstract.Presenter {

    private PolitPeriodicalConstract.View mView;

    /**
     * Set in the request's onStart and cleared in onFinish; while it is true,
     * getDetailInfoFromServer returns without sending anything.
     */
    private boolean mIsLoading = false;
    private PeriodicalDetailModel mPeriodicalDetailModel;

    private String mPeriodicalID;

    private ArrayList<PolitPeriodicalShowModel> mShowModels;
    private ArrayList<String> mAllImgs;

    /**
     * Becomes true only after a load succeeds with a non-null detail, so onViewResume never
     * reloads before the first page has been shown.
     */
    private boolean mIsHaveFirstLoad = false;

    /**
     * Set when the user leaves through the buy or sheet button; the next onViewResume fetches the
     * detail again and clears it.
     */
    private boolean mIsWaitResume = false;

    /**
     * Start time in milliseconds of the current viewing interval; 0 means there is none, and
     * onViewStop then reports nothing.
     */
    private long mTimeResume = 0;

    public PolitPeriodicalPresenter(PolitPeriodicalConstract.View view) {
        mView = view;
    }

    @Override
    public boolean setInitParams(String id) {
        mPeriodicalID = id;

        // An empty or null id shows a toast and returns false, so the caller can stop before
        // onStart builds a request with no id.
        if (TextUtils.isEmpty(mPeriodicalID)) {
            mView.showToastTip("参数错误");
            return false;
        }

        return true;
    }

    @Override
    public void onStart() {
        // The view gets these exact list objects; showPeriodicalDetail later clears and refills
        // them and then only calls notifyDataChange.
        mAllImgs = new ArrayList<>();
        mShowModels = new ArrayList<>();
        mView.createAdapter(mShowModels);

        getDetailInfoFromServer();
    }

    @Override
    public void onViewResume() {
        // Reloads only when a first load has succeeded and the user came back from a link or
        // purchase; the timer and flag are reset before the request, and onSuccess starts the
        // timer again.
        if (mIsHaveFirstLoad && mIsWaitResume) {
            mTimeResume = 0;
            mIsWaitResume = false;

            getDetailInfoFromServer();
        }

        // Restarts the viewing interval on every resume once a detail exists, so time spent away
        // is not counted.
        if (mPeriodicalDetailModel != null) {
            mTimeResume = System.currentTimeMillis();
        }
    }

    @Override
    public void onViewStop() {
        if (mTimeResume > 0 &&
                mPeriodicalDetailModel != null) {
            // Reports the interval from the last resume or load up to now for this periodical id.
            MCenterUtility.sendPeriodicalDuration(mPeriodicalID, mTimeResume, System.currentTimeMillis());
        }
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public void clickListItem(PolitPeriodicalShowModel model) {
        if (model == null) {
            return;
        }

        // Opens the viewer with every body image in page order, using the tapped row's content as
        // the image to show; it does nothing when there are no images or that content is empty.
        if (model.showEnum == PolitPeriodicalShowEnum.BODYIMG) {//点击正文图片
            if (mAllImgs.size() == 0 ||
                    model.mContent == null ||
                    TextUtils.isEmpty(model.mContent.content)) {
                return;
            }

            ArouterTurn.gotoShowImageActivity(mAllImgs, model.mContent.content);

            return;
        }

        if (model.showEnum == PolitPeriodicalShowEnum.BODYGOBTN) {//点击正文跳转按钮
            if (mPeriodicalDetailModel == null ||
                    TextUtils.isEmpty(mPeriodicalDetailModel.sheeturl)) {
                return;
            }

            // Marks that the page was left, so onViewResume reloads the detail when the user
            // returns.
            mIsWaitResume = true;
            ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mPeriodicalDetailModel.sheeturl);

            GAHelper.sendEvent(GAHelper.ga_event_category_periodical, GAHelper.ga_event_action_periodical_dosheet, "");
        }

    }

    @Override
    public void clickMoreItem(PeriodicalItem item) {
        if (item == null) {
            return;
        }

        MCenterUtility.periodicalDetailTurn(mView.getNowActivity(), item, true);

        // The analytics label depends on isright: for example 2 gives "polit_yes", and 0 or 1
        // gives "polit_no".
        GAHelper.sendEvent(GAHelper.ga_event_category_periodical, GAHelper.ga_event_action_periodical_recommend, mPeriodicalDetailModel.isright > 1 ? "polit_yes" : "polit_no");
    }

    @Override
    public void clickBuy() {
        if (mPeriodicalDetailModel == null ||
                TextUtils.isEmpty(mPeriodicalDetailModel.gourl)) {
            return;
        }

        mIsWaitResume = true;
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mPeriodicalDetailModel.gourl);

        GAHelper.sendEvent(GAHelper.ga_event_category_periodical, GAHelper.ga_event_action_periodical_buy, "polit");
    }

    @Override
    public void loginChange(OnLoginChangedEvent event) {
        // Ignores null events and views that are no longer valid; any other login change reloads
        // the whole detail.
        if (event == null ||
                mView == null ||
                !mView.isViewValid()) {
            return;
        }

        getDetailInfoFromServer();
    }

    @Override
    public void clickEmptyView() {
        getDetailInfoFromServer();
    }

    @Override
    public void onBackPress() {
        mView.finishView();
    }

    private void getDetailInfoFromServer() {
        if (mIsLoading) {
            return;
        }

        // The periodical id is put into the detail URL template with String.format.
        String finalUrl = String.format(new Constant().INTERFACE_URL_GET_PERIODICAL_DETAIL,
                    mPeriodicalID);

        BaseHttpClient.get(getClass().getSimpleName(), finalUrl, new HttpLoadListener<PeriodicalDetailResponse>() {
            @Override
            public void onStart() {
                // Each callback returns at once if the view is no longer valid, so a late response
                // does not touch a closed screen.
                if (!mView.isViewValid()) {
                    return;
                }
                mIsLoading = true;

                // Hides any status overlay left from an earlier empty or error result before the
                // progress indicator appears.
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
                mView.showProgress();
            }

            @Override
            public void onSuccess(int code, PeriodicalDetailResponse response) {
                if (!mView.isViewValid()) {
                    return;
                }

                // A missing response or body shows the empty status, and the earlier detail model
                // and rows are kept.
                if (response == null || response.res == null) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, "", "");
                    return;
                }

                // The viewing interval starts when the content arrives, as well as on resume.
                mTimeResume = System.currentTimeMillis();

                mPeriodicalDetailModel = response.res;

                showPeriodicalDetail();

                mIsHaveFirstLoad = true;
            }

            @Override
            public void onFailure(String errcode, String msg) {
                if (!mView.isViewValid()) {
                    return;
                }

                // Lets the base listener run its own failure handling before the error status is
                // shown.
                super.onFailure(errcode, msg);

                mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();

                mIsLoading = false;
            }
        });
    }

    private void showPeriodicalDetail() {
        if (!mView.isViewValid()) {
            return;
        }

        // Both lists are cleared first, so a reload replaces the rows instead of adding to them.
        mAllImgs.clear();
        mShowModels.clear();

        // The no-permission layer shows for any isright other than 1, for example 0 or 2.
        mView.setNoPermissionVisiable(mPeriodicalDetailModel.isright != 1, mPeriodicalDetailModel);

        mView.setSubjectTitle(mPeriodicalDetailModel.subname);

        // Rows are added in this order: title, tips if present, body items in server order, the go
        // button, then the recommendation block.
        mShowModels.add(getShowModel(PolitPeriodicalShowEnum.TITLE));

        if (!TextUtils.isEmpty(mPeriodicalDetailModel.tips)) {//有note
            mShowModels.add(getShowModel(PolitPeriodicalShowEnum.TIPS));
        }

        if (mPeriodicalDetailModel.content != null &&
                mPeriodicalDetailModel.content.size() > 0) {//有正文内容

                int size = mPeriodicalDetailModel.content.size();

                for (int i=0;i<size;i++) {
                    PolitPeriodicalShowModel model;

                    PeriodicalDetailContent oneContent = mPeriodicalDetailModel.content.get(i);

                    // Types that do not map to IMG fall through to the default branch and show as
                    // text.
                    PolitPeriodicalContentEnum contentEnum = PolitPeriodicalContentEnum.getStyleEnum(oneContent.type);

                    switch (contentEnum) {
                        case IMG:
                            model = getShowModel(PolitPeriodicalShowEnum.BODYIMG);

                            // Image URLs are collected in body order, which gives the viewer its
                            // list and the position of the tapped image.
                            mAllImgs.add(oneContent.content);

                            break;
                        case TXT: default:
                            model = getShowModel(PolitPeriodicalShowEnum.BODYTEXT);
                            break;
                    }

                    model.mContent = oneContent;

                    mShowModels.add(model);
                }
        }

        // The button row needs both a target URL and a label; if either is empty, no button row is
        // added.
        if (!TextUtils.isEmpty(mPeriodicalDetailModel.sheeturl) &&
                !TextUtils.isEmpty(mPeriodicalDetailModel.sheettxt)) {//有体验按钮
            mShowModels.add(getShowModel(PolitPeriodicalShowEnum.BODYGOBTN));
        }

        if (mPeriodicalDetailModel.recommendlist != null &&
                mPeriodicalDetailModel.recommendlist.size() > 0) {//有推荐view
            mShowModels.add(getShowModel(PolitPeriodicalShowEnum.MORELAYOUT));
        }

        mView.notifyDataChange();
    }

    /**
     * Each row holds the current detail model and its row type; body rows also get their content
     * item from the caller.
     */
    private PolitPeriodicalShowModel getShowModel(PolitPeriodicalShowEnum showEnum) {
        PolitPeriodicalShowModel model = new PolitPeriodicalShowModel();
        model.PeriodicalDetailModel = mPeriodicalDetailModel;
        model.showEnum = showEnum;
        return model;
    }
}
