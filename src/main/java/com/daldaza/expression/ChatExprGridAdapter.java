/*
 * Supplies the grid cells for one page of expressions, each cell showing an image looked up by the
 * item's exprName in ChatExprUtils.mExprResNameResidMap, plus the item's display text. Pixel sizes
 * are computed once in the constructor. getView applies them according to the expression type only
 * when a cell is first inflated, then binds the image and text on every call.
 */
package com.daldaza.expression;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.R;
import com.daldaza.util.Utility;

import java.util.ArrayList;

public class ChatExprGridAdapter extends BaseAdapter {

    private Context mContext;
    private int mEmojiSize;
    private int mSelfSizeWidth;
    private int mSelfSizeHeight;
    private ArrayList<ChatExprItemModel> mDataList;

    /**
     * dp values become pixels through the display density and are truncated by the int cast; at
     * density 2.0, 26 dp gives 52 px and 70 by 58 dp gives 140 by 116 px.
     */
    public ChatExprGridAdapter(Context context, ArrayList<ChatExprItemModel> dataList) {
        mContext = context;
        mDataList = dataList;
        DisplayMetrics displayMetrics = Utility.getSystemDisplayMetrics();
        mEmojiSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, displayMetrics));
        mSelfSizeWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, displayMetrics));
        mSelfSizeHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, displayMetrics));
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so getView is never asked for an item from it.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public ChatExprItemModel getItem(int position) {
        if (mDataList == null) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatExprItemModel itemModel = getItem(position);
        // Sizing and text visibility are set only when a cell is inflated, so a recycled
        // convertView keeps the settings of the item it was created for; NETEXPR items match
        // neither branch and keep the sizes from the layout.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_chat_expr_item, null);
            ExprGridViewHolder holder = new ExprGridViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.chat_expr_item_img);
            holder.mTextView = (TextView) convertView.findViewById(R.id.chat_expr_item_name);
            if (itemModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALEMOJI.getValue()) {
                holder.mImageView.getLayoutParams().width = mEmojiSize;
                holder.mImageView.getLayoutParams().height = mEmojiSize;
                holder.mTextView.setVisibility(View.GONE);
            }
            if (itemModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALSELF.getValue()) {
                holder.mImageView.getLayoutParams().width = mSelfSizeWidth;
                holder.mImageView.getLayoutParams().height = mSelfSizeHeight;
                holder.mTextView.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        }
        ExprGridViewHolder holder = (ExprGridViewHolder) convertView.getTag();
        // 设置item初始值
        int imgResId = ChatExprUtils.mExprResNameResidMap.get(itemModel.exprName);
        holder.mImageView.setImageResource(imgResId);
        holder.mTextView.setText(itemModel.exprShowName);

        return convertView;
    }

    private static class ExprGridViewHolder {
        public ImageView mImageView;
        public TextView mTextView;
    }
}
