/*
 * Feeds a RecyclerView answer card whose list mixes title separators (bean type 1) and numbered
 * question cells (any other type). getItemViewType picks the holder kind. onBindViewHolder fills a
 * cell with its number and a state-based background, or a separator with its title in night or day
 * colours. A cell click reports the bean's index to the listener, and isSep gives callers the same
 * separator test by position.
 */
package com.tortavex.xue.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.AnswerCardStateType;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.view.listener.OnAnswerCardClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class AnswerCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private ArrayList<AnswerCardNumBean> mCardNumBeans;
	private OnAnswerCardClick mOnAnswerCardListener;
	/**
	 * View type codes returned by getItemViewType and matched in onCreateViewHolder.
	 */
	final int ITEM_VIEW_TYPE_SEP = 0;
	final int ITEM_VIEW_TYPE_ITEM = 1;

	public AnswerCardAdapter(ArrayList<AnswerCardNumBean> cardNumBeans)
	{
		mCardNumBeans = cardNumBeans;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if (viewType == ITEM_VIEW_TYPE_ITEM)
		{
			View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_answercard_item, parent, false);
			return new NormalViewHolder(normalView);
		}
		else if (viewType == ITEM_VIEW_TYPE_SEP)
		{
			View sepView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_answercard_sep, parent, false);
			return new SepViewHolder(sepView);
		}
		// getItemViewType only returns the two codes above, so this null is not reached through
		// it.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof NormalViewHolder)
		{
			((NormalViewHolder) holder).mNum.setText(mCardNumBeans.get(position).index + "");

			// A cell bean's content must hold an AnswerCardStateType; any other object fails this
			// cast.
			AnswerCardStateType stateType = (AnswerCardStateType) mCardNumBeans.get(position).content;
			setState(((NormalViewHolder) holder).mNum, stateType);
		}
		else if (holder instanceof SepViewHolder)
		{
			// Separator colours are set on every bind, so a recycled separator follows the current
			// night-mode setting.
			if (SettingManager.getInstance().isNightModel())
			{
				((SepViewHolder) holder).line.setBackgroundResource(R.color.white_1Affffff);
				((SepViewHolder) holder).mTitle.setTextColor(ContextCompat.getColor(((SepViewHolder) holder).mTitle.getContext(), R.color.white_88ffffff));
			}
			else
			{
				((SepViewHolder) holder).line.setBackgroundResource(R.color.gray_e5e5e5);
				((SepViewHolder) holder).mTitle.setTextColor(ContextCompat.getColor(((SepViewHolder) holder).mTitle.getContext(), R.color.gray_333333));
			}
			((SepViewHolder) holder).mTitle.setText(mCardNumBeans.get(position).title);
		}
	}

	/**
	 * Each state picks its own background; only UNCOMPLETE uses grey text, the others white.
	 */
	private void setState(TextView mNum, AnswerCardStateType stateType)
	{
		switch (stateType)
		{
			case COMPLETE:
				mNum.setBackgroundResource(R.drawable.selector_answercard_numstate_complete);
				mNum.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			case UNCOMPLETE:
				mNum.setBackgroundResource(R.drawable.selector_answercard_numstate_uncomplete);
				mNum.setTextColor(Color.parseColor("#999999"));
				break;
			case RIGHT:
				mNum.setBackgroundResource(R.drawable.selector_answercard_numstate_right);
				mNum.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			case WRONG:
				mNum.setBackgroundResource(R.drawable.selector_answercard_numstate_wrong);
				mNum.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			case UNCORRECT:
				mNum.setBackgroundResource(R.drawable.shape_answercard_state_uncorrect);
				mNum.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			case CORRECTED:
				mNum.setBackgroundResource(R.drawable.shape_answercard_state_corrected);
				mNum.setTextColor(Color.parseColor("#FFFFFF"));
				break;
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		if (mCardNumBeans.get(position).type == 1)
		{
			return ITEM_VIEW_TYPE_SEP;
		}
		else
		{
			return ITEM_VIEW_TYPE_ITEM;
		}
	}

	@Override
	public int getItemCount()
	{
		return mCardNumBeans.size();
	}

	class NormalViewHolder extends RecyclerView.ViewHolder
	{
		private TextView mNum;

		public NormalViewHolder(View itemView)
		{
			super(itemView);
			mNum = itemView.findViewById(R.id.tv_answercarditem_num);
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (mOnAnswerCardListener != null)
					{
						// getAdapterPosition maps the tapped holder to its current bean, and the
						// bean's index rather than the list position is passed on, so separators
						// do not shift the reported numbers.
						mOnAnswerCardListener.onItemClick(mCardNumBeans.get(getAdapterPosition()).index);
					}
					/** * 开启埋点 */
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}
	}

	class SepViewHolder extends RecyclerView.ViewHolder
	{
		private TextView mTitle;
		private View line;

		public SepViewHolder(View itemView)
		{
			super(itemView);
			mTitle = itemView.findViewById(R.id.tv_answercard_sep);
			line = itemView.findViewById(R.id.v_answercard_sep);
		}
	}

	public boolean isSep(int pos)
	{
		return mCardNumBeans.get(pos).type == 1;
	}

	public void setOnAnswerCardListener(OnAnswerCardClick onAnswerCardListener)
	{
		this.mOnAnswerCardListener = onAnswerCardListener;
	}
}
