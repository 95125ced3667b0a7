/*
 * Shows a major's score line as one graph row, or a colored clickable prompt when the response has
 * no score lines. bindData first resets any graphs already in the container, then sets the header
 * handler and the title. After that it either shows the prompt or builds a label-to-score map from
 * the first score-line entry and adds a single graph row through addLineView. setSuggestListener
 * and setClickListener store the callbacks used by the suggest image and the header.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ScoreLineModel;
import com.garrora.melrinia.bean.httpinterface.InquiryResResponse;
import com.garrora.melrinia.iInterface.ItemClickListener;
import com.garrora.melrinia.receiver.ClickText;

import java.util.HashMap;
import java.util.Map;

public class NewsScoreLineView extends RelativeLayout {
	private TextView noneText;
	private ItemClickListener clickListener;
	private LinearLayout lineContainer;
	private TextView titleText;
	private ImageView suggestView;
	
	public NewsScoreLineView(Context context) {
		this(context,null);
	}
	public NewsScoreLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_news_score_layout, this);
		titleText = (TextView) findViewById(R.id.view_news_score_text);
		noneText = (TextView) findViewById(R.id.view_news_score_nothing);
		lineContainer = (LinearLayout) findViewById(R.id.view_news_add_line);
		suggestView = (ImageView) findViewById(R.id.view_news_score_suggest);
	}

	public void bindData(InquiryResResponse response) {
		// Runs before the null check, so even a null response resets the existing graphs; the rows
		// themselves are removed only in the branches below.
		resetLines();
		if(response != null){
			findViewById(R.id.view_news_score_header).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(clickListener!= null){
						clickListener.onClick(v,null);
					}
				}
			});
			titleText.setText(String.format(getContext().getString(R.string.scoreline_title), response.info.majorname));
			if(response.fenshuxian == null || response.fenshuxian.size() == 0){
				// Clears old rows so the prompt never appears next to a stale graph.
				lineContainer.removeAllViews();
				String string = getContext().getResources().getString(R.string.none_scoreline);
		    	String mString = string+getContext().getResources().getString(R.string.none_scoreline_clicktext);
		    	SpannableString style = new SpannableString(mString);  
		    	style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.select_major_type_select_color)), string.length(), style.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		    	style.setSpan(new ClickText(), string.length(), style.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	noneText.setText(style);  
		    	noneText.setMovementMethod(LinkMovementMethod.getInstance());
		    	noneText.setVisibility(VISIBLE);
			}else{
				noneText.setVisibility(GONE);
				lineContainer.removeAllViews();
				// Only the first entry is drawn, and any further entries are ignored.
				ScoreLineModel model = response.fenshuxian.get(0);
				// With no scores the container stays empty and the prompt stays hidden, so the
				// section shows only its header.
				if(model.fenshu!= null && model.fenshu.length != 0){
					Map<String, Float> map = new HashMap<String,Float>();
					// Pairs lineX[i] with fenshu[i], so lineX must be at least as long as fenshu.
					// A repeated label keeps only its last score, and the HashMap keeps no order;
					// for example, labels A and B with scores 300 and 310 give {A=300, B=310}.
					for (int i = 0; i < model.fenshu.length; i++) {
						map.put(model.lineX[i],model.fenshu[i]);
					}
					// The map is stored on the model itself before the graph receives it.
					model.map = map;
					addLineView(model);			
				}
			}
		}
	}
	/**
	 * 添加分数线item
	 */
	private void addLineView(ScoreLineModel model){
		View view  = LayoutInflater.from(getContext()).inflate(R.layout.view_news_line_layout,null);
		TextView rankText = (TextView) view.findViewById(R.id.view_news_score_rank);
		// A null, empty or "0" rank hides both the rank value and its title.
		if(model.rank == null || "".equals(model.rank)|| "0".equals(model.rank)){
			rankText.setVisibility(GONE);
			view.findViewById(R.id.view_news_score_rank_title).setVisibility(GONE);
		}else{
			rankText.setVisibility(VISIBLE);
			view.findViewById(R.id.view_news_score_rank_title).setVisibility(VISIBLE);
			rankText.setText(model.rank);
		}
		LineGraphView lineView = (LineGraphView) view.findViewById(R.id.view_news_score_line_view);
		lineView.setData(model);
		lineContainer.addView(view);
	}

	/**
	 * 设置建议按钮监听
	 */
	public void setSuggestListener(String tag,OnClickListener listener){
		noneText.setTag(tag);
		suggestView.setOnClickListener(listener);
		suggestView.setTag(tag);
	}
	
	public void setClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * 重置已添加的分数线图
	 */
	public void resetLines(){
		// Assumes every child of the container was inflated by addLineView and so holds a
		// LineGraphView under this id.
		for (int i = 0; i < lineContainer.getChildCount(); i++) {
			((LineGraphView)lineContainer.getChildAt(i).findViewById(R.id.view_news_score_line_view)).reset();
		}
	}
}
