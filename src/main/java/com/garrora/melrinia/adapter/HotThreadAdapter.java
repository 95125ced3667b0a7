/*
 * Feeds a list view of hot threads, where each row shows the title, source forum, view count and a
 * rank badge. getView reuses rows through the cached ItemViewHolder, clears any leftover rank
 * digits, and then shows a dedicated image for ranks 1 to 3. Later ranks are drawn with digit
 * images through handleNum, and the badge width is sized to the number of digits.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ThreadModel;

import java.util.List;

public class HotThreadAdapter extends BaseAdapter {
    /**
     * Digit images indexed by digit value from 0 to 9; handleNum reads them with single digits.
     */
    public static final int[] resArray = new int[]{
            R.drawable.melrinia_hot_thread_0,
            R.drawable.melrinia_hot_thread_1,
            R.drawable.melrinia_hot_thread_2,
            R.drawable.melrinia_hot_thread_3,
            R.drawable.melrinia_hot_thread_4,
            R.drawable.melrinia_hot_thread_5,
            R.drawable.melrinia_hot_thread_6,
            R.drawable.melrinia_hot_thread_7,
            R.drawable.melrinia_hot_thread_8,
            R.drawable.melrinia_hot_thread_9
    };
    private Context mContext;
    /**
     * getItem casts each entry to ThreadModel, so the list must hold only ThreadModel instances or
     * binding fails with a ClassCastException.
     */
    private List<BaseDataProvider> dataList;

    public HotThreadAdapter(Context mContext, List<BaseDataProvider> list) {
        this.mContext = mContext;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ThreadModel getItem(int position) {
        return (ThreadModel) dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_hot_thread_item_layout, null);
            ItemViewHolder holder = new ItemViewHolder();
            holder.mFirstNum = (ImageView) convertView
                    .findViewById(R.id.hot_thread_item_numfirst);
            holder.mFrom = (TextView) convertView
                    .findViewById(R.id.hot_thread_item_from);
            holder.mNumLayout = (LinearLayout) convertView
                    .findViewById(R.id.hot_thread_item_numlayout);
            holder.mScan = (TextView) convertView
                    .findViewById(R.id.hot_thread_item_scan);
            holder.mSecondNum = (ImageView) convertView
                    .findViewById(R.id.hot_thread_item_numsecond);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.hot_thread_item_title);
            convertView.setTag(holder);
        }
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        ThreadModel thread = getItem(position);
        holder.mTitle.setText(thread.title);
        holder.mFrom.setText("来源:" + thread.fname);
        holder.mScan.setText("浏览:" + thread.views);
        // Clearing both slots and removing every child after the first two drops digits left by a
        // previous rank. For example, a row reused from rank 105 would otherwise keep its appended
        // third digit.
        holder.mFirstNum.setImageBitmap(null);
        holder.mSecondNum.setImageBitmap(null);
        if (holder.mNumLayout.getChildCount() > 2) {
            holder.mNumLayout.removeViews(2, holder.mNumLayout.getChildCount() - 2);
        }
        int i = position + 1;
        // Ranks are 1-based, and ranks 1 to 3 use single dedicated images.
        if (i == 1) {
            holder.mFirstNum.setImageResource(R.drawable.melrinia_hot_thread_01);
        }
        if (i == 2) {
            holder.mFirstNum.setImageResource(R.drawable.melrinia_hot_thread_02);
        }
        if (i == 3) {
            holder.mFirstNum.setImageResource(R.drawable.melrinia_hot_thread_03);
        }
        if (i > 3) {
            handleNum(holder, i);
        }
        // The width is 16dp per digit, with a two-digit minimum: rank 9 gets 32dp and rank 250
        // gets 48dp.
        float textHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        float lenth = 0;
        String num = String.valueOf(i);
        if (num.length() < 3) {
            lenth = 2 * textHeight;
        }
        if (num.length() >= 3) {
            lenth = num.length() * textHeight;
        }
        holder.mNumLayout.getLayoutParams().width = (int) lenth;
        return convertView;
    }

    /**
     * Ranks below 10 show a leading zero (0 then 4). Ranks below 100 split into tens and units.
     * Longer ranks put the two leading digits in the fixed slots and append one new ImageView for
     * each remaining digit, so 1500 fills 1 and 5 and appends 0 and 0.
     */
    private void handleNum(ItemViewHolder holder, int num) {
        if (num < 10) {
            holder.mFirstNum.setImageResource(resArray[0]);
            holder.mSecondNum.setImageResource(resArray[num]);
        } else if (num < 100) {
            holder.mFirstNum.setImageResource(resArray[num / 10]);
            holder.mSecondNum.setImageResource(resArray[num % 10]);
        } else {
            String s = String.valueOf(num);
            for (int i = s.length(); i > 0; i--) {
                if (i == s.length()) {
                    // The digit at place i is num % 10^i / 10^(i-1); for 250 and i=3 this gives
                    // 250 % 1000 / 100 = 2.
                    holder.mFirstNum.setImageResource(resArray[(num % (int) Math
                            .pow(10, i) / (int) Math.pow(10, i - 1))]);
                } else if (i == (s.length() - 1)) {
                    holder.mSecondNum.setImageResource(resArray[(num
                            % (int) Math.pow(10, i) / (int) Math.pow(10,
                            i - 1))]);
                } else {
                    ImageView img = new ImageView(mContext);
                    // Appending at the current child count keeps the digits in order after the two
                    // fixed slots.
                    holder.mNumLayout.addView(img,
                            holder.mNumLayout.getChildCount());
                    if ((i - 1) == 0) {
                        img.setImageResource(resArray[(num % 10)]);
                    } else {
                        img.setImageResource(resArray[(num
                                % (int) Math.pow(10, i) / (int) Math.pow(10,
                                i - 1))]);
                    }
                }
            }
        }
    }

    private static class ItemViewHolder {
        public ImageView mFirstNum;
        public TextView mFrom;
        public LinearLayout mNumLayout;
        public TextView mScan;
        public ImageView mSecondNum;
        public TextView mTitle;
    }
}
