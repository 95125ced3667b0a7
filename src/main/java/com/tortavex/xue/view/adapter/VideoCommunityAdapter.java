/*
 * Shows a paged list of community questions in a RecyclerView. Each question gets one of four row
 * layouts chosen from its reply count, and a progress row follows the data while more pages may
 * come. The constructor adds a scroll listener that calls OnLoadMoreListener.onLoadMore near the
 * bottom. The loading flag then blocks further calls until the owner calls setLoaded, usually
 * after handing over the new list with setData. Binding colors each row for night or day mode from
 * SettingManager, fills in the question and up to two replies, and sends taps to
 * CommunityListener.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.TImgManager;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.listener.CommunityListener;
import com.tortavex.xue.view.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 用户答疑适配器
 */
public class VideoCommunityAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types picked by getItemViewType from the size of a question's reply list. They
     * start at 1 so they never clash with VIEW_PROG (0), the progress footer row.
     */
    private static final int NO_REPLY = 1;
    private static final int ONE_REPLY = 2;
    private static final int TWO_REPLY = 3;
    private static final int MORE_REPLY = 4;


    /**
     * List shared with the caller and read by index on every bind and click. When it is null,
     * getItemCount reports 0, so nothing is bound or typed.
     */
    private List<VideoCommunityListBean> mData = null;
    private Context mContext = null;
    private CommunityListener mListener = null;


    /**
     * View type of the footer row, placed at position mData.size() while appending.
     */
    private final int VIEW_PROG = 0;
    /**
     * Starts at 1 but is overwritten on every scroll event with the number of attached child
     * views.
     */
    private int visibleThreshold = 1;
    private int pastVisibleItem;
    private int totalItemCount;
    /**
     * True from the moment onLoadMore is fired until the owner calls setLoaded. This keeps
     * repeated scroll events from asking for the same page twice.
     */
    private boolean loading;
    /**
     * Starts true, so the progress footer is counted from the first layout until the scroll
     * listener or setIsAppending turns it off.
     */
    private boolean mIsAppending = Boolean.TRUE;
    private OnLoadMoreListener onLoadMoreListener;


    public VideoCommunityAdapter(Context context, CommunityListener listener,
                                 List<VideoCommunityListBean> dataList, RecyclerView recyclerView) {

        mContext = context;
        mListener = listener;
        mData = dataList;
        // Paging is wired only when the RecyclerView already has a LinearLayoutManager (or a
        // subclass) at construction time. With any other layout manager, or one set later,
        // onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // totalItemCount includes the footer row while appending. Example: 20
                            // questions plus footer gives 21. With 6 children visible from
                            // position 15, 15 + 6 = 21 >= 21 counts as reaching the bottom.
                            totalItemCount = linearLayoutManager.getItemCount();
                            visibleThreshold = linearLayoutManager.getChildCount();
                            pastVisibleItem = linearLayoutManager
                                    .findFirstVisibleItemPosition();
                            /**
                             * 判断分页发生点，如果不在底部或并未发生滚动则不加载
                             */
                            if (isAppending() && !loading
                                    && (pastVisibleItem + visibleThreshold) >= totalItemCount
                                    && dy != 0) {
                                // Set before calling the listener, so later scroll events skip
                                // this branch even if the listener loads data asynchronously.
                                loading = true;
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                            }

                            /**
                             * 当前是分页状态，未滚动且已到底部时结束分页并刷新列表
                             */
                            if (isAppending() && dy == 0
                                    && (pastVisibleItem + visibleThreshold) >= totalItemCount) {
                                // A zero dy at the bottom happens when RecyclerView reports
                                // onScrolled(0, 0) after a layout pass, for example when the whole
                                // list fits on screen. The footer is dropped so the progress row
                                // does not stay visible with no scroll to trigger loading.
                                mIsAppending = false;
                                // The refresh is posted rather than called directly, because
                                // RecyclerView throws if notifyDataSetChanged runs while it is
                                // laying out or scrolling. The Handler binds to the looper of the
                                // thread running this callback.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                                // Logs at error level, so it shows up under default logcat
                                // filters.
                                Log.e("appending", "end");
                            }
                        }
                    });
        }

    }

    /**
     * Inflates the layout that matches the view type, with attachToRoot false because RecyclerView
     * attaches the view itself. A type outside the five known constants gets null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_PROG:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
                return new ProgressViewHolder(view);
            case NO_REPLY:
                View viewNoReply = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_no_reply, parent, false);
                return new NoReplyHolder(viewNoReply);
            case ONE_REPLY:
                View viewOneReply = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_one_reply, parent, false);
                return new OneReplyHolder(viewOneReply);
            case TWO_REPLY:
                View viewTwoReply = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_two_reply, parent, false);
                return new TwoReplyHolder(viewTwoReply);
            case MORE_REPLY:
                View viewMoreReply = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_more_reply, parent, false);
                return new MoreReplyHolder(viewMoreReply);
            default:
                return null;
        }
    }

    /**
     * The VIEW_PROG footer has no case here, so it shows only its inflated progress bar. Every
     * branch sets colors in both the night and day paths, because recycled holders would otherwise
     * keep the previous row's colors. Click listeners capture position and look up mData at click
     * time, so a tap acts on whatever bean sits at that index then.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case NO_REPLY:
                final NoReplyHolder noReplyHolder = (NoReplyHolder) holder;
                if (SettingManager.getInstance().isNightModel()) {
                    noReplyHolder.rootView.setBackgroundResource(R.color.black_1d1f23);
                    noReplyHolder.studentName.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    noReplyHolder.askContent.setTextColor(ContextCompat.getColor(mContext, R.color.white_88ffffff));
                    noReplyHolder.askTime.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    noReplyHolder.vContent.setBackgroundResource(R.color.white_1Affffff);
                } else {
                    noReplyHolder.rootView.setBackgroundResource(R.color.white_ffffff);
                    noReplyHolder.studentName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                    noReplyHolder.askContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
                    noReplyHolder.askTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                    noReplyHolder.vContent.setBackgroundResource(R.color.gray_e5e5e5);
                }


                // Unlike the other row types, no reply text is bound here; vContent gets only a
                // background color.
                noReplyHolder.askContent.setText(mData.get(position).getContent());
                TImgManager.getInstance().showCicleImage(noReplyHolder.studentPic, mData.get(position).getHead(), R.mipmap.xuetang_avatar_defalt);
                noReplyHolder.studentName.setText(mData.get(position).getUname());
                noReplyHolder.askContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.clickCommunityBase(mData.get(position));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // ctime is a string of seconds since the epoch, scaled to milliseconds. For
                // example, "1500000000" becomes 1500000000000. Long.parseLong throws
                // NumberFormatException if the string is null or not numeric.
                noReplyHolder.askTime.setText(TimeUtils.getFormatTime(Long.parseLong(mData.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
                break;
            case ONE_REPLY:
                final OneReplyHolder oneReplyHolder = (OneReplyHolder) holder;
                if (SettingManager.getInstance().isNightModel()) {
                    oneReplyHolder.rootView.setBackgroundResource(R.color.black_1d1f23);
                    oneReplyHolder.studentName.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    oneReplyHolder.askContent.setTextColor(ContextCompat.getColor(mContext, R.color.white_88ffffff));
                    oneReplyHolder.askTime.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    oneReplyHolder.llContent.setBackgroundResource(R.color.black_191a1e);
                    oneReplyHolder.vContent.setBackgroundResource(R.color.white_1Affffff);
                    oneReplyHolder.firstDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                } else {
                    oneReplyHolder.rootView.setBackgroundResource(R.color.white_ffffff);
                    oneReplyHolder.studentName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                    oneReplyHolder.askContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
                    oneReplyHolder.askTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                    oneReplyHolder.llContent.setBackgroundResource(R.color.gray_f5f5f5);
                    oneReplyHolder.vContent.setBackgroundResource(R.color.gray_dddddd);
                    oneReplyHolder.firstDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                }

                oneReplyHolder.askContent.setText(mData.get(position).getContent());
                TImgManager.getInstance().showCicleImage(oneReplyHolder.studentPic, mData.get(position).getHead(), R.mipmap.xuetang_avatar_defalt);
                oneReplyHolder.studentName.setText(mData.get(position).getUname());


                // ONE_REPLY is chosen only when getSub() has exactly one entry, so index 0 exists.
                setColorText(oneReplyHolder.firstDiscussContent, mData.get(position).getSub().get(0).getUname(), mData.get(position).getSub().get(0).getFuname(), mData.get(position).getSub().get(0).getContent());
                oneReplyHolder.askContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the question text hands over the whole bean.
                        mListener.clickCommunityBase(mData.get(position));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                oneReplyHolder.firstDiscussContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a reply passes the bean and the reply's index in getSub(), here
                        // 0.
                        mListener.clickCommunity(mData.get(position), 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                oneReplyHolder.askTime.setText(TimeUtils.getFormatTime(Long.parseLong(mData.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
                break;
            case TWO_REPLY:
                final TwoReplyHolder twoDiscussHolder = (TwoReplyHolder) holder;
                if (SettingManager.getInstance().isNightModel()) {
                    twoDiscussHolder.rootView.setBackgroundResource(R.color.black_1d1f23);
                    twoDiscussHolder.studentName.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    twoDiscussHolder.askContent.setTextColor(ContextCompat.getColor(mContext, R.color.white_88ffffff));
                    twoDiscussHolder.askTime.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    twoDiscussHolder.llContent.setBackgroundResource(R.color.black_191a1e);
                    twoDiscussHolder.vContent.setBackgroundResource(R.color.white_1Affffff);
                    twoDiscussHolder.firstDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    twoDiscussHolder.llContentTwo.setBackgroundResource(R.color.black_191a1e);
                    twoDiscussHolder.vContentTwo.setBackgroundResource(R.color.white_1Affffff);
                    twoDiscussHolder.secondDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                } else {
                    twoDiscussHolder.rootView.setBackgroundResource(R.color.white_ffffff);
                    twoDiscussHolder.studentName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                    twoDiscussHolder.askContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
                    twoDiscussHolder.askTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                    twoDiscussHolder.llContent.setBackgroundResource(R.color.gray_f5f5f5);
                    twoDiscussHolder.vContent.setBackgroundResource(R.color.gray_dddddd);
                    twoDiscussHolder.firstDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                    twoDiscussHolder.llContentTwo.setBackgroundResource(R.color.gray_f5f5f5);
                    twoDiscussHolder.vContentTwo.setBackgroundResource(R.color.gray_dddddd);
                    twoDiscussHolder.secondDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                }
                twoDiscussHolder.askContent.setText(mData.get(position).getContent());
                TImgManager.getInstance().showCicleImage(twoDiscussHolder.studentPic, mData.get(position).getHead(), R.mipmap.xuetang_avatar_defalt);
                twoDiscussHolder.studentName.setText(mData.get(position).getUname());

                // TWO_REPLY means getSub() holds exactly two entries, so indices 0 and 1 both
                // exist.
                setColorText(twoDiscussHolder.firstDiscussContent, mData.get(position).getSub().get(0).getUname(), mData.get(position).getSub().get(0).getFuname(), mData.get(position).getSub().get(0).getContent());
                setColorText(twoDiscussHolder.secondDiscussContent, mData.get(position).getSub().get(1).getUname(), mData.get(position).getSub().get(1).getFuname(), mData.get(position).getSub().get(1).getContent());
                twoDiscussHolder.askContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.clickCommunityBase(mData.get(position));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                twoDiscussHolder.firstDiscussContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.clickCommunity(mData.get(position), 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                twoDiscussHolder.secondDiscussContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second reply line reports index 1, matching its position in
                        // getSub().
                        mListener.clickCommunity(mData.get(position), 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                twoDiscussHolder.askTime.setText(TimeUtils.getFormatTime(Long.parseLong(mData.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
                break;
            case MORE_REPLY:
                final MoreReplyHolder moreDiscussHolder = (MoreReplyHolder) holder;
                // Rows with three or more replies show only the first two inline. The rest are
                // reached through communityMore, whose block gets its own background pair in each
                // mode.
                if (SettingManager.getInstance().isNightModel()) {
                    moreDiscussHolder.rootView.setBackgroundResource(R.color.black_1d1f23);
                    moreDiscussHolder.studentName.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    moreDiscussHolder.askContent.setTextColor(ContextCompat.getColor(mContext, R.color.white_88ffffff));
                    moreDiscussHolder.askTime.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    moreDiscussHolder.llContent.setBackgroundResource(R.color.black_191a1e);
                    moreDiscussHolder.vContent.setBackgroundResource(R.color.white_1Affffff);
                    moreDiscussHolder.firstDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    moreDiscussHolder.llContentTwo.setBackgroundResource(R.color.black_191a1e);
                    moreDiscussHolder.vContentTwo.setBackgroundResource(R.color.white_1Affffff);
                    moreDiscussHolder.secondDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
                    moreDiscussHolder.llContentMore.setBackgroundResource(R.color.black_191a1e);
                    moreDiscussHolder.vContentMore.setBackgroundResource(R.color.white_1Affffff);
                } else {
                    moreDiscussHolder.rootView.setBackgroundResource(R.color.white_ffffff);
                    moreDiscussHolder.studentName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                    moreDiscussHolder.askContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
                    moreDiscussHolder.askTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                    moreDiscussHolder.llContent.setBackgroundResource(R.color.gray_f5f5f5);
                    moreDiscussHolder.vContent.setBackgroundResource(R.color.gray_dddddd);
                    moreDiscussHolder.firstDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                    moreDiscussHolder.llContentTwo.setBackgroundResource(R.color.gray_f5f5f5);
                    moreDiscussHolder.vContentTwo.setBackgroundResource(R.color.gray_dddddd);
                    moreDiscussHolder.secondDiscussContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                    moreDiscussHolder.llContentMore.setBackgroundResource(R.color.gray_f5f5f5);
                    moreDiscussHolder.vContentMore.setBackgroundResource(R.color.gray_dddddd);
                }

                moreDiscussHolder.askContent.setText(mData.get(position).getContent());
                TImgManager.getInstance().showCicleImage(moreDiscussHolder.studentPic, mData.get(position).getHead(), R.mipmap.xuetang_avatar_defalt);
                moreDiscussHolder.studentName.setText(mData.get(position).getUname());
                // Only indices 0 and 1 are rendered; entries from index 2 onward are never read
                // here.
                setColorText(moreDiscussHolder.firstDiscussContent, mData.get(position).getSub().get(0).getUname(), mData.get(position).getSub().get(0).getFuname(), mData.get(position).getSub().get(0).getContent());
                setColorText(moreDiscussHolder.secondDiscussContent, mData.get(position).getSub().get(1).getUname(), mData.get(position).getSub().get(1).getFuname(), mData.get(position).getSub().get(1).getContent());
                moreDiscussHolder.askContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.clickCommunityBase(mData.get(position));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                moreDiscussHolder.firstDiscussContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.clickCommunity(mData.get(position), 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                moreDiscussHolder.secondDiscussContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.clickCommunity(mData.get(position), 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The "more" link passes the whole bean, leaving it to the listener to show the
                // remaining replies.
                moreDiscussHolder.communityMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.clickMore(mData.get(position));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Same seconds-to-milliseconds scaling as in the other row types.
                moreDiscussHolder.askTime.setText(TimeUtils.getFormatTime(Long.parseLong(mData.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));

                break;
        }

    }

    /**
     * Example: 10 questions while appending gives 11 rows, with positions 0 to 9 for data and 10
     * for the progress footer. With appending off it gives 10.
     */
    @Override
    public int getItemCount() {
        return mData == null ? 0 : isAppending() ? mData.size() + 1 : mData
                .size();

    }

    /**
     * Holder for the footer row. It only looks up the progress bar in progressbar_item, and
     * onBindViewHolder never changes it.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Position mData.size() exists only while appending, so it marks the footer row. A null reply
     * list and an empty one both map to NO_REPLY, the empty one through the final else. Example: a
     * bean with 3 replies gives MORE_REPLY, and one with 2 gives TWO_REPLY.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mData.size()) {
            return VIEW_PROG;
        } else {
            VideoCommunityListBean bean = mData.get(position);
            if (bean.getSub() == null) {
                return NO_REPLY;
            } else if (bean.getSub().size() == 1) {
                return ONE_REPLY;
            } else if (bean.getSub().size() == 2) {
                return TWO_REPLY;
            } else if (bean.getSub().size() > 2) {
                return MORE_REPLY;
            } else {
                return NO_REPLY;
            }
        }
    }

    /**
     * Holds the views common to all four row layouts. The reply and "more" fields are filled only
     * by the subclasses whose layouts contain them, so they stay null in the others.
     */
    class BaseHolder extends RecyclerView.ViewHolder {

        TextView communityMore;
        TextView firstDiscussContent;
        TextView secondDiscussContent;
        TextView askContent;
        ImageView studentPic;
        ImageView vip;
        TextView studentName;
        TextView askTime;

        View rootView;

        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each subclass constructor calls this first, because these ids exist in all four item
         * layouts. rootView is the ll_item_student container, which gets the row background, not
         * the item view itself.
         */
        protected void initBaseView(View convertView) {
            this.studentPic = (ImageView) convertView.findViewById(R.id.item_student_icon);
            this.studentName = (TextView) convertView.findViewById(R.id.item_student_name);
            this.askContent = (TextView) convertView.findViewById(R.id.item_ask_content);
            this.askTime = (TextView) convertView.findViewById(R.id.item_ask_time);
            this.rootView = convertView.findViewById(R.id.ll_item_student);
        }
    }

    /**
     * Each inline reply block and the "more" block comes as a pair of container and divider views
     * (ll and v), colored together in onBindViewHolder.
     */
    class MoreReplyHolder extends BaseHolder {

        View llContent;
        View vContent;
        View llContentTwo;
        View vContentTwo;
        View llContentMore;
        View vContentMore;

        public MoreReplyHolder(View itemView) {
            super(itemView);
            initBaseView(itemView);
            this.firstDiscussContent = (TextView) itemView.findViewById(R.id.item_discuss_content);
            this.secondDiscussContent = (TextView) itemView.findViewById(R.id.item_discuss_content_two);
            this.communityMore = (TextView) itemView.findViewById(R.id.item_discuss_more);
            llContent = itemView.findViewById(R.id.ll_item_discuss_content);
            vContent = itemView.findViewById(R.id.v_item_discuss_content);
            llContentTwo = itemView.findViewById(R.id.ll_item_discuss_content_two);
            vContentTwo = itemView.findViewById(R.id.v_item_discuss_content_two);
            llContentMore = itemView.findViewById(R.id.ll_item_discuss_more);
            vContentMore = itemView.findViewById(R.id.v_item_discuss_more);
        }
    }

    /**
     * Like MoreReplyHolder but without the "more" link and its block.
     */
    class TwoReplyHolder extends BaseHolder {

        View llContent;
        View vContent;
        View llContentTwo;
        View vContentTwo;

        public TwoReplyHolder(View itemView) {
            super(itemView);
            initBaseView(itemView);
            this.firstDiscussContent = (TextView) itemView.findViewById(R.id.item_discuss_content);
            this.secondDiscussContent = (TextView) itemView.findViewById(R.id.item_discuss_content_two);
            llContent = itemView.findViewById(R.id.ll_item_discuss_content);
            vContent = itemView.findViewById(R.id.v_item_discuss_content);
            llContentTwo = itemView.findViewById(R.id.ll_item_discuss_content_two);
            vContentTwo = itemView.findViewById(R.id.v_item_discuss_content_two);
        }
    }

    /**
     * Only the first reply slot and its background pair are looked up.
     */
    class OneReplyHolder extends BaseHolder {

        View llContent;
        View vContent;

        public OneReplyHolder(View itemView) {
            super(itemView);
            initBaseView(itemView);
            this.firstDiscussContent = (TextView) itemView.findViewById(R.id.item_discuss_content);
            llContent = itemView.findViewById(R.id.ll_item_discuss_content);
            vContent = itemView.findViewById(R.id.v_item_discuss_content);
        }
    }

    /**
     * The no-reply layout has only a divider view, colored in onBindViewHolder.
     */
    class NoReplyHolder extends BaseHolder {

        View vContent;

        public NoReplyHolder(View itemView) {
            super(itemView);
            initBaseView(itemView);
            vContent = itemView.findViewById(R.id.v_item_discuss_content);
        }
    }

    /**
     * Builds one reply line with names in gray (#888888) and the rest in dark gray (#333333), then
     * sets it on textView. The spans cover every character, so they override any text color set on
     * the view earlier. Each span is a separate object because setting the same span object twice
     * on a Spannable moves it instead of copying it. name1 and content must be non-null, since
     * their lengths are read.
     */
    private void setColorText(TextView textView, String name1, String name2, String content) {

        ForegroundColorSpan colorNameLeft = new ForegroundColorSpan(Color.parseColor("#888888"));
        ForegroundColorSpan colorLeft = new ForegroundColorSpan(Color.parseColor("#333333"));

        ForegroundColorSpan colorLeft1 = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan colorNameLeft1 = new ForegroundColorSpan(Color.parseColor("#888888"));
        SpannableStringBuilder builder = null;
        // A null or empty name2 means a direct reply. The text is then "name1:content", with no
        // "回复 name2" part.
        if (name2 == null || name2.equals("")) {
            String show = name1 + ":" + content;
            builder = new SpannableStringBuilder(show);
            // Example: name1 "abc" and content "xy" give "abc:xy". Gray covers 0 to 3, and dark
            // covers 3 to 6, the colon and content.
            builder.setSpan(colorNameLeft, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorLeft, name1.length(), name1.length() + 1 + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The +2 offsets below are the length of "回复". Example: name1 "abc", name2 "de" and
            // content "xy" give a text of length 3 + 2 + 2 + 1 + 2 = 10.
            String show = name1 + "回复" + name2 + ":" + content;
            builder = new SpannableStringBuilder(show);
            builder.setSpan(colorNameLeft, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For that example: gray on 5 to 7 ("de"), dark on 3 to 5 ("回复"), and dark on 7 to 10
            // (":xy").
            builder.setSpan(colorNameLeft1, name1.length() + 2, name1.length() + 2 + name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorLeft1, name1.length(), name1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorLeft, name1.length() + 2 + name2.length(), name1.length() + 2 + name2.length() + 1 + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        textView.setText(builder);
    }

    /**
     * Replaces the list reference and redraws everything. It leaves the loading flag alone, so the
     * owner still has to call setLoaded before the next page can be requested.
     */
    public void setData(List<VideoCommunityListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public boolean isAppending() {
        return mIsAppending;
    }

    /**
     * Changing this adds or removes the footer row and so changes getItemCount by one. The full
     * refresh keeps RecyclerView in step with that.
     */
    public void setIsAppending(boolean appending) {
        mIsAppending = appending;
        notifyDataSetChanged();
    }

    /**
     * The callback fired from the scroll listener. Without it, reaching the bottom still sets
     * loading to true, but nothing loads.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Re-arms paging. Until this is called after onLoadMore, no further page request is made.
     */
    public void setLoaded() {
        loading = false;
    }
}
