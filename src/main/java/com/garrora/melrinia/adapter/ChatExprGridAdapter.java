/*
 * Shows a grid of expression items from the given list, one cell per item. Each cell is inflated
 * once, and its image is sized by the item's type: local emoji get a 26dp square with the label
 * hidden, and local self items get 70x58dp with the label shown. Every bind then sets the image
 * from a name-to-resource map and the label from the show name.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ChatExprItemModel;
import com.daldaza.expression.ChatExprUtils;

import java.util.ArrayList;

public class ChatExprGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ChatExprItemModel> mDataList;
	private int mEmojiSize = 0;
	private int mSelfSizeWidth = 0;
	private int mSelfSizeHeight = 0;

	public ChatExprGridAdapter(Context context, ArrayList<ChatExprItemModel> dataList) {
		mContext = context;
		mDataList = dataList;
		// Converts dp to pixels for the current screen; for example, at density 2.0 this gives
		// 52px. The int cast truncates any fraction.
		mEmojiSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, mContext.getResources().getDisplayMetrics());
		mSelfSizeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, mContext.getResources().getDisplayMetrics());
		mSelfSizeHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, mContext.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid shows no cells.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ChatExprItemModel getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View bodyView = convertView;
		ChatExprItemModel exprModel = getItem(position);
		if (bodyView == null) {
			bodyView = View.inflate(mContext, R.layout.view_chat_expr_item, null);
			ExprGridViewHolder holder = new ExprGridViewHolder();
			holder.mImageView = (ImageView) bodyView.findViewById(R.id.chat_expr_item_img);
			holder.mTextView = (TextView) bodyView.findViewById(R.id.chat_expr_item_name);
			// Size and label visibility are set only when a cell is inflated. A recycled cell
			// keeps the sizing of the item it was first built for.
			if(exprModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALEMOJI.getValue()){
				holder.mImageView.getLayoutParams().width = mEmojiSize;
				holder.mImageView.getLayoutParams().height = mEmojiSize;
				holder.mTextView.setVisibility(View.GONE);
			}
			if(exprModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALSELF.getValue()){
				holder.mImageView.getLayoutParams().width = mSelfSizeWidth;
				holder.mImageView.getLayoutParams().height = mSelfSizeHeight;
				holder.mTextView.setVisibility(View.VISIBLE);
			}
			bodyView.setTag(holder);
		}

		ExprGridViewHolder holder = (ExprGridViewHolder) bodyView.getTag();
		// exprName must be a key of mExprResNameResidMap, because the looked-up value is unboxed
		// to an int resource id.
		holder.mImageView.setImageResource(ChatExprUtils.mExprResNameResidMap.get(exprModel.exprName));
		holder.mTextView.setText(exprModel.exprShowName);

		return bodyView;
	}

	private static class ExprGridViewHolder {
		public ImageView mImageView;
		public TextView mTextView;
	}
}
