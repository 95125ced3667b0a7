/*
 * Lets the user pick photos in a four-column grid, with each cell a PhotoGroupItemView sized from
 * the screen width. clearAddDate replaces the photos shown. In choice mode a tap goes through
 * onSelectClick, which toggles the photo, caps the selection at three, records picked paths by
 * position in mSelectArray and reports the new count to the TextCallback. getSelectPhotoPaths
 * returns the recorded paths.
 */
package com.garrora.melrinia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.photo.PhotoItemModel;
import com.garrora.melrinia.ui.view.PhotoGroupItemView;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
    private List<PhotoItemModel> datas;
    private int selectTotal = 0;
    private boolean isChoice;
    private GridView mGridView;

    public PhotoAdapter(Context context, GridView mGridView, boolean isChoice, int selectTotal) {
        this.mGridView = mGridView;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Cell size is the screen width minus the photo_span dimension, split four ways; e.g. 1080
        // pixels wide with a 40-pixel span gives 260 per cell. The context must be an Activity, or
        // the cast throws.
        gridViewHight = (metric.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.photo_span)) / 4;

        this.isChoice = isChoice;
        this.selectTotal = selectTotal;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen; a null argument leaves everything as it was.
     */
    public void clearAddDate(List<PhotoItemModel> datas) {
        if (null != datas) {
            if (this.datas == null) {
                this.datas = new ArrayList<PhotoItemModel>();
            }
            this.datas.clear();
            this.datas.addAll(datas);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PhotoGroupItemView itemView;
        if (convertView == null) {
            itemView = new PhotoGroupItemView(parent.getContext(), mPoint, mGridView, isChoice);
        } else {
            itemView = (PhotoGroupItemView) convertView;
        }
        itemView.setItemLayoutParam(gridViewHight);
        final PhotoItemModel model = datas.get(position);
        // A model already marked selected is recorded the first time its row is drawn; "-1" is the
        // default returned for a position with no entry, so a recorded position is not written
        // again.
        if (model.isSelected && (TextUtils.equals(mSelectArray.get(position, "-1"), "-1"))) {
            mSelectArray.put(position, model.imagePath);
        }
        itemView.setDataProvider(model);
        // Taps are wired only in choice mode, and not for the item whose path is FIRST_IAMGE.
        if (isChoice && !TextUtils.equals(model.imagePath, "FIRST_IAMGE")) {
            itemView.setOnImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectClick(itemView, model, position);
                    // Redraws the whole grid after each toggle.
                    notifyDataSetChanged();
                }
            });
        }
        return itemView;
    }

    /**
     * 回调接口
     */
    public interface TextCallback {
        /**
         * 当前选择图片张数
         *
         * @param total
         */
        public void onListener(int total);
    }

    private TextCallback textcallback;
    private int gridViewHight;
    private SparseArray<String> mSelectArray = new SparseArray<String>();

    /**
     * Reports the starting count at once, so the listener passed in must not be null.
     */
    public void setTextCallback(final TextCallback listener) {
        textcallback = listener;
        textcallback.onListener(selectTotal);
    }

    /**
     * 图片点击事件
     *
     * @param itemView
     * @param model
     * @param position
     */
    private void onSelectClick(PhotoGroupItemView itemView, PhotoItemModel model, int position) {
        // Below three, a tap toggles the photo and moves the count up or down; at three, only a
        // selected photo can be toggled, and only off. E.g. with 3 picked, tapping a fourth
        // changes nothing, while tapping a picked one drops the count to 2.
        if (selectTotal < 3) {
            model.isSelected = model.isSelected ? false : true;
            if (model.isSelected) {
                selectTotal++;
                mSelectArray.put(position, model.imagePath);
            } else if (!model.isSelected) {
                selectTotal--;
                mSelectArray.delete(position);
            }
        } else if (model.isSelected) {
            model.isSelected = model.isSelected ? false : true;
            selectTotal--;
            mSelectArray.delete(position);
        }
        if (textcallback != null) {
            textcallback.onListener(selectTotal);
        }
        itemView.setChecked(model.isSelected);
    }

    /**
     * SparseArray keeps its keys in ascending order, so paths come back sorted by grid position,
     * not by the order they were picked.
     */
    public String[] getSelectPhotoPaths() {
        String[] paths = new String[mSelectArray.size()];

        for (int i = 0; i < mSelectArray.size(); i++) {
            paths[i] = mSelectArray.valueAt(i);
        }
        return paths;
    }

}
