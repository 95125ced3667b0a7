/*
 * Shows up to two name-and-content pairs taken from the first entries of a course's value list,
 * using four TextViews in its own layout. The entity comes only through the one-argument
 * constructor, is stored in a field and can be read back with getCourseDetailsEntity. When it is
 * null, onCreateView returns the layout without filling any text. Lifecycle overrides call super
 * and then report the same event to FragmentTrackHelper, and clicks are only reported to
 * analytics.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsEntity;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CourseMyDetailFragment3 extends Fragment implements View.OnClickListener {

    private View view;
    private CourseDetailsEntity mCourseDetailsEntity = null;

    public CourseMyDetailFragment3() {
    }

    @SuppressLint("ValidFragment")
    public CourseMyDetailFragment3(CourseDetailsEntity ce) {
        this.mCourseDetailsEntity = ce;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.lo_course_my_details_flag2, container, false);
        if (mCourseDetailsEntity != null) {
            initView(view);
        }

        return view;
    }

    private void initView(View v) {
        TextView MyTextView1 = v.findViewById(R.id.MyTextView1);
        TextView detail_MyTextView1 = v.findViewById(R.id.detail_MyTextView1);
        TextView MyTextView2 = v.findViewById(R.id.MyTextView2);
        TextView detail_MyTextView2 = v.findViewById(R.id.detail_MyTextView2);


        // Requires getValueList to return a list. The two size checks never both match: a size of
        // 1 fills only the first pair, a size of 2 or more fills both pairs from entries 0 and 1
        // and ignores the rest, and an empty list sets no text, leaving whatever the layout
        // defines.
        if (mCourseDetailsEntity.getValueList().size() > 0) {
            if (mCourseDetailsEntity.getValueList().size() == 1) {
                MyTextView1.setText(mCourseDetailsEntity.getValueList().get(0)
                        .getName());
                detail_MyTextView1.setText(mCourseDetailsEntity.getValueList()
                        .get(0).getContent());
            }

            // For example, three entries fill MyTextView1 and detail_MyTextView1 from entry 0 and
            // MyTextView2 and detail_MyTextView2 from entry 1, and entry 2 is not shown.
            if (mCourseDetailsEntity.getValueList().size() > 1) {
                MyTextView1.setText(mCourseDetailsEntity.getValueList().get(0)
                        .getName());
                detail_MyTextView1.setText(mCourseDetailsEntity.getValueList()
                        .get(0).getContent());

                MyTextView2.setText(mCourseDetailsEntity.getValueList().get(1)
                        .getName());
                detail_MyTextView2.setText(mCourseDetailsEntity.getValueList()
                        .get(1).getContent());
            }
        }
    }

    /**
     * Returns the entity given to the constructor, or null if the no-arg constructor was used.
     */
    public CourseDetailsEntity getCourseDetailsEntity(){
        return mCourseDetailsEntity;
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
        // Only a default branch exists, so a click is passed on to trackViewOnClick unchanged.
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
