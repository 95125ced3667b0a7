/*
 * Feeds a ListView-style list of periodical cards from a list of PeriodicalItem objects. The image
 * height is computed once in the constructor from the screen width. getView inflates a card only
 * when no recycled view is given, caches its child views in an ItemHolder kept in the view's tag,
 * and then fills the cover, free badge, title, read count and publish date.
 */
package com.melrinia.kymcenter.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;

import java.util.ArrayList;

public class PeriodicalListAdapter extends BaseAdapter {

    private ArrayList<PeriodicalItem> mList;
    private Context mContext;

    /**
     * The card image height in pixels is shared by every card, so it is worked out only once.
     */
    private int mImgHeight;

    public PeriodicalListAdapter(Context context, ArrayList<PeriodicalItem> list) {
        mContext = context;
        mList = list;
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, Utility.getSystemDisplayMetrics());
        // The image takes the screen width less 30dp, scaled at 155:345. For example, on a screen
        // 1080px wide at density 3: 30dp is 90px, and (1080 − 90) × 155 / 345 = 153450 / 345,
        // which integer division truncates to 444px.
        mImgHeight = (Utility.getSystemDisplayMetrics().widthPixels - px) * 155 / 345;
    }

    /**
     * A null list counts as empty, so getView is never asked for a position.
     */
    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for a null list. getView checks for that before binding.
     */
    @Override
    public PeriodicalItem getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a new card is inflated. Recycled cards reuse the
        // holder stored in their tag.
        ItemHolder itemHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_periodical_item_layout, parent, false);
            itemHolder = new ItemHolder();
            itemHolder.mFree = convertView.findViewById(R.id.kymc_periodical_item_free);
            itemHolder.mImg = convertView.findViewById(R.id.kymc_periodical_item_img);
            itemHolder.mReadCount = convertView.findViewById(R.id.kymc_periodical_item_readcount);
            itemHolder.mTime = convertView.findViewById(R.id.kymc_periodical_item_time);
            itemHolder.mTitle = convertView.findViewById(R.id.kymc_periodical_item_title);
            // The image's layout params are changed before the first layout pass, so the computed
            // height takes effect without another requestLayout.
            itemHolder.mImg.getLayoutParams().height = mImgHeight;
            convertView.setTag(itemHolder);
        }

        itemHolder = (ItemHolder) convertView.getTag();

        PeriodicalItem item = getItem(position);

        // With no item, the view is returned as it is, so a recycled card keeps its old content.
        if (item == null) {
            return convertView;
        }

        ImageManager.loadImageBitmap(Glide.with(mContext), itemHolder.mImg , item.imgurl, R.drawable.melrinia_common_default,
                R.drawable.melrinia_common_default,true);
        // The free badge shows only when isfee is exactly 1. Any other value hides it.
        itemHolder.mFree.setVisibility(item.isfee == 1 ? View.VISIBLE : View.GONE);
        itemHolder.mTitle.setText(item.title);
        // A read count of zero shows empty text. Any other count is formatted through a string
        // resource with hits as its argument.
        itemHolder.mReadCount.setText(item.hits == 0 ? "" : mContext.getString(R.string.kymcenter_periodcal_list_readcount, item.hits));
        // pubtime is in seconds. The long literal makes the product a long, so the conversion to
        // milliseconds cannot overflow int, and the result is formatted as a full year-month-day
        // date.
        itemHolder.mTime.setText(TimeUtil.formateMillis(item.pubtime * 1000L, "yyyy年MM月dd日"));
        return convertView;
    }

    private class ItemHolder {
        public ImageView mFree;
        public RoundedImageView mImg;
        public TextView mTitle;
        public TextView mTime;
        public TextView mReadCount;

    }
}
