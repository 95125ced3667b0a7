/*
 * Drives a question list screen that fetches entries over HTTP and shows them in a list. onStart
 * creates one ArrayList and hands it to the view to back its adapter, then starts a fetch. Results
 * are appended to that same list and the view is told to redraw. The isLoading flag, set and
 * cleared by the listener, stops overlapping fetches. Requests carry this class's simple name as
 * their tag, and onViewDestory cancels by that tag. Clicks are forwarded to view navigation
 * methods.
 */
package com.melrinia.kyucenter.ui.qa;

import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.model.QaInfo;
import com.melrinia.kyucenter.model.httpinterface.QAInfoResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class AskedQuestionsPresenter implements AskedQuestionsConstract.Presenter {
    private AskedQuestionsConstract.View mView;
    /**
     * Set true in the listener's onStart and false in onFinish, so an onEmptyClick that arrives
     * while a fetch is in flight returns without a second request.
     */
    private boolean isLoading = false;
    /**
     * The view's adapter reads this same instance, so results must be added into it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<QaInfo> mDataList;

    AskedQuestionsPresenter(AskedQuestionsConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        // A new list is made on each onStart and passed to onCreateAdapter, so the adapter and
        // mDataList always refer to the same object.
        mDataList = new ArrayList<QaInfo>();
        mView.onCreateAdapter(mDataList);
        loadData();
    }

    @Override
    public void onViewDestory() {
        // Uses the same tag that loadData passes to BaseHttpClient.get, so this targets requests
        // made by this presenter class.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }



    @Override
    public void onBackPress() {
        mView.doFinish();

    }

    @Override
    public void onGoSuggestClick() {
            mView.turnGoSuggest();
    }

    @Override
    public void onGoMySuggestClick() {
        mView.goMySuggest();
    }

    @Override
    public void onEmptyClick() {
        loadData();
    }

    @Override
    public void onListItemClick(int position) {

        // position indexes mDataList directly; ArrayList.get throws IndexOutOfBoundsException for
        // an out-of-range value, and the null check only skips null entries.
        QaInfo info = mDataList.get(position);
        if(info == null) return;
        mView.goQuestionDetail(info);
    }

    private void loadData() {
        if (isLoading)
            return;
        // The literal "99" fills the format placeholder in the URL constant before the GET is
        // issued.
        String url = String.format(new Constant().INTERFACE_URL_GET_NEWSLIST_RUESTION, "99");
        BaseHttpClient.get(getClass().getSimpleName(), url,
                new HttpLoadListener<QAInfoResponse>() {

                    @Override
                    public void onStart() {
                        isLoading = true;
                        mView.showProgress();
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                    }

                    @Override
                    public void onFinish() {
                        mView.hideProgress();
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(int code, QAInfoResponse resultModel) {
                        // The empty state is shown first and hidden below only if the list ends up
                        // non-empty, so a null response, null res or null list leaves the empty
                        // state visible.
                        mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                        if(resultModel ==null||resultModel.res==null|| resultModel.res.list ==null){
                            return;
                        }
                        // Appends to the shared list, keeping any entries already there;
                        // notifyDataChange then makes the adapter redraw.
                        mDataList.addAll(resultModel.res.list);
                        mView.notifyDataChange();
                        if(mDataList.size()>0){
                         mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                        }

                    }
                    @Override
                    public void onFailure(String code, String errorMsg) {
                        // After the listener's default handling, the empty state is shown and the
                        // list is left unchanged.
                        super.onFailure(code,errorMsg);
                       mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                    }


                });
    }
}
