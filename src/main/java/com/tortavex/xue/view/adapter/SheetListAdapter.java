/*
 * Binds exam-paper rows for a RecyclerView that loads more items as it scrolls, with one layout
 * shared by six list kinds chosen by the constructor's type code. createNormalViewHolder inflates
 * the row and captures the Context, and bindNormalViewHolder reads that Context for every string,
 * color and resource. Binding runs in layers that overwrite one another: first the day/night
 * theme, then the title, the summary line and the date, then the personal-state badge, and finally
 * the overrides for the list kind. Taps go through ViewHolder to the listener set with
 * setOnListItemClick, which receives the adapter position.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetListItem;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.view.listener.OnSheetListItemClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

///////////////////////////////////////////////////////////////////////////
// description: 通用卷子列表适配器
///////////////////////////////////////////////////////////////////////////

public class SheetListAdapter extends LoadMoreRecyclerAdapter<SheetListItem, SheetListAdapter.ViewHolder>
{
    private OnSheetListItemClick mOnListItemClick;
    /**
     * Read only in bindNormalViewHolder: 1 shows the colored date block without a year, 2 shows
     * the year without the date block, and 3 to 6 share the purchase and mock-exam badge rules.
     */
    private int                  mType;     // 列表主题,1-每日一练,2-历史记录,3-卷库测试记录，4-卷库测试列表,5-推荐卷列表，6-相似卷列表
    /**
     * Captured from the parent in createNormalViewHolder, so it is null until the first holder has
     * been created; binding always runs after creation.
     */
    private Context              mContext;

    public SheetListAdapter(List<SheetListItem> data, RecyclerView parent, int type)
    {
        super(data, parent);
        mType = type;
    }

    @Override
    protected ViewHolder createNormalViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sheetlist, parent, false);
        // Every string, color and resource lookup in bindNormalViewHolder depends on this
        // assignment.
        mContext = parent.getContext();
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    protected void bindNormalViewHolder(ViewHolder holder, int position)
    {
        // Both branches set the same seven properties, so a recycled row never keeps colors from
        // the other theme; the daily-practice block further down then overrides the day and month
        // colors again.
        if(SettingManager.getInstance().isNightModel())
        {
            holder.rootview.setBackgroundResource(R.drawable.selector_common_item_bg_night);
            holder.year.setBackgroundResource(R.drawable.shape_circlecorner_grayrect_night);
            holder.year.setTextColor(ContextCompat.getColor(mContext, R.color.white_88ffffff));
            holder.day.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
            holder.month.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.white_88ffffff));
            holder.subtitle.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
            holder.state.setBackgroundResource(R.drawable.shape_circlecorner10_grayrect_night);
        }
        else
        {
            holder.rootview.setBackgroundResource(R.drawable.selector_common_item_bg);
            holder.year.setBackgroundResource(R.drawable.shape_circlecorner_grayrect);
            holder.year.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
            holder.day.setTextColor(ContextCompat.getColor(mContext, R.color.gray_888888));
            holder.month.setTextColor(ContextCompat.getColor(mContext, R.color.gray_888888));
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
            holder.subtitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray_aaaaaa));
            holder.state.setBackgroundResource(R.drawable.shape_circlecorner10_grayrect);
        }
        holder.title.setText(mDatalist.get(position).title);

        // With no total count the whole summary line is hidden, even if a rate or an average score
        // is present.
        if(mDatalist.get(position).utotal == 0)
        {
            holder.subtitle.setVisibility(View.GONE);
        }
        else
        {
            holder.subtitle.setVisibility(View.VISIBLE);
            String info = mContext.getString(R.string.sheet_num_total_string, "" + mDatalist.get(position).utotal);

            String rate = "";
            // An empty rate or "0%" is skipped, so the row never shows a zero answer rate.
            if(!TextUtils.isEmpty(mDatalist.get(position).arpercent) && !"0%".equals(mDatalist.get(position).arpercent))
                rate = mContext.getString(R.string.sheet_num_rate1_string, mDatalist.get(position).arpercent);

            // A positive average score replaces the rate text instead of being appended. Example:
            // utotal 120, arpercent "75%" and avgscore 0 give the total text, then "  /  ", then
            // the rate text; with avgscore 86 the rate text is replaced by the score text.
            if(mDatalist.get(position).avgscore > 0)
                rate = mContext.getString(R.string.sheet_num_rate_string, String.valueOf(mDatalist.get(position).avgscore));

            if(!TextUtils.isEmpty(rate))
                info += "  /  " + rate;

            holder.subtitle.setText(info);
        }

        // 模拟时间-日/月
        Calendar cal = Calendar.getInstance();
        // starttime is in seconds; multiplying by the long 1000L makes the product long
        // milliseconds, so large second values do not overflow int.
        cal.setTime(new Date(mDatalist.get(position).starttime * 1000L));
        // The year text comes from the item's own year field, not from starttime; only the day and
        // the month are read from the calendar.
        holder.year.setText(String.valueOf(mDatalist.get(position).year));
        holder.day.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

        // 个人状态
        holder.state.setVisibility(View.VISIBLE);
        // The badge is made visible and reset to gray before the state checks. States 0 through 4
        // set their own visibility and text; any other value keeps the text left by the previous
        // binding of this holder.
        holder.state.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        // State 0 hides the badge, 1 and 4 show a score or a rate, 2 shows "continue", and 3 shows
        // "awaiting marking".
        if(mDatalist.get(position).state == 0)
        {
            holder.state.setVisibility(View.GONE);
        }
        else if(mDatalist.get(position).state == 1 ||
                mDatalist.get(position).state == 4)
        {
            holder.state.setVisibility(View.VISIBLE);
            // A nonzero score wins. Otherwise the rpercent text is shown, so a score of exactly 0
            // displays the rate instead of "0分".
            if(mDatalist.get(position).score != 0)
            {
                holder.state.setText(mDatalist.get(position).score+"分");
                holder.state.setTextColor(mContext.getResources().getColor(R.color.green_65a94d));
            }
            else
            {
                holder.state.setText(mDatalist.get(position).rpercent+"正答率");
                holder.state.setTextColor(mContext.getResources().getColor(R.color.green_65a94d));
            }
        }
        else if(mDatalist.get(position).state == 2)
        {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("继续做题");
            holder.state.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }
        else if(mDatalist.get(position).state == 3)
        {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("待批改");
            holder.state.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }

        // Calendar.MONTH is zero-based, January being 0, so it indexes the array directly; the
        // array needs twelve entries.
        String[] monthEn = mContext.getResources().getStringArray(R.array.english_month_array);
        holder.month.setText(monthEn[cal.get(Calendar.MONTH)]);
        // 根据列表主题进行特殊展示
        if(mType == 1)   // 每日一练
        {
            holder.year.setVisibility(View.GONE);   // 不显示年信息
            holder.container.setVisibility(View.VISIBLE);
            // 前三项依次为红、黄、绿，其余为灰色
            if(position == 0)
            {
                holder.container.setBackgroundResource(R.drawable.shape_circlecorner_redrect);
                holder.day.setTextColor(mContext.getResources().getColor(R.color.rules_white_ffffff));
                holder.month.setTextColor(mContext.getResources().getColor(R.color.rules_white_ffffff));
            }
            else if(position == 1)
            {
                holder.container.setBackgroundResource(R.drawable.shape_circlecorner_yellowrect);
                holder.day.setTextColor(mContext.getResources().getColor(R.color.rules_white_ffffff));
                holder.month.setTextColor(mContext.getResources().getColor(R.color.rules_white_ffffff));
            }
            else if(position == 2)
            {
                holder.container.setBackgroundResource(R.drawable.shape_circlecorner_greenrect);
                holder.day.setTextColor(mContext.getResources().getColor(R.color.rules_white_ffffff));
                holder.month.setTextColor(mContext.getResources().getColor(R.color.rules_white_ffffff));
            }
            else
            {
                // The night-mode check is repeated because this block runs after the theme block
                // and replaces the background that block chose.
                holder.container.setBackgroundResource(SettingManager.getInstance().isNightModel()
                        ? R.drawable.shape_circlecorner_grayrect_night : R.drawable.shape_circlecorner_grayrect);
                holder.day.setTextColor(mContext.getResources().getColor(R.color.rules_gray_888888));
                holder.month.setTextColor(mContext.getResources().getColor(R.color.rules_gray_888888));
            }
        }
        else if(mType == 2)    // 历史记录
        {
            // Type 2 hides the date block and shows the year. Types 3 to 6 change neither view, so
            // they keep the visibility set in the layout or by an earlier binding.
            holder.container.setVisibility(View.GONE);  // 不显示时间
            holder.year.setVisibility(View.VISIBLE);
        }
        else if(mType == 3 || mType == 4 || mType == 5 || mType == 6)    // 卷库/推荐卷/相似卷 测试记录
        {
            // This block runs after the personal-state block and overrides it. An unbought paper
            // always shows "not purchased"; after that the mock-exam state is checked in the order
            // not started, ongoing, ended.
            if(mDatalist.get(position).buystate == 0)
            {
                // 实卷 - 未购买
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("未购买");
                holder.state.setTextColor(mContext.getResources().getColor(R.color.oriange_ff6600));
            }
            else if(mDatalist.get(position).mkstate == 0)
            {
                // 模考状态 - 未开始
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("模考未开始");
                holder.state.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            }
            else if(mDatalist.get(position).mkstate == 1 && mDatalist.get(position).state == 0)
            {
                // 模考状态 - 进行中(未参加)，若是已参加则显示个人状态及其他
                holder.state.setVisibility(View.GONE);
            }
            else if(mDatalist.get(position).mkstate == 2)
            {
                // 模考状态 - 已结束
                holder.state.setVisibility(View.VISIBLE);
                // When the mock exam has ended and state is 1, 3 or 4, the badge keeps the
                // personal-state text set above, and only its visibility is set again.
                if(mDatalist.get(position).state == 0 || mDatalist.get(position).state == 2)
                {
                    // 但条件是用户未参加时，显示模考已结束，否则显示参加人个人状态
                    holder.state.setText("模考已结束");
                    holder.state.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
                }
            }
        }
    }

    /**
     * Must be called before the user taps a row, because the click handler calls this listener
     * directly.
     */
    public void setOnListItemClick(OnSheetListItemClick listItemClick)
    {
        mOnListItemClick = listItemClick;
    }

    /**
     * Inner non-static class, so the click handler reads the adapter's current listener at tap
     * time, not a listener captured when the holder was built.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView     title;
        TextView     subtitle;
        TextView     year;
        TextView     state;
        LinearLayout container;
        TextView     day;
        TextView     month;

        View rootview;

        public ViewHolder(View itemView)
        {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_title);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_sheetlist_timecontainer);
            day = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_date);
            month = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_month);
            subtitle = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_info);
            year = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_year);
            state = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_state);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getAdapterPosition gives the row's current position, so the listener gets
                    // the right index even if items moved after binding. It can be
                    // RecyclerView.NO_POSITION while the holder is being removed.
                    mOnListItemClick.onClick(getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // rootview is bound to a separate layout id from itemView, so the theme background is
            // applied to that inner layout.
            rootview = itemView.findViewById(R.id.ll_item_sheetlist);
        }
    }
}
