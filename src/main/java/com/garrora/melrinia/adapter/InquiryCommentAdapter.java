/*
 * Feeds a list view of comments, where each row shows the author's thumbnail, name, a friendly
 * time and the text. For VIP authors it also shows an icon that opens the VIP page. Rows read
 * straight from the backing list, which setList appends to and resetList replaces. getView reuses
 * views through ViewHolder and resets the VIP icon, the name style and the click listener on every
 * bind so that recycled rows show no leftover state.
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
import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.bean.VipIconClickEvent;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.PicUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InquiryCommentAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor, using the comment header drawable for all three factory
     * arguments.
     */
    private DisplayImageOptions options;
    private PicUtil picUtil;

    private List<CommentInfo> list;

    public  InquiryCommentAdapter(Context context, List<CommentInfo> list) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        options = ImageOptionsFactory.create(
                R.drawable.melrinia_comment_header, R.drawable.melrinia_comment_header,
                R.drawable.melrinia_comment_header);
        picUtil = new PicUtil(context);
        this.list = list;
        if(picUtil == null) {
            picUtil = new PicUtil(mContext);
        }
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not reached until a list exists.
        return (list != null) ? list.size() : 0;
    }

    /**
     * Creates an empty list on first access, so callers always get a non-null list they can
     * modify.
     */
    public List<CommentInfo> getList() {
        if (list == null) {
            list = new ArrayList<CommentInfo>();
        }
        return list;
    }

    /**
     * Appends rather than replaces; the list argument must be non-null because addAll reads it.
     */
    public void setList(List<CommentInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<CommentInfo>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Skipping the copy when the caller passes the adapter's own list matters, because clearing
     * that list first would leave nothing to copy back.
     */
    public void resetList(List<CommentInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<CommentInfo>();
        }
        if (this.list != list) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetInvalidated();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.comment_item_layout, null);
            holder.mHeader = (ImageView) convertView.findViewById(R.id.comment_itemlayout_userheader);
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.comment_itemlayout_username);
            holder.mTimeTextView = (TextView) convertView.findViewById(R.id.comment_itemlayout_time);
            holder.mContentTextView = (TextView) convertView.findViewById(R.id.comment_itemlayout_commentcontent);
            holder.mVipImg = (ImageView) convertView.findViewById(R.id.comment_itemlayout_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The thumbnail URL is derived from the comment author's uid.
        String image_url = picUtil.getThumbPath(list.get(position).uid);

        // Any pending load for this recycled ImageView is cancelled before the new author's
        // thumbnail is requested.
        ImageLoader.getInstance().cancelDisplayTask(holder.mHeader);
        ImageLoader.getInstance().displayImage(image_url, holder.mHeader, options);

        holder.mNameTextView.setText(list.get(position).uname);
        long ctime = 0l;
        try {
            // ctime holds seconds and is converted to milliseconds, so "120" becomes 120000. A
            // value that cannot be parsed leaves 0, and that 0 is passed on to TimeUtil.
            ctime = Long.parseLong(list.get(position).ctime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any non-null vip value other than "0" marks the author as VIP.
        if(list.get(position).vip != null && !list.get(position).vip.equals("0")) {
            holder.mVipImg.setVisibility(View.VISIBLE);
            holder.mNameTextView.setTextAppearance(mContext,
                    R.style.mycomment_item_username_vip_style);
            holder.mVipImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click first posts a VipIconClickEvent on the default EventBus, then
                    // opens BrowserActivity with the VIP URL under the "BROWSER_URL_INFO" extra.
                    EventBus.getDefault().post(new VipIconClickEvent());
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("BROWSER_URL_INFO", new UrlConfig().vipUrl);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // INVISIBLE keeps the icon's space in the layout. The listener and the name style are
            // reset so that a row recycled from a VIP comment loses both.
            holder.mVipImg.setVisibility(View.INVISIBLE);
            holder.mVipImg.setOnClickListener(null);
            holder.mNameTextView.setTextAppearance(mContext,
                    R.style.mycomment_item_username_style);
        }

        // The comment time is formatted relative to the current clock.
        String timeText = TimeUtil.getFriendlyTimeOrDate(ctime, System.currentTimeMillis());
        holder.mTimeTextView.setText(timeText);
        holder.mContentTextView.setText(list.get(position).content);

        return convertView;
    }

    class ViewHolder {
        public ImageView mHeader;
        public TextView mNameTextView;
        public TextView mTimeTextView;
        public TextView mContentTextView;
        public ImageView mVipImg;
    }
}
