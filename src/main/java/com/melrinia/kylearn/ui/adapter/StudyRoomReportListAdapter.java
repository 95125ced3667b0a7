/*
 * Binds a timeline of study-report entries, grouping neighbouring entries by their month-day text
 * so that only the first entry of each day shows the day header and that day's total from
 * mDayTimeMap. Each row's timeline marker depends on the entries before and after it in getData(),
 * and its progress bar width scales with the entry's minutes. Types 0, 1 and 2 are study sessions,
 * 1 and 2 with an optional cheer count, while any other type is a reflection entry that can be
 * expanded or, for the user's own report, handed to onReportItemClick. Daily totals come only from
 * setDayTimeMap, keyed by yyyy-MM-dd date; without them no totals show.
 */
package com.melrinia.kylearn.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnStudyReportItemBean;
import com.melrinia.kylearn.utils.DateUtils;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class StudyRoomReportListAdapter extends BaseQuickAdapter<LearnStudyReportItemBean, BaseViewHolder> {
    private int total = 0;
    private StudyRoomReportListAdapter mStudyRoomStudentListAdapter;

    /**
     * Eight progress-bar backgrounds, chosen by position % 8, so rows 0 to 7 each use a different
     * drawable and row 8 repeats row 0's.
     */
    private int colorData[] = {
            R.drawable.kylearn_shape_background_o2cad9_10,
            R.drawable.kylearn_shape_background_2ccc9d_10,

            R.drawable.kylearn_shape_background_8ac902_10,
            R.drawable.kylearn_shape_background_fc9003_10,

            R.drawable.kylearn_shape_background_f43178_10,
            R.drawable.kylearn_shape_background_d141e6_10,

            R.drawable.kylearn_shape_background_036ffc_10,
            R.drawable.kylearn_shape_background_01a7fd_10
    };
    /**
     * True for the viewer's own report: reflection taps then go to itemClick instead of expanding,
     * and an empty entry from today shows the today prompt.
     */
    private Boolean isYourSelf = false;
    private onReportItemClick itemClick;
    private Context context;
    /**
     * Seconds studied per day, keyed by the yyyy-MM-dd date string that convert builds; never
     * null, since the constructor creates it.
     */
    private HashMap<String, Long> mDayTimeMap;

    public StudyRoomReportListAdapter(Context context, int layoutResId, List<LearnStudyReportItemBean> data, Boolean isYourSelf) {
        super(layoutResId, data);
        this.context = context;
        this.isYourSelf = isYourSelf;
        mDayTimeMap = new HashMap<>();
    }

    /**
     * With isAppend false the map is emptied and refilled, otherwise merged so new values
     * overwrite equal keys; a null map with isAppend false just clears it. The adapter is not
     * notified here, so rows already bound keep their old totals until rebound.
     */
    public void setDayTimeMap(HashMap<String, Long> map, boolean isAppend){
        if(!isAppend){
            mDayTimeMap.clear();
        }
        if(map == null){
            return;
        }

        mDayTimeMap.putAll(map);

    }

    @Override
    protected void convert(final BaseViewHolder helper, LearnStudyReportItemBean item, final int position) {
        if (item != null) {
            ImageView ivProgress = (ImageView) helper.getView(R.id.ivProgress);
            TextView tvCtime = (TextView) helper.getView(R.id.tvCtime);
            // ctime is in seconds and is multiplied by 1000 for milliseconds; the month-day text
            // is the day key compared with neighbouring rows below.
            String todayTime = DateUtils.getDateToStringYueRi(item.getCtime() * 1000L);
            ImageView ivXianRound = (ImageView) helper.getView(R.id.ivXianRound);

            // Starting marker by position; the block below overrides it for every position above
            // 0.
            if (position == 0) {
                ivXianRound.setBackgroundResource(R.mipmap.kylearn_report_jindu);
            } else if (position >= 1) {
                ivXianRound.setBackgroundResource(R.mipmap.kylearn_report_jindu1);
            } else if (position == getData().size() - 1) {
                ivXianRound.setBackgroundResource(R.mipmap.kylearn_report_jindu2);
            }

            // For later rows the marker is jindu2 when this is the last row or the next row is on
            // another day, else jindu1; if the previous row is on another day the header shows and
            // the marker becomes jindu. E.g. a row alone on its day, with other days on both
            // sides, ends with jindu.
            if (position > 0) {
                if (position < getData().size() - 1) {
                    String nextTime = DateUtils.getDateToStringYueRi(getData().get(position + 1).getCtime() * 1000L);
                    if (!todayTime.equals(nextTime)) {
                        ivXianRound.setBackgroundResource(R.mipmap.kylearn_report_jindu2);
                    } else {
                        ivXianRound.setBackgroundResource(R.mipmap.kylearn_report_jindu1);
                    }
                } else {
                    ivXianRound.setBackgroundResource(R.mipmap.kylearn_report_jindu2);
                }

                String lastTime = DateUtils.getDateToStringYueRi(getData().get(position - 1).getCtime() * 1000L);
                if (todayTime.equals(lastTime)) {
                    helper.setVisible(R.id.llTopTimeLayout, false);
                } else {
                    helper.setVisible(R.id.llTopTimeLayout, true);
                    ivXianRound.setBackgroundResource(R.mipmap.kylearn_report_jindu);
                }
            } else {
                helper.setVisible(R.id.llTopTimeLayout, true);
            }


            String tops = item.getTops() + "";
            // Counts of 10000 or more are shown in units of 10^4 with one decimal digit kept, so
            // 12345 gives 1.2345 and shows as "1.2w".
            if (item.getTops() >= 10000) {
                float ftop = item.getTops() / 10000.0f;
                tops = ("" + ftop).substring(0, ("" + ftop).indexOf('.') + 2) + "w";
            }
            // Both bottom blocks are hidden and the session content shown on each bind; only the
            // final else branch below hides the content again.
            helper.setVisible(R.id.layoutBottomJinRi, false);
            helper.setVisible(R.id.layoutBottomGanxiang, false);
            helper.setVisible(R.id.layoutContentLayout, true);
            // Type 0 gets no cheer block and no icon; types 1 and 2 show the cheer count only when
            // tops is above 0 and put their own icon left of the time text, with bounds set first
            // because setCompoundDrawables uses them.
            if (item.getType() == 0) {
                helper.setVisible(R.id.llLiveJiayou, false);
                tvCtime.setCompoundDrawables(null, null, null, null);
            } else if (item.getType() == 1) {
                if(item.getTops() > 0){
                    helper.setVisible(R.id.llLiveJiayou, true);
                }else {
                    helper.setVisible(R.id.llLiveJiayou, false);
                }
                helper.setText(R.id.tvDianCanNumber, tops);
                Drawable nav_up = ContextCompat.getDrawable(mContext, R.mipmap.kylearn_icon_live_yes);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tvCtime.setCompoundDrawables(nav_up, null, null, null);
            } else if (item.getType() == 2) {
                if(item.getTops() > 0){
                    helper.setVisible(R.id.llLiveJiayou, true);
                }else {
                    helper.setVisible(R.id.llLiveJiayou, false);
                }

                helper.setText(R.id.tvDianCanNumber, tops);
                Drawable nav_up = ContextCompat.getDrawable(mContext, R.mipmap.kylearn_icon_live_no);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tvCtime.setCompoundDrawables(nav_up, null, null, null);
            } else {
                helper.setVisible(R.id.llLiveJiayou, false);
                helper.setVisible(R.id.layoutContentLayout, false);
                if (!TextUtils.isEmpty(item.getContent())) {
                    helper.setVisible(R.id.layoutBottomGanxiang, true);
                    helper.setText(R.id.tvBottomContent, todayTime + "心得感想");
                    helper.setText(R.id.tvGanxiangContent, item.getContent());
                    if (!isYourSelf) {
                        helper.setText(R.id.tvGanxiangEdit, "展开");
                        ((TextView) helper.getView(R.id.tvGanxiangContent)).setMaxLines(3);
                        if (item.getContent().length() > 50) {
                            helper.setVisible(R.id.tvGanxiangEdit, true);
                        } else {
                            helper.setVisible(R.id.tvGanxiangEdit, false);
                        }
                    }
                } else {
                    if (isYourSelf) {
                        String ctime = DateUtils.getDateToStringYueRi(System.currentTimeMillis());
                        if (todayTime.equals(ctime)) {
                            helper.setVisible(R.id.layoutBottomJinRi, true);
                        } else {
                            helper.setVisible(R.id.layoutBottomJinRi, false);
                            helper.setVisible(R.id.layoutBottomGanxiang, false);
                        }
                    }
                }
            }

            helper.setText(R.id.tvTopTime, todayTime);
            // The total is looked up by the full yyyy-MM-dd date, unlike the month-day text used
            // for the header.
            String key = TimeUtil.formateMillis(item.getCtime() * 1000L, "yyyy-MM-dd");
            long totalTimers = 0;
            if(mDayTimeMap != null && mDayTimeMap.containsKey(key)){
                totalTimers = mDayTimeMap.get(key);
            }
            helper.setVisible(R.id.tvTopTime_total, totalTimers > 0);
            // Seconds become hours rounded half-up to one decimal: 5400 s gives 1.5, and 5580 s
            // gives 1.55, which rounds to 1.6.
            double xiaoshi = totalTimers * 1.0 / 3600;
            BigDecimal xiaoshiDecimal = BigDecimal.valueOf(xiaoshi);
            xiaoshi = xiaoshiDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            helper.setText(R.id.tvTopTime_total, "学习" + xiaoshi + "小时");

            // timers is in seconds, and integer division shows whole minutes, so 119 s shows
            // "1min".
            helper.setText(R.id.tvCtime, item.getTimers() / 60 + "min");
            helper.setText(R.id.tvTimers, DateUtils.getDateToStringShiFen(item.getCtime() * 1000L));
            helper.setText(R.id.tvContent, item.getContent());

            //修改进度布局宽度
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivProgress.getLayoutParams();
            // Width fraction is whole minutes over 120, kept between 0.1 and 1, then times 0.75.
            // E.g. 3600 s is 60 min, 0.5, giving 0.375 of the width; 300 s gives about 0.04,
            // raised to 0.1, giving 0.075; 120 min or more gives 0.75.
            Float proportion = (float) (item.getTimers() / 60) / 120f;
            if (proportion >= 1) {
                params.matchConstraintPercentWidth = 0.75f;
            } else {
                if (proportion < 0.1) {
                    proportion = 0.1f;
                }
                params.matchConstraintPercentWidth = proportion * 0.75f;
            }
            ivProgress.setLayoutParams(params);
            ivProgress.setBackgroundResource(colorData[position % 8]);


            TextView tvGanxiangEdit = (TextView) helper.getView(R.id.tvGanxiangEdit);
            TextView tvGanxiangContent = (TextView) helper.getView(R.id.tvGanxiangContent);

            // One listener serves the today prompt, the reflection text and the toggle. On the
            // user's own report it passes the bind-time position to itemClick if one is set;
            // otherwise it switches between 3 and 100 lines, using the toggle's current text as
            // the state.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (com.melrinia.kywidgetlib.util.TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (isYourSelf) {
                        if (itemClick != null) {
                            itemClick.onClick(position);
                        }
                    } else {
                        if (tvGanxiangEdit.getText().equals("展开")) {
                            tvGanxiangContent.setMaxLines(100);
                            tvGanxiangEdit.setText("收起");
                        } else if (tvGanxiangEdit.getText().equals("收起")) {
                            tvGanxiangContent.setMaxLines(3);
                            tvGanxiangEdit.setText("展开");
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            helper.setOnClickListener(R.id.layoutBottomJinRi, onClickListener);
            helper.setOnClickListener(R.id.tvGanxiangContent, onClickListener);
            helper.setOnClickListener(R.id.tvGanxiangEdit, onClickListener);

        }
    }

    /**
     * The listener is called only for the user's own report; if none is set, those taps are only
     * tracked.
     */
    public void setOnItemClick(onReportItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface onReportItemClick {
        void onClick(int position);
    }
}
