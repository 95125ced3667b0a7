/*
 * Shows one mixed list for a news detail page (comment rows, title rows and section header rows),
 * chosen by the class of each entry in a single BaseDataProvider list. getItemViewType maps each
 * entry's class to a layout type. getView inflates that layout once, keeps its views in a
 * ViewHolder1 stored as the row's tag, and binds the entry's fields on every call. Callers fill
 * the list through addList or addDate and empty it with clearList; only addList refreshes the list
 * view. Comment rows load an avatar through ImageLoader and can open the VIP page in
 * BrowserActivity.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.bean.NewsDetailTitleModel;
import com.garrora.melrinia.bean.VipIconClickEvent;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForTJResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.PicUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情评论适配器
 */
public class NewsDetailCommentAdapter extends BaseAdapter {
    // 填充器
    private LayoutInflater inflater;
    // 上下文
    private Context mContext;
    // 评论数据
    private List<BaseDataProvider> mDate;

    /**
     * Builds avatar thumbnail URLs from a user id.
     */
    private PicUtil picUtil;
    /**
     * Avatar display options, created with the same comment header drawable in all three image
     * slots.
     */
    private DisplayImageOptions options;

    public NewsDetailCommentAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mDate = new ArrayList<BaseDataProvider>();
        picUtil = new PicUtil(mContext);
        options = ImageOptionsFactory.create(R.drawable.melrinia_comment_header, R.drawable.melrinia_comment_header,
                R.drawable.melrinia_comment_header);
    }

    /**
     * Appends to the existing data and refreshes at once, so repeated calls keep growing the list.
     */
    public void addList(List<BaseDataProvider> list) {
        mDate.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without notifyDataSetChanged, so the caller must refresh the adapter itself before
     * the new rows appear.
     */
    public void addDate(List<BaseDataProvider> list) {
        mDate.addAll(list);
    }

    /**
     * Empties the data without notifying, so a refresh is needed afterwards, for example through a
     * following addList.
     */
    public void clearList() {
        mDate.clear();

    }

    /**
     * 不同Item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Types 0, 1 and 2 match the cases in getView and stay below getViewTypeCount; an entry of
        // any other class gets -1.
        if (mDate.get(position) instanceof CommentInfo) {
            return 0;
        } else {
            if (mDate.get(position) instanceof InquiryDetailForTJResponse) {
                return 1;
            } else if (mDate.get(position) instanceof NewsDetailTitleModel) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * Item类型总数目
     */
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct layouts, because ListView only hands a recycled
        // convertView to rows of the same type.
        return 3;
    }

    @Override
    public int getCount() {
        return mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so an id follows its index, not its entry, when rows are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {

        // 返回视图
        View view1 = null;
        ViewHolder1 holder = null;
        // The type decides both which layout is built and which binding branch runs below.
        int type = this.getItemViewType(postion);

        // A fresh row inflates the layout for its type and caches the views on the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder1();
                    // 加载Item布局
                    convertView = inflater.inflate(R.layout.comment_item_layout, null);
                    holder.mHeader = (ImageView) convertView.findViewById(R.id.comment_itemlayout_userheader);
                    holder.mNameTextView = (TextView) convertView.findViewById(R.id.comment_itemlayout_username);
                    holder.mTimeTextView = (TextView) convertView.findViewById(R.id.comment_itemlayout_time);
                    holder.mContentTextView = (TextView) convertView.findViewById(R.id.comment_itemlayout_commentcontent);
                    holder.mVipImg = (ImageView) convertView.findViewById(R.id.comment_itemlayout_vip);
                    convertView.setTag(holder);
                    break;
                // The title row caches only one TextView, in mNameTextView; the other holder
                // fields stay null.
                case 1:
                    holder = new ViewHolder1();
                    // 加载Item布局
                    convertView = inflater.inflate(R.layout.activity_news_detail_title, null);
                    holder.mNameTextView = (TextView) convertView.findViewById(R.id.header_tj_title);
                    convertView.setTag(holder);
                    break;
                // The section header row has an icon, a name, and a second text that the binding
                // may hide.
                case 2:
                    holder = new ViewHolder1();
                    convertView = inflater.inflate(R.layout.inquiry_header_item_layout, null);
                    holder.mHeader = (ImageView) convertView.findViewById(R.id.inquiry_header_item_icon);
                    holder.mNameTextView = (TextView) convertView.findViewById(R.id.inquiry_header_item_text);
                    holder.mContentTextView = (TextView) convertView.findViewById(R.id.activity_news_detail_g);
                    convertView.setTag(holder);
                    break;

            }

            view1 = convertView;
        } else if (convertView != null) {
            // 取出ViewHolder
            holder = (ViewHolder1) convertView.getTag();
            view1 = convertView;
        }
        // 如果没有ViewHolder或名称控件，直接返回null，不用操作数据
        if (holder == null || holder.mNameTextView == null) {
            return null;
        }
        switch (type) {
            case 0:

                /**
                 * 评论Item
                 */
                CommentInfo info = (CommentInfo) mDate.get(postion);
                // The avatar URL is derived from the commenter's uid and is not read from the
                // comment itself.
                String headerUrl = picUtil.getThumbPath(info.uid);

                // Drops any load still pending for this recycled ImageView, so an avatar meant for
                // an earlier row does not land here.
                ImageLoader.getInstance().cancelDisplayTask(holder.mHeader);
                ImageLoader.getInstance().displayImage(headerUrl, holder.mHeader, options);

                holder.mNameTextView.setText(info.uname);
                // ctime holds seconds as text and is scaled to milliseconds, so "1500" becomes
                // 1500000. If parsing fails, time stays 0 and the label is built from 0.
                long time = 0;
                try {
                    time = Long.parseLong(info.ctime);
                    time *= 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any vip value other than null or "0" counts as VIP.
                if (info.vip != null && !info.vip.equals("0")) {
                    holder.mVipImg.setVisibility(View.VISIBLE);
                    holder.mNameTextView.setTextAppearance(mContext, R.style.mycomment_item_username_vip_style);
                    holder.mVipImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Notifies EventBus subscribers before opening the VIP URL in
                            // BrowserActivity.
                            EventBus.getDefault().post(new VipIconClickEvent());
                            Intent intent = new Intent(mContext, BrowserActivity.class);
                            intent.putExtra("BROWSER_URL_INFO", new UrlConfig().vipUrl);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // The listener and style are reset here because the views may come from a
                    // recycled VIP row.
                    holder.mVipImg.setVisibility(View.INVISIBLE);
                    holder.mVipImg.setOnClickListener(null);
                    holder.mNameTextView.setTextAppearance(mContext, R.style.mycomment_item_username_style);
                }
                // The label is computed relative to the current time, so the same comment can read
                // differently later.
                String timeDesc = TimeUtil.getFriendlyTimeOrDate(time, System.currentTimeMillis());
                holder.mTimeTextView.setText(timeDesc);
                holder.mContentTextView.setText(info.content);
                break;
            case 1:
                String title = ((InquiryDetailForTJResponse) mDate.get(postion)).title;
                holder.mNameTextView.setText(title);
                break;
            case 2:

                NewsDetailTitleModel model = (NewsDetailTitleModel) mDate.get(postion);
                holder.mHeader.setImageResource(model.icon);
                holder.mNameTextView.setText(model.name);
                // Rows whose icon is the inquiry_tj drawable hide the second text and all others
                // show it. It is set both ways because views are recycled.
                if (((NewsDetailTitleModel) mDate.get(postion)).icon == R.drawable.inquiry_tj) {
                    holder.mContentTextView.setVisibility(View.GONE);
                }else{
                    holder.mContentTextView.setVisibility(View.VISIBLE);
                }

                break;

        }

        return view1;
    }

    /**
     * ViewHolder
     */
    class ViewHolder1 {
        // 用户头像
        public ImageView mHeader;

        // 会员标识
        public ImageView mVipImg;

        // 用户名
        public TextView mNameTextView;

        // 评论时间
        public TextView mTimeTextView;

        // 内容
        public TextView mContentTextView;


        @Override
        public String toString() {
            return "ViewHolder{" +
                    "mHeader=" + mHeader +
                    ", mVipImg=" + mVipImg +
                    ", mNameTextView=" + mNameTextView +
                    ", mTimeTextView=" + mTimeTextView +
                    ", mContentTextView=" + mContentTextView +
                    '}';
        }
    }
}
