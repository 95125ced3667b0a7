/*
 * Shows a course's video list in a ListView, or a fallback layout when that list is empty. The
 * course entity comes only through the one-argument constructor and is stored in a field, and
 * onCreateView inflates the layout and binds it through initView only when that field is set. The
 * no-arg constructor, which the framework uses when it re-creates a fragment, leaves the entity
 * null, so the view is inflated but left unbound. Each lifecycle override calls super first and
 * then reports the same event to FragmentTrackHelper.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.Course_my_detail_frag1Adapter;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsEntity;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CourseMyDetailFragment1 extends Fragment implements View.OnClickListener {

    private View view;
    private CourseDetailsEntity mCourseDetailsEntity = null;
    private ListView mListView;

    public CourseMyDetailFragment1() {
    }

    @SuppressLint("ValidFragment")
    public CourseMyDetailFragment1(CourseDetailsEntity ce) {
        this.mCourseDetailsEntity = ce;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lo_course_my_details_flag1, container,
                false);
        if (mCourseDetailsEntity != null) {
            initView(view);
        }

        return view;
    }

    /**
     * Requires a non-null mCourseDetailsEntity whose getVidioList returns a list. With three
     * videos, layout1 is set to GONE and a new adapter over those three is attached. With zero
     * videos, layout1 is made VISIBLE and the ListView keeps no adapter.
     */
    private void initView(View v) {
        mListView = v.findViewById(R.id.lo_list_show);
        RelativeLayout layout1 = v.findViewById(R.id.layout1);
        if(mCourseDetailsEntity.getVidioList().size() > 0){
            layout1.setVisibility(View.GONE);
            Course_my_detail_frag1Adapter mCourse_my_detail_frag1Adapter = new Course_my_detail_frag1Adapter(
                    getActivity(), mCourseDetailsEntity.getVidioList());
            mListView.setAdapter(mCourse_my_detail_frag1Adapter);
        } else {
            layout1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onClick(View v) {
        // No case handles a view id, so a click only reaches the analytics call below.
        switch (v.getId()) {
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}
