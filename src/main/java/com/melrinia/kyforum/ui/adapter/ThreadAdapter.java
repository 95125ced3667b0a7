/*
 * Binds a mixed list of forum threads and ads to list rows, using one of three row layouts for
 * each item. getItemViewType maps each item to a show type (plain thread, pinned thread or ad).
 * getView inflates the matching layout only when no row is handed back for reuse, keeps its child
 * views in a holder stored as the view's tag, and refills that holder on every bind. Pinned rows
 * show a title. Plain rows show author, time, reply count, a title with a type icon and optional
 * keyword highlight, an intro, pictures, attachments, vote options and an activity banner, while
 * ad rows show name, title, intro and image. Keyword highlighting depends on the public
 * isSetHotWord and hotWord fields, which callers set before the list is drawn or redrawn.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadAdModel;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 类说明：（0:普通贴 1:置顶 2:广告）
 *
 */
public class ThreadAdapter extends BaseAdapter {

    /**
     * Row kinds, each holding the integer that getItemViewType returns. The values 0 to 2 all fall
     * below getViewTypeCount, which is the number of constants, as BaseAdapter requires.
     */
    public enum ThreadShowTypeEnum {
        TOP(1), COMMON(0), AD(2);
        int value = 0;

        private ThreadShowTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Searches the constants one by one. A value with no match, such as 5, falls back to
         * COMMON instead of failing.
         */
        public static ThreadShowTypeEnum getShowTypeEnum(int value) {
            ThreadShowTypeEnum showType = COMMON;
            for (ThreadShowTypeEnum temp : ThreadShowTypeEnum.values()) {
                if (temp.getValue() == value) {
                    showType = temp;
                    break;
                }
            }
            return showType;
        }
    }

    /**
     * Backing list, held by reference, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    private List<BaseDataProvider> dataList;
    private Context mContext;
    /**
     * Show type of the row being bound. It is overwritten at the start of each getView call and
     * read only within that call.
     */
    private ThreadShowTypeEnum showType;
    /**
     * When true and hotWord is non-empty, the first occurrence of hotWord in a title is colored
     * red, in both pinned and plain rows.
     */
    public boolean isSetHotWord = false;
    public boolean isShowTopStyle = true;
    public String hotWord = "";
    private String totleStr;

    /**
     * Width and height of the activity banner's aspect ratio, 69 by 25.
     */
    private final static int ACT_IMG_WIDTH = 69;
    private final static int ACT_IMG_HIGHT = 25;
    private int mActImgWidth = 0;
    private int mActImgHeight = 0;

    public ThreadAdapter(Context context, List<BaseDataProvider> list) {
        this.mContext = context;
        this.dataList = list;
        // The banner width is the screen width less 50 dp, and the height keeps the 69:25 ratio
        // using integer division. For example, a 1080 px screen at density 3 gives 1080 - 150 =
        // 930 px wide and 930 * 25 / 69 = 336 px high.
        DisplayMetrics dm = Utility.getSystemDisplayMetrics();
        mActImgWidth = (int) (dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm));
        mActImgHeight = mActImgWidth * ACT_IMG_HIGHT / ACT_IMG_WIDTH;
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
     * A thread item maps by its top type, and any top type other than COMMON or TOP stays COMMON.
     * A ThreadAdModel item becomes AD, and an item of any other class stays COMMON.
     */
    @Override
    public int getItemViewType(int position) {
        ThreadShowTypeEnum tempType = ThreadShowTypeEnum.COMMON;
        if (getItem(position) instanceof ThreadModel) {
            ThreadModel threadModel = (ThreadModel) getItem(position);
            ThreadModel.ThreadTopTypeEnum tempTopEnum = threadModel.getThreadTopEnum();
            switch (tempTopEnum){
                case COMMON:
                    tempType = ThreadShowTypeEnum.COMMON;
                    break;
                case TOP:
                    tempType = ThreadShowTypeEnum.TOP;
                    break;
            }
        }
        if (getItem(position) instanceof ThreadAdModel) {
            tempType = ThreadShowTypeEnum.AD;
        }
        return tempType.getValue();
    }

    @Override
    public int getViewTypeCount() {
        return ThreadShowTypeEnum.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is resolved before the null check so that a reused convertView matches the
        // holder cast below; the list only supplies reused views of the same type.
        showType = ThreadShowTypeEnum.getShowTypeEnum(getItemViewType(position));
        // Inflation and findViewById run only for a new row. Later binds read the views from the
        // holder kept in the tag.
        if (convertView == null) {
            switch (showType) {
                case TOP:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_topthread_layout, parent, false);
                    TopViewHolder topViewHolder = new TopViewHolder();
                    topViewHolder.mTitle = convertView.findViewById(R.id.topthread_title_textview);
                    topViewHolder.mTopMargin = convertView.findViewById(R.id.topthread_top_margin);
                    convertView.setTag(topViewHolder);
                    break;
                case COMMON:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_commonthread_layout, parent, false);
                    ViewHolder holder = new ViewHolder();
                    holder.mHeader = convertView.findViewById(R.id.comment_thread_header_imageview);
                    holder.mPendant = convertView.findViewById(R.id.comment_thread_header_pendant);
                    holder.mName = convertView.findViewById(R.id.comment_thread_name_textview);
                    holder.mVipFlag = convertView.findViewById(R.id.comment_thread_vip);
                    holder.mTime = convertView.findViewById(R.id.comment_thread_time_textview);
                    holder.mCommentNum = convertView.findViewById(R.id.comment_thread_comment_textview);
                    holder.mTitle = convertView.findViewById(R.id.comment_thread_title_textview);
                    holder.mIntro = convertView.findViewById(R.id.thread_commonitem_intro);
                    holder.mImageLayout = convertView.findViewById(R.id.thread_commonitem_imglayout);
                    holder.mImage1 = convertView.findViewById(R.id.thread_commonitem_img1);
                    holder.mImage2 = convertView.findViewById(R.id.thread_commonitem_img2);
                    holder.mImage3 = convertView.findViewById(R.id.thread_commonitem_img3);
                    holder.mAttchLayout = convertView.findViewById(R.id.thread_commonitem_attchmentlayout);
                    holder.mAttchName = convertView.findViewById(R.id.thread_commonitem_attchment_title);
                    holder.mAttchCount = convertView.findViewById(R.id.thread_commonitem_attchment_count);
                    holder.mVoteLayout = convertView.findViewById(R.id.thread_commonitem_votelayout);
                    holder.mVote1 = convertView.findViewById(R.id.thread_commonitem_vote1);
                    holder.mVote2 = convertView.findViewById(R.id.thread_commonitem_vote2);
                    holder.mVote3 = convertView.findViewById(R.id.thread_commonitem_vote3);
                    holder.mVote4 = convertView.findViewById(R.id.thread_commonitem_vote4);
                    holder.mActImage = convertView.findViewById(R.id.thread_commonitem_activityimg);
                    holder.mCard = (ImageView) convertView.findViewById(R.id.comment_thread_card);
                    // Sets the banner size computed in the constructor once, at inflation, because
                    // it is the same for every row.
                    holder.mActImage.getLayoutParams().width = mActImgWidth;
                    holder.mActImage.getLayoutParams().height = mActImgHeight;
                    convertView.setTag(holder);
                    break;
                case AD:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adthread_layout, parent, false);
                    ADViewHolder adHolder = new ADViewHolder();
                    adHolder.mName = convertView.findViewById(R.id.ad_thread_name_textview);
                    adHolder.mTitle = convertView.findViewById(R.id.ad_thread_title_textview);
                    adHolder.mIntro = convertView.findViewById(R.id.ad_commonitem_intro);
                    adHolder.mCommentImg = convertView.findViewById(R.id.ad_commonitem_img);
                    convertView.setTag(adHolder);
                    break;
            }
        }
        // Each bind sets every field, including hiding views, because a reused row still shows
        // whatever the previous item put there.
        switch (showType) {
            case TOP:
                TopViewHolder topViewHolder = (TopViewHolder) convertView.getTag();
                // show the margin only when the next item is not a top thread
                int isForbidTopMargin = (position < getCount() - 1 && getItemViewType(position + 1) != ThreadShowTypeEnum.TOP.getValue()) ? 1 : 0;
                final ThreadModel model = (ThreadModel) getItem(position);
                topViewHolder.mTopMargin.setVisibility(isForbidTopMargin == 0 ? View.GONE : View.VISIBLE);
                // Only the first occurrence is highlighted. The bounds checks keep setSpan from
                // receiving a range outside the text.
                if (isSetHotWord && !TextUtils.isEmpty(model.title) && !TextUtils.isEmpty(hotWord)) {
                    SpannableString titleSpanble = new SpannableString(model.title);
                    int index = model.title.indexOf(hotWord);
                    if (index >= 0 && index < titleSpanble.length()) {
                        if ((index + hotWord.length()) <= titleSpanble.length()) {
                            titleSpanble.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, index + hotWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    topViewHolder.mTitle.setText(titleSpanble);
                } else {
                    topViewHolder.mTitle.setText(model.title);
                }
                break;
            case COMMON:
                final ThreadModel threadModel = (ThreadModel) getItem(position);
                final ViewHolder holder = (ViewHolder) convertView.getTag();
                // The avatar uses the default header drawable both while loading and on error.
                ImageManager.loadImageBitmap(Glide.with(mContext), holder.mHeader, threadModel.icon, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true);
                ArouterTurn.getUserInfoService().setUserPendantImg(mContext, threadModel.pendant, holder.mPendant);
                holder.mName.setText(threadModel.uname);
                holder.mName.setTextColor(ContextCompat.getColor(mContext, ArouterTurn.getUserInfoService().isUserVIP(threadModel.vip) ? R.color.kyfroum_ff0000 : R.color.kyfroum_666666));
                holder.mVipFlag.setVisibility(ArouterTurn.getUserInfoService().isUserVIP(threadModel.vip) ? View.VISIBLE : View.GONE);
                // One listener is shared by the avatar, pendant and name, so each opens the same
                // user page. It is rebuilt on every bind so it captures the current item rather
                // than the item a reused row last showed.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When TimeUtil reports a quick repeat click, the user page is not opened,
                        // but the click is still tracked, as it is on the normal path.
                        if (TimeUtil.isFastDoubleClick()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        } else {
                            ArouterTurn.getUserInfoService().onUserHeaderClick(threadModel.uid, threadModel.vip);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                holder.mPendant.setOnClickListener(listener);
                holder.mHeader.setOnClickListener(listener);
                holder.mName.setOnClickListener(listener);
                ImageManager.loadImageBitmap(Glide.with(mContext), holder.mCard, threadModel.card, R.color.transparent, R.color.transparent, true);
                // utime is read as seconds and scaled to milliseconds, so 120 becomes 120000. A
                // missing or non-numeric value leaves time at 0, which is passed to the formatter
                // as is.
                long time = 0;
                try{
                    time = Long.parseLong(threadModel.utime) * 1000;
                }catch (Exception e){
                    e.printStackTrace();
                }
                String timeStr = TimeUtil.getThreadTimeFormat(time, System.currentTimeMillis());
                holder.mTime.setText(timeStr);
                holder.mCommentNum.setText(threadModel.posts);
                // Places the reply icon to the left of the count text.
                setTextViewDrawableLeftDrawable(holder.mCommentNum, R.drawable.melrinia_post_comment);
                int imgResource = 0;
                // Activity, reward and vote threads each get their own icon. Other types get the
                // essence icon, which is replaced by the hot icon when itype matches HOT. A null
                // type leaves 0, and no icon is added.
                ThreadInfoModel.PostThreadTypeEnum threadTypeEnum = ThreadInfoModel.getThreadTypeEnum(threadModel.special);
                if (threadTypeEnum != null) {
                    switch (threadTypeEnum) {
                        case ACTIVITY:
                            imgResource = R.drawable.melrinia_thread_list_activity;
                            break;
                        case REWARD:
                            imgResource = R.drawable.melrinia_thread_list_reward;
                            break;
                        case VOTE:
                            imgResource = R.drawable.melrinia_thread_list_vote;
                            break;
                        default:
                            imgResource = ThreadModel.ThreadTypeEnum.ESSENCE.getValue().equals(threadModel.itype) ? R.drawable.melrinia_thread_list_cream : 0;
                            if (ThreadModel.ThreadTypeEnum.HOT.getValue().equals(threadModel.itype)) {
                                imgResource = R.drawable.melrinia_thread_list_hot;
                            }
                            break;
                    }
                }
                SpannableString titleSpan = null;
                int spanPos = 0;
                // Reward threads get a status prefix before the title. spanPos records the prefix
                // length so the keyword index, found in the bare title, can be shifted into the
                // combined text.
                if (threadTypeEnum == ThreadInfoModel.PostThreadTypeEnum.REWARD) {
                    // The state and its text are stored on the model, so the prefix is built once
                    // per item and reused whenever the row is bound again.
                    if(threadModel.rewardSolveState == null){
                        threadModel.rewardSolveState = new ThreadModel.RewardSolveState(threadModel.price);
                    }
                    if(TextUtils.isEmpty(threadModel.rewardSolveState.solveStr)){
                        if(threadModel.rewardSolveState.isSolve){
                            threadModel.rewardSolveState.solveStr = mContext.getString(R.string.threadlist_reward_solve);
                        }else {
                            threadModel.rewardSolveState.solveStr = String.format(mContext.getString(R.string.threadlist_reward_unsolve), threadModel.price);
                        }
                    }
                    titleSpan = new SpannableString(new StringBuffer().append(threadModel.rewardSolveState.solveStr).append(threadModel.title).toString());
                    spanPos = threadModel.rewardSolveState.solveStr.length();
                    // The prefix gets one color when the reward is solved and another when it is
                    // not. Only the prefix range is colored, and the title keeps its own spans.
                    if(threadModel.rewardSolveState.isSolve){
                        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3baa74")), 0, threadModel.rewardSolveState.solveStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#eda61c")), 0, threadModel.rewardSolveState.solveStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    titleSpan = new SpannableString(threadModel.title);
                }
                if (isSetHotWord && !TextUtils.isEmpty(threadModel.title) && !TextUtils.isEmpty(hotWord)) {
                    int index = threadModel.title.indexOf(hotWord);
                    if (index >= 0) {
                        // For example, a 4-character prefix and the title "abc hot" with hotWord
                        // "hot" give index 4 in the title and 8 in the combined text. A miss stays
                        // -1, and no span is set.
                        index += spanPos;
                    }
                    if (index >= 0 && index < titleSpan.length()) {
                        if ((index + hotWord.length()) <= titleSpan.length()) {
                            titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, index + hotWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                if (imgResource > 0) {
                    // placeholder text replaced by the thread type icon
                    CenteredImageSpan imgSpan = new CenteredImageSpan(mContext, imgResource);
                    SpannableString spanString = new SpannableString("ticon");
                    spanString.setSpan(imgSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The title becomes the icon, then one space, then the title span with any
                    // colors set above.
                    holder.mTitle.setText(spanString, TextView.BufferType.SPANNABLE);
                    holder.mTitle.append(" ");
                    holder.mTitle.append(titleSpan);
                } else {
                    holder.mTitle.setText(titleSpan);
                }
                // Empty content hides the intro view, so no blank line is left.
                if (TextUtils.isEmpty(threadModel.content)) {
                    holder.mIntro.setVisibility(View.GONE);
                } else {
                    holder.mIntro.setText(ChatExprUtils.getSmiledText(mContext, threadModel.content), TextView.BufferType.SPANNABLE);
                    holder.mIntro.setVisibility(View.VISIBLE);
                }
                // When there are no pictures, the strip is hidden and pending loads on all three
                // slots are cancelled, so a load started for an earlier item cannot fill this
                // reused row.
                if (threadModel.pics == null || threadModel.pics.size() == 0) {
                    holder.mImageLayout.setVisibility(View.GONE);
                    ImageManager.cancelLoad(mContext, holder.mImage1);
                    ImageManager.cancelLoad(mContext, holder.mImage2);
                    ImageManager.cancelLoad(mContext, holder.mImage3);
                } else {
                    holder.mImageLayout.setVisibility(View.VISIBLE);
                    // All three slots are hidden first, and then only the first three non-null
                    // pictures are shown. Further pictures are ignored, and a null entry leaves
                    // its slot hidden.
                    holder.mImage1.setVisibility(View.GONE);
                    holder.mImage2.setVisibility(View.GONE);
                    holder.mImage3.setVisibility(View.GONE);
                    if (threadModel.pics.size() >= 1 && threadModel.pics.get(0) != null) {
                        holder.mImage1.setVisibility(View.VISIBLE);
                        // The thumbnail is shown in the row. A tap opens the viewer on this
                        // picture's full image, within the thread's list of full images.
                        setImageSource(holder.mImage1, threadModel.pics.get(0).thumb, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, threadModel.pics.get(0).pic, threadModel.getAllBigImg(), true);
                    }
                    if (threadModel.pics.size() >= 2 && threadModel.pics.get(1) != null) {
                        holder.mImage2.setVisibility(View.VISIBLE);
                        setImageSource(holder.mImage2, threadModel.pics.get(1).thumb, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, threadModel.pics.get(1).pic, threadModel.getAllBigImg(), true);
                    }
                    if (threadModel.pics.size() >= 3 && threadModel.pics.get(2) != null) {
                        holder.mImage3.setVisibility(View.VISIBLE);
                        setImageSource(holder.mImage3, threadModel.pics.get(2).thumb, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, threadModel.pics.get(2).pic, threadModel.getAllBigImg(), true);
                    }
                }
                if (threadModel.atth == null || threadModel.atth.size() == 0) {
                    holder.mAttchLayout.setVisibility(View.GONE);
                } else {
                    holder.mAttchLayout.setVisibility(View.VISIBLE);
                    // Only the first attachment's title is shown. The count label appears only
                    // when there are two or more attachments.
                    holder.mAttchName.setText(String.valueOf(threadModel.atth.get(0).title));
                    if (threadModel.atth.size() > 1) {
                        holder.mAttchCount.setText(mContext.getString(R.string.threadlist_attch_count, threadModel.atth.size()));
                        holder.mAttchCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.mAttchCount.setVisibility(View.GONE);
                    }
                }

                if (threadModel.vote == null || threadModel.vote.size() == 0) {
                    holder.mVoteLayout.setVisibility(View.GONE);
                } else {
                    // Up to four option names are shown. All slots are hidden first, so an item
                    // with fewer options than the previous one leaves no old text behind.
                    holder.mVote1.setVisibility(View.GONE);
                    holder.mVote2.setVisibility(View.GONE);
                    holder.mVote3.setVisibility(View.GONE);
                    holder.mVote4.setVisibility(View.GONE);
                    if (threadModel.vote.size() >= 1 && threadModel.vote.get(0) != null) {
                        holder.mVote1.setText(threadModel.vote.get(0).name);
                        holder.mVote1.setVisibility(View.VISIBLE);
                    }
                    if (threadModel.vote.size() >= 2 && threadModel.vote.get(1) != null) {
                        holder.mVote2.setText(threadModel.vote.get(1).name);
                        holder.mVote2.setVisibility(View.VISIBLE);
                    }
                    if (threadModel.vote.size() >= 3 && threadModel.vote.get(2) != null) {
                        holder.mVote3.setText(threadModel.vote.get(2).name);
                        holder.mVote3.setVisibility(View.VISIBLE);
                    }
                    if (threadModel.vote.size() >= 4 && threadModel.vote.get(3) != null) {
                        holder.mVote4.setText(threadModel.vote.get(3).name);
                        holder.mVote4.setVisibility(View.VISIBLE);
                    }
                    holder.mVoteLayout.setVisibility(View.VISIBLE);
                }
                // The banner shows only when the activity has a picture. The one-entry list lets a
                // tap open the viewer on that single image.
                if (threadModel.activity == null || TextUtils.isEmpty(threadModel.activity.pic)) {
                    holder.mActImage.setVisibility(View.GONE);
                } else {
                    holder.mActImage.setVisibility(View.VISIBLE);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(threadModel.activity.pic);
                    setImageSource(holder.mActImage, threadModel.activity.pic, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, threadModel.activity.pic, list, true);
                }
                break;
            case AD:
                // Each optional field of an ad row is hidden when empty, while the name is always
                // set.
                final NewsExtendModel adModel = ((ThreadAdModel) getItem(position)).adModel;
                ADViewHolder adHolder = (ADViewHolder) convertView.getTag();
                adHolder.mName.setText(adModel.name);
                if (TextUtils.isEmpty(adModel.title)) {
                    adHolder.mTitle.setVisibility(View.GONE);
                } else {
                    adHolder.mTitle.setText(adModel.title);
                    adHolder.mTitle.setVisibility(View.VISIBLE);
                }
                if(TextUtils.isEmpty(adModel.intro)){
                    adHolder.mIntro.setVisibility(View.GONE);
                } else {
                    adHolder.mIntro.setText(adModel.intro);
                    adHolder.mIntro.setVisibility(View.VISIBLE);
                }
                if(TextUtils.isEmpty(adModel.img)){
                    adHolder.mCommentImg.setVisibility(View.GONE);
                } else {
                    adHolder.mCommentImg.setVisibility(View.VISIBLE);
                    // Passing false turns off tap-to-view, so ad images drop any click handler
                    // that a reused row still carried.
                    setImageSource(adHolder.mCommentImg, adModel.img, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, adModel.img,adModel.getAllImgList(),false);
                }
                break;
        }
        return convertView;
    }


    /**
     * A drawableID of 0 clears the left drawable. Otherwise the bounds are set to the drawable's
     * minimum size, because setCompoundDrawables draws using the bounds it is given.
     */
    private void setTextViewDrawableLeftDrawable(final TextView titleView, int drawableID) {
        if (drawableID == 0) {
            titleView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, drawableID);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Loads imgUrl into the view. When isGoShowBIG is set and both nowBigImg and allBigImg are
     * non-empty, a tap opens the image viewer with allBigImg, positioned on nowBigImg.
     */
    private void setImageSource(ImageView mImageView, String imgUrl, int defaultID, int errorID, final String nowBigImg, final ArrayList<String> allBigImg,boolean isGoShowBIG) {
        ImageManager.loadImageBitmap(Glide.with(mContext), mImageView, imgUrl, defaultID, errorID, true);
        if (isGoShowBIG&&!TextUtils.isEmpty(nowBigImg) && allBigImg != null && allBigImg.size() != 0) {
            mImageView.setClickable(true);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same conditions are checked again at click time. The click is tracked
                    // whether or not the viewer opens.
                    if (!TextUtils.isEmpty(nowBigImg) && allBigImg != null && allBigImg.size() != 0) {
                        Logger.e("ddddddddddddddddddddd");
                        ArouterTurn.gotoShowImageActivity(allBigImg, nowBigImg);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Clearing the listener and the clickable state matters for reused rows, which may
            // still hold a handler from an item that had an image to open.
            mImageView.setOnClickListener(null);
            mImageView.setClickable(false);
        }
    }

    /**
     * Replaces every case-insensitive match of regExp in str with replace. Because replace follows
     * Matcher rules, a dollar sign or backslash in it is treated as special.
     */
    public String replaceAll3(String str, String regExp, String replace) {
        Pattern pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);
        return pattern.matcher(str).replaceAll(replace);
    }

    /**
     * Holds the pinned row's title and the spacer that is shown or hidden depending on the next
     * row's type.
     */
    private static class TopViewHolder {
        public TextView mTitle;
        public View mTopMargin;
    }

    /**
     * Caches every child view of a plain thread row so that rebinding needs no lookups.
     */
    private static class ViewHolder {
        public ImageView mHeader;
        public TextView mName;
        public ImageView mVipFlag;
        public TextView mTime;
        public TextView mCommentNum;
        public TextView mTitle;
        public TextView mIntro;
        public LinearLayout mImageLayout;
        public ImageView mImage1;
        public ImageView mImage2;
        public ImageView mImage3;

        public RelativeLayout mAttchLayout;
        public TextView mAttchName;
        public TextView mAttchCount;

        public LinearLayout mVoteLayout;
        public TextView mVote1;
        public TextView mVote2;
        public TextView mVote3;
        public TextView mVote4;
        public ImageView mActImage;
        public ImageView mPendant;
        public ImageView mCard;
    }

    /**
     * Caches the ad row's name, title, intro and image views.
     */
    private static class ADViewHolder {
        public ImageView mCommentImg;
        public TextView mName;
        public TextView mTitle;
        public TextView mIntro;
    }
}
