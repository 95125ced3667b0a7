/*
 * Shows categories in a RecyclerView, each as an icon loaded with Glide plus a name, all with the
 * same item layout. A tap on a row is forwarded, with its position, to the listener set through
 * setItemListener, if any. updataView swaps the backing list and redraws all rows.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CommonListType;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class NewsTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private List<T> mData;
	private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

	public NewsTypeAdapter(Context context, List<T> data) {
		this.mContext = context;
		this.mData = data;
	}

	public void setItemListener(OnRecyclerViewItemClickListener listener){
		this.mOnRecyclerViewItemClickListener = listener;
	}

	/** Shows this list instead of the one held so far. */
	public void updataView(List<T> data) {
		this.mData = data;
		notifyDataSetChanged();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
		int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
			R.layout.school_sunmary_item, parent, false);
		return new ItemCateViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
		final int position) {
		ItemCateViewHolder cateHolder = (ItemCateViewHolder)holder;
		// Items must be CommonListType whatever T is; any other element makes this cast throw
		// ClassCastException.
		final CommonListType item = (CommonListType)mData.get(position);
		cateHolder.text.setText(item.name);
		Glide.with(mContext).asBitmap().load(item.icon).centerCrop().placeholder(R.drawable.melrinia_news_forum_def).error(R.drawable.melrinia_news_forum_def).dontAnimate().into(cateHolder.imag);

		// A new listener is set on each bind and reports the position captured when this row was
		// bound.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnRecyclerViewItemClickListener != null){
					mOnRecyclerViewItemClickListener.onItemClick(v,position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so nothing shows until a list is supplied.
		return mData == null ? 0 : mData.size();
	}


	static class ItemCateViewHolder extends RecyclerView.ViewHolder {
		private ImageView imag;
		private TextView text;

		public ItemCateViewHolder(View itemView) {
			super(itemView);
			imag = (ImageView)itemView.findViewById(R.id.summary_item_img);
			text = (TextView)itemView.findViewById(R.id.summary_item_title);
		}
	}

}
