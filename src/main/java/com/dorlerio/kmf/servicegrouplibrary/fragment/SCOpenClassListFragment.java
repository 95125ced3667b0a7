/*
 * Shows a vertical list of public live classes for one site and date, loaded through
 * SyncCouresDataHelper.getOpenClassGetaWay. newInstance packs the tab position, site and date into
 * the arguments. onCreateView reads them back, builds the RecyclerView and its adapter around a
 * list created in onCreate, and starts the load. Loaded items are appended to that list, the
 * adapter is refreshed, and any registered onViewChange listener is told this fragment's position.
 * An empty site selects full-list mode with nested scrolling on, while a non-empty site caps the
 * list at three items and turns nested scrolling off.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.CoursePublicLiveAdapter;
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean;
import com.dorlerio.kmf.servicegrouplibrary.databinding.FragmentPayClassBinding;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SCOpenClassListFragment extends Fragment {
    private FragmentPayClassBinding binding;
    private Context context;
    private BaseQuickAdapter rvCouseClassAdapter;
    private List<Course2publicLiveBean> scCoursepublicLiveEntitiess;
    private String site = "";
    //传递过来的时间
    private String date = "";
    /**
     * Index passed back through onViewChange so the listener can tell which list finished loading.
     */
    private int position = 0;
    private onViewChange onViewChange;

    public void setOnViewChange(SCOpenClassListFragment.onViewChange onViewChange) {
        this.onViewChange = onViewChange;
    }

    /**
     * Called with the fragment's position after a load ends, on failure as well as on success,
     * despite the method name.
     */
    public interface onViewChange {
        void onSuccess(int position);
    }

    public SCOpenClassListFragment() {
    }

    public static SCOpenClassListFragment newInstance(int position, String site, String data) {
        SCOpenClassListFragment fragment = new SCOpenClassListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("site", site);
        // The date comes from the parameter named data, and onCreateView reads it back under the
        // key date.
        args.putString("date", data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The list is created here rather than in initView so loaded items survive view
        // recreation, and the adapter built for a new view shows them again.
        scCoursepublicLiveEntitiess = new ArrayList<>();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPayClassBinding.inflate(inflater, container, false);
        // Forces the root view to the full screen height reported by SGUtils.getScreenHeight.
        binding.getRoot().setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        SGUtils.getScreenHeight(context)));
        site = getArguments().getString("site");
        position = getArguments().getInt("position");
        initView();
        // date is still empty on the first view creation, so the fetch runs then. A recreated view
        // keeps the list already loaded instead of appending a second copy.
        if ("".equals(date)) {
            date = getArguments().getString("date");
            initData();
        }
        return binding.getRoot();
    }


    private void initView() {
        binding.rvCouseClass.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        binding.rvCouseClass.setFocusable(false);
        // The last argument is 1 when site is empty and 0 otherwise, which switches the adapter's
        // mode to match the layout choice below.
        rvCouseClassAdapter = new CoursePublicLiveAdapter(context, R.layout.item_course_public_live_adapter,
                scCoursepublicLiveEntitiess, TextUtils.isEmpty(site) ? 1 : 0);
        binding.rvCouseClass.setAdapter(rvCouseClassAdapter);
        // An empty site enables nested scrolling and uses sc_layout_empty_view. Otherwise nested
        // scrolling is off and sc_layout_empty_view1 is used.
        if ("".equals(site)) {
            binding.rvCouseClass.setNestedScrollingEnabled(true);
            View emptyView = LayoutInflater.from(context).inflate(R.layout.sc_layout_empty_view, null, false);
            ImageView emptyImage = emptyView.findViewById(R.id.iv_empty_image);
            TextView describeText = emptyView.findViewById(R.id.tv_describe);
            emptyImage.setImageResource(R.mipmap.sc_image_empty_nothing);
            describeText.setText("今日暂无直播课安排！");
            rvCouseClassAdapter.setEmptyViewWRAPCONTENT(emptyView);
        } else {
            binding.rvCouseClass.setNestedScrollingEnabled(false);
            View emptyView = LayoutInflater.from(context).inflate(R.layout.sc_layout_empty_view1, null, false);
            ImageView emptyImage = emptyView.findViewById(R.id.iv_empty_image);
            TextView describeText = emptyView.findViewById(R.id.tv_describe);
            emptyImage.setImageResource(R.mipmap.sc_image_empty_nothing);
            describeText.setText("今日暂无直播课安排！");
            rvCouseClassAdapter.setEmptyViewWRAPCONTENT(emptyView);
        }

    }


    private void initData() {
        // The progress bar stays visible until one of the two callbacks hides it.
        buildProgressDialog();
        SyncCouresDataHelper.getInstance(context).getOpenClassGetaWay(site, date, new SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>>() {
            @Override
            public void onSuccess(String result, ArrayList<Course2publicLiveBean> data) {
                // With a site, at most three items are kept: a response of 5 items adds only
                // indexes 0 to 2. Without a site, every item is added. Items are appended to any
                // earlier content rather than replacing it.
                if (!TextUtils.isEmpty(site) && data.size() > 3) {
                    scCoursepublicLiveEntitiess.addAll(data.subList(0, 3));
                } else {
                    scCoursepublicLiveEntitiess.addAll(data);
                }
                rvCouseClassAdapter.notifyDataSetChanged();
                if (onViewChange != null) {
                    onViewChange.onSuccess(position);
                }
                cancelProgressDialog();
            }

            @Override
            public void onFailure(String errorInfo) {
                if (onViewChange != null) {
                    onViewChange.onSuccess(position);
                }
                cancelProgressDialog();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    private void buildProgressDialog() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * The response can arrive after onDestroyView has cleared the binding, so this returns early
     * instead of touching a released view.
     */
    private void cancelProgressDialog() {
        if (binding == null) {
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows from the current list each time the fragment resumes.
        rvCouseClassAdapter.notifyDataSetChanged();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * This event and the ones below are forwarded to the Sensors Data fragment tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
