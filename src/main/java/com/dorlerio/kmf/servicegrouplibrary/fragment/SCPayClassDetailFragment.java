/*
 * Lists paid system classes for one site as cards showing a title, description, cover image and
 * price, and opens a detail web page when a card is tapped. newInstance stores the site in the
 * arguments. Each onCreateView reads it back, builds a fresh list and BaseQuickAdapter in
 * initView, then calls initData to fetch the classes through
 * SyncCouresDataHelper.getSystemClassGetaWay and append them. Because initView runs before
 * initData, the list and adapter exist by the time the response arrives. The remaining overrides
 * forward lifecycle events to the Sensors Data fragment tracker.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager;
import com.dorlerio.kmf.servicegrouplibrary.databinding.FragmentPayClassBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSystemClassEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SCPayClassDetailFragment extends Fragment {
    private FragmentPayClassBinding binding;
    private Context context;
    private BaseQuickAdapter rvCouseClassAdapter;
    private List<SCSystemClassEntity> scSystemClassEntities;
    private String site ="";

    public SCPayClassDetailFragment() {

    }

    public static SCPayClassDetailFragment newInstance(String site) {
        SCPayClassDetailFragment fragment = new SCPayClassDetailFragment();
        Bundle args = new Bundle();
        args.putString("site", site);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentPayClassBinding.inflate(inflater, container, false);
        // Read on every view creation. The site comes only from the arguments, so getArguments
        // must be non-null, which holds when the fragment is made by newInstance.
        site = getArguments().getString("site");
        initView();
        initData();
        return binding.getRoot();
    }


    private void initView() {
        // A new list per view means each recreated view starts empty and is filled by a new
        // request, so items are not duplicated across views.
        scSystemClassEntities = new ArrayList<>();
        binding.rvCouseClass.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        binding.rvCouseClass.setFocusable(false);
        rvCouseClassAdapter = new BaseQuickAdapter<SCSystemClassEntity, BaseViewHolder>(R.layout.item_sc_classcontent_list, scSystemClassEntities) {
            @Override
            protected void convert(final BaseViewHolder helper, final SCSystemClassEntity item, int position) {
                // Prices arrive as strings, are parsed as doubles and truncated to int, so "199.9"
                // shows as 199. A preferential price of "0.5" becomes 0 and is treated as no
                // discount. A null price throws NullPointerException and a non-numeric one throws
                // NumberFormatException, so both fields must hold numbers.
                int preferential_price = (int) Double.parseDouble(item.getPreferential_price());
                int price = (int) Double.parseDouble(item.getPrice());
                // A zero preferential price shows only the regular price. Otherwise tv_pre3 shows
                // the regular price struck through next to the preferential price.
                if (preferential_price == 0) {
                    helper.getView(R.id.tv_pre1).setVisibility(View.GONE);
                    helper.getView(R.id.tv_pre3).setVisibility(View.GONE);
                    helper.getView(R.id.tv_pre2).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_pre2)).setText("￥ " + price + " " + item.getUnit());
                } else {
                    helper.getView(R.id.tv_pre1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_pre3).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_pre2).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_pre2)).setText("￥ " + preferential_price + " " + item.getUnit());
                    ((TextView) helper.getView(R.id.tv_pre3)).setText("￥" + price + " " + item.getUnit());
                    ((TextView) helper.getView(R.id.tv_pre3)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                ((TextView) helper.getView(R.id.tv_classcontent1)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.tv_classcontent2)).setText(item.getDescription());
                // Glide is given the application context, so the image request is not tied to this
                // fragment's lifecycle.
                Glide.with(context.getApplicationContext()).load(item.getImg_url()).into((ImageView) helper.getView(R.id.im_classcontent_bg));
                // The listener is set on every bind and replaces the one from the card's previous
                // item, so a recycled card always opens the item it currently shows.
                helper.getView(R.id.card_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole entity to the detail web view, then reports the click
                        // to Sensors Data.
                        KMFSCCourseManager.gotoSCPayClassDetailWebViewActivity(context, item);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }

        };
        binding.rvCouseClass.setAdapter(rvCouseClassAdapter);
    }


    private void initData() {
        // On success the items are appended and the adapter refreshed. A failure is ignored,
        // leaving the list empty with no message.
        SyncCouresDataHelper.getInstance(context).getSystemClassGetaWay(site,new SyncCouresDataHelper.ResponseStatus<List<SCSystemClassEntity>>(){
            @Override
            public void onSuccess(String result, List<SCSystemClassEntity> data) {
                scSystemClassEntities.addAll(data);
                rvCouseClassAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String errorInfo) {
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy. The load callback touches only the list and
        // adapter, not the binding, so nothing reads it after this.
        binding = null;
    }


    /**
     * Forwarded to the Sensors Data fragment tracker, as are the pause, resume, view-created and
     * visibility events below.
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
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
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
