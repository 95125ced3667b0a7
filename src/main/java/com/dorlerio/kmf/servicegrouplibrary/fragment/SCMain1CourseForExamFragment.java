/*
 * Shows an exam-prep home tab with a vertical list of paid system classes, a two-column grid of
 * special videos and a banner for today's open classes. onCreateView inflates the binding, builds
 * both adapters over fresh empty lists, starts the two requests whose results are appended to
 * those lists, and then wires the entry buttons. Each onResume fetches the open-class schedule
 * again and picks one class to describe in the banner, or shows the all-ended state. The binding
 * is cleared in onDestroyView, so the open-class callback checks it before touching any view.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.Configs.Const;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager;
import com.dorlerio.kmf.servicegrouplibrary.databinding.FragmentMain1SccourseForExamBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSpecialVideoEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSystemClassEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.DisplayUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.StringUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SCMain1CourseForExamFragment extends Fragment {

    /**
     * View binding for the layout. It is set in onCreateView and set to null in onDestroyView.
     */
    private FragmentMain1SccourseForExamBinding binding;

    /**
     * The host activity, taken in onCreate. It is used for adapters, Glide, navigation and
     * analytics events.
     */
    private Context context;

    /**
     * Each adapter holds a reference to one of the two lists below. The request callbacks fill
     * those lists in place and then call notifyDataSetChanged, so the lists must not be replaced
     * after the adapters are built.
     */
    private BaseQuickAdapter rvCouseClassAdapter, rcVideoAdapter;
    private List<SCSystemClassEntity> scSystemClassEntities;
    private List<SCSpecialVideoEntity> scSpecialVideoEntityList;

    /**
     * Takes no arguments and sets no Bundle. All content is loaded at runtime.
     */
    public static SCMain1CourseForExamFragment newInstance() {
        SCMain1CourseForExamFragment fragment = new SCMain1CourseForExamFragment();
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once per fragment instance. It stays non-null only while the fragment is
        // attached.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMain1SccourseForExamBinding.inflate(inflater, container, false);
        initView();
        // initView must run first. initData appends into the lists and notifies the adapters that
        // initView creates.
        initData();
        initListeners();
        return binding.getRoot();
    }

    private void initView() {
        // New lists are made each time the view is created, so a recreated view does not keep the
        // items appended the last time.
        scSystemClassEntities = new ArrayList<>();
        scSpecialVideoEntityList = new ArrayList<>();
        binding.rvCouseClass.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        binding.rvCouseClass.setFocusable(false);
        // Nested scrolling is off, so the list does not scroll by itself inside the parent scroll
        // container.
        binding.rvCouseClass.setNestedScrollingEnabled(false);
        rvCouseClassAdapter = new BaseQuickAdapter<SCSystemClassEntity, BaseViewHolder>(R.layout.item_sc_classcontent_list, scSystemClassEntities) {
            @Override
            protected void convert(final BaseViewHolder helper, final SCSystemClassEntity item, int position) {
                // Prices arrive as strings and are cut to whole units. For example, "199.9"
                // becomes 199. A preferential price of 0 means there is no discount.
                int preferentialPrice = (int) Double.parseDouble(item.getPreferential_price());
                int price = (int) Double.parseDouble(item.getPrice());
                // With no discount, only tv_pre2 is shown, with the list price. For example, price
                // "299" and unit "元" give "￥ 299 元".
                if (preferentialPrice == 0) {
                    helper.getView(R.id.tv_pre1).setVisibility(View.GONE);
                    helper.getView(R.id.tv_pre3).setVisibility(View.GONE);
                    helper.getView(R.id.tv_pre2).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_pre2)).setText("￥ " + price + " " + item.getUnit());
                } else {
                    // With a discount, tv_pre2 shows the preferential price and tv_pre3 shows the
                    // list price struck through.
                    helper.getView(R.id.tv_pre1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_pre3).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_pre2).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_pre2)).setText("￥ " + preferentialPrice + " " + item.getUnit());
                    ((TextView) helper.getView(R.id.tv_pre3)).setText("￥" + price + " " + item.getUnit());
                    ((TextView) helper.getView(R.id.tv_pre3)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线，删除线
                }
                ((TextView) helper.getView(R.id.tv_classcontent1)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.tv_classcontent2)).setText(item.getDescription());

                // The image is loaded with the application context, so the request is not tied to
                // the fragment's lifecycle.
                Glide.with(context.getApplicationContext())
                        .load(item.getImg_url())
                        .into((ImageView) helper.getView(R.id.im_classcontent_bg));

                // A tap opens the paid-class detail web page for this row's entity.
                helper.getView(R.id.card_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KMFSCCourseManager.gotoSCPayClassDetailWebViewActivity(context, item);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        };
        binding.rvCouseClass.setAdapter(rvCouseClassAdapter);

        // Two columns. Each item's outer layout is given a margin below, based on which column it
        // is in.
        binding.recyclerViewVideo.setLayoutManager(new GridLayoutManager(context, 2));
        binding.recyclerViewVideo.setHasFixedSize(true);
        binding.recyclerViewVideo.setFocusable(false);
        binding.recyclerViewVideo.setNestedScrollingEnabled(false);
        rcVideoAdapter = new BaseQuickAdapter<SCSpecialVideoEntity, BaseViewHolder>(R.layout.sc_adapter_video_special, scSpecialVideoEntityList) {
            @Override
            protected void convert(final BaseViewHolder helper, final SCSpecialVideoEntity item, int position) {
                if (item != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Even positions are in the left column and get no margin. Odd positions are
                    // in the right column and are shifted left by 4dp. For example, position 3
                    // gives 3 % 2 = 1, so its left margin is minus 4dp.
                    int lp = position % 2;
                    if (lp == 0) {
                        if (position == 0) {
                            params.setMargins(0, 0, 0, 0);
                        } else {
                            params.setMargins(0, 0, 0, 0);
                        }
                    } else if (lp == 1) {
                        if (position == 1) {
                            params.setMargins(-DisplayUtils.dip2px(context, 4), 0, 0, 0);
                        } else {
                            params.setMargins(-DisplayUtils.dip2px(context, 4), 0, 0, 0);
                        }
                    }

                    ((LinearLayout) helper.getView(R.id.layout_outer)).setLayoutParams(params);

                    ((TextView) helper.getView(R.id.tv_title)).setText(item.getTitle());
                    // An image is loaded only when the URL contains "http:" or "https:". Any other
                    // URL clears the image view.
                    if (!TextUtils.isEmpty(item.getImgUrl()) && (item.getImgUrl().contains("http:") || item.getImgUrl().contains("https:"))) {
                        Glide.with(context)
                                .load(item.getImgUrl())
                                .into((ImageView) helper.getView(R.id.iv_video));
                    } else {
                        // The pending Glide request is cleared as well as the drawable. Without
                        // this, a recycled view could still receive the image from an earlier
                        // item.
                        Glide.with(context).clear((ImageView) helper.getView(R.id.iv_video));
                        ((ImageView) helper.getView(R.id.iv_video)).setImageDrawable(null);
                    }

                    // A tap opens the special-video player for this item, passing 1 as the second
                    // argument.
                    helper.getView(R.id.layout_pos).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KMFSCCourseManager.gotoSCVideoSpecialPlayActivity(context, 1, item);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

            }
        };

        binding.recyclerViewVideo.setAdapter(rcVideoAdapter);

    }

    private void initData() {
        // Fetches the system classes for the configured subject line. On success, they are
        // appended and the list is redrawn. A failure leaves the list empty.
        SyncCouresDataHelper.getInstance(context).getSystemClassGetaWay(ADConfigs.subject_line, new SyncCouresDataHelper.ResponseStatus<List<SCSystemClassEntity>>() {
            @Override
            public void onSuccess(String jsonStr, List<SCSystemClassEntity> scSystemClassEntityList) {
                scSystemClassEntities.addAll(scSystemClassEntityList);
                rvCouseClassAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {

            }
        });
        // Requests the course videos, passing 1 and 6 and a code of 1005 as the last argument. The
        // callback below handles only an object equal to 1005.
        SyncCouresDataHelper.getInstance(context).loadCourseVideosForGet(ADConfigs.subject_line,
                1, 6,
                new SyncCouresDataHelper.ResponseStatus() {
                    @Override
                    public void onSuccess(final String strJson, final Object object) {
                        // The object is cast to int, so any other type here throws
                        // ClassCastException. That happens outside the try block.
                        int respCode = (int) object;
                        try {
                            // The body is parsed only when the response code is 1005 and the JSON
                            // "status" is 200. The videos are then built from the "result" object.
                            if (respCode == 1005) {
                                final JSONObject jsonObject = new JSONObject(strJson);
                                final int status = JsonUtils.getIntJson("status", jsonObject);
                                if (status == 200) {
                                    JSONObject jsonObjectJson = JsonUtils.getJSONObjectJson("result", jsonObject);
                                    List<SCSpecialVideoEntity> scSpecialVideoEntities = SyncCouresDataHelper.getInstance(context).
                                            getSpecialVideoEntity(jsonObjectJson);
                                    scSpecialVideoEntityList.addAll(scSpecialVideoEntities);
                                    rcVideoAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                    }
                }, 1005);
    }

    private void initListeners() {
        // The "show more" link and the top course column both open the paid-class list. Each logs
        // its own Umeng event ID first.
        binding.tvShowmoreCourse.setOnClickListener(view -> {
            SGUtils.UmengEvent(context, "recomcourses_click", "推荐付费课入口点击");
            KMFSCCourseManager.gotoSCPayClassDetailActivity(context);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // This button's label changes with the banner state, but it always opens the open-class
        // screen.
        binding.tvShowOpenNotice1.setOnClickListener(view -> {
            KMFSCCourseManager.gotoSCOpenClassActivity(context);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.tvShowmoreVideo.setOnClickListener(view -> {
            SGUtils.UmengEvent(context, "recomvideos_click", "推荐视频课入口点击");
            KMFSCCourseManager.gotoSCVideoSpecialMainActivity(context);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.imCourseColumn.setOnClickListener(view -> {
            SGUtils.UmengEvent(context, "allcourses_click", "顶部付费课入口点击");
            KMFSCCourseManager.gotoSCPayClassDetailActivity(context);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.imOpenClass.setOnClickListener(view -> {
            SGUtils.UmengEvent(context, "allpublicclasses_click", "顶部公开课入口点击");
            KMFSCCourseManager.gotoSCOpenClassActivity(context);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.imMainVideo.setOnClickListener(view -> {
            SGUtils.UmengEvent(context, "allvideos_click", "顶部视频课入口点击");
            KMFSCCourseManager.gotoSCVideoSpecialMainActivity(context);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        //公开课相关的几个txt
        SyncCouresDataHelper.getInstance(context).getOpenClassGetaWay("", DateUtils.getNowDate1(), new SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>>() {
            @Override
            public void onSuccess(String jsonStr, ArrayList<Course2publicLiveBean> course2publicLiveBeanArrayList) {
                // The banner goes through binding, which is null once the view is destroyed.
                if (binding == null) return;
                // The field is replaced by the new list rather than merged with it.
                scCoursepublicLiveEntities = course2publicLiveBeanArrayList;
                getImCourseColumnOpenClass(scCoursepublicLiveEntities);
            }

            @Override
            public void onFailure(String error) {

            }
        });
        // Reports the resume to the Sensors Data autotrack helper after the request has started.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the view hierarchy is not kept after destruction. Code that reaches views
        // later checks for null.
        binding = null;
    }

    /**
     * The latest open-class list from the server. It is empty until the first successful fetch.
     */
    List<Course2publicLiveBean> scCoursepublicLiveEntities = new ArrayList<>();

    /**
     * The class the banner describes. A later fetch overwrites it only when it finds a class that
     * has not ended.
     */
    Course2publicLiveBean currentItem;
    /**
     * Shows the "all ended" state first. It stays that way when the list is empty or every class
     * has ended.
     */
    private void getImCourseColumnOpenClass(List<Course2publicLiveBean> scCoursepublicLiveEntities) {
        // The all-ended state is applied first and stays only when no class passes the loop. This
        // matters when the list is empty or every class has ended.
        setImCourseColumnOpenClass(2);
        // Only the first open class that has not ended is shown
        for (Course2publicLiveBean openClass : scCoursepublicLiveEntities) {
            // Times are Unix seconds compared against the current time in seconds. A class whose
            // end time has passed is skipped.
            if (StringUtil.getLongFromString(openClass.getEtime()) < System.currentTimeMillis() / 1000) {
                continue;
            }
            // Only the first class that has not ended decides the banner: live (0) or upcoming
            // (1). The break stops after that class.
            if (getLiveFlag(openClass.getStime(), openClass.getEtime())) {
                currentItem = openClass;
                setImCourseColumnOpenClass(0);
            } else {
                currentItem = openClass;
                setImCourseColumnOpenClass(1);
            }
            break;

        }
    }

    /**
     * A stateFlag of 0 shows a live class, 1 shows an upcoming class, and any other value shows
     * the all-ended message with the "tomorrow's preview" label.
     */
    private void setImCourseColumnOpenClass(int stateFlag) {
        if (stateFlag == 0) {
            // States 0 and 1 need a chosen class. Without one, the banner is left as it is.
            if (currentItem == null) {
                return;
            }
            binding.tvShowOpenNotice.setText(
                    StringUtil.checkIsNull(currentItem.getSite_cn()) +
                            StringUtil.checkIsNull(currentItem.getSubject_cn()) + " 正在直播");
            binding.tvShowOpenNotice.setBackgroundResource(R.drawable.sc_shape_rectangle_ad_main_open_db4437);
            // Red text and background mark a class as live, with the button set to "watch now".
            binding.tvShowOpenNotice.setTextColor(getResources().getColor(R.color.color_ffdb4437));
            binding.tvShowOpenNotice1.setText("马上观看");
        } else if (stateFlag == 1) {
            if (currentItem == null) {
                return;
            }
            // The colour depends on the class's subject line. A subject line matching none of the
            // four names keeps the previous background and text colour.
            String subjectLine = Const.getSubjectLine(currentItem.getSite());
            if ("toefl".equals(subjectLine)) {
                binding.tvShowOpenNotice.setBackgroundResource(R.drawable.sc_shape_rectangle_ad_main_open_3dacb7);
                binding.tvShowOpenNotice.setTextColor(getResources().getColor(R.color.color_ff3dacb7));
            } else if ("gmat".equals(subjectLine)) {
                binding.tvShowOpenNotice.setBackgroundResource(R.drawable.sc_shape_rectangle_ad_main_open_4281ef);
                binding.tvShowOpenNotice.setTextColor(getResources().getColor(R.color.color_ff4281ef));
            } else if ("gre".equals(subjectLine)) {
                binding.tvShowOpenNotice.setBackgroundResource(R.drawable.sc_shape_rectangle_ad_main_open_512da8);
                binding.tvShowOpenNotice.setTextColor(getResources().getColor(R.color.color_ff512da8));
            } else if ("ielts".equals(subjectLine)) {
                binding.tvShowOpenNotice.setBackgroundResource(R.drawable.sc_shape_rectangle_ad_main_open_5f5ddc);
                binding.tvShowOpenNotice.setTextColor(getResources().getColor(R.color.color_ff5f5ddc));
            }
            // Builds the start time from its seconds value, then the site and subject names, with
            // null parts made safe by checkIsNull, then the open-class suffix.
            binding.tvShowOpenNotice.setText(DateUtils.getDateToStringShiFen((StringUtil.getLongFromString(currentItem.getStime())))
                    + " " +
                    StringUtil.checkIsNull(currentItem.getSite_cn()) +
                    StringUtil.checkIsNull(currentItem.getSubject_cn()) + "公开课");
            binding.tvShowOpenNotice1.setText("查看详情");
        } else {
            // The all-ended state uses grey styling and needs no chosen class.
            binding.tvShowOpenNotice.setText("今日公开课已经全部结束");
            binding.tvShowOpenNotice.setBackgroundResource(R.drawable.sc_shape_rectangle_ad_main_open_676767);
            binding.tvShowOpenNotice.setTextColor(getResources().getColor(R.color.color_8a000000));
            binding.tvShowOpenNotice1.setText("明天预告");
        }
    }

    /**
     * Counts a class as live from 600 seconds (10 minutes) before its start until its end, both
     * inclusive. For example, with start 1000 and end 2000, the class is live when the time is
     * 500, because 1000 − 600 = 400 ≤ 500 and 2000 ≥ 500.
     */
    public Boolean getLiveFlag(String stime, String etime) {

        if ((StringUtil.getLongFromString(stime) - 600L) <= System.currentTimeMillis() / 1000 &&
                StringUtil.getLongFromString(etime) >= System.currentTimeMillis() / 1000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This override and the ones below only forward the lifecycle event to the Sensors Data
        // autotrack helper, after calling the superclass.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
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
