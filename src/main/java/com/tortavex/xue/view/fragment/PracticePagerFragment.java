/*
 * Shows the practice home: a three-column grid of subjects with header rows, built from a
 * PracticeSubjectBean that the PracticePagerController delivers through setData. The adapter
 * exists only after setData has accepted data, and both the span lookup and click handling go
 * through it. Header clicks are told apart by the view ID of the pressed button and sent to the
 * controller's everyday or smart test handlers, while item clicks pass their position on. A
 * response whose state is not "1" shows a status view with the bean's errmsg instead of a list.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.PracticeSubjectBean;
import com.tortavex.xue.presenter.controller.PracticePagerController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.PracticePagerCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.HeaderRecyclerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.PracticeDividerGridItemDecoration;
import com.tortavex.xue.view.listener.OnRecyclerViewItemClick;

public class PracticePagerFragment extends BaseFragment implements PracticePagerCallBack {
	private RecyclerView mRecylerView;
    private CStatusView mCStatusView;
	private PracticePagerController mPracticePagerController;
	private HeaderRecyclerAdapter adapter;
	private PracticeDividerGridItemDecoration mItemDecoration;
    
    @Override
	public View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_practice_home, null);
	}

	@Override
	public void initView() {
		mRecylerView = (RecyclerView) findView(R.id.rv_practice_bottom_recyclerview);
        mCStatusView = (CStatusView) findView(R.id.status_view);
		// manager is a package-private field declared further down; the grid has three columns.
		manager = new GridLayoutManager(getContext(), 3);
        // header items take the full row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });
		mRecylerView.setLayoutManager(manager);
        // The divider drawable is picked once from the night setting when the view is created;
        // nothing in this file replaces the decoration afterwards.
        int divider = SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_night : R.drawable.shape_list_divider;
        mItemDecoration = new PracticeDividerGridItemDecoration(getActivity(), divider,
                R.dimen.practice_divider_height,
                R.dimen.practice_divider_height);
		mRecylerView.addItemDecoration(mItemDecoration);

	}

	@Override
	public void setListener() {
	    // Click handling is attached only when an adapter already exists at this point; the
	    // adapter itself is created in setData.
	    if(adapter!=null) {
            adapter.setOnItemClick(new OnRecyclerViewItemClick() {
                @Override
				public void onItemClick(int position) {
					mPracticePagerController.clickItem(position);
				}

				@Override
				public void onHeadItemClick(int buttonID) {
					// Header clicks report the ID of the pressed view; any ID other than these two
					// buttons is ignored.
					if (buttonID == R.id.ll_item_practice_header_everydaytest) {
						mPracticePagerController.clickEveryDay();
					} else if (buttonID == R.id.ll_item_practice_header_smarttest) {
						mPracticePagerController.clickSmart();
					}
				}
	        });
        }
	}

	GridLayoutManager manager;

	@Override
	public void changePageStatus(BaseCallBack.State page) {
	}

	@Override
	public void initOthers() {
		mPracticePagerController = new PracticePagerController();
		mPracticePagerController.getArguments(getArguments());
		// attachView is called before attachDisplay here.
		mPracticePagerController.attachView(this);
		mPracticePagerController.attachDisplay(new AndroidDisplay(getActivity()));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void setData(PracticeSubjectBean data) {
		if (data == null){
			return;
		}
		// Only state "1" counts as usable data; any other value, null included, shows the empty
		// status with errmsg and leaves the current adapter in place.
		if (!TextUtils.equals(data.state, "1")){
            mCStatusView.controlDiaplay(CStatusView.STATUS.NOTHING, data.errmsg);
            return;
        }
        // Every accepted call builds a fresh adapter and replaces the old one instead of updating
        // it.
        adapter = new HeaderRecyclerAdapter(data);
		mRecylerView.setAdapter(adapter);

	}

	@Override
	public void dataChanged() {
		// Ignored until setData has created an adapter.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void setUMString(String titleString) {
		// Stores the title in titleStrValue, a field this class inherits rather than declares.
		titleStrValue = titleString;
	}

	@Override
	public String setUmengAnalize() {
		return null;
	}
}
