/*
 * Loads the framework groups for one sid with an HTTP GET and feeds them to its view. The view
 * must call setInitParams before onStart. onStart hands the view an empty list for its adapter and
 * then fetches, and results are later written into that same list before the view is told to
 * refresh. isLoading blocks a reload tap while a request is between its start and finish
 * callbacks, and every callback returns early once the view reports it is no longer valid.
 */
package com.melrinia.kymcenter.ui.frame;

import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.model.FrameworkGroupItem;
import com.melrinia.kymcenter.model.FrameworkItem;
import com.melrinia.kymcenter.model.httpinterface.FrameworkListResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class KFrameworkListPresenter implements KFrameworkListConstract.Presenter {
    private KFrameworkListConstract.View mView;
    private String mSid;
    /**
     * Assigned only in onStart and shared with the view's adapter; after that it is cleared and
     * refilled in place.
     */
    private ArrayList<FrameworkGroupItem> mList;
    /**
     * True from the request's onStart callback until its onFinish callback.
     */
    private boolean isLoading =false;

    public KFrameworkListPresenter(KFrameworkListConstract.View view){
        this.mView = view;
    }


    @Override
    public void onStart() {
        mList = new ArrayList<>();
        mView.createListAdapter(mList);
        getFrameList();
    }

    @Override
    public boolean setInitParams(String sid) {
        this.mSid = sid;
        // Accepts any sid, including an empty one, and always reports success.
        return true;
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void clickEmptyView() {
        getFrameList();
    }

    @Override
    public void clickFrameItem(FrameworkItem frameworkItem) {
        // Null items are ignored; otherwise the item's int id goes to the view for navigation.
        if(frameworkItem==null){
            return;
        }
        mView.goToFrameDetail(frameworkItem.id);
    }

    private  void getFrameList(){
        if(isLoading){
            return;
        }
        // Fills mSid into the URL template held by a new Constant instance.
        String interfaceUrl = String.format(new Constant().INTERFACE_URL_GET_FRAMEWORKLIST,mSid);
        BaseHttpClient.get(this.getClass().getSimpleName(), interfaceUrl, new HttpLoadListener<FrameworkListResponse>() {
            @Override
            public void onStart() {
                if (!mView.isViewValid()) {
                    return;
                }
                isLoading = true;
                mView.showProgress();
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,"","");
            }

            @Override
            public void onSuccess(int code, FrameworkListResponse response) {
                if (!mView.isViewValid()) {
                    return;
                }
                // A missing response or res is shown as an error, and the list keeps its previous
                // contents.
                if (response==null||response.res==null) {
                    mView.showStatusContent(StatusLayout.STATUS.ERROR,"","");
                    return;
                }
                // Clearing first makes a refetch replace the rows instead of appending; a null
                // list leaves it empty. For example, 3 groups lead to INVISIBLE below, and 0
                // groups lead to NOTHING with empty text.
                mList.clear();
                if (response.res.list!= null) {
                    mList.addAll(response.res.list);
                }
                mView.nofifyAdapterDataChange();
                mView.showStatusContent( mList.size()>0 ? StatusLayout.STATUS.INVISIBLE : StatusLayout.STATUS.NOTHING,"","");
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                isLoading = false;
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (!mView.isViewValid()) {
                    return;
                }
                // The base listener's handling runs first, then the error state is shown with
                // empty text.
                super.onFailure(errorNo, strMsg);
                mView.showStatusContent(StatusLayout.STATUS.ERROR,"","");
            }
        });
    }

}
