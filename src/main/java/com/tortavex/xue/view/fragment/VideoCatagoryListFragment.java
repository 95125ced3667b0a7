/*
 * Shows a video catalogue either as a vertical list or as a five-column grid, and a toggle button
 * switches between the two. initOthers creates a VideoCatagoryController, attaches a display and
 * this fragment as its view, then asks it for catalogue data. The controller answers through
 * listDataRefresh, gridDataRefresh, notifyGridItem, setNodeMount, srollTo and changeListStyle.
 * Taps in either adapter are forwarded to the controller's setPlayNow. Both adapters are created
 * and set before requestCatagoryData, so the data callbacks find them in place.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.presenter.controller.VideoCatagoryController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCatagoryCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.VideoCatagoryAdapter;
import com.tortavex.xue.view.adapter.VideoCatagoryGridAdapter;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.custom.SpacesItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoCatagoryListFragment extends BaseFragment implements VideoCatagoryCallBack, View.OnClickListener {
    public static final String FRAGMENT_TAG="VideoCatagoryListFragment";
    private RecyclerView mListRecycleView=null;
    private RecyclerView mGridRecycleView=null;
    private VideoCatagoryController mController=null;
    private VideoCatagoryAdapter mVideoCatagoryAdapter=null;
    private RelativeLayout mChangeImageButton=null;
    private VideoCatagoryGridAdapter mVideoCatagoryGridAdapter =null;
    private DividerItemDecoration mDecoration;
    private RelativeLayout mVideoDownloadView =null;
    private TextView mNodeMountView =null;

    @Override
    public View setView(LayoutInflater inflater, @Nullable FrameLayout container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.bangxue_fragment_video_catagory_main,null);
    }

    @Override
    public void initView() {
        mListRecycleView=(RecyclerView)findView(R.id.rv_video_catagory_list);
        mGridRecycleView=(RecyclerView)findView(R.id.rv_video_catagory_grid);
        mChangeImageButton=(RelativeLayout) findView(R.id.rl_video_catagory_change_list);
        mVideoDownloadView =(RelativeLayout)findView(R.id.rl_video_catagory_video_download);
        mNodeMountView =(TextView) findView(R.id.tv_video_catagory_total_chapter);
    }

    @Override
    public void initOthers() {
        // The grid starts hidden, so the list is the first style shown. INVISIBLE keeps the grid
        // laid out, unlike GONE.
        mGridRecycleView.setVisibility(View.INVISIBLE);
        mController=new VideoCatagoryController();
        // The display and the view are attached before any request, because the controller reports
        // results through this view.
        mController.attachDisplay(new AndroidDisplay(getActivity()));
        mController.attachView(this);
        mListRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDecoration=new DividerItemDecoration(getActivity(),com.tortavex.xue.R.drawable.bangxue_shape_list_divider_nopadding);
        mListRecycleView.addItemDecoration(mDecoration);
        mVideoCatagoryAdapter=new VideoCatagoryAdapter(getContext(), new VideoCatagoryAdapter.ItemClick() {
            @Override
            public void clickItem(String ccid, String vid, String playSign, String bestPic) {
                // A list tap starts playback with the flag set to true and also sends an analytics
                // event. A grid tap does the first but not the second.
                mController.setPlayNow(ccid,vid,playSign,true, bestPic);
                GAHelper.sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_change_article, "");
            }
        });
        // This same manager is passed to the grid adapter below, so the RecyclerView and the
        // adapter share one five-span instance.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),5);
        mGridRecycleView.setLayoutManager(gridLayoutManager);
        mVideoCatagoryGridAdapter=new VideoCatagoryGridAdapter(getContext(), new VideoCatagoryGridAdapter.ItemClick() {
            @Override
            public void clickItem(int section, int position, int positionInAll, String ccid, String vid, String playSign, boolean isPlaying, String bestPic) {
                mController.setPlayNow(ccid,vid,playSign, true, bestPic);
            }
        }, false);
        mVideoCatagoryGridAdapter.setLayoutManager(gridLayoutManager);
        mGridRecycleView.addItemDecoration(new SpacesItemDecoration(50));
        mGridRecycleView.setAdapter(mVideoCatagoryGridAdapter);
        mListRecycleView.setAdapter(mVideoCatagoryAdapter);
        mController.requestCatagoryData();
    }

    @Override
    public void setListener() {
        mChangeImageButton.setOnClickListener(this);
        mVideoDownloadView.setOnClickListener(this);
    }

    @Override
    public void listDataRefresh(ArrayList<VideoCatagoryUseBean> useBeen) {
        mVideoCatagoryAdapter.setData(useBeen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_video_catagory_change_list:
                Map map=new HashMap<>();
                map.put("other","列表切换");
                mController.sendEvent("play_vedio",map);
                // Passes the list's current View visibility constant so the controller can choose
                // the other style. The controller replies through changeListStyle(boolean).
                mController.changeListStyle(mListRecycleView.getVisibility());
                break;
            case R.id.rl_video_catagory_video_download:
                Map map3=new HashMap<>();
                map3.put("other","缓存");
                mController.sendEvent("play_vedio",map3);
                mController.jumpToVideoCache();
                break;
        }
        // Runs after the switch for every clicked view, including ids no case matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void changeListStyle(boolean isListVisible) {
        // After either branch exactly one of the two views is visible. The other stays INVISIBLE
        // so its scroll state and layout are kept.
        if (isListVisible) {
            mListRecycleView.setVisibility(View.VISIBLE);
            mGridRecycleView.setVisibility(View.INVISIBLE);
        } else {
            mListRecycleView.setVisibility(View.INVISIBLE);
            mGridRecycleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gridDataRefresh(ArrayList<VideoCatagoryChapterBean> rootBean) {
        mVideoCatagoryGridAdapter.setData(rootBean);
    }

    @Override
    public void notifyGridItem(ArrayList<VideoCatagoryChapterBean> rootBean, int groupIndex) {
        // Updates only the group at groupIndex, where gridDataRefresh replaces the whole data set.
        mVideoCatagoryGridAdapter.notifyItem(rootBean,groupIndex);
    }

    @Override
    public void changePageStatus(@NonNull BaseCallBack.State status) {

    }

    @Override
    public void setNodeMount(int total) {
        // Builds the chapter count label by concatenation; for example, total 12 gives "共12节".
        mNodeMountView.setText("共"+total+"节");
    }

    @Override
    public String setUmengAnalize() {
        // Returns the page name used for analytics on this screen.
        return "视频目录";
    }

    @Override
    public void srollTo(int lastPlayPosition) {
        // Scrolls only the list view. The grid keeps its own position.
        mListRecycleView.scrollToPosition(lastPlayPosition);
    }


}
