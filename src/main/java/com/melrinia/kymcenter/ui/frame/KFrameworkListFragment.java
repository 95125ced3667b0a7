/*
 * Shows a vertical list of framework groups for one id taken from the fragment arguments, acting
 * as the view half of a presenter pair. The presenter is built in onActivityCreated and receives
 * the id in checkIntentParams. On start it hands the fragment a list that becomes the adapter's
 * data, and later it refills that same list and asks for a refresh. Taps on list items and on the
 * status layout go back to the presenter, which answers with navigation, progress and status
 * calls. nofifyAdapterDataChange relies on createListAdapter having run first, which the
 * presenter's onStart ensures.
 */
package com.melrinia.kymcenter.ui.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.FrameworkGroupItem;
import com.melrinia.kymcenter.model.FrameworkItem;
import com.melrinia.kymcenter.ui.adapter.KFrameworkListAdapter;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseFragment;

import java.util.ArrayList;

public class KFrameworkListFragment extends KyBaseFragment implements KFrameworkListConstract.View {
    private StatusLayout mStatusLayout;
    private RecyclerView mListView;
    private KFrameworkListAdapter mAdapter;
    private KFrameworkListConstract.Presenter mPrensenter;
    private static final String FRAME_COURSE_ID = "FRAME_COURSE_ID";

    /**
     * Stores sid under FRAME_COURSE_ID in the argument bundle, so the framework keeps it across
     * fragment recreation and checkIntentParams can read it back.
     */
    public static KFrameworkListFragment getInstance(String sid){
        KFrameworkListFragment kFrameworkList = new KFrameworkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAME_COURSE_ID,sid);
        kFrameworkList.setArguments(bundle);
        return kFrameworkList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before super.onActivityCreated, so the presenter already exists if the base
        // class runs checkIntentParams, initOthers or setListener from inside that call.
        mPrensenter = new KFrameworkListPresenter(this);
        super.onActivityCreated(savedInstanceState);
    }
    @Override

    protected boolean checkIntentParams() {
        // Falls back to an empty string when there are no arguments; getString can still give null
        // if the bundle lacks the key. The result follows the presenter's setInitParams, which in
        // KFrameworkListPresenter returns true for any sid.
        String sid ="";
        if(getArguments()!=null){
            sid = getArguments().getString(FRAME_COURSE_ID);
        }
        if(mPrensenter.setInitParams(sid)){
            return true;
        }
        return false;
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle saveState) {
        return inflater.inflate(R.layout.fragment_framework_list,null);
    }

    @Override
    protected void initView() {
        mListView = (RecyclerView) findView(R.id.fragment_framework_list);
        mStatusLayout = (StatusLayout) findView(R.id.fragment_framework_list_status);
        getStatusTip().setLoadingBackground(R.color.kymc_transparent);
        mListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initOthers() {
        mPrensenter.onStart();
    }

    @Override
    protected void setListener() {
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Tapping the status layout, for example in its error or empty state, asks the
                // presenter to fetch again; the presenter ignores this while a request is already
                // running.
                mPrensenter.clickEmptyView();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Null when the fragment is destroyed before onActivityCreated has run.
        if(mPrensenter!=null){
            mPrensenter.onViewDestory();
        }
        super.onDestroy();
    }

    @Override
    public void createListAdapter(ArrayList<FrameworkGroupItem> data) {
        // The presenter calls this from onStart with its own list, which it later clears and
        // refills before calling nofifyAdapterDataChange.
        mAdapter = new KFrameworkListAdapter(getContext(),data);

        mListView.setAdapter(mAdapter);
        mAdapter.setOnFrameItemClick(new KFrameworkListAdapter.OnFrameItemClick() {
            @Override
            public void onItemClick(FrameworkItem frameworkItem) {
                // Drops taps that arrive after the fragment is detached, so no navigation starts
                // without an attached activity.
                if(!isAdded()){
                    return;
                }
                mPrensenter.clickFrameItem(frameworkItem);
            }
        });

    }

    @Override
    public void nofifyAdapterDataChange() {
        // mAdapter is set only in createListAdapter, so this must come after it.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status,String showText,String errorTip) {
        // Null is ignored, and so is any status other than the three handled below. INVISIBLE
        // takes no text, ERROR shows errorTip and NOTHING shows showText.
        if(status==null){
            return;
        }
        switch (status){
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status,errorTip);
                break;
            case NOTHING:
                mStatusLayout.controlDiaplay(status,showText);
                break;
        }

    }

    @Override
    public void goToFrameDetail(int frameId) {
        // The int id is passed as a decimal string, for example 42 becomes "42".
        KFrameworkDetailActivity.startKFrameworkActivity(getContext(),String.valueOf(frameId));
    }


    @Override
    public void setPresenter(KFrameworkListConstract.Presenter presenter) {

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
        // The presenter checks this before touching the view in each HTTP callback, so updates
        // stop once the fragment is no longer attached.
        return isAdded();
    }

    @Override
    public void showToastTip(String msg) {
        toast(msg);
    }
}
