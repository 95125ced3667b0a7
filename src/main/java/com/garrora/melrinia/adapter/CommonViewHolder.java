/*
 * Row holder for CommonAdapter: it inflates a layout once, attaches itself to the row as the row's
 * tag, and caches child views by id so later lookups skip findViewById. Each setter fetches a
 * child through that cache, sets its content and returns the holder, so calls can be chained.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class CommonViewHolder {
    /**
     * Child views keyed by view id; an entry is filled the first time that id is looked up.
     */
    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;
    private Context mContext;

    /**
     * Private, so instances are made only through get, and only when there is no row to reuse.
     */
    private CommonViewHolder(Context context, ViewGroup parent, int layoutId,
                             int position) {
        this.mContext = context;
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        mConvertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView,
                                       ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // A recycled row must have been built here, because its tag is cast straight back; its
        // cached views and its position stay as they were when it was first created.
        return (CommonViewHolder) convertView.getTag();
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // If the id is not in the layout, null is stored and returned, and the next call for
            // that id searches again.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置文本
     */
    public CommonViewHolder setText(int resId, String text) {
        TextView view = (TextView) getView(resId);
        view.setText(text);
        return this;
    }

    /**
     * 设置本地图片
     */
    public CommonViewHolder setImageResource(int resId, int res) {
        ImageView view = (ImageView) getView(resId);
        view.setImageResource(res);
        return this;
    }

    /**
     * 设置bitmap
     */
    public CommonViewHolder setImageBitmap(int resId, Bitmap bitmap) {
        ImageView view = (ImageView) getView(resId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置网络图片
     */
    public CommonViewHolder setImageByUrl(int resId, String url) {
        Glide.with(mContext).asBitmap().load(url).into((ImageView) getView(resId));
        return this;
    }

    /**
     * 获取当前的布局
     */
    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

}
