/*
 * Builds one ViewPager page per course type. Each page is a vertical RecyclerView driven by a
 * CourseHomeRecommendAdapter over the lessons that mDataMap maps to that type. Row taps on any
 * page are relayed to the single listener set on this pager adapter. The view ViewPager marks as
 * primary is stored so callers can reach the page currently shown.
 */
package com.tortavex.xue.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseListTypeBean;
import com.tortavex.xue.view.listener.OnCourseHomeRecommendClick;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseListPagerAdapter extends PagerAdapter {

    /**
     * Null until ViewPager first calls setPrimaryItem.
     */
    private View mCurrentView;

    private ArrayList<CourseListTypeBean> mTypeBeans;
    /**
     * Looked up with the type bean as key, so the lookup depends on that bean's equals and
     * hashCode. A missing key yields a null list, which the recommend adapter shows as zero rows.
     */
    private HashMap<CourseListTypeBean, ArrayList<CourseHomeLessonBean>> mDataMap;

    public CourseListPagerAdapter(ArrayList<CourseListTypeBean> typeBeans,
                                  HashMap<CourseListTypeBean, ArrayList<CourseHomeLessonBean>> dataMap){
        mTypeBeans = typeBeans;
        mDataMap = dataMap;
    }

    private OnCourseHomeRecommendClick mOnCourseHomeRecommendClick;
    public void setOnCourseHomeRecommendClick(OnCourseHomeRecommendClick onCourseHomeRecommendClick){
        mOnCourseHomeRecommendClick = onCourseHomeRecommendClick;
    }


    @Override
    public int getCount() {
        return mTypeBeans.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object){
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty name becomes a single space instead of an empty title.
        if (TextUtils.isEmpty(mTypeBeans.get(position).name))
            return " ";
        return mTypeBeans.get(position).name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_courselist_content, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.course_list_content_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), RecyclerView.VERTICAL,false));
        // The cast requires the container's context to be an Activity; otherwise it throws
        // ClassCastException.
        CourseHomeRecommendAdapter mAdapter = new CourseHomeRecommendAdapter((Activity) container.getContext(),mDataMap.get(mTypeBeans.get(position)));
        recyclerView.setAdapter(mAdapter);

        // The callback's position parameter shadows the page position, so the position relayed is
        // the row's position within the page's list.
        mAdapter.setOnCourseHomeSubClick(new OnCourseHomeRecommendClick() {
            @Override
            public void onCommendItemClick(int position,CourseHomeLessonBean bean) {
                // Reads the outer field at click time, so a listener set after pages exist still
                // receives taps.
                if (mOnCourseHomeRecommendClick != null)
                    mOnCourseHomeRecommendClick.onCommendItemClick(position,bean);
            }
        });

        // The same view is added and returned, which is what isViewFromObject compares against.
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this for the page it currently treats as primary; getNowCurrentView
        // returns that view.
        mCurrentView = (View) object;
    }

    public View getNowCurrentView(){
        return mCurrentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
