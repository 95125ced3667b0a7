/*
 * Runs a ViewPager in which each page is a vertical RecyclerView driven by its own
 * CourseHomeAdapter, one page per CourseHomeSubBean. Pages are keyed by the bean's id as a string:
 * one map holds the adapter made for each page and another holds that page's data list, so a page
 * that is built again starts from its last data. adapterNotify sends new data to the page of a
 * given type, and every tap inside a page is passed to the CourseHomeController if one is set.
 * setPrimaryItem records the visible page's view for getNowCurrentView.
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
import com.tortavex.xue.model.bean.CourseHomeItem;
import com.tortavex.xue.model.bean.CourseHomeSubBean;
import com.tortavex.xue.presenter.controller.CourseHomeController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程列表适配器
 */
public class CourseHomeListPagerAdapter extends PagerAdapter {
    private ArrayList<CourseHomeSubBean> mTypeBeans;
    private Activity activity;
    private View mCurrentView;
    private CourseHomeController mCourseHomeController;
    /**
     * Adapters keyed by "" + type id; an entry is replaced when its page is built again and is not
     * removed when the page is destroyed.
     */
    private HashMap<String, CourseHomeAdapter> homeAdapterHashMap = new HashMap<>();
    /**
     * Data lists keyed the same way as the adapters; a new page reuses the stored list for its id
     * or starts with an empty one.
     */
    private HashMap<String, ArrayList<CourseHomeItem>> arrayListHashMap = new HashMap<>();

    public void setCourseHomeController(CourseHomeController controller) {
        mCourseHomeController = controller;
    }

    public CourseHomeListPagerAdapter(Activity context, ArrayList<CourseHomeSubBean> typeBeans) {
        activity = context;
        mTypeBeans = typeBeans;
    }

    /**
     * Stores and sends the data only when an adapter for that type is already registered; for
     * example type 3 looks up key "3", and data for a type with no adapter yet is not kept.
     */
    public void adapterNotify(int type, ArrayList<CourseHomeItem> datas) {
        if (homeAdapterHashMap != null && homeAdapterHashMap.get("" + type) != null) {
            arrayListHashMap.put("" + type, datas);
            homeAdapterHashMap.get("" + type).setData(datas);
        }
    }

    @Override
    public int getCount() {
        return mTypeBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so the check is identity.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the adapter and data stay in the maps for this type.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty or null name becomes a single space, so the tab always has some title text.
        return TextUtils.isEmpty(mTypeBeans.get(position).name) ? " " : mTypeBeans.get(position).name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_courselist_content, container, false);

        RecyclerView mRecyclerViewContainer = itemView.findViewById(R.id.course_list_content_recycler);
        mRecyclerViewContainer.setLayoutManager(new LinearLayoutManager(container.getContext(),
                RecyclerView.VERTICAL, false));
        // Each page's type id is the key for both maps and is given to the new adapter, which
        // reports it back as ent_id on taps.
        final int typeID = mTypeBeans.get(position).id;
        if (arrayListHashMap.get("" + typeID) == null) {
            arrayListHashMap.put("" + typeID, new ArrayList<>());
        }
        CourseHomeAdapter mCourseHomeAdapter = new CourseHomeAdapter(activity, typeID, arrayListHashMap.get("" + typeID));
        mRecyclerViewContainer.setAdapter(mCourseHomeAdapter);
        mRecyclerViewContainer.setNestedScrollingEnabled(true);
        mCourseHomeAdapter.setOnCourseHomeListener(new CourseHomeAdapter.OnCourseHomeListener() {
            @Override
            public void onBannerClick(int position) {
                if (mCourseHomeController != null) {
                    mCourseHomeController.onLoopImageClick(position);
                }
            }

            @Override
            public void onFixClick(int position) {
                if (mCourseHomeController != null) {
                    mCourseHomeController.onSubTypeClick(position);
                }
            }

            @Override
            public void onPublicClick(int ent_id, int position, int subPosition) {
                if (mCourseHomeController != null) {
                    mCourseHomeController.onPublicClick(ent_id, position, subPosition);
                }
            }

            @Override
            public void onRecommendClick(int ent_id, int position, int subPosition) {
                if (mCourseHomeController != null) {
                    mCourseHomeController.onRecommendItemClick(ent_id, position, subPosition);
                }
            }

            @Override
            public void onLoadMoreClick(int position) {
                if (mCourseHomeController != null) {
                    mCourseHomeController.onLoadMoreClick(position);
                }
            }
        });
        // Registering the adapter here lets later adapterNotify calls for this type reach this
        // page.
        homeAdapterHashMap.put("" + typeID, mCourseHomeAdapter);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Keeps the view of the page the pager marks as primary, returned by getNowCurrentView.
        mCurrentView = (View) object;
    }

    //获取当前展示的View
    public View getNowCurrentView() {
        return mCurrentView;
    }
}
