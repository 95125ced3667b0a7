/*
 * Loads the user's downloaded materials page by page over HTTP into a single list, mData, that the
 * view's adapter renders. It also handles item clicks, the rating dialog and the section switch.
 * Each top refresh places the elder items first (or one placeholder), and every page then appends
 * the other downloads after them. mNowSize counts those appended items, so the first of them
 * always sits at mData.size() - mNowSize. The section tabs and scrolling use that boundary. Rating
 * is a two-step flow: onDoScoreClick remembers the item and onCommitScoreClick posts the score for
 * it. onStart must run before any refresh, since it creates mData and the tip strings.
 */
package com.melrinia.kynews.ui.doc;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.Download;
import com.melrinia.kynews.model.DownloadElderDatum;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.model.httpinterface.DownloadResponse;
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

class MyDownloadPresenter implements MyDownloadConstract.Presenter {
    private MyDownloadConstract.View mView;
    //当前是否选中的是学长经验
    private boolean mIsNowCheckElder = true;
    /**
     * The same instance is handed to the adapter in onStart and then changed in place, so the view
     * only has to be notified after each change.
     */
    private ArrayList<BaseDataProvider> mData;
    /**
     * Holds the number of other-download items loaded since the last top refresh. It is the skip
     * offset for the next page and the size of the list's tail section.
     */
    private int mNowSize = 0;
    private String[] mScoreTipArray;
    /**
     * The item chosen in onDoScoreClick. The later commit reads its ids and writes its new star
     * value.
     */
    private DownloadModel mDoRateModel;
    /**
     * Set from the post's start until its finish, so a second commit is dropped while one is in
     * flight.
     */
    private boolean isDoCommitStar = false;
    private boolean isLoading;
    /**
     * The body of the last top-page response. It stays null until the first top refresh succeeds,
     * and onListPositionChanage waits for it.
     */
    private Download mDownloadModel;

    MyDownloadPresenter(MyDownloadConstract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        // onScoreChange indexes this array by score, so it needs an entry for each score from 0 to
        // 5.
        mScoreTipArray = BaseApplication.getContext().getResources().getStringArray(R.array.mydownload_score_tiparray);
        mData = new ArrayList<>();
        mView.createDataAdapter(mData);
    }

    @Override
    public void onViewDestory() {
        // Cancels by the class's simple name, which is the same tag that onListRefresh and
        // onCommitScoreClick pass to BaseHttpClient.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        if (mView.isDoScoreViewVisiable()) {
            mView.hideDoScoreView();
        } else {
            mView.doFinish();
        }
    }

    @Override
    public void onListRefresh(final boolean isFromTop) {
        // A load already in flight makes further refresh calls no-ops, and onFinish clears the
        // flag.
        if (isLoading || !mView.isViewValid()) {
            return;
        }
        isLoading = true;
        // A top refresh asks for offset 0. A load-more after 20 other items asks for offset 20.
        final int finalSkip = isFromTop ? 0 : mNowSize;
        String url = String.format(new Constant().INTERFACE_URL_GET_MYDOWNLOAD, finalSkip);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<DownloadResponse>() {
            @Override
            public void onSuccess(int code, DownloadResponse response) {
                // Bad or late responses are dropped here, but isLoading is reset in onFinish, not
                // in this method.
                if (!mView.isViewValid() || response == null || response.res == null) {
                    return;
                }
                handleResult(response, finalSkip);
            }

            @Override
            public void onFinish() {
                mView.notifyDataChange();
                mView.hideProgress();
                isLoading = false;
                mView.stopListRefreshStatus();
            }
        });
    }

    /**
     * Example: a top page with 2 seniors and 10 list items gives a size of 12 and mNowSize 10. A
     * next page of 10 gives 22 and 20, and the boundary stays at 22 - 20 = 2.
     */
    private void handleResult(DownloadResponse response, int skip) {
        if (skip == 0) {
            mData.clear();
            mDownloadModel = response.res;
            mView.setBaikeContent(response.res.baike);

            //添加数据
            if (response.res.seniorlist == null || response.res.seniorlist.size() <= 0) {
                // With no elder items, one placeholder row with id NULL_VALUE keeps the elder
                // section non-empty. onListItemClick ignores it.
                DownloadElderDatum elderDatum = new DownloadElderDatum();
                elderDatum.id = DownloadElderDatum.NULL_VALUE;
                mData.add(elderDatum);
            } else {
                mData.addAll(response.res.seniorlist);
            }

            // The counter is reset only when the list is rebuilt from the top.
            mNowSize = 0;
        }

        if (response.res.list != null) {
            mNowSize += response.res.list.size();
            mData.addAll(response.res.list);
        }

        mView.notifyDataChange();
    }

    @Override
    public void onListItemClick(BaseDataProvider dataProvider) {
        if (dataProvider == null) {
            return;
        }

        if (dataProvider instanceof DownloadModel) {
            //其他资料
            DownloadModel downloadModel = (DownloadModel) dataProvider;
            ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), downloadModel.url);
            GAHelper.sendEvent(GAHelper.ga_event_category_mydata, "index_click", "其他资料");
        } else if (dataProvider instanceof DownloadElderDatum) {
            //学长资料
            DownloadElderDatum elderDatum = (DownloadElderDatum) dataProvider;

            if (DownloadElderDatum.NULL_VALUE.equals(elderDatum.id)) {
                //空数据
                return;
            }

            ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), elderDatum.url);
            GAHelper.sendEvent(GAHelper.ga_event_category_mydata, "index_click", "学长资料");
        }
    }

    @Override
    public void onDoScoreClick(DownloadModel downloadModel) {
        if (downloadModel == null) {
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_down_star, "open");
        this.mDoRateModel = downloadModel;
        mView.showDoScoreView();
    }

    @Override
    public void onCommitScoreClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_down_star, "save");
        mView.hideDoScoreView();
        // The dialog is hidden and the "save" event is sent even when nothing is submitted.
        if (mDoRateModel == null || isDoCommitStar) {
            return;
        }

        // The cast drops any fraction, so a rating of 3.5 posts 3.
        final int inputScore = (int) mView.getScoreInputValue();

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("star", inputScore);
        params.put("tid", mDoRateModel.tid);
        params.put("aid", mDoRateModel.aid);
        params.put("type", mDoRateModel.type);
        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_MYDOWNLOAD_SCORE, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                isDoCommitStar = true;
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                isDoCommitStar = false;
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int code, InterfaceResponseBase response) {

                if (response == null) {
                    return;
                }
                // A state of "0" counts as failure. Its errmsg is shown, or a generic failure text
                // when errmsg is empty.
                if ("0".equals(response.state)) {
                    mView.showToastTip(TextUtils.isEmpty(response.errmsg) ? BaseApplication.getContext().getString(R.string.info_operate_faile_tip_string) : response.errmsg);
                } else {
                    mView.showToastTip(BaseApplication.getContext().getString(R.string.info_operate_success_tip_string));

                    // Updating the stored model shows the new star in the list without a reload.
                    // The rating widget is then reset to 5 for the next use.
                    mDoRateModel.star = inputScore;
                    mView.notifyDataChange();
                    mView.reSetScoreRating(5);
                }
            }
        });
    }

    @Override
    public void onDoScoreLayoutClick() {
        if (mView.isDoScoreViewVisiable())
            mView.hideDoScoreView();
    }

    @Override
    public void doInitRefresh() {
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onScoreChange(int score) {
        // A score of 0 forces the widget up to 1 but still reads the tip at index 0. Scores above
        // 5 leave the tip unchanged.
        if (score < 1)
            mView.setScoreRating(1);
        if (score <= 5)
            mView.setScoreTipStr(mScoreTipArray[score]);
    }

    @Override
    public void onBaikeClick() {
        // Returns when there is no encyclopedia entry or its url is empty.
        if (mDownloadModel.baike == null || TextUtils.isEmpty(mDownloadModel.baike.url)) {
            return;
        }
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mDownloadModel.baike.url);
        GAHelper.sendEvent(GAHelper.ga_event_category_mydata, "index_click", "考研百科");
    }

    @Override
    public void onTypeChcekChange(boolean isElder) {

        // The other-downloads tab can't be chosen while none are loaded, because there would be no
        // tail section to scroll to.
        if (!isElder && mNowSize == 0) {
            return;
        }

        mIsNowCheckElder = isElder;

        mView.setTypeCheckPosition(isElder);
        // Example: with a size of 12 and mNowSize 10, the other section starts at 12 - 10 = 2.
        mView.scrollToPosition(mIsNowCheckElder ? 0 : mData.size() - mNowSize);
    }

    @Override
    public void onListPositionChanage(int nowPosition) {
        if (mDownloadModel == null) {
            return;
        }

        int elderPosition = mData.size() - mNowSize;

        // Positions before the boundary belong to the elder section. With a boundary of 2,
        // position 1 selects elder and position 2 does not.
        mIsNowCheckElder = elderPosition > nowPosition;
        mView.setTypeCheckPosition(mIsNowCheckElder);
    }
}
