/*
 * Pages a horizontal pager of school cards, preceded by a narrow entry page for changing the
 * school. setData copies the list and notifies the pager, and getItemPosition returns
 * POSITION_NONE so every existing page is destroyed and rebuilt from the new list. Each page p
 * above zero shows mList.get(p - 1). getPageWidth and the per-position padding let several pages
 * share the visible width.
 */
package com.melrinia.kynews.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.httpinterface.InquiryForSchoolDetailResponse;
import com.melrinia.kynews.ui.view.NewsSchoolDetailView;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsSchoolAdapter extends PagerAdapter {
    /**
     * The adapter's own copy; setData never keeps the caller's list.
     */
    private List<InquiryForSchoolDetailResponse> mList = new ArrayList<>();

    public void setData(List<InquiryForSchoolDetailResponse> data){
        mList.clear();
        // A null argument leaves the list empty, so only the entry page shows.
        if(data != null){
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra page for the entry at position 0, so an empty list still yields one page.
        return mList.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is its view, since instantiateItem returns the view it added.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The first page is the "change school" entry
        if (position == 0){
            View root = LayoutInflater.from(container.getContext()).inflate(R.layout.view_change_info, container,false);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(root);
            // Sends an analytics event, then routes to login when no user is logged in and to the
            // info activity otherwise.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_edit_click, "school");
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        ArouterTurn.goToLogin(false);
                    } else {
                        ArouterTurn.gotoMyInfoActivity(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return root;
        }
        NewsSchoolDetailView root = new NewsSchoolDetailView(container.getContext());
        // Offset by one because position 0 is the entry page.
        root.onDataChanged(mList.get(position - 1));
        root.setIsShowImage(true);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding24 = Utility.dp2px(24, container.getContext());
        int padding16 = Utility.dp2px(16, container.getContext());
        int padding8 = Utility.dp2px(8, container.getContext());
        // Padding example: with three schools, page 1 gets 24dp left and none right, page 2 gets
        // 16dp left and 8dp right, and page 3 gets 8dp left and 24dp right; with two schools the
        // outer edges get 24dp and the inner edges 8dp.
        if (mList.size() == 1){
            root.setPadding(padding24, 0, padding24, 0);
        }else if(mList.size() == 2){
            if(position == 1){
                root.setPadding(padding24, 0, padding8, 0 );
            }else{
                root.setPadding(padding8, 0, padding24, 0 );
            }
        }else{
            if (position == 1){
                root.setPadding(padding24, 0,0, 0);
            }else if(position == 2){
                root.setPadding(padding16, 0, padding8, 0);
            }else{
                root.setPadding(padding8, 0, padding24,0);
            }
        }
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned for this position.
        container.removeView((View)object);
    }

    @Override
    public float getPageWidth(int position) {
        // Widths are fractions of the pager width. The entry takes 12% and a single school the
        // default full page. With more schools, cards take 93.6% or 95.7%, so part of the next
        // page stays visible.
        if (position == 0){
            return 0.12f;
        }
        if (mList.size() == 1){
            return super.getPageWidth(position);
        }else if (mList.size() == 2) {
            return 0.957f;
        }else {
            if (position == 1){
                return 0.936f;
            }
            return 0.957f;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
