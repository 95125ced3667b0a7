/*
 * Fetches the contributor list for the selected type and writes the results into a list shared
 * with the view. mCurrentType holds "1" or "0", and each fetch formats it into the request URL.
 * The callbacks compare the type captured at request time with the current one, so a late response
 * for an older selection is dropped. Requests are tagged with this class's simple name, which lets
 * onViewDestory cancel them.
 */
package com.melrinia.kyucenter.ui.about;

import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.ContributionModel;
import com.melrinia.kyucenter.model.httpinterface.ContributionListResponse;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

class ContributionPeoplePresenter implements ContributionPeopleConstract.Presenter {
    private ContributionPeopleConstract.View mView;

    /**
     * "1" is the value for the isNow choice, so the first load fetches that type.
     */
    private String mCurrentType = "1";
    private ArrayList<ContributionModel> mDataList;

    ContributionPeoplePresenter(ContributionPeopleConstract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        // The list is created here and passed to the view before the first fetch; later updates
        // mutate this same object rather than replacing it.
        mDataList = new ArrayList<>();
        mView.setDataList(mDataList);
        getNetWorkResponseData(mCurrentType);
    }

    @Override
    public void onViewDestory() {
        // Cancels by the same tag that BaseHttpClient.get uses below, so it targets this
        // presenter's requests.
        BaseHttpClient.cancelRequest(null,this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onTypeCheckChange(boolean isNow) {
        if (isNow) {
            mCurrentType = "1";
        } else {
            mCurrentType = "0";
        }
        getNetWorkResponseData(mCurrentType);
    }

    @Override
    public void onRefreshNow(boolean isFromTop) {
        // isFromTop does not change behaviour; the current type is simply fetched again.
        getNetWorkResponseData(mCurrentType);
    }

    @Override
    public void onJoinClick() {
        Constant constant = new Constant();
        mView.goJoin(constant.FORUM_DETAIL_BUG);
    }

    private void getNetWorkResponseData(final String currentType) {
        Constant constant = new Constant();
        // The type string is substituted into the URL template, for example "0" after switching to
        // total.
        String url = String.format(constant.INTERFACE_URL_GET_CONTRIBUTION_PEOPLEINFO, currentType);
        BaseHttpClient.get(this.getClass().getSimpleName(),url, new HttpLoadListener<ContributionListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showStatusInvisible();
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish has no type check, so it also hides progress and refreshes the list
                // when a stale response is dropped.
                mView.hideProgress();
                mView.notifiyDataChange();
            }

            @Override
            public void onSuccess(int code, ContributionListResponse courseResponse) {
                // Example: the user picks total ("0") and then switches back ("1") before the
                // first reply arrives. That reply carries currentType "0", which no longer equals
                // mCurrentType "1", so it is ignored and the rows for "1" are left alone.
                if (!currentType.equals(mCurrentType)) {
                    return;
                }
                // The empty tip is set first and is hidden below only when rows arrived, so an
                // empty result leaves the tip showing.
                mView.showStatusNothing(BaseApplication.getApplication().getString(R.string.activity_contribution_emptytips));
                // A null response or a null res leaves the previous rows in place.
                if (courseResponse != null && courseResponse.res != null) {
                    mDataList.clear();
                    mDataList.addAll(courseResponse.res);
                    mView.notifiyDataChange();
                    if (!mDataList.isEmpty()) {
                        mView.showStatusInvisible();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!currentType.equals(mCurrentType)) {
                    return;
                }
                // Failure empties the list; onFinish then notifies the adapter, so the error
                // status appears over an empty list.
                mDataList.clear();
                mView.showStatusError(null);
            }
        });
    }
}
