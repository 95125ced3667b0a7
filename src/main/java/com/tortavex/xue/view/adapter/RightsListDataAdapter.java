/*
 * Binds a list of RightsListBean rows into one shared item layout, styling each row for night or
 * day mode and filling its text, badge and progress widgets from the list type and each row's
 * state string. Callers pass the rows, the list type and the purchase flag together through
 * setData, which stores them and rebinds every row. Until then getItemCount returns 0, so no bind
 * runs. onBindViewHolder reads those three fields on every bind, so changing any of them needs
 * another setData call. Row taps go through DataHolder to the OnItemClick given to the
 * constructor, keyed by the row's current layout position.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.RightsListBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Every row uses one view type, so a holder can be reused for rows of any type or state; that is
 * why the branches below set visibility explicitly instead of relying on layout defaults.
 */
public class RightsListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 数据源
    private List<RightsListBean> mData = null;
    // 点击事件
    private OnItemClick mOnItemClick = null;
    // 列表类型 1:题目 2:直播课 3:录播课
    private int mType = 1;
    // 是否已购买
    private boolean mIsBuy = false;
    // Context
    private Context mContext = null;

    /**
     * The context is kept only to resolve colors during binding. The click callback is called from
     * DataHolder.onClick without a null check, so it must be non-null.
     */
    public RightsListDataAdapter(Context context, OnItemClick click) {
        mOnItemClick = click;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the item layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_course, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns DataHolder.
        DataHolder dataHolder = (DataHolder) holder;

        // Night mode is read from the SettingManager singleton on each bind, so rows only pick up
        // a mode change when they are rebound, for example after setData.
        if (SettingManager.getInstance().isNightModel()) /*夜间模式*/ {        // 设置各控件背景
            dataHolder.rootView.setBackgroundResource(R.drawable.selector_common_item_bg_night);
            // 设置各控件文字颜色
            dataHolder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.white_88ffffff));
            // Name, number, progress and study texts share one secondary color in each mode, while
            // the title gets its own stronger color.
            dataHolder.nameView.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
            dataHolder.numberView.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
            dataHolder.progressView.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
            dataHolder.studyView.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
        } else /*白天模式*/ {
            // 设置各控件背景
            dataHolder.rootView.setBackgroundResource(R.drawable.selector_common_item_bg);
            // 设置各控件文字颜色
            dataHolder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
            dataHolder.nameView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
            dataHolder.numberView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
            dataHolder.progressView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
            dataHolder.studyView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
        }

        // 题目
        if (mType == 1) {
            // 隐藏进行中的提示
            dataHolder.liveNowView.setVisibility(View.GONE);
            // 设置名称
            dataHolder.titleView.setText(mData.get(
                    position).getName());
            // 命题人名字存在
            if (mData.get(position).getTeachername() != null && !mData.get(position).getTeachername().equals("")) {
                // 设置命题人
                dataHolder.nameView.setText("命题人:" + mData.get(position).getTeachername());
            } else /*命题人名字不存在*/ {
                // A null or empty proposer name falls back to a fixed label, so the name line is
                // never blank.
                dataHolder.nameView.setText("命题人:高级教师");
            }
            // 设置共几个题目
            dataHolder.numberView.setText("题目数:" + mData.get(position).getNums());
            // getStarttime holds seconds and is multiplied by 1000 to give the milliseconds
            // TimeUtils formats, for example "60" becomes 60000L. It must be non-null, and a
            // non-numeric string makes Long.parseLong throw NumberFormatException.
            if (!mData.get(
                    position).getStarttime().equals("")) /*时间_开始时间*/ {
                dataHolder.progressView.setText("开始时间:" +
                        TimeUtils.getFormatTime(Long.parseLong(mData.get(position).getStarttime()) * 1000L, "yyyy年MM月dd日 HH时mm分"));
            }

            // 状态
            if (mData.get(position).getState().equals("3"))/*结束的状态*/ {
                // State "3" overwrites any start time just written with the finished label, so
                // finished question sets never show a time.
                dataHolder.progressView.setText("已经结束");
            } else /*未结束*/ {
                if (!mData.get(position).getStarttime().equals("")) /*时间_开始时间*/ {
                    dataHolder.progressView.setText("开始时间:" +
                            TimeUtils.getFormatTime(Long.parseLong(mData.get(position).getStarttime()) * 1000L, "yyyy年MM月dd日 HH时mm分"));
                } else {
                    // Clearing the text matters because a recycled holder could otherwise still
                    // show another row's start time.
                    dataHolder.progressView.setText("");
                }
            }
            // 隐藏学习进度
            dataHolder.studyView.setVisibility(View.GONE);
            // 隐藏进度条
            dataHolder.progressBarView.setVisibility(View.GONE);
        } else if (mType == 2 || mType == 3) {
            // 设置课程名称
            dataHolder.titleView.setText(mData.get(
                    position).getName());
            // 直播课或者录播课
            if (mData.get(
                    position).getTeachername() != null && !mData.get(position).getTeachername().equals("")) /*老师名字存在*/ {
                // 设置老师名字
                dataHolder.nameView.setText("主讲人:" + mData.get(
                        position).getTeachername());
            } else /*老师名字不存在*/ {
                // This uses the same fallback as the question branch, but with the lecturer label
                // instead of the proposer label.
                dataHolder.nameView.setText("主讲人:高级教师");
            }
            // 状态
            if (mData.get(position).getState().equals("1")) {
                // 直播课
                if (mType == 2) {
                    // State "1" on a live list is the only case that shows the live badge. The
                    // other state branches hide it again, so a recycled holder does not keep it.
                    dataHolder.liveNowView.setVisibility(View.VISIBLE);
                    // 设置共有多少课时
                    dataHolder.numberView.setText("课时:" + mData.get(position).getEndnums() + "/" + mData.get(position).getNums());
                    // 说明 开课时间_开始时间
                    if (!mData.get(position).getStarttime().equals("")) {
                        // Live lists format the time without the year, unlike the question list,
                        // using the pattern MM月dd日 HH时mm分.
                        dataHolder.progressView.setText("开始时间:" + TimeUtils.getFormatTime(Long.parseLong(mData.get(position).getStarttime()) * 1000L, "MM月dd日 HH时mm分"));
                    } else {
                        dataHolder.progressView.setText("");
                    }
                } else /*录播课*/ {
                    // For a recorded list, state "1" means the course is not yet available. It
                    // shows only the total lesson count and a fixed notice, with no progress.
                    dataHolder.liveNowView.setVisibility(View.GONE);
                    // 设置共有多少课时
                    dataHolder.numberView.setText("课时:" + mData.get(
                            position).getNums());
                    // 课程暂未上线
                    dataHolder.progressView.setText("该课程暂未上线,敬请期待");
                }
                // 显示说明
                dataHolder.progressView.setVisibility(View.VISIBLE);
                // 隐藏已学习百分比
                dataHolder.studyView.setVisibility(View.GONE);
                // 隐藏进度条
                dataHolder.progressBarView.setVisibility(View.GONE);
            } else if (mData.get(
                    position).getState().equals("2")) {
                // 隐藏进行中的提示
                dataHolder.liveNowView.setVisibility(View.GONE);
                // 录播课
                if (mType == 3) {
                    // 设置课时
                    dataHolder.numberView.setText("课时:" + mData.get(
                            position).getNums());

                    // For recorded lists in state "2", the purchase flag from setData chooses
                    // between a prompt to buy and the study progress. The flag covers the whole
                    // list, not individual rows.
                    if (!mIsBuy) /*当前课程未购买*/ {
                        // 显示并赋值
                        dataHolder.progressView.setVisibility(View.VISIBLE);
                        dataHolder.progressView.setText("购买后记录学习进度");
                        // 隐藏显示已学习百分比
                        dataHolder.studyView.setVisibility(View.GONE);
                        // 隐藏进度条
                        dataHolder.progressBarView.setVisibility(View.GONE);
                    } else /*当前课程已购买*/ {
                        // 隐藏说明
                        dataHolder.progressView.setVisibility(View.GONE);
                        // 已学习百分比 显示并赋值
                        dataHolder.studyView.setVisibility(View.VISIBLE);
                        // The rate is shown both as text and as bar progress. For example, a rate
                        // of 45 gives "45%" and sets the bar to 45.
                        dataHolder.studyView.setText(mData.get(position).
                                getRate() + "%");
                        // 进度条 显示并赋值
                        dataHolder.progressBarView.setVisibility(View.VISIBLE);
                        // setProgress is measured against the ProgressBar's own max. The rate is
                        // passed as is, with no scaling.
                        dataHolder.progressBarView.setProgress((mData.get(position).getRate()));
                    }
                } else /*直播课*/ {
                    // 设置课时
                    dataHolder.numberView.setText("课时:" + mData.get(position).getEndnums() + "/" + mData.get(position).getNums());
                    // 显示说明
                    dataHolder.progressView.setVisibility(View.VISIBLE);
                    // 提示 已结束且无回放
                    dataHolder.progressView.setText("已结束,暂无回放");
                    // 隐藏已学习百分比
                    dataHolder.studyView.setVisibility(View.GONE);
                    // 隐藏进度条
                    dataHolder.progressBarView.setVisibility(View.GONE);
                }
            } else if (mData.get(
                    position).getState().equals("3")) {
                // 隐藏进行中的提示
                dataHolder.liveNowView.setVisibility(View.GONE);
                // 直播课
                if (mType == 2) {
                    // 设置共有多少课时
                    dataHolder.numberView.setText("课时:" + mData.get(position).getEndnums() + "/" + mData.get(position).getNums());

                    // Live lists in state "3" say playback can be viewed, while recorded lists in
                    // state "3" only say the course has ended. Neither shows progress.
                    dataHolder.progressBarView.setVisibility(View.GONE);

                    // 显示说明
                    dataHolder.progressView.setVisibility(View.VISIBLE);
                    dataHolder.progressView.setText("已结束,可查看回放");
                    // 隐藏学习百分比
                    dataHolder.studyView.setVisibility(View.GONE);
                } else /*录播课*/ {
                    // 设置课程共有多少课时
                    dataHolder.numberView.setText("课时:" + mData.get(position).getNums());
                    // 隐藏进度条
                    dataHolder.progressBarView.setVisibility(View.GONE);
                    // 显示说明
                    dataHolder.progressView.setVisibility(View.VISIBLE);
                    dataHolder.progressView.setText("已结束");
                    // 隐藏学习百分比
                    dataHolder.studyView.setVisibility(View.GONE);
                }
            } else if (mData.get(
                    position).getState().equals("0")) {
                // 隐藏进行中的提示
                dataHolder.liveNowView.setVisibility(View.GONE);
                // 直播课
                if (mType == 2) {
                    // 设置课程共有多少课时
                    dataHolder.numberView.setText("课时:" + mData.get(position).getEndnums()
                            + "/" + mData.get(position).getNums());
                    // 课时数为0
                    if (mData.get(position).getNums().equals("0")) {
                        // 隐藏进度条
                        dataHolder.progressBarView.setVisibility(View.GONE);
                        // 显示开课时间
                        dataHolder.progressView.setVisibility(View.VISIBLE);
                        // 赋值开课时间
                        dataHolder.progressView.setText("开始时间:待定");
                        // 隐藏已学习百分比
                        dataHolder.studyView.setVisibility(View.GONE);
                        // 课时数不为0
                    } else {
                        // 隐藏进度条
                        dataHolder.progressBarView.setVisibility(View.GONE);
                        // 显示开课时间
                        dataHolder.progressView.setVisibility(View.VISIBLE);
                        // 赋值开课时间
                        if (!mData.get(position).getStarttime().equals("")) {
                            // This runs in state "0" when getNums is not the string "0". It uses
                            // the same seconds-to-milliseconds conversion and year-less pattern as
                            // state "1".
                            dataHolder.progressView.setText("开始时间:" + TimeUtils.getFormatTime(Long.parseLong(mData.get(position).getStarttime()) * 1000L, "MM月dd日 HH时mm分"));
                        } else {
                            dataHolder.progressView.setText("");
                        }
                        // 隐藏已学习百分比
                        dataHolder.studyView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list not yet set gives zero rows, so onBindViewHolder never runs against a null mData.
        return mData == null ? 0 : mData.size();
    }

    /**
     * DataHolder is an inner (non-static) class so onClick can reach the adapter's mOnItemClick.
     * It looks up each widget once per inflated view, and binding then reuses these references.
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // 讲师姓名
        private TextView nameView = null;
        // 标题
        private TextView titleView = null;
        // 课时多少
        private TextView numberView = null;
        // 开课时间/开始时间
        private TextView progressView = null;
        // 已学习百分比
        private TextView studyView = null;
        // 进度条
        private ProgressBar progressBarView = null;
        // 课程进行中
        private TextView liveNowView = null;
        // 布局
        private View rootView = null;

        public DataHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_service_course_name);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_service_course_title);
            this.numberView = (TextView) itemView.findViewById(R.id.tv_service_course_number);
            this.progressView = (TextView) itemView.findViewById(R.id.tv_service_course_progress);
            this.studyView = (TextView) itemView.findViewById(R.id.tv_service_course_already_study);
            this.progressBarView = (ProgressBar) itemView.findViewById(R.id.pb_service_course_progressbar);
            this.liveNowView = (TextView) itemView.findViewById(R.id.tv_service_course_live_now);
            // rootView is the view that gets the day or night background selector during binding.
            this.rootView = itemView.findViewById(R.id.rl_service_course);
            // The whole item is the click target. The holder itself is the listener, so no new
            // listener object is created per bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's current place in the layout, so the reported index
            // stays current without rebinding. The click is then passed to the analytics
            // auto-track helper.
            mOnItemClick.itemClick(getLayoutPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    // 设置数据
    public void setData(List<RightsListBean> data, int type, boolean isBuy) {
        // 类型
        mType = type;
        // 是否已购买
        mIsBuy = isBuy;
        // 数据源
        mData = data;
        // 刷新适配器
        notifyDataSetChanged();
    }

    // 回调点击
    public interface OnItemClick {

        // 点击
        void itemClick(int position);
    }
}
