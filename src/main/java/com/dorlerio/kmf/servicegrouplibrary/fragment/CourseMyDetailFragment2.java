/*
 * Shows a course's operation list in a ListView, or a fallback layout when that list is empty,
 * using the same layout resource as CourseMyDetailFragment1. The course entity arrives only
 * through the one-argument constructor. With the no-arg constructor, which the framework uses when
 * it re-creates a fragment, the entity stays null and onCreateView returns the inflated layout
 * without binding it. Lifecycle overrides call super and then pass the same event on to
 * FragmentTrackHelper.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.Course_my_detail_frag2Adapter;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsEntity;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CourseMyDetailFragment2 extends Fragment implements View.OnClickListener {

    private View view;
    private CourseDetailsEntity mCourseDetailsEntity = null;
    private ListView mListView;

    public CourseMyDetailFragment2() {
    }

    @SuppressLint("ValidFragment")
    public CourseMyDetailFragment2(CourseDetailsEntity ce) {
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
     * Requires a non-null entity whose getOperationList returns a list. A list of two entries
     * hides layout1 with GONE and attaches a new adapter over both entries. An empty list shows
     * layout1 and leaves the ListView without an adapter. layout1 is looked up as a plain View
     * because only its visibility changes.
     */
    private void initView(View v) {
        mListView = v.findViewById(R.id.lo_list_show);
        View layout1 = v.findViewById(R.id.layout1);
        if (mCourseDetailsEntity.getOperationList().size() > 0) {
            layout1.setVisibility(View.GONE);
            Course_my_detail_frag2Adapter course_my_detail_frag2Adapter = new Course_my_detail_frag2Adapter(
                    getActivity(), mCourseDetailsEntity.getOperationList());
            mListView.setAdapter(course_my_detail_frag2Adapter);
        }else{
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
        // The switch has only a default branch, so every click goes straight to trackViewOnClick.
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
