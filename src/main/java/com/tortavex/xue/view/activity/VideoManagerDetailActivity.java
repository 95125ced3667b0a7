/*
 * Lists the cached videos of one entry passed in through the launching intent, with an edit mode
 * for selecting and deleting them. The controller holds the list and the edit and selection state.
 * The activity forwards title-bar, item, select-all and delete clicks to it. The controller
 * answers through changeEditStatus, notifyItem, setSelectAll, setDataList and changePageStatus,
 * which keep the bottom bar, title text, adapter and status view in step.
 */
package com.tortavex.xue.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.presenter.controller.VideoManagerDetailController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoManagerDetailCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.VideoManagerDetailAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class VideoManagerDetailActivity extends BXBaseActivity implements View.OnClickListener, VideoManagerDetailCallBack {
    public static final String TAG = VideoManagerDetailActivity.class.getSimpleName();
    private VideoManagerDetailController mController = null;
    private CTitleBar mTitleBar = null;
    //底部窗口
    private LinearLayout mBottomContainer = null;
    //全选
    private TextView mSelectAllView = null;
    //删除
    private TextView mDeleteView = null;
    //数据展示
    private RecyclerView mDataList = null;
    private VideoManagerDetailAdapter mAdapter = null;
    private CStatusView mStatusView;

    @Override
    public int setLayoutId() {
        return R.layout.activity_video_manager_detail_main;
    }

    /**
     * The bottom bar starts hidden, so the page opens outside edit mode; the status view's
     * background is transparent so the list area behind it shows through.
     */
    @Override
    public void initViews() {
        mTitleBar = findView(R.id.ctb_video_manager_detail_title);
        mBottomContainer = findView(R.id.ll_video_manager_detail_bottom_contain);
        mSelectAllView = findView(R.id.tv_video_manager_detail_select);
        mDeleteView = findView(R.id.tv_video_manager_detail_delete);
        mStatusView = findView(R.id.status_view);
        mDataList = findView(R.id.rv_video_manager_detail_list);
        //设置分割线
        mDataList.addItemDecoration(new DividerItemDecoration(VideoManagerDetailActivity.this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding));
        mBottomContainer.setVisibility(View.GONE);
        mStatusView.setRootViewBackGroundRes(android.R.color.transparent);
    }

    @Override
    public void initListener() {
        mSelectAllView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
    }

    @Override
    public void initOthers() {
        // The "编辑" (edit) button only asks the controller to toggle. The controller calls back
        // changeEditStatus(boolean), which swaps the label between "编辑" and "完成" (done).
        mTitleBar.init(true, "缓存详情", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "编辑", new CTitleBar.Onclick() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void function() {
                mController.changeEditStatus();
            }
        });
        mDataList.setLayoutManager(new LinearLayoutManager(this));
        mDataList.setAdapter(mAdapter = new VideoManagerDetailAdapter(new VideoManagerDetailAdapter.ItemClick() {
            @Override
            public void clickItem(int position) {
                mController.clickItem(position);
            }
        }));
        // setIntentData must run before getListData so the list reflects the intent's data. The
        // raw cast throws ClassCastException if the controller returns a List that is not an
        // ArrayList.
        mController = new VideoManagerDetailController();
        mController.attachDisplay(new AndroidDisplay(this));
        mController.attachView(this);
        mController.setIntentData(getIntent());
        mAdapter.setData((ArrayList) mController.getListData());
    }

    /**
     * Both actions only take effect through the controller, which reports back through notifyItem,
     * setSelectAll or setDataList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video_manager_detail_select: //全选
                mController.selectAll();
                break;
            case R.id.tv_video_manager_detail_delete: //删除
                mController.delete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String setUmengAnalyze() {
        return "缓存详情";
    }

    @Override
    public void setDataList(ArrayList<VideoCatagoryUseBean> data) {
        mAdapter.setData(data);
    }

    /**
     * Each of the four states maps to one status-view mode; Success hides the view so the list
     * shows.
     */
    @Override
    public void changePageStatus(BaseCallBack.State state) {
        switch (state) {
            case Success:
                mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING, "暂无练习记录", "快快开始做题吧");
                break;
            case Lodding:
                mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
                break;
        }
    }

    /**
     * The bottom bar, title text and adapter edit flag are all switched together, so they stay
     * consistent.
     */
    @Override
    public void changeEditStatus(boolean isEdit) {
        if (isEdit) {
            mBottomContainer.setVisibility(View.VISIBLE);
            mTitleBar.setFunctionText("完成");
        } else {
            mBottomContainer.setVisibility(View.GONE);
            mTitleBar.setFunctionText("编辑");
        }
        mAdapter.setEditStatus(isEdit);
    }

    /**
     * Refreshes just the item at indexOf instead of rebinding the whole list.
     */
    @Override
    public void notifyItem(ArrayList<VideoCatagoryUseBean> data, int indexOf) {
        mAdapter.notifyItem(data, indexOf);
    }

    /**
     * true shows the checked icon and false the empty circle, both placed at the left of the text.
     */
    @Override
    public void setSelectAll(boolean flag) {
        if (flag) {
            mSelectAllView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuetang_video_select), null, null, null);
        } else {
            mSelectAllView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuetang_empty_circle), null, null, null);
        }
    }
}
