/*
 * Shows a vertical list of learn-group cards that is fetched each time the fragment's view is
 * created. onCreateView builds the binding, then initView creates the empty backing list and its
 * adapter, then initData shows the progress bar and requests the groups. On success the results
 * are added to that same list and the adapter redraws; both callbacks hide the bar. Both callbacks
 * return early once onDestroyView has cleared the binding. Tapping a card opens the advertising
 * main activity for that group, and lifecycle events go to the Sensors autotrack helper.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.servicegrouplibrary.Configs.Const;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.databinding.FragmentMain2LearnGroupBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.LearnGroupEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SCMain2LearnGroupFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; the request callbacks treat null as a sign
     * that the view is gone.
     */
    private FragmentMain2LearnGroupBinding binding;
    /**
     * Host activity captured in onCreate and used for the layout manager, the data helper and card
     * navigation.
     */
    private Context context;

    /**
     * The adapter holds this exact list, so results must be added to it rather than assigned as a
     * new list.
     */
    private List<LearnGroupEntity> scSystemClassEntities;
    private BaseQuickAdapter rvCouseClassAdapter;

    /**
     * Holds the previous list item's site during a bind, so header visibility follows list
     * position and assumes items arrive grouped by site.
     */
    private String previousSite = "";

    public static SCMain2LearnGroupFragment newInstance() {
        return new SCMain2LearnGroupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned root to the container.
        binding = FragmentMain2LearnGroupBinding.inflate(inflater, container, false);

        // Order matters: initData's success callback fills the list and notifies the adapter that
        // initView creates.
        initView();
        initData();

        return binding.getRoot();
    }

    private void initView() {
        // A new list is made each time the view is created, so a recreated view starts empty and
        // is filled by the request that follows.
        scSystemClassEntities = new ArrayList<>();
        binding.rvLearnGroup.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The list is non-focusable and has nested scrolling off, so it does not claim focus or
        // take part in nested scrolling with an enclosing scroll parent.
        binding.rvLearnGroup.setFocusable(false);
        binding.rvLearnGroup.setNestedScrollingEnabled(false);
        rvCouseClassAdapter = new BaseQuickAdapter<LearnGroupEntity, BaseViewHolder>(R.layout.item_sc_learngroup_list, scSystemClassEntities) {
            @Override
            protected void convert(final BaseViewHolder helper, final LearnGroupEntity item, int position) {
                // Show the site header only when the site changes from the previous item
                previousSite = position > 0 ? scSystemClassEntities.get(position - 1).getSite_cn() : "";
                // For sites A, A, B: position 0 compares an empty string with A and shows the
                // header, position 1 compares A with A and hides it, and position 2 compares A
                // with B and shows it.
                if (!TextUtils.equals(previousSite, item.getSite_cn())) {
                    helper.getView(R.id.rl_top).setVisibility(View.VISIBLE);
                    previousSite = item.getSite_cn();
                } else {
                    helper.getView(R.id.rl_top).setVisibility(View.GONE);
                }

                // The subject key chooses the card background and the badge behind the site label;
                // any key other than the four listed gets the toefl images.
                String site = Const.getSubjectLine(item.getSite());
                if ("toefl".equals(site)) {
                    helper.getView(R.id.view_bg).setBackgroundResource(R.mipmap.sc_image_learn_group_bg_toefl);
                    helper.getView(R.id.tv_learn_group_site).setBackgroundResource(R.mipmap.image_bg_site_subject_1);
                } else if ("gmat".equals(site)) {
                    helper.getView(R.id.view_bg).setBackgroundResource(R.mipmap.sc_image_learn_group_bg_gmat);
                    helper.getView(R.id.tv_learn_group_site).setBackgroundResource(R.mipmap.image_bg_site_subject_2);
                } else if ("gre".equals(site)) {
                    helper.getView(R.id.view_bg).setBackgroundResource(R.mipmap.sc_image_learn_group_bg_gre);
                    helper.getView(R.id.tv_learn_group_site).setBackgroundResource(R.mipmap.image_bg_site_subject_3);
                } else if ("ielts".equals(site)) {
                    helper.getView(R.id.view_bg).setBackgroundResource(R.mipmap.sc_image_learn_group_bg_ielts);
                    helper.getView(R.id.tv_learn_group_site).setBackgroundResource(R.mipmap.image_bg_site_subject_4);
                } else {
                    helper.getView(R.id.view_bg).setBackgroundResource(R.mipmap.sc_image_learn_group_bg_toefl);
                    helper.getView(R.id.tv_learn_group_site).setBackgroundResource(R.mipmap.image_bg_site_subject_1);
                }
                ((TextView) helper.getView(R.id.tv_site)).setText(item.getSite_cn());
                ((TextView) helper.getView(R.id.tv_learn_group_site)).setText(item.getSite_cn() + item.getSubject_cn());
                ((TextView) helper.getView(R.id.tv_learn_group_title)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.tv_learn_group_include)).setText(item.getInclude().toString().replace("\"", "").replace("[", "").replace("]", "").replace(",", "/"));

                // Set on each bind, so a recycled row opens the group it currently shows.
                helper.getView(R.id.card_parent).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigates with this group's id plus fixed arguments, then records the
                        // click for analytics.
                        KMFSGAdvertisingManager.gotoSGAdvertisingMainActivity(context, item.getId(), "0", 6);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };

        binding.rvLearnGroup.setAdapter(rvCouseClassAdapter);
    }

    private void initData() {
        // Shown before the request; each callback hides it again while the view still exists.
        buildProgressDialog();
        SyncCouresDataHelper.getInstance(context).getLearnGroupGetaWay(new SyncCouresDataHelper.ResponseStatus<List<LearnGroupEntity>>() {
            @Override
            public void onFailure(String errorLog) {
                // After the view is destroyed, nothing is touched and the data is not kept.
                if (binding == null) return;
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(String response, List<LearnGroupEntity> list) {
                if (binding == null) return;
                // Appends to the adapter's list, then redraws all rows so that header visibility
                // is recomputed against the new neighbours.
                scSystemClassEntities.addAll(list);
                rvCouseClassAdapter.notifyDataSetChanged();
                cancelProgressDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the view hierarchy is not held after destruction; pending callbacks check
        // this field.
        binding = null;
    }

    private void buildProgressDialog() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    private void cancelProgressDialog() {
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * This and the following overrides call the superclass first and then report the event to the
     * Sensors autotrack helper.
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
