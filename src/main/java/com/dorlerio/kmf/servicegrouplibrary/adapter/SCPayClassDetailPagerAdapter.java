/*
 * A ViewPager adapter with one page per title, where each page holds a vertical RecyclerView of
 * course entries. Two maps keyed by page position carry state across page creations: one holds
 * each page's entity list and the other holds each page's row adapter. When a page is instantiated
 * with an empty list, initData requests that page's courses by its lowercased title while a
 * blocking spinner is shown. It then appends the result to the page's list and refreshes the
 * adapter stored for that position. Lists outlive destroyItem, so re-creating a page reuses
 * fetched data instead of requesting it again.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSystemClassEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCPayClassDetailPagerAdapter extends PagerAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private ProgressDialog progressDialog;
    /**
     * Row adapter per page position; it is overwritten on each instantiation, so a fetch callback
     * refreshes the most recently created adapter for that page.
     */
    private Map<Integer, BaseQuickAdapter> mapAdapter = new HashMap<>();
    /**
     * Entity list per page position; it is created on the first instantiation and kept after the
     * page is destroyed.
     */
    private Map<Integer, List<SCSystemClassEntity>> mapSystemClassEntities = new HashMap<>();
    /**
     * The array length sets the page count, and each title, lowercased, is the key sent with that
     * page's request.
     */
    String[] TITLES;



    public SCPayClassDetailPagerAdapter(Context context, String[] TITLES) {
        this.context = context;
        this.TITLES = TITLES;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object is the root view that instantiateItem inflates and returns.
        return view == o;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.fragment_pay_class, null, false);
        List<SCSystemClassEntity> list =  new ArrayList<SCSystemClassEntity>();
        // Only the first instantiation of a position stores a new list; later calls keep the
        // stored one and the local list goes unused.
        if (mapSystemClassEntities.get(position)==null)
            mapSystemClassEntities.put(position,list);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_couse_class);
        recyclerView.setLayoutManager(new
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
         BaseQuickAdapter<SCSystemClassEntity, BaseViewHolder> adapter =
                new BaseQuickAdapter<SCSystemClassEntity, BaseViewHolder>(R.layout.item_sc_classcontent_list, mapSystemClassEntities.get(position)) {
                    @Override
                    protected void convert(final BaseViewHolder helper, final SCSystemClassEntity item, int position) {
                       // Prices are parsed as doubles and truncated to int, so "99.9" displays as
                       // 99; a string that is not a number throws NumberFormatException during
                       // binding.
                       int preferential_price = (int) Double.parseDouble(item.getPreferential_price());
                       int price = (int) Double.parseDouble(item.getPrice());
                        // A zero preferential price shows only the regular price in tv_pre2.
                        // Otherwise tv_pre1 and tv_pre3 are shown too, tv_pre2 carries the
                        // preferential price and tv_pre3 carries the regular price with the
                        // strike-through flag.
                        if (preferential_price==0){
                            helper.getView(R.id.tv_pre1).setVisibility(View.GONE);
                            helper.getView(R.id.tv_pre3).setVisibility(View.GONE);
                            helper.getView(R.id.tv_pre2).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tv_pre2)).setText("￥ "+price +" "+item.getUnit());
                        }else {
                            helper.getView(R.id.tv_pre1).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_pre3).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_pre2).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tv_pre2)).setText("￥ "+preferential_price +" "+item.getUnit());
                            ((TextView) helper.getView(R.id.tv_pre3)).setText("￥"+price +" "+item.getUnit());
                            ((TextView) helper.getView(R.id.tv_pre3)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                        ((TextView) helper.getView(R.id.tv_classcontent1)).setText(item.getTitle());
                        ((TextView) helper.getView(R.id.tv_classcontent2)).setText(item.getDescription());
                        // The application context ties the image request to the application
                        // lifecycle rather than to the page's context.
                        Glide.with(context.getApplicationContext())
                                .load(item.getImg_url())
                                .into((ImageView) helper.getView(R.id.im_classcontent_bg));

                        // A click opens the course detail for this item, then records the click
                        // with the Sensors Data tracker.
                        helper.getView(R.id.card_parent).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KMFSCCourseManager.gotoSCPayClassDetailWebViewActivity(context, item);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                    }
                };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.sc_layout_empty_view, null, false);
        ImageView iv_empty_image = emptyView.findViewById(R.id.iv_empty_image);
        TextView tv_describe = emptyView.findViewById(R.id.tv_describe);
        iv_empty_image.setImageResource(R.mipmap.sc_image_empty_nothing);
        tv_describe.setText("暂无课程！");
        // The placeholder with its fixed message is registered before any fetch result arrives.
        adapter.setEmptyViewWRAPCONTENT(emptyView);
        mapAdapter.put(position,adapter);

        // A fetch starts only while the stored list is empty. A page whose request failed or
        // returned nothing is requested again the next time it is instantiated.
        if (mapSystemClassEntities.get(position).size()==0)
            initData(position);
        // The page must be added to the container before it is returned, because isViewFromObject
        // matches the returned object against the view itself.
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed; the list and adapter for this position stay in the maps.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * Requires instantiateItem to have stored both the list and the adapter for this position
     * first, since the success callback reads both maps. On success the results are appended and
     * the adapter is notified. On failure only the dialog is dismissed, leaving the list empty.
     */
    private void initData(final int position){
        buildProgressDialog();
        SyncCouresDataHelper.getInstance(context).getSystemClassGetaWay(TITLES[position].toLowerCase(), new SyncCouresDataHelper.ResponseStatus<List<SCSystemClassEntity>>() {
            @Override
            public void onSuccess(String code, List<SCSystemClassEntity> list) {
                mapSystemClassEntities.get(position).addAll(list);
                mapAdapter.get(position).notifyDataSetChanged();
                cancelProgressDialog();
            }

            @Override
            public void onFailure(String errorMsg) {
                cancelProgressDialog();
            }
        });
    }

        /**
         * One non-cancellable dialog is shared by all fetches. If two pages fetch at once, the
         * first callback to return dismisses it while the other request is still pending.
         */
        private void buildProgressDialog() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage("加载中...请稍后");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }


    private void cancelProgressDialog() {
        // The isShowing check makes a dismiss after the dialog is already closed a no-op.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
