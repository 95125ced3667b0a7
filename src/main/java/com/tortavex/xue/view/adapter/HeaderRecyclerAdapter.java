/*
 * Feeds a RecyclerView with one header row followed by one row per entry of the bean's bmodule
 * list, so an adapter position p above 0 maps to bmodule index p - 1. The header shows up to two
 * tmodule entries, the count statistics and a background colour from the bean. Day or night
 * colours are chosen from SettingManager on every bind. Clicks on the header's two containers
 * report their view ids through onHeadItemClick, clicks on list rows report the adapter position
 * through onItemClick, and every click is also passed to SensorsDataAutoTrackHelper. Binding reads
 * mContext, which onCreateViewHolder sets, so a holder must be created before it is bound.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.PracticeSubjectBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.TImgManager;
import com.tortavex.xue.view.listener.OnRecyclerViewItemClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PracticeSubjectBean mPracticeSubjectBean;
    /**
     * View-type codes: getItemViewType returns 0 only for position 0, and onCreateViewHolder
     * treats any value other than 0 as a list row.
     */
    final int ITEM_VIEW_TYPE_HEADER = 0;
    final int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * May stay null; each click handler checks it before calling it, so clicks without a listener
     * are only tracked.
     */
    private OnRecyclerViewItemClick mOnRecyclerViewItemClick;
    /**
     * Taken from the parent in every onCreateViewHolder call and then used in bind for colours and
     * the format string.
     */
    private Context mContext;

    /**
     * The reference is stored as given, so row counts follow the bean's bmodule list at the time
     * RecyclerView asks for them.
     */
    public HeaderRecyclerAdapter(PracticeSubjectBean practiceSubjectBean) {
        this.mPracticeSubjectBean = practiceSubjectBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because onBindViewHolder has no parent to take a context from.
        mContext = parent.getContext();
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_header, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(item);
            return headerViewHolder;
        }
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_recycler, parent, false);
        NormalViewHolder normalViewHolder = new NormalViewHolder(item);
        return normalViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The theme is checked on every bind, so rebinding after the setting changes applies
            // the new colours to a recycled header.
            if (SettingManager.getInstance().isNightModel()) {
                ((HeaderViewHolder) holder).mColor.setBackgroundResource(R.color.blue_3495E8);
                ((HeaderViewHolder) holder).everyDayContainer.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                ((HeaderViewHolder) holder).everyday.setTextColor(ContextCompat.getColor(mContext, R.color.white_88ffffff));
                ((HeaderViewHolder) holder).line.setBackgroundResource(R.color.white_1Affffff);
                ((HeaderViewHolder) holder).smartTestContainer.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                ((HeaderViewHolder) holder).smarttest.setTextColor(ContextCompat.getColor(mContext, R.color.white_88ffffff));
                ((HeaderViewHolder) holder).areaLine.setBackgroundResource(R.color.black_191a1e);
            } else {
                ((HeaderViewHolder) holder).mColor.setBackgroundResource(R.color.black_1d1f23);
                ((HeaderViewHolder) holder).everyDayContainer.setBackgroundResource(R.drawable.selector_common_item_bg);
                ((HeaderViewHolder) holder).everyday.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
                ((HeaderViewHolder) holder).line.setBackgroundResource(R.color.gray_e5e5e5);
                ((HeaderViewHolder) holder).smartTestContainer.setBackgroundResource(R.drawable.selector_common_item_bg);
                ((HeaderViewHolder) holder).smarttest.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
                ((HeaderViewHolder) holder).areaLine.setBackgroundResource(R.color.gray_eeeeee);
            }
            // The number of tmodule entries picks the layout: none hides the whole top area; one
            // fills the first slot and hides the second container and its divider; two fill both
            // slots. Three or more match no branch, so the texts stay as the layout or an earlier
            // bind left them.
            if (mPracticeSubjectBean.tmodule == null || mPracticeSubjectBean.tmodule.size()==0) {
                ((HeaderViewHolder) holder).topContainer.setVisibility(View.GONE);
            } else if (mPracticeSubjectBean.tmodule.size() == 1) {
                ((HeaderViewHolder) holder).everyday.setText(mPracticeSubjectBean.tmodule.get(0).name);
                ((HeaderViewHolder) holder).everydaysubtitle.setText(mPracticeSubjectBean.tmodule.get(0).subtitle);
                ((HeaderViewHolder) holder).smartTestContainer.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).line.setVisibility(View.GONE);
            } else if (mPracticeSubjectBean.tmodule.size() == 2) {
                ((HeaderViewHolder) holder).everyday.setText(mPracticeSubjectBean.tmodule.get(0).name);
                ((HeaderViewHolder) holder).smarttest.setText(mPracticeSubjectBean.tmodule.get(1).name);
                ((HeaderViewHolder) holder).everydaysubtitle.setText(mPracticeSubjectBean.tmodule.get(0).subtitle);
                ((HeaderViewHolder) holder).smartsubtitle.setText(mPracticeSubjectBean.tmodule.get(1).subtitle);
            }

            // Night mode halves the opacity of mColor, which also dims the server colour applied
            // below.
            if (SettingManager.getInstance().isNightModel()) {
                ((HeaderViewHolder) holder).mColor.setAlpha(0.5f);
            } else {
                ((HeaderViewHolder) holder).mColor.setAlpha(1);
            }

            // The server colour replaces the background resource set on mColor above, so the
            // resource only shows until this line runs, or stays if the value is not usable.
            // Color.parseColor throws
            // IllegalArgumentException if "#" plus the value is not a valid colour string.
            if (mPracticeSubjectBean != null) {
                // For a color value of "3495E8" the parsed string is "#3495E8"; a null color
                // becomes "#null", which fails to parse and also keeps the resource.
                try {
                    ((HeaderViewHolder) holder).mColor.setBackgroundColor(Color.parseColor("#" + mPracticeSubjectBean.color));
                } catch (IllegalArgumentException e) {
                    // keep the background resource set above
                }
                // With no count the statistics views keep their layout or earlier text.
                if (mPracticeSubjectBean.count != null) {
                    ((HeaderViewHolder) holder).num.setText(mPracticeSubjectBean.count.qtotals);
                    // Empty by default, so a rate without a percent sign is shown as blank text.
                    String rightRate = "";
                    // The percent sign is stripped for display, e.g. "85%" shows as "85", while
                    // "85" on its own shows as empty text.
                    if (mPracticeSubjectBean.count.rightrate != null && mPracticeSubjectBean.count.rightrate.contains("%")) {
                        rightRate = mPracticeSubjectBean.count.rightrate.replace("%", "");
                    }
                    ((HeaderViewHolder) holder).rightrate.setText(rightRate);
                    ((HeaderViewHolder) holder).day.setText(String.valueOf(mPracticeSubjectBean.count.dodays));
                    ((HeaderViewHolder) holder).overrate.setText(String.format(mContext.getString(R.string.over_user_num_string), mPracticeSubjectBean.count.orightrate));
                }
            }
        } else if (holder instanceof NormalViewHolder) {
            // List rows use the same day and night background selectors and text colours as the
            // header containers.
            if (SettingManager.getInstance().isNightModel()) {
                ((NormalViewHolder) holder).root.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                ((NormalViewHolder) holder).textView.setTextColor(mContext.getResources().getColor(R.color.white_88ffffff));
            } else {
                ((NormalViewHolder) holder).root.setBackgroundResource(R.drawable.selector_common_item_bg);
                ((NormalViewHolder) holder).textView.setTextColor(mContext.getResources().getColor(R.color.gray_333333));

            }
            ((NormalViewHolder) holder).textView.setText(mPracticeSubjectBean.bmodule.get(position - 1).name);
            // The row icon comes from the same bmodule entry as the name.
            TImgManager.getInstance().showImage(((NormalViewHolder) holder).imageView, mPracticeSubjectBean.bmodule.get(position - 1).img);
        }

    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header: four bmodule entries give five rows. A null
        // bean or bmodule gives zero rows, so no header is shown either.
        if (mPracticeSubjectBean != null && mPracticeSubjectBean.bmodule != null)
            return mPracticeSubjectBean.bmodule.size() + 1;
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    /**
     * The click handlers read this field when a click happens, so setting it after rows are shown
     * still takes effect.
     */
    public void setOnItemClick(OnRecyclerViewItemClick onItemClick) {
        this.mOnRecyclerViewItemClick = onItemClick;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Being an inner class lets its click handlers read the adapter's current listener.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout everyDayContainer;
        LinearLayout smartTestContainer;
        TextView everyday;
        TextView smarttest;
        TextView everydaysubtitle;
        TextView smartsubtitle;
        TextView num;
        TextView day;
        TextView rightrate;
        TextView overrate;
        RelativeLayout mColor;
        View line;
        View areaLine;
        LinearLayout topContainer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            everyDayContainer = itemView.findViewById(R.id.ll_item_practice_header_everydaytest);
            smartTestContainer = itemView.findViewById(R.id.ll_item_practice_header_smarttest);
            everyday = itemView.findViewById(R.id.tv_item_practice_header_everydayname);
            smarttest = itemView.findViewById(R.id.tv_item_practice_header_smartname);
            everydaysubtitle = itemView.findViewById(R.id.tv_item_practice_header_everyday_subtitle);
            smartsubtitle = itemView.findViewById(R.id.tv_item_practice_header_smartsubtitle);
            num = itemView.findViewById(R.id.tv_item_practice_header_num);
            overrate = itemView.findViewById(R.id.tv_item_practice_header_overrate);
            // Hidden at creation; onBindViewHolder sets its text but never changes its visibility.
            overrate.setVisibility(View.GONE);
            day = itemView.findViewById(R.id.tv_item_practice_header_day);
            rightrate = itemView.findViewById(R.id.tv_item_practice_header_rightrate);
            mColor = itemView.findViewById(R.id.rl_item_practice_header_color);
            topContainer = itemView.findViewById(R.id.ll_top_container);
            line = itemView.findViewById(R.id.v_item_practice_header_line);
            areaLine = itemView.findViewById(R.id.v_item_practice_header_area_line);
            everyDayContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked even when nothing listens, and the method then returns
                    // early.
                    if (mOnRecyclerViewItemClick == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The container's view id lets the single onHeadItemClick callback tell the
                    // two header entries apart.
                    mOnRecyclerViewItemClick.onHeadItemClick(R.id.ll_item_practice_header_everydaytest);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            smartTestContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRecyclerViewItemClick == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    mOnRecyclerViewItemClick.onHeadItemClick(R.id.ll_item_practice_header_smarttest);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 训练模块实体绘制类
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        View root;

        public NormalViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable, not only the name or icon.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRecyclerViewItemClick != null) {
                        // The reported position counts the header, so the listener must subtract
                        // one to index bmodule; it is RecyclerView.NO_POSITION (-1) if the row is
                        // no longer in the adapter.
                        mOnRecyclerViewItemClick.onItemClick(getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            textView = (TextView) itemView.findViewById(R.id.item_practice_recycler_name);
            imageView = (ImageView) itemView.findViewById(R.id.item_practice_recycler_icon);
            root = itemView.findViewById(R.id.srl_item_root_layout);
        }
    }
}
