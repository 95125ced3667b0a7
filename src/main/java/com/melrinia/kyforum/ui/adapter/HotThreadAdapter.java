/*
 * Binds a list of thread summaries to list rows inside a Fragment. Each entry in dataList is cast
 * to ThreadModel. getView inflates a row once and caches its subviews in an ItemViewHolder, then
 * fills it on every call. It fills in the author's avatar, pendant, card and VIP styling, and the
 * time and post count. It also builds a title with an optional type icon and reward prefix, and
 * fills the content text, up to three thumbnails, attachments, up to four vote options, an
 * activity banner and the source forum. Each optional section is shown or hidden on every bind,
 * and click listeners are set again each time, so a recycled row keeps nothing from its earlier
 * thread. Images load through ImageManager with Glide bound to the fragment.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门帖子 Adapter
 */
public class HotThreadAdapter extends BaseAdapter {

    /**
     * Every element must be a ThreadModel, because getItem casts it; the list must be non-null for
     * getCount.
     */
    private List<BaseDataProvider> dataList;
    private Fragment mFragment;
    /**
     * Taken from the fragment's activity when the adapter is built.
     */
    private Context mContext;
    private static final int ACT_IMG_WIDTH = 69;  //活动大图宽度比例
    private static final int ACT_IMG_HIGHT = 25;  //活动大图高度比例
    /**
     * Banner width is the screen width minus 50dp. On a 1080px screen at density 3 that is 1080 -
     * 150 = 930px.
     */
    private int mActImgWidth = 0;   //实际加载宽度
    /**
     * Height keeps the 69:25 ratio: 930 * 25 / 69 = 336 after integer division.
     */
    private int mActImgHeight = 0;  //实际加载高度

    public HotThreadAdapter(Fragment fragment, List<BaseDataProvider> datas) {
        mFragment = fragment;
        mContext = mFragment.getActivity();
        dataList = datas;
        DisplayMetrics disp = Utility.getSystemDisplayMetrics();
        mActImgWidth = (int) (disp.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, disp));
        // Multiplies before dividing, so integer division loses only the final remainder.
        mActImgHeight = mActImgWidth * ACT_IMG_HIGHT / ACT_IMG_WIDTH;
    }

    /**
     * Replaces the list reference only; the caller still has to notify the list that the data
     * changed.
     */
    public void setDataList(List<BaseDataProvider> list){
        dataList = list;
    }

    /**
     * Holds every subview a row binds, so findViewById runs once per inflated row.
     */
    private static class ItemViewHolder {

        public ImageView mHeader;               // thread icon
        public ImageView mPendant; //用户挂件
        public TextView mName;                  // thread uname
        public ImageView mVipFlag; //会员标识
        public TextView mTime;                  // thread time
        public TextView mCommentNum;            // thread posts
        public TextView mTitle;                 // thread title
        public TextView mIntro;                 // thread content
        public LinearLayout mImageLayout;       // 附带图片
        public ImageView mImage1;
        public ImageView mImage2;
        public ImageView mImage3;
        public RelativeLayout mAttchLayout;     // 附件
        public TextView mAttchName;
        public TextView mAttchCount;
        public LinearLayout mVoteLayout;        // 投票
        public TextView mVote1;
        public TextView mVote2;
        public TextView mVote3;
        public TextView mVote4;
        public ImageView mActImage;             // 活动大图
        public TextView mFromInfo;              // 来源信息
        public ImageView mCardImg;              // 卡片
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ThreadModel getItem(int position) {
        // Throws ClassCastException if an element is another BaseDataProvider subtype.
        return (ThreadModel) dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        if (convertView == null) {
            // Inflates against the parent for layout params without attaching, as a ListView
            // requires.
            view = LayoutInflater.from(mContext).inflate(R.layout.new_view_hot_thread_item_layout, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder();
            viewHolder.mHeader = (ImageView) view.findViewById(R.id.comment_thread_header_imageview);
            viewHolder.mPendant = (ImageView) view.findViewById(R.id.comment_thread_header_pendant);
            viewHolder.mName = (TextView) view.findViewById(R.id.comment_thread_name_textview);
            viewHolder.mVipFlag = (ImageView) view.findViewById(R.id.comment_thread_vip);
            viewHolder.mTime = (TextView) view.findViewById(R.id.comment_thread_time_textview);
            viewHolder.mCommentNum = (TextView) view.findViewById(R.id.comment_thread_comment_textview);
            viewHolder.mTitle = (TextView) view.findViewById(R.id.comment_thread_title_textview);
            viewHolder.mIntro = (TextView) view.findViewById(R.id.thread_commonitem_intro);
            viewHolder.mImageLayout = (LinearLayout) view.findViewById(R.id.thread_commonitem_imglayout);
            viewHolder.mImage1 = (ImageView) view.findViewById(R.id.thread_commonitem_img1);
            viewHolder.mImage2 = (ImageView) view.findViewById(R.id.thread_commonitem_img2);
            viewHolder.mImage3 = (ImageView) view.findViewById(R.id.thread_commonitem_img3);
            viewHolder.mAttchLayout = (RelativeLayout)view.findViewById(R.id.thread_commonitem_attchmentlayout);
            viewHolder.mAttchName = (TextView)view.findViewById(R.id.thread_commonitem_attchment_title);
            viewHolder.mAttchCount = (TextView)view.findViewById(R.id.thread_commonitem_attchment_count);
            viewHolder.mVoteLayout = (LinearLayout) view.findViewById(R.id.thread_commonitem_votelayout);
            viewHolder.mVote1 = (TextView) view.findViewById(R.id.thread_commonitem_vote1);
            viewHolder.mVote2 = (TextView) view.findViewById(R.id.thread_commonitem_vote2);
            viewHolder.mVote3 = (TextView) view.findViewById(R.id.thread_commonitem_vote3);
            viewHolder.mVote4 = (TextView) view.findViewById(R.id.thread_commonitem_vote4);
            viewHolder.mActImage = (ImageView)view.findViewById(R.id.thread_commonitem_activityimg);
            viewHolder.mFromInfo = (TextView)view.findViewById(R.id.thread_commonitem_from);
            viewHolder.mCardImg = (ImageView)view.findViewById(R.id.comment_thread_card);
            // The banner size is fixed here, once per inflated row, from the values computed in
            // the constructor.
            viewHolder.mActImage.getLayoutParams().width = mActImgWidth;
            viewHolder.mActImage.getLayoutParams().height = mActImgHeight;
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }

        final ThreadModel threadModel = getItem(position);
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();

        // Avatar falls back to the default header drawable both while loading and on failure.
        ImageManager.loadImageBitmap(Glide.with(mFragment), viewHolder.mHeader, threadModel.icon, R.drawable.melrinia_userinfo_header,
                R.drawable.melrinia_userinfo_header, true);
        ArouterTurn.getUserInfoService().setUserPendantImg(mContext, threadModel.pendant, viewHolder.mPendant);
        // The card image uses a transparent placeholder, so rows without a card show nothing
        // there.
        ImageManager.loadImageBitmap(Glide.with(mFragment), viewHolder.mCardImg, threadModel.card, R.color.transparent,
                R.color.transparent, true);
        viewHolder.mName.setText(threadModel.uname);

        //会员样式
        boolean isUserVIP = ArouterTurn.getUserInfoService().isUserVIP(threadModel.vip);
        // The VIP flag and the name colour both follow the same isUserVIP check.
        viewHolder.mVipFlag.setVisibility(isUserVIP ? View.VISIBLE : View.GONE);
        viewHolder.mName.setTextColor(ContextCompat.getColor(mContext, isUserVIP ? R.color.kyfroum_ff0000 : R.color.kyfroum_666666));

        // Avatar, name and pendant clicks all open the same user. The listeners are set again on
        // each bind so they capture this row's threadModel rather than a recycled row's.
        viewHolder.mHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArouterTurn.getUserInfoService().onUserHeaderClick(threadModel.uid, threadModel.vip);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置名字点击事件
        viewHolder.mName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArouterTurn.getUserInfoService().onUserHeaderClick(threadModel.uid, threadModel.vip);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.mPendant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArouterTurn.getUserInfoService().onUserHeaderClick(threadModel.uid, threadModel.vip);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        long utime = 0;
        try {
            // utime is a string in seconds and is converted to milliseconds, e.g. "1500" becomes
            // 1500000. If parsing fails, utime stays 0 and that value is still formatted against
            // the current time.
            utime = Long.parseLong(threadModel.utime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String utimeString = TimeUtil.getThreadTimeFormat(utime, System.currentTimeMillis());
        viewHolder.mTime.setText(utimeString);
        viewHolder.mTime.setVisibility(View.VISIBLE);
        // posts is shown as given, with no formatting.
        viewHolder.mCommentNum.setText(threadModel.posts);

        //获取帖子主题
        int cortImg = 0;
        // A null result from special means no type icon and a plain title.
        ThreadInfoModel.PostThreadTypeEnum postThreadTypeEnum = ThreadInfoModel.getThreadTypeEnum(threadModel.special);
        if (postThreadTypeEnum != null) {
            switch (postThreadTypeEnum) {
                case REWARD://悬赏
                    cortImg = R.drawable.melrinia_thread_list_reward;
                    break;
                case ACTIVITY:
                    cortImg = R.drawable.melrinia_thread_list_activity;
                    break;
                default:
                    // Essence and hot icons are chosen from itype only when the type is neither
                    // REWARD nor ACTIVITY.
                    if (ThreadModel.ThreadTypeEnum.ESSENCE.getValue().equals(threadModel.itype)) {  // 帖子主题类型: 精华帖
                        cortImg = R.drawable.melrinia_thread_list_cream;
                    }
                    if (ThreadModel.ThreadTypeEnum.HOT.getValue().equals(threadModel.itype)) { // 帖子主题类型 : 热帖
                        cortImg = R.drawable.melrinia_thread_list_hot;
                    }
                    break;
            }
        }else{
            cortImg = 0;
        }

        SpannableString spannableString = null;
        if (postThreadTypeEnum == null) {
            spannableString = new SpannableString(threadModel.title);
        } else {
        switch (postThreadTypeEnum){
            case REWARD:
                // The reward state is built from price on first display and stored on the model,
                // so later binds reuse it.
                if(threadModel.rewardSolveState == null){
                    threadModel.rewardSolveState = new ThreadModel.RewardSolveState(threadModel.price);
                }
                // solveStr is worked out once and cached; afterwards the cached text is used even
                // if the model changes.
                if(TextUtils.isEmpty(threadModel.rewardSolveState.solveStr)){
                    if(threadModel.rewardSolveState.isSolve)
                        threadModel.rewardSolveState.solveStr = mContext.getString(R.string.threadlist_reward_solve);
                    else threadModel.rewardSolveState.solveStr = String.format(mContext.getString(R.string.threadlist_reward_unsolve), threadModel.price);
                }
                // The reward label is put in front of the title. The colour span covers only the
                // label, e.g. a 6-char label colours chars 0 to 5.
                spannableString = new SpannableString(threadModel.rewardSolveState.solveStr + threadModel.title);
                if(threadModel.rewardSolveState.isSolve){
                    // Solved and unsolved labels get different colours.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3baa74")),
                            0, threadModel.rewardSolveState.solveStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#eda61c")),
                            0, threadModel.rewardSolveState.solveStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;

            default:
                spannableString = new SpannableString(threadModel.title);
                break;
        }
        }
        if (cortImg > 0) {
            CenteredImageSpan imageSpan = new CenteredImageSpan(mContext, cortImg); //设置帖子图标
            // "ticon" is placeholder text whose 5 chars are all covered by the image span, so only
            // the icon shows; a space and the title follow.
            SpannableString tempSpanString = new SpannableString("ticon");
            tempSpanString.setSpan(imageSpan,0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTitle.setText(tempSpanString);
            viewHolder.mTitle.append(" ");
            viewHolder.mTitle.append(spannableString);
        }else{
            // Without an icon, setText replaces whatever text the recycled row had.
            viewHolder.mTitle.setText(spannableString);

        }

        //正文
        if (!TextUtils.isEmpty(threadModel.content)) {
            // Content goes through ChatExprUtils so expression codes show as images in a spannable
            // buffer.
            viewHolder.mIntro.setText(ChatExprUtils.getSmiledText(mContext, threadModel.content), TextView.BufferType.SPANNABLE);
            viewHolder.mIntro.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIntro.setVisibility(View.GONE);
        }
        //附带图片
        if (threadModel.pics != null && threadModel.pics.size() != 0) {
            viewHolder.mImageLayout.setVisibility(View.VISIBLE);
            // All three slots are hidden first, then each is shown only when the entry exists and
            // is non-null. Pictures past the third are not shown.
            viewHolder.mImage1.setVisibility(View.GONE);
            viewHolder.mImage2.setVisibility(View.GONE);
            viewHolder.mImage3.setVisibility(View.GONE);

            if (threadModel.pics.size() >= 1 && threadModel.pics.get(0) != null) {
                viewHolder.mImage1.setVisibility(View.VISIBLE);
                // Tapping a thumbnail opens the full-size gallery of the thread, starting at this
                // picture.
                setImageSource(viewHolder.mImage1, threadModel.pics.get(0).thumb, R.drawable.melrinia_common_default,
                        R.drawable.melrinia_common_default, threadModel.pics.get(0).pic, threadModel.getAllBigImg());
            }
            if (threadModel.pics.size() >= 2 && threadModel.pics.get(1) != null) {
                viewHolder.mImage2.setVisibility(View.VISIBLE);
                setImageSource(viewHolder.mImage2, threadModel.pics.get(1).thumb, R.drawable.melrinia_common_default,
                        R.drawable.melrinia_common_default, threadModel.pics.get(1).pic, threadModel.getAllBigImg());
            }
            if (threadModel.pics.size() >= 3 && threadModel.pics.get(2) != null) {
                viewHolder.mImage3.setVisibility(View.VISIBLE);
                setImageSource(viewHolder.mImage3, threadModel.pics.get(2).thumb, R.drawable.melrinia_common_default,
                        R.drawable.melrinia_common_default, threadModel.pics.get(2).pic, threadModel.getAllBigImg());
            }
        } else {
            viewHolder.mImageLayout.setVisibility(View.GONE);
            // Pending loads are cancelled so a late image from this row's earlier thread cannot
            // land in the hidden slots.
            ImageManager.cancelLoad(mFragment, viewHolder.mImage1);
            ImageManager.cancelLoad(mFragment, viewHolder.mImage2);
            ImageManager.cancelLoad(mFragment, viewHolder.mImage3);
        }

        //附件
        if (threadModel.atth != null && threadModel.atth.size() != 0) {
            viewHolder.mAttchLayout.setVisibility(View.VISIBLE);
            // Only the first attachment's title is shown; String.valueOf turns a null title into
            // the text "null".
            viewHolder.mAttchName.setText(String.valueOf(threadModel.atth.get(0).title));
            if (threadModel.atth.size() > 1) {
                // The count line appears only for two or more attachments and shows the total
                // number.
                viewHolder.mAttchCount.setText(mContext.getString(R.string.threadlist_attch_count, threadModel.atth.size()));
                viewHolder.mAttchCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mAttchCount.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mAttchLayout.setVisibility(View.GONE);
        }
        //投票
        if (threadModel.vote != null && threadModel.vote.size() != 0) {
            // Vote slots are hidden first and then filled from the first four non-null options.
            viewHolder.mVote1.setVisibility(View.GONE);
            viewHolder.mVote2.setVisibility(View.GONE);
            viewHolder.mVote3.setVisibility(View.GONE);
            viewHolder.mVote4.setVisibility(View.GONE);

            if(threadModel.vote.size() >= 1 && threadModel.vote.get(0) != null){
                viewHolder.mVote1.setText(threadModel.vote.get(0).name);
                viewHolder.mVote1.setVisibility(View.VISIBLE);
            }
            if(threadModel.vote.size() >= 2 && threadModel.vote.get(1) != null){
                viewHolder.mVote2.setText(threadModel.vote.get(1).name);
                viewHolder.mVote2.setVisibility(View.VISIBLE);
            }
            if(threadModel.vote.size() >= 3 && threadModel.vote.get(2) != null){
                viewHolder.mVote3.setText(threadModel.vote.get(2).name);
                viewHolder.mVote3.setVisibility(View.VISIBLE);
            }
            if(threadModel.vote.size() >= 4 && threadModel.vote.get(3) != null){
                viewHolder.mVote4.setText(threadModel.vote.get(3).name);
                viewHolder.mVote4.setVisibility(View.VISIBLE);
            }
            viewHolder.mVoteLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mVoteLayout.setVisibility(View.GONE);
        }

        //活动大图
        if (threadModel.activity != null && !TextUtils.isEmpty(threadModel.activity.pic)) {
            viewHolder.mActImage.setVisibility(View.VISIBLE);
            ArrayList<String> tempList = new ArrayList<>();
            tempList.add(threadModel.activity.pic);
            setImageSource(viewHolder.mActImage, threadModel.activity.pic,  R.drawable.melrinia_common_default,
                    R.drawable.melrinia_common_default,  threadModel.activity.pic, tempList);
        } else {
            viewHolder.mActImage.setVisibility(View.GONE);
        }
        //来源信息
        viewHolder.mFromInfo.setVisibility(TextUtils.isEmpty(threadModel.fname) ? View.GONE : View.VISIBLE);
        viewHolder.mFromInfo.setText("#"+threadModel.fname);

        return view;
    }

    /**
     * A drawable id of 0 clears the compound drawables. Any other id is drawn at the left, at its
     * minimum width and height.
     */
    private void setTextViewDrawableLeftDrawable(TextView textView, int drawableId){
        if(drawableId == 0){
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(mContext,drawableId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Loads the image with the given placeholders, then wires a click to the gallery only when
     * there is a big image and a non-empty list.
     */
    private void setImageSource(ImageView imageView, String imageUrl, int defaultImageId, int onLoadingId,
                                final String nowBigImg, final ArrayList<String> allBigImg) {
        ImageManager.loadImageBitmap(Glide.with(mFragment), imageView, imageUrl, defaultImageId, onLoadingId, true);
        if (TextUtils.isEmpty(nowBigImg) || allBigImg == null || allBigImg.size() == 0) {
            // Clearing the listener stops a recycled view from opening the previous thread's
            // images.
            imageView.setOnClickListener(null);
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same conditions are checked again when the click happens, against the
                // captured values.
                if (!TextUtils.isEmpty(nowBigImg) && allBigImg != null && allBigImg.size() != 0) {
                    ArouterTurn.gotoShowImageActivity(allBigImg, nowBigImg);
                }
                // The click is passed to analytics tracking whether or not the gallery opens.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
