/*
 * Shows one card per subject with its teacher count and a horizontal strip of teacher pictures,
 * loaded by a GET request. onCreateView runs initView, which prepares the outer list and its
 * adapter, and then initData, which sends the request with teachersCallback. On a 200 status,
 * parseHttpData rebuilds the shared list in ADConfigs.TITLES order and hands it to the adapter.
 * Each card binds its own nested picture list through setPicData and setViewPic. Tapping a card
 * opens the teacher activity for that subject, and the look-more link opens it for the configured
 * subject line.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager;
import com.dorlerio.kmf.servicegrouplibrary.databinding.FragmentScvideoTeacherBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSiteTeacherEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SCMain3VideoTeacherFragment extends Fragment {
    private FragmentScvideoTeacherBinding binding;
    private Context context;

    /**
     * There is one list instance for the fragment: initView and parseHttpData clear and refill it
     * instead of replacing it, and both adapters' outer list is built on it.
     */
    private List<SCSiteTeacherEntity> siteTeacherEntities;
    private BaseQuickAdapter adapter;

    public static SCMain3VideoTeacherFragment newInstance() {
        return new SCMain3VideoTeacherFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentScvideoTeacherBinding.inflate(inflater, container, false);

        initView();
        initData();

        return binding.getRoot();
    }

    private void initData() {
        SyncCouresDataHelper.getInstance(context).loadCourseAllSiteTeachersForGet(teachersCallback);
    }

    private void initView() {
        // On a recreated view, the list from the earlier view is reused and emptied.
        if (siteTeacherEntities == null) {
            siteTeacherEntities = new ArrayList<>();
        } else {
            siteTeacherEntities.clear();
        }
        binding.recyclerViewTeacher.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off and the list is not focusable, the same as in the picture strips
        // built by setPicData.
        binding.recyclerViewTeacher.setNestedScrollingEnabled(false);
        binding.recyclerViewTeacher.setFocusable(false);

        adapter = new BaseQuickAdapter<SCSiteTeacherEntity, BaseViewHolder>(R.layout.sc_item_site_teachers, siteTeacherEntities) {
            @Override
            protected void convert(BaseViewHolder helper, final SCSiteTeacherEntity item, final int position) {
                if (item != null) {
                    // Defaults for a key outside the four subjects: the toefl background and the
                    // generic title.
                    int bg = R.mipmap.sc_image_teacher_bg_toefl;
                    String title = "老师们";
                    if ("ielts".equals(item.getKey())) {
                        bg = R.mipmap.sc_image_teacher_bg_ielts;
                        title = "雅思的老师们";
                    } else if ("gmat".equals(item.getKey())) {
                        bg = R.mipmap.sc_image_teacher_bg_gmat;
                        title = "GMAT的老师们";
                    } else if ("gre".equals(item.getKey())) {
                        bg = R.mipmap.sc_image_teacher_bg_gre;
                        title = "GRE的老师们";
                    } else if ("toefl".equals(item.getKey())) {
                        bg = R.mipmap.sc_image_teacher_bg_toefl;
                        title = "托福的老师们";
                    }
                    ((RelativeLayout) helper.getView(R.id.layout_site)).setBackground(ContextCompat.getDrawable(context, bg));
                    ((TextView) helper.getView(R.id.tv_name)).setText(title);
                    ((TextView) helper.getView(R.id.tv_count)).setText("共 " + item.getTeacherCount() + " 位老师");
                    // Every bind builds a fresh layout manager and adapter for this card's strip,
                    // so a recycled row shows this subject's pictures rather than the last ones it
                    // held.
                    setPicData(item.getPicList(), (RecyclerView) helper.getView(R.id.recycler_view_pic));

                    helper.getView(R.id.layout_site).setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Keys are the lower-cased titles from parseHttpData, so gmat is
                            // passed as GMAT.
                            KMFSCCourseManager.gotoSCVideoTeacherMainActivity(context, item.getKey().toUpperCase());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        };
        binding.recyclerViewTeacher.setAdapter(adapter);
        binding.tvLookMore.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same activity for ADConfigs.subject_line, upper-cased, instead of for
                // a card's key.
                KMFSCCourseManager.gotoSCVideoTeacherMainActivity(context, ADConfigs.subject_line.toUpperCase());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds one card's pictures as a horizontal strip, with each URL becoming one row of
     * sc_item_site_teachers_pic.
     */
    private void setPicData(final List<String> lists, final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);

        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.sc_item_site_teachers_pic, lists) {
            @Override
            protected void convert(BaseViewHolder helper, final String item, final int position) {
                // Empty URLs bind nothing.
                if (!TextUtils.isEmpty(item)) {
                    // The position picks one of five card and image pairs in the row layout; for
                    // example, position 2 fills cv3 and iv_pic3. Positions from 5 on bind no
                    // picture.
                    if (position == 0) {
                        setViewPic(true, (CardView) helper.getView(R.id.cv1), (ImageView) helper.getView(R.id.iv_pic1), lists.get(position));
                    } else if (position == 1) {
                        setViewPic(true, (CardView) helper.getView(R.id.cv2), (ImageView) helper.getView(R.id.iv_pic2), lists.get(position));
                    } else if (position == 2) {
                        setViewPic(true, (CardView) helper.getView(R.id.cv3), (ImageView) helper.getView(R.id.iv_pic3), lists.get(position));
                    } else if (position == 3) {
                        setViewPic(true, (CardView) helper.getView(R.id.cv4), (ImageView) helper.getView(R.id.iv_pic4), lists.get(position));
                    } else if (position == 4) {
                        setViewPic(true, (CardView) helper.getView(R.id.cv5), (ImageView) helper.getView(R.id.iv_pic5), lists.get(position));
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the card and loads the image only when flag is set and url is non-empty; otherwise the
     * card is hidden.
     */
    private void setViewPic(boolean flag, CardView cardView, ImageView ivPic, String url) {
        if (flag && !TextUtils.isEmpty(url)) {
            cardView.setVisibility(View.VISIBLE);
            // Glide is bound to the application context, so the load follows the application
            // lifecycle rather than this fragment's.
            Glide.with(context.getApplicationContext()).load(url).into(ivPic);
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * A raw callback: onSuccess ignores the typed object and parses the response text itself.
     */
    private SyncCouresDataHelper.ResponseStatus teachersCallback = new SyncCouresDataHelper.ResponseStatus() {

        @Override
        public void onSuccess(String jsonStr, Object o) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Only a 200 status is parsed; any exception, including one thrown by
                // parseHttpData, is caught and printed.
                if (JsonUtils.getIntJson("status", jsonObject) == 200) {
                    JSONObject result = JsonUtils.getJSONObjectJson("result", jsonObject);
                    parseHttpData(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Failures are ignored, so the list keeps whatever it last showed.
        @Override
        public void onFailure(String errorLog) {

        }
    };

    /**
     * Replaces the list with one entity per ADConfigs.TITLES entry, in that order, keyed by the lower-cased title,
     * even when result has no matching object.
     */
    private void parseHttpData(JSONObject result) throws Exception {
        JSONObject object;
        SCSiteTeacherEntity scSiteTeacherEntity;
        siteTeacherEntities.clear();
        for (int i = 0; i < ADConfigs.TITLES.length; i++) {
            // For example, a title such as IELTS is looked up as ielts, and the entity key ielts
            // later selects the ielts background and title during binding.
            object = JsonUtils.getJSONObjectJson(ADConfigs.TITLES[i].toLowerCase(), result);

            scSiteTeacherEntity = new SCSiteTeacherEntity();
            scSiteTeacherEntity.setKey(ADConfigs.TITLES[i].toLowerCase());
            scSiteTeacherEntity.setPlatformCn(JsonUtils.getStringJson("platform_cn", object));
            scSiteTeacherEntity.setTeacherCount(JsonUtils.getStringJson("teacher_count", object));
            JSONArray array = JsonUtils.getJSONArrayJson("pic_list", object);
            // The picture list is set only for a non-empty array, so an empty or absent pic_list
            // leaves it unset.
            if (array != null && array.length() > 0) {
                List<String> lists = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    lists.add(array.getString(j));
                }
                scSiteTeacherEntity.setPicList(lists);
            }
            siteTeacherEntities.add(scSiteTeacherEntity);
        }

        // The size check passes whenever ADConfigs.TITLES is non-empty, since the loop adds one
        // entity per title; setNewData is handed the same list instance the adapter was built on.
        if (siteTeacherEntities != null && siteTeacherEntities.size() > 0 && adapter != null) {
            adapter.setNewData(siteTeacherEntities);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding when the view goes away.
        binding = null;
    }

    /**
     * This and the following overrides forward lifecycle and visibility events to the Sensors
     * autotrack helper after the superclass call.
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
