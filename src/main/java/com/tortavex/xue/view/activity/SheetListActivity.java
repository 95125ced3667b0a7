/*
 * Shows a paged, pull-to-refresh list of question sheets with a filter panel, and serves as the
 * passive view for SheetListController. initOthers creates the controller, hands it the launching
 * Intent, and attaches a display and this view. From then on the controller pushes list data,
 * title, page state and filter choices back through the SheetListCallBack methods. The list
 * adapter is built once, on the first setData, and later only notified. Both adapters send
 * load-more, item and filter clicks straight to the controller. Night mode picks the backgrounds
 * and the divider drawable, and changeTheme swaps them while the screen is open.
 */
package com.tortavex.xue.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetFilterListBean;
import com.tortavex.xue.model.bean.SheetListItem;
import com.tortavex.xue.presenter.controller.SheetListController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetListCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.SheetFilterAdapter;
import com.tortavex.xue.view.adapter.SheetListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.CustomToast;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as click listener only for the filter commit button, so onClick acts on that id and
 * otherwise just tracks the click.
 */
public class SheetListActivity extends BXBaseActivity implements SheetListCallBack, View.OnClickListener {

    //控制层
    private SheetListController mSheetListController;
    //标题
    private CTitleBar mTitleBar;
    /**
     * Pull-to-refresh container around the list; its handler asks the controller for fresh data,
     * and refreshComplete ends the header animation.
     */
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mList;
    private SheetListAdapter mSheetListAdapter;
    /**
     * Kept so changeTheme can remove the old divider before adding one for the current mode;
     * without this reference, dividers would stack on each theme change.
     */
    private DividerItemDecoration mDecoration;
    private CStatusView mStatusView;
    //筛选层
    private View mFilterView;
    /**
     * Panel with the two-column grid of filter options and the commit button; the controller
     * shows, hides and queries it.
     */
    private View mOperateView;
    private RecyclerView mOperateList;
    private SheetFilterAdapter mSheetFilterAdapter;
    /**
     * Row of filter-type chips, rebuilt on each addFilterTypeItemView call.
     */
    private LinearLayout mFilterTypeView;


    @ Override
    public int setLayoutId() {
        return R.layout.bangxue_activity_sheetlist;
    }

    @ Override
    public void initViews() {
        mList = (RecyclerView) findView(R.id.rv_sheetlist_list);
        mTitleBar = (CTitleBar) findView(R.id.titlebar);
        mStatusView = (CStatusView) findView(R.id.status_view);
        mOperateList = (RecyclerView) findView(R.id.rv_filter_operate);
        mFilterView = findView(R.id.ll_filter_layout);
        mOperateView = findView(R.id.ll_filter_operatelayout);
        mFilterTypeView = (LinearLayout) findView(R.id.ll_filter_type_item);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The divider drawable follows night mode as it is when the screen is created; changeTheme
        // rebuilds it if the mode changes.
        mDecoration = new DividerItemDecoration(this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        mList.addItemDecoration(mDecoration);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findView(R.id.ptr_sheetlist_layout);
        // Relates the last-update time shown in the pull header to this activity.
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        CommonUtils.addPullAnimation(this, mPtrClassicFrameLayout);
        // Filter options are laid out two per row.
        mOperateList.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void setFilterShow(boolean isShow) {
        mFilterView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFilterAdapter(List<SheetFilterListBean> list, SheetFilterListBean select, int type) {
        // The first call builds the filter adapter wired to the controller. Later calls reuse it
        // and only replace the list, the selected item and the type.
        if (mSheetFilterAdapter == null) {
            mSheetFilterAdapter = new SheetFilterAdapter(this, list, select, mSheetListController, type);
            mOperateList.setAdapter(mSheetFilterAdapter);
        } else {
            mSheetFilterAdapter.setListData(list, select, type);
        }
    }

    @Override
    public String setUmengAnalyze() {
        // Analytics page name follows the controller's type: 1 daily practice, 2 past exams, 3
        // mock exams, and any other value gives null. It reads the controller, so it must not run
        // before initOthers has created it.
        if (mSheetListController.getType() == 1) {
            return "每日一练";
        } else if (mSheetListController.getType() == 2) {
            return "历年真题";
        } else if (mSheetListController.getType() == 3) {
            return "模考";
        }
        return null;
    }

    @ Override
    public void initListener() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {//下拉刷新
            @ Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @ Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mSheetListController.pullDownUpdate();
                // Re-enables appending, so load-more works again after an earlier noMoreData
                // turned it off.
                if (mSheetListAdapter != null) mSheetListAdapter.setIsAppending(true);
            }
        });

        mStatusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Retry from the error or empty status view reloads through the controller.
                mSheetListController.reloadData();
            }
        });

        findView(R.id.tv_filter_operatecommit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching stops the controller from calling back into a destroyed activity; the null
        // check covers a destroy before initOthers ran.
        if (mSheetListController != null) {
            mSheetListController.detachView(this);
        }
        super.onDestroy();
    }

    @ Override
    public void initOthers() {
        // The title starts empty and is filled later through setTitle; the function button is
        // hidden, so function() has nothing to do.
        mTitleBar.init(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.Onclick() {
            @ Override
            public void back() {
                finish();
            }

            @ Override
            public void function() {

            }
        });

        // Intent data is read before the display and the view are attached, so the controller
        // already has its parameters when it gains a view to call back.
        mSheetListController = new SheetListController();
        mSheetListController.getIntentData(getIntent());
        mSheetListController.attachDisplay(new AndroidDisplay(this));
        mSheetListController.attachView(this);
    }

    @ Override
    public void showMessage(String msg) {
        CustomToast.makeText(msg, Toast.LENGTH_SHORT);
    }

    @ Override
    public void setData(ArrayList<SheetListItem> list, int type) {
        // Only the first call creates and installs the adapter; later calls ignore their
        // arguments. New rows therefore reach the screen only through notifyDataChanged on the
        // list the adapter already holds.
        if (mSheetListAdapter == null) {
            mSheetListAdapter = new SheetListAdapter(list, mList, type);
            // The controller itself handles load-more and item clicks.
            mSheetListAdapter.setOnLoadMoreListener(mSheetListController);
            mSheetListAdapter.setOnListItemClick(mSheetListController);
            mList.setAdapter(mSheetListAdapter);
        }
    }

    @ Override
    public void notifyDataChanged() {
        if (mSheetListAdapter != null) {
            mSheetListAdapter.notifyDataSetChanged();
            // Clears the adapter's loading flag so the next load-more can fire.
            mSheetListAdapter.setLoaded();
        }
    }

    @ Override
    public void refreshComplete() {
        mPtrClassicFrameLayout.refreshComplete();
    }

    @ Override
    public void noMoreData() {
        // Stops further load-more requests until a pull-down refresh sets appending back on.
        if (mSheetListAdapter != null) mSheetListAdapter.setIsAppending(false);
    }

    @ Override
    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }


    @ Override
    public void changePageStatus(BaseCallBack.State state) {
        switch (state) {
            case Lodding:
                mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
                break;
            case Error:
                mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            // The empty state shows a fixed message: this category has no questions, so try
            // others.
            case NoData:
                mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING, "该分类暂无题目", "去做做其他题吧");
                break;
            case Success:
                // On success the status overlay is hidden and the list shows through.
                mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);

                break;
        }
    }

    @ Override
    public void addFilterTypeItemView(SheetFilterListBean sheetFilterYearBean, SheetFilterListBean SheetFilterSubjectBean, SheetFilterListBean SheetFilterSpecialityBean) {
        // Old chips are cleared first, so repeated calls don't add duplicates.
        mFilterTypeView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each chip is as wide as its text and 20dp high, with a 15dp left margin; all chips share
        // one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dp2px(20, this));
        params.leftMargin = CommonUtils.dp2px(15, this);
        // Each non-null bean adds one chip. The index sent to clickFilterType (0 year, 1 subject,
        // 2 speciality) follows the parameter, not the chip's position. For example, with no year
        // bean, the subject chip comes first yet still reports 1.
        if (sheetFilterYearBean != null) {
            View v = inflater.inflate(R.layout.bangxue_item_filter, null);
            ((TextView) v.findViewById(R.id.tv_filter_type_item)).setText(sheetFilterYearBean.text);
            // The same index is stored as the tag of the chip's inner text view.
            v.findViewById(R.id.tv_filter_type_item).setTag(0);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSheetListController.clickFilterType(0);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mFilterTypeView.addView(v, params);
        }
        if (SheetFilterSubjectBean != null) {
            View v = inflater.inflate(R.layout.bangxue_item_filter, null);
            ((TextView) v.findViewById(R.id.tv_filter_type_item)).setText(SheetFilterSubjectBean.text);
            v.findViewById(R.id.tv_filter_type_item).setTag(1);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSheetListController.clickFilterType(1);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mFilterTypeView.addView(v, params);
        }
        if (SheetFilterSpecialityBean != null) {
            View v = inflater.inflate(R.layout.bangxue_item_filter, null);
            ((TextView) v.findViewById(R.id.tv_filter_type_item)).setText(SheetFilterSpecialityBean.text);
            v.findViewById(R.id.tv_filter_type_item).setTag(2);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSheetListController.clickFilterType(2);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mFilterTypeView.addView(v, params);
        }
    }

    @ Override
    public void setFilterTypeText(SheetFilterListBean sheetFilterListBean, int type) {
        // A null bean leaves the chips unchanged.
        if(sheetFilterListBean==null)return;
        // Scans the row's direct children for one whose tag equals type and, if it is a TextView,
        // replaces its text.
        for (int i = 0; i < mFilterTypeView.getChildCount(); i++) {
            if ((int) mFilterTypeView.getChildAt(i).getTag() == type) {
                if (mFilterTypeView.getChildAt(i) instanceof TextView) {
                    ((TextView) mFilterTypeView.getChildAt(i)).setText(sheetFilterListBean.text);
                }
            }
        }
    }


    @ Override
    public void changeTheme() {
        // Background is dark in night mode and light gray otherwise.
        if (SettingManager.getInstance().isNightModel()) {
            mPtrClassicFrameLayout.setBackgroundResource(R.color.black_191a1e);
        } else {
            mPtrClassicFrameLayout.setBackgroundResource(R.color.gray_eeeeee);
        }
        // The old decoration must be removed before the new one is added, or both dividers would
        // draw.
        mList.removeItemDecoration(mDecoration);
        mDecoration = new DividerItemDecoration(this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        mList.addItemDecoration(mDecoration);
        // A full rebind makes visible rows redraw in the new theme.
        mList.getAdapter().notifyDataSetChanged();
    }

    @ Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_filter_operatecommit) {
            mSheetListController.clickFilterCommit();
        }
        // Every click is reported to analytics, whichever id it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @ Override
    public void setOperateLayoutVisiable(boolean b) {
        mOperateView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isOperateLayoutVisiable() {

        // Lets the controller check whether the options panel is open.
        return mOperateView.getVisibility() == View.VISIBLE;
    }
}
