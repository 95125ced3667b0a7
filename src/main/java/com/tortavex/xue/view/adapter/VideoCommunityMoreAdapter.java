/*
 * Shows one community post followed by its replies. Position 0 is a header with the asker's
 * avatar, name, question, time and a close control, and each later position shows one entry of
 * getSub(), offset by one for the header. Colours are chosen on every bind from the night-mode
 * setting. Clicks go to CommunityMoreListener: the question text calls clickCommunityBase, the
 * close control calls closeFragment, and a reply calls clickCommunity with its index in getSub().
 * setData refreshes every row, while setIsshowClose only changes the flag read on the next header
 * bind.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.TImgManager;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.listener.CommunityMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VideoCommunityMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns HEADER for position 0 and ITEM for every other position.
     */
    private static final int HEADER = 1;
    private static final int ITEM = 2;
    private VideoCommunityListBean mData = null;
    private Context mContext = null;
    private CommunityMoreListener mListener = null;
    /**
     * Defaults to true, so the close control shows until setIsshowClose(false) is called.
     */
    private boolean mIsshowClose = true;

    public VideoCommunityMoreAdapter(Context context, CommunityMoreListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than HEADER or ITEM falls through and returns null, but
        // getItemViewType produces only those two.
        switch (viewType) {
            case HEADER:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_community_more_header, parent, false);
                return new HeaderHolder(view);
            case ITEM:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_community_more_item, parent, false);
                return new ItemHolder(itemView);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case HEADER:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // Night mode is read on each bind, so a theme change shows once rows rebind. Both
                // branches set the same four views, so a recycled header does not keep the other
                // palette.
                if (SettingManager.getInstance().isNightModel()) {
                    headerHolder.rootView.setBackgroundResource(R.color.black_1d1f23);
                    headerHolder.studentName.setTextColor(ContextCompat.getColor(mContext,R.color.white_b2ffffff));
                    headerHolder.askContent.setTextColor(ContextCompat.getColor(mContext,R.color.white_88ffffff));
                    headerHolder.askTime.setTextColor(ContextCompat.getColor(mContext,R.color.white_b2ffffff));
                } else {
                    headerHolder.rootView.setBackgroundResource(R.color.white_ffffff);
                    headerHolder.studentName.setTextColor(ContextCompat.getColor(mContext,R.color.gray_999999));
                    headerHolder.askContent.setTextColor(ContextCompat.getColor(mContext,R.color.gray_333333));
                    headerHolder.askTime.setTextColor(ContextCompat.getColor(mContext,R.color.gray_999999));
                }
                headerHolder.askContent.setText(mData.getContent());
                // Passes the post's head value and a default avatar resource to TImgManager.
                TImgManager.getInstance().showCicleImage(headerHolder.studentPic, mData.getHead(), R.mipmap.xuetang_avatar_defalt);
                headerHolder.studentName.setText(mData.getUname());
                headerHolder.askContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.clickCommunityBase(mData);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                headerHolder.closeFragment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.closeFragment();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Visibility follows the flag at each bind, and setIsshowClose does not refresh, so the
                // flag takes effect at the next bind, e.g. after setData.
                if (!mIsshowClose) {
                    headerHolder.closeFragment.setVisibility(View.GONE);
                } else {
                    headerHolder.closeFragment.setVisibility(View.VISIBLE);
                }
                // The ctime string is parsed and multiplied by 1000 before formatting, treating it
                // as seconds: "1600000000" becomes 1600000000000 ms. A string that is not a number
                // makes Long.parseLong throw NumberFormatException.
                headerHolder.askTime.setText(TimeUtils.getFormatTime(Long.parseLong(mData.getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
                break;
            case ITEM:
                ItemHolder itemHolder1 = (ItemHolder) holder;
                if (SettingManager.getInstance().isNightModel()) {
                    // The night and day branches each set all four item views, so recycled rows
                    // switch palette fully.
                    itemHolder1.line.setBackgroundResource(R.color.white_1Affffff);
                    itemHolder1.rootView.setBackgroundResource(R.color.black_1d1f23);
                    itemHolder1.llContent.setBackgroundResource(R.color.black_191a1e);
                    itemHolder1.discussContent.setTextColor(ContextCompat.getColor(mContext,R.color.white_b2ffffff));
                } else {
                    itemHolder1.line.setBackgroundResource(R.color.gray_dddddd);
                    itemHolder1.rootView.setBackgroundResource(R.color.white_ffffff);
                    itemHolder1.llContent.setBackgroundResource(R.color.gray_eeeeee);
                    itemHolder1.discussContent.setTextColor(ContextCompat.getColor(mContext,R.color.gray_999999));
                }
                // This plain post text is replaced at once by the coloured reply text that
                // setColorText sets.
                itemHolder1.discussContent.setText(mData.getContent());
                // The header takes position 0, so adapter position 3 maps to getSub() index 2.
                setColorText(itemHolder1.discussContent, mData.getSub().get(position - 1).getUname(), mData.getSub().get(position - 1).getFuname(), mData.getSub().get(position - 1).getContent());
                itemHolder1.discussContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is computed from the position captured at bind time and sent
                        // along with the whole post bean.
                        mListener.clickCommunity(mData, position - 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One header plus one row per reply: null data gives 0 rows, and a post with no replies
        // gives just the header.
        return mData == null ? 0 : mData.getSub().size() + 1;
    }

    /**
     * Builds "uname回复funame:content" when there is a target name, or "uname:content" otherwise.
     * Names are coloured #3389df and the connecting text and content #333333. For example, with
     * uname "Ann" and funame "Bo", blue covers 0–3, grey covers 3–5 ("回复" is two characters), blue
     * covers 5–7, and grey covers 7 to the end.
     */
    private void setColorText(TextView textView, String uname, String funame, String content) {
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#3389df"));
        ForegroundColorSpan greySpan1 = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan greySpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan greenSpan2 = new ForegroundColorSpan(Color.parseColor("#3389df"));
        SpannableStringBuilder builder;
        // A null or empty funame falls back to the plain "uname:content" form.
        if (funame != null && !funame.equals("")) {
            builder = new SpannableStringBuilder(uname + "回复" + funame + ":" + content);
            builder.setSpan(greenSpan, 0, uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(greenSpan2, uname.length() + 2, uname.length() + 2 + funame.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(greySpan1, uname.length(), uname.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The end offset, uname + 2 + funame + 1 + content, equals the full text length, so
            // the grey span covers the colon and all of the content.
            builder.setSpan(greySpan2, uname.length() + 2 + funame.length(), (uname.length() + 2 + funame.length() + 1 + content.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder(uname + ":" + content);
            builder.setSpan(greenSpan, 0, uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The grey span starts at the colon and runs to the end of the text.
            builder.setSpan(greySpan1, uname.length(), uname.length() + 1 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * Looks up the header views once, when the holder is created.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView studentPic;
        TextView studentName;
        TextView askTime;
        TextView askContent;
        RelativeLayout closeFragment;
        View rootView;

        public HeaderHolder(View itemView) {
            super(itemView);
            studentPic = (ImageView) itemView.findViewById(R.id.item_student_icon);
            studentName = (TextView) itemView.findViewById(R.id.item_student_name);
            askContent = (TextView) itemView.findViewById(R.id.item_ask_content);
            askTime = (TextView) itemView.findViewById(R.id.item_ask_time);
            closeFragment = (RelativeLayout) itemView.findViewById(R.id.item_community_more_close);
            rootView = itemView.findViewById(R.id.item_community_more);
        }
    }

    /**
     * Looks up the reply row views once; line, rootView and llContent only have their backgrounds
     * themed.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView discussContent;
        View line, rootView,llContent;

        public ItemHolder(View itemView) {
            super(itemView);
            discussContent = (TextView) itemView.findViewById(R.id.item_discuss_content);
            line = itemView.findViewById(R.id.v_item_discuss);
            rootView = itemView.findViewById(R.id.item_discuss);
            llContent = itemView.findViewById(R.id.ll_item_discuss_content);
        }
    }

    /**
     * Replaces the post and rebinds every row, including the header.
     */
    public void setData(VideoCommunityListBean data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the close control changes only when the header next binds.
     */
    public void setIsshowClose(boolean mIsshowClose) {
        this.mIsshowClose = mIsshowClose;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else {
            return ITEM;
        }
    }
}
