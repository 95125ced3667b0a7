/*
 * RecyclerView adapter for a download list that mixes DownloadModel documents with
 * DownloadElderDatum entries. getItemViewType sorts each item into a document row, an entry row,
 * or a placeholder row for an entry whose id equals DownloadElderDatum.NULL_VALUE.
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Section headers
 * appear on the first entry and on the first document after an entry. Clicks go to an optional
 * OnDownloadItemOperateListener, and each click is also passed to SensorsDataAutoTrackHelper.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DownloadElderDatum;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * “我的下载”列表适配器，包含文档和大学子两类条目
 */
public class MyDownloadDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Read directly by getItemCount and the bind code, so it must not be null; it is the caller's
     * list, not a copy.
     */
    private ArrayList<BaseDataProvider> mDataList;
    private boolean mIsShowEmpty = true;
    private OnDownloadItemOperateListener mOnDownloadItemOperateListener;

    @Retention(RetentionPolicy.SOURCE)
    private static @interface DocViewType {
    }

    /**
     * Row types returned by getItemViewType and tested in onCreateViewHolder and onBindViewHolder.
     */
    private static final int VIEW_DOC = 0;
    private static final int VIEW_ELDER = 1;
    private static final int VIEW_ELDER_NULL = 2;

    public MyDownloadDocAdapter(Context context, ArrayList<BaseDataProvider> data) {
        mContext = context;
        mDataList = data;
    }

    public void setIsShowEmpty(boolean isShowEmpty) {
        mIsShowEmpty = isShowEmpty;
    }

    public void setOnDownloadItemOperateListener(OnDownloadItemOperateListener listener) {
        mOnDownloadItemOperateListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the two entry types falls through to the document layout.
        if (viewType == VIEW_ELDER) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.news_item_elder_layout, parent, false);
            itemView.setBackgroundResource(R.color.white);
            return new ElderViewHolder(itemView);
        } else if (viewType == VIEW_ELDER_NULL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_mydownload_elder_nulltip,
                    parent, false);
            return new ElderNullViewHolder(itemView);
        } else { //VIEW_DOC
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_mydownload_item, parent, false);
            return new DocViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_ELDER) {
            // An entry row shows its header only at position 0.
            setElderViewHolderInfo((ElderViewHolder) holder,
                    (DownloadElderDatum) mDataList.get(position),
                    position == 0);
        } else if (viewType == VIEW_ELDER_NULL) {
            //do nothing
        } else { //VIEW_DOC
            // A document shows the header if it is first in the list or directly follows an entry;
            // for [entry, entry, doc, doc] the headers appear at positions 0 and 2.
            boolean isFirstDoc = (position == 0 || (mDataList.get(position - 1) instanceof DownloadElderDatum));
            setOtherDocInfo((DocViewHolder) holder,
                    (DownloadModel) mDataList.get(position),
                    isFirstDoc);
        }
    }

    @Override
    public int getItemViewType(@DocViewType int position) {
        // Items that are neither a DownloadModel nor a placeholder DownloadElderDatum get
        // VIEW_ELDER.
        BaseDataProvider data = mDataList.get(position);
        if (data instanceof DownloadModel) {
            return VIEW_DOC;
        } else if (data instanceof DownloadElderDatum) {
            DownloadElderDatum dataElder = (DownloadElderDatum) data;
            // Placeholder entries are told apart by their id alone.
            if (DownloadElderDatum.NULL_VALUE.equals(dataElder.id)) {
                return VIEW_ELDER_NULL;
            }
        }
        return VIEW_ELDER;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private void setElderViewHolderInfo(ElderViewHolder elderViewHolder, final DownloadElderDatum downloadElderDatum,
                                        boolean needShowHeader) {
        // Set on every bind because a recycled holder may have been a header row before.
        elderViewHolder.mTypeHeader.setVisibility(needShowHeader ? View.VISIBLE : View.GONE);
        elderViewHolder.mType.setText(downloadElderDatum.types);
        elderViewHolder.mTitle.setText(downloadElderDatum.name);
        elderViewHolder.mSubtitle.setText(downloadElderDatum.subname);

        elderViewHolder.mUName.setText(downloadElderDatum.uname);
        ImageManager.loadCircleBitmap(Glide.with(mContext), elderViewHolder.mUHeader,
                downloadElderDatum.uicon, R.drawable.kynews_user_header_round, R.drawable.kynews_user_header_round, false);
        // picid 1 to 4 each pick a background image; 4 and every other value share the purple one.
        switch (downloadElderDatum.picid) {
            case 1:
                elderViewHolder.mImg.setImageResource(R.mipmap.kynews_schoolhome_stublue);
                break;
            case 2:
                elderViewHolder.mImg.setImageResource(R.mipmap.kynews_schoolhome_stured);
                break;
            case 3:
                elderViewHolder.mImg.setImageResource(R.mipmap.kynews_schoolhome_stugreen);
                break;
            case 4:
                elderViewHolder.mImg.setImageResource(R.mipmap.kynews_schoolhome_stupurple);
                break;
            default:
                elderViewHolder.mImg.setImageResource(R.mipmap.kynews_schoolhome_stupurple);
        }
        // A new listener is set on each bind so it captures the item now at this position.
        elderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast second tap is dropped but still passed to the tracker, so each path
                // through this handler tracks the click exactly once.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mOnDownloadItemOperateListener != null) {
                    mOnDownloadItemOperateListener.onDocItemClick(downloadElderDatum);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setOtherDocInfo(DocViewHolder viewHolder, final DownloadModel model, boolean needShowHeader) {
        viewHolder.mTypeHeader.setVisibility(needShowHeader ? View.VISIBLE : View.GONE);
        viewHolder.mTitle.setText(model.title);
        // A rated document shows its rating and hides the score button; an unrated one (star 0 or
        // below) shows only the button.
        if (model.star > 0) {
            viewHolder.mDoScore.setVisibility(View.GONE);
            viewHolder.mScoreTitle.setVisibility(View.VISIBLE);
            viewHolder.mScoreRating.setVisibility(View.VISIBLE);
            viewHolder.mScoreRating.setRating(model.star);
            // Clearing the listener stops a recycled button from still scoring the document it was
            // bound to before.
            viewHolder.mDoScore.setOnClickListener(null);
        } else {
            viewHolder.mDoScore.setVisibility(View.VISIBLE);
            viewHolder.mScoreTitle.setVisibility(View.GONE);
            viewHolder.mScoreRating.setVisibility(View.GONE);
            // The button's listener sends this model to onDoScore.
            viewHolder.mDoScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDownloadItemOperateListener != null) {
                        mOnDownloadItemOperateListener.onDoScore(model);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Same fast-click guard as entry rows; sends the DownloadModel to onDocItemClick.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mOnDownloadItemOperateListener != null) {
                    mOnDownloadItemOperateListener.onDocItemClick(model);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private static class ElderViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;
        public TextView mType;
        public ImageView mImg;
        public TextView mSubtitle;
        public TextView mUName;
        public ImageView mUHeader;
        public TextView mPrice;
        public TextView mPriceFlag;
        public TextView mTypeHeader;
        public TextView mGoScan;

        public ElderViewHolder(View itemView) {
            super(itemView);
            mTypeHeader = (TextView) itemView.findViewById(R.id.kynews_elder_topheader);
            mImg = (ImageView) itemView.findViewById(R.id.kynews_elder_bgimg);
            mTitle = (TextView) itemView.findViewById(R.id.kynews_elder_title);
            mType = (TextView) itemView.findViewById(R.id.kynews_elder_flags);
            mSubtitle = (TextView) itemView.findViewById(R.id.kynews_elder_intro);
            mUName = (TextView) itemView.findViewById(R.id.kynews_elder_uname);
            mUHeader = (ImageView) itemView.findViewById(R.id.kynews_elder_uheader);
            mGoScan = (TextView) itemView.findViewById(R.id.kynews_elder_goscan);
            mPrice = (TextView) itemView.findViewById(R.id.kynews_elder_price);
            mPriceFlag = (TextView) itemView.findViewById(R.id.kynews_elder_priceflag);

            // Set once at creation because binding never touches these views: the price views stay
            // hidden and the go-scan view stays shown.
            mPrice.setVisibility(View.GONE);
            mPriceFlag.setVisibility(View.GONE);
            mGoScan.setVisibility(View.VISIBLE);
        }
    }

    private static class ElderNullViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;

        public ElderNullViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.mydownload_list_eldernull_tosaleplat);
            // The listener is set once per holder because the placeholder row has no per-item
            // data.
            mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Calls ArouterTurn.gotoElderHomeMainActivity with fixed arguments that do not
                    // depend on any list item.
                    ArouterTurn.gotoElderHomeMainActivity("", "", "", "", "0");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private static class DocViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;//文档名
        public TextView mTypeHeader;
        public TextView mDoScore;//评分
        public RatingBar mScoreRating; //评分分数
        public TextView mScoreTitle; //评分文档

        public DocViewHolder(View itemView) {
            super(itemView);
            mTypeHeader = (TextView) itemView.findViewById(R.id.mydownload_list_item_topheader);
            mTitle = (TextView) itemView.findViewById(R.id.mydownload_list_item_text);
            mScoreTitle = (TextView) itemView.findViewById(R.id.mydownload_list_item_commenttitle);
            mScoreRating = (RatingBar) itemView.findViewById(R.id.mydownload_list_item_comment_rating);
            mDoScore = (TextView) itemView.findViewById(R.id.mydownload_list_item_docomment);
        }
    }

    /**
     * Callbacks for row actions; onDocItemClick can receive either a DownloadModel or a
     * DownloadElderDatum, so receivers must check the type.
     */
    public interface OnDownloadItemOperateListener {
        public void onDoScore(DownloadModel downloadItem);

        public void onDocItemClick(BaseDataProvider dataItem);
    }
}
