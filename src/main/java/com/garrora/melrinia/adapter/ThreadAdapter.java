/*
 * Renders a mixed list of BaseDataProvider items in three row layouts: ad rows for
 * NewsExtendModel, pinned rows for ThreadModel items whose top type is TOP, and common rows for
 * all other items. getItemViewType maps each item to a ThreadShowTypeEnum value, and getView
 * converts that value back to the enum. getView inflates a layout and tags it with a holder only
 * when no recycled view is passed in, and then binds the item's fields on every call. Callers set
 * the public isSetHotWord and hotWord fields to have the first match of hotWord in a title painted
 * red. For reward threads the coloured status prefix is built once and cached on the model itself.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.ThreadInfoModel;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThreadAdapter extends BaseAdapter {
    /**
     * Highlighting happens only while this is true and hotWord is non-empty, so either field alone
     * can switch it off.
     */
    public boolean isSetHotWord = false;
    private Context mContext;
    private List<BaseDataProvider> dataList;
    /**
     * Overwritten at the start of every getView call and read only within that call, so it carries
     * no meaning between rows.
     */
    private ThreadShowTypeEnum showType;
    private String totleStr;
    public boolean isShowTopStyle = true;
    public String hotWord = "";

    public ThreadAdapter(Context context, List<BaseDataProvider> list) {
        mContext = context;
        dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each item starts as COMMON and is changed only by a ThreadModel with top type TOP or by a
     * NewsExtendModel. The returned values 0, 1 and 2 must stay below getViewTypeCount, which
     * ListView requires of every view type.
     */
    @Override
    public int getItemViewType(int position) {
        ThreadShowTypeEnum type = ThreadShowTypeEnum.COMMON;
        if (getItem(position) instanceof ThreadModel) {
            ThreadModel.ThreadTopTypeEnum threadTopEnum = ((ThreadModel) getItem(position)).getThreadTopEnum();
            switch (threadTopEnum) {
                case COMMON:
                    type = ThreadShowTypeEnum.COMMON;
                    break;
                case TOP:
                    type = ThreadShowTypeEnum.TOP;
                    break;
            }
        }
        if (getItem(position) instanceof NewsExtendModel) {
            type = ThreadShowTypeEnum.AD;
        }
        return type.getValue();
    }

    @Override
    public int getViewTypeCount() {
        // The count is 3 because there are three constants, and the values 0 to 2 fill that range
        // with no gap.
        return ThreadShowTypeEnum.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup vp) {
        // Maps the item to a type int and back, so the switch cases below match the type ListView
        // used when it picked convertView. That keeps each tag cast to the right holder class.
        showType = ThreadShowTypeEnum.getShowTypeEnum(getItemViewType(position));
        // ListView only hands back a recycled view of the same view type, so the holders are built
        // here once and only reused below.
        if (convertView == null) {
            switch (showType) {
                case AD://广告类型
                    // Passing the parent with attach=false gives the inflated row correct layout
                    // params without adding it to the list.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adthread_layout, vp, false);
                    ADViewHolder adViewHolder = new ADViewHolder();
                    adViewHolder.mTitle = (TextView) convertView.findViewById(R.id.ad_thread_title_textview);
                    adViewHolder.mHeader = (ImageView) convertView.findViewById(R.id.ad_thread_header_imageview);
                    adViewHolder.mName = (TextView) convertView.findViewById(R.id.ad_thread_name_textview);
                    adViewHolder.mTime = (TextView) convertView.findViewById(R.id.ad_thread_time_textview);
                    adViewHolder.mCommentNum = (TextView) convertView.findViewById(R.id.ad_thread_comment_textview);
                    adViewHolder.mCommentImg = (ImageView) convertView.findViewById(R.id.ad_thread_comment_img);
                    adViewHolder.mTitle.setMaxLines(2);
                    convertView.setTag(adViewHolder);
                    break;
                case COMMON://普通类型
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_commonthread_layout, vp, false);
                    ViewHolder pViewHolder = new ViewHolder();
                    pViewHolder.mTitle = (TextView) convertView.findViewById(R.id.comment_thread_title_textview);
                    pViewHolder.mHeader = (ImageView) convertView.findViewById(R.id.comment_thread_header_imageview);
                    pViewHolder.mName = (TextView) convertView.findViewById(R.id.comment_thread_name_textview);
                    pViewHolder.mTime = (TextView) convertView.findViewById(R.id.comment_thread_time_textview);
                    pViewHolder.mCommentNum = (TextView) convertView.findViewById(R.id.comment_thread_comment_textview);
                    pViewHolder.mHotImg = (ImageView) convertView.findViewById(R.id.comment_thread_hotimg);
                    pViewHolder.mAtthtype = (ImageView) convertView.findViewById(R.id.comment_thread_type1);
                    pViewHolder.mThreadType = (ImageView) convertView.findViewById(R.id.comment_thread_type2);
                    pViewHolder.mTitle.setMaxLines(2);
                    convertView.setTag(pViewHolder);
                    break;
                case TOP://置顶样式
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_topthread_layout, vp, false);
                    TopViewHolder tViewHolder = new TopViewHolder();
                    tViewHolder.mTitle = (TextView) convertView.findViewById(R.id.topthread_title_textview);
                    convertView.setTag(tViewHolder);
                    break;
            }
        }
        switch (showType) {
            case AD:
                NewsExtendModel newsExtendModel = (NewsExtendModel) getItem(position);
                ADViewHolder adViewHolder = (ADViewHolder) convertView.getTag();
                adViewHolder.mTitle.setText(newsExtendModel.title);
                adViewHolder.mName.setText(newsExtendModel.name);
                // The default header drawable shows while the image loads and again if loading
                // fails; dontAnimate skips the fade when a recycled row switches images.
                Glide.with(mContext).asBitmap().load(newsExtendModel.img).centerCrop().placeholder(R.drawable.melrinia_thread_userheader_default).error(R.drawable.melrinia_thread_userheader_default).dontAnimate().into(adViewHolder.mHeader);
                // Hidden first, because a recycled row may still show the previous item's time; it
                // becomes visible again only when ctime is present.
                adViewHolder.mTime.setVisibility(View.INVISIBLE);
                // Reset before the optional value so a recycled row never keeps the previous ad's
                // comment count.
                adViewHolder.mCommentNum.setText("0");
                if (!TextUtils.isEmpty(newsExtendModel.comments)) {
                    adViewHolder.mCommentNum.setText(newsExtendModel.comments);
                }
                if (!TextUtils.isEmpty(newsExtendModel.ctime)) {
                    long time = 0;
                    try {
                        // ctime holds seconds and is scaled to milliseconds: "1500" becomes
                        // 1500000. If parsing fails, time stays 0 and is still formatted and
                        // shown.
                        time = Long.parseLong(newsExtendModel.ctime) * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String timeStr = TimeUtil.getFriendlyTimeOrDate(time, System.currentTimeMillis());
                    adViewHolder.mTime.setText(timeStr);
                    adViewHolder.mTime.setVisibility(View.VISIBLE);
                }
                break;
            case COMMON:
                //需要组合的数据
                ThreadModel threadModel = (ThreadModel) getItem(position);
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.mCommentNum.setText(threadModel.posts);
                // Hidden by default, then shown with the essence or hot icon when itype equals
                // that enum's value. The HOT check runs last, so its icon is the one left if both
                // checks match.
                viewHolder.mHotImg.setVisibility(View.GONE);
                if (ThreadModel.ThreadTypeEnum.ESSENCE.getValue().equals(threadModel.itype)) {
                    viewHolder.mHotImg.setVisibility(View.VISIBLE);
                    viewHolder.mHotImg.setImageResource(R.drawable.melrinia_thread_jinghua);
                }
                if (ThreadModel.ThreadTypeEnum.HOT.getValue().equals(threadModel.itype)) {
                    viewHolder.mHotImg.setVisibility(View.VISIBLE);
                    viewHolder.mHotImg.setImageResource(R.drawable.melrinia_thread_hot);
                }
                long time = 0;
                try {
                    // utime holds seconds, like ctime in the ad branch; a value that cannot be
                    // parsed leaves time at 0.
                    time = Long.parseLong(threadModel.utime) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String timeStr = TimeUtil.getFriendlyTimeOrDate(time, System.currentTimeMillis());
                viewHolder.mTime.setText(timeStr);
                ThreadModel.ThreadAtthtypeEnum threadAtthtypeEnum = ThreadModel.getThreadAtthtypeEnum(threadModel.atthtype);
                // Each branch sets visibility explicitly, so the attachment icon from a recycled
                // row cannot leak into this one.
                switch (threadAtthtypeEnum) {
                    case NONE:
                        viewHolder.mAtthtype.setVisibility(View.GONE);
                        break;
                    case COMMON:
                        viewHolder.mAtthtype.setImageResource(R.drawable.melrinia_threadlist_type_fujian);
                        viewHolder.mAtthtype.setVisibility(View.VISIBLE);
                        break;
                    case IMAGE:
                        viewHolder.mAtthtype.setImageResource(R.drawable.melrinia_threadlist_type_image);
                        viewHolder.mAtthtype.setVisibility(View.VISIBLE);
                        break;
                }
                ThreadInfoModel.PostThreadTypeEnum threadTypeEnum = ThreadInfoModel.getThreadTypeEnum(threadModel.special);
                // Each special thread type shows its own badge; any other value takes the default
                // branch, which hides the badge.
                switch (threadTypeEnum) {
                    case ACTIVITY:
                        viewHolder.mThreadType.setVisibility(View.VISIBLE);
                        viewHolder.mThreadType.setImageResource(R.drawable.melrinia_threadlist_type_activity);
                        break;
                    case DEBATE:
                        viewHolder.mThreadType.setVisibility(View.VISIBLE);
                        viewHolder.mThreadType.setImageResource(R.drawable.melrinia_threadlist_type_debate);
                        break;
                    case REWARD:
                        viewHolder.mThreadType.setVisibility(View.VISIBLE);
                        viewHolder.mThreadType.setImageResource(R.drawable.melrinia_threadlist_type_reward);
                        break;
                    case SHOP:
                        viewHolder.mThreadType.setVisibility(View.VISIBLE);
                        viewHolder.mThreadType.setImageResource(R.drawable.melrinia_threadlist_type_eshop);
                        break;
                    case VOTE:
                        viewHolder.mThreadType.setVisibility(View.VISIBLE);
                        viewHolder.mThreadType.setImageResource(R.drawable.melrinia_threadlist_type_vote);
                        break;
                    default:
                        viewHolder.mThreadType.setVisibility(View.GONE);
                        break;
                }
                SpannableString spannableString;
                // Offset of the title inside the spannable, which is non-zero only when a reward
                // prefix is placed before it.
                int hotWordStart = 0;
                switch (threadTypeEnum) {
                    case REWARD:
                        // Created on first bind and stored on the model, so the prefix string
                        // below is built once per item and reused when the row is rebound.
                        if (threadModel.rewardSolveState == null) {
                            threadModel.rewardSolveState = new ThreadModel.RewardSolveState(threadModel.price);
                        }
                        if (TextUtils.isEmpty(threadModel.rewardSolveState.solveStr)) {
                            if (threadModel.rewardSolveState.isSolve) {
                                threadModel.rewardSolveState.solveStr = mContext.getString(R.string.threadlist_reward_solve);
                            } else {
                                // The unsolved text is formatted with the thread's price; the
                                // solved text is a fixed string.
                                threadModel.rewardSolveState.solveStr = String.format(mContext.getString(R.string.threadlist_reward_unsolve), threadModel.price);
                            }
                        }
                        // Prefix and title are joined into one spannable. With a prefix of 5
                        // characters and the title "abc", the text is 8 characters long and
                        // positions 0 to 5 get the status colour.
                        spannableString = new SpannableString(threadModel.rewardSolveState.solveStr + threadModel.title);
                        hotWordStart = threadModel.rewardSolveState.solveStr.length();
                        // The solved and unsolved states each colour the prefix in a different
                        // fixed colour.
                        if (threadModel.rewardSolveState.isSolve) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3baa74")), 0,
                                    threadModel.rewardSolveState.solveStr.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#eda61c")), 0,
                                    threadModel.rewardSolveState.solveStr.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    default:
                        spannableString = new SpannableString(threadModel.title);
                        break;
                }
                // Matching is done on the bare title with a case-sensitive indexOf that finds only
                // the first match, and the result is then shifted past the prefix. For a
                // 5-character prefix, the title "foo bar" and the hot word "bar": indexOf gives 4,
                // the shift gives 9, and the span covers 9 to 12 of the 12 characters.
                if (isSetHotWord && !TextUtils.isEmpty(threadModel.title) && !TextUtils.isEmpty(hotWord)) {
                    int inCount = threadModel.title.indexOf(hotWord);
                    if (inCount >= 0) inCount += hotWordStart;
                    // setSpan throws for a range outside the text, so the span is applied only
                    // when the whole hot word fits inside it.
                    if (inCount >= 0 && inCount < spannableString.length() && inCount + hotWord.length() <= spannableString.length()) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
                                inCount,
                                inCount + hotWord.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                viewHolder.mTitle.setText(spannableString);
                Glide.with(mContext).asBitmap().load(threadModel.icon).centerCrop().placeholder(R.drawable.melrinia_thread_userheader_default).error(R.drawable.melrinia_thread_userheader_default).dontAnimate().into(viewHolder.mHeader);
                viewHolder.mName.setText(threadModel.uname);
                break;
            case TOP:
                TopViewHolder topViewHolder = (TopViewHolder) convertView.getTag();
                ThreadModel thread = (ThreadModel) getItem(position);
                // Pinned rows have no prefix, so the index found in the title is used unshifted.
                if (isSetHotWord && !TextUtils.isEmpty(thread.title) && !TextUtils.isEmpty(hotWord)) {
                    SpannableString sp = new SpannableString(thread.title);
                    int inCount = thread.title.indexOf(hotWord);
                    if (inCount >= 0 && inCount < sp.length() && inCount + hotWord.length() <= sp.length()) {
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), inCount, inCount + hotWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    topViewHolder.mTitle.setText(sp);
                } else {
                    // Setting plain text also drops any highlight span left on a recycled row.
                    topViewHolder.mTitle.setText(thread.title);
                }
                break;
        }
        return convertView;
    }

    /**
     * Holder for pinned rows, which bind only a title.
     */
    private static class TopViewHolder {
        public TextView mTitle;
    }

    /**
     * Holder for ad rows. The comment image view is looked up when the row is built, but getView
     * never binds it.
     */
    private static class ADViewHolder {
        public ImageView mHeader;
        public TextView mTitle;
        public TextView mName;
        public TextView mTime;
        public ImageView mCommentImg;
        public TextView mCommentNum;
    }

    /**
     * Holder for common thread rows: title, header image, name, time, reply count and three icon
     * views.
     */
    private static class ViewHolder {
        public ImageView mHeader;
        public TextView mTitle;
        public TextView mName;
        public TextView mTime;
        public TextView mCommentNum;
        public ImageView mHotImg;
        public ImageView mAtthtype;
        public ImageView mThreadType;
    }

    /**
     * Compiles "what" as a case-insensitive regular expression and replaces every match in the
     * first argument's text. For example, ("Hello hello", "hello", "X") returns "X X".
     */
    public String replaceAll3(String regex, String what,
                              String replacement) {
        Pattern pattern = Pattern.compile(what, Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(regex);
        return m.replaceAll(replacement);
    }

    /**
     * The int values are not in declaration order: COMMON is 0, TOP is 1 and AD is 2. They are the
     * view-type ints handed to ListView.
     */
    public enum ThreadShowTypeEnum {
        TOP(1), COMMON(0), AD(2);

        int value = 0;

        ThreadShowTypeEnum(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

        /**
         * Does a linear search over the constants; any unmatched int falls back to COMMON.
         */
        public static ThreadShowTypeEnum getShowTypeEnum(int value) {
            ThreadShowTypeEnum typeEnum = COMMON;
            for (ThreadShowTypeEnum e : ThreadShowTypeEnum.values()) {
                if (e.getValue() == value) {
                    typeEnum = e;
                    break;
                }
            }
            return typeEnum;
        }
    }
}
