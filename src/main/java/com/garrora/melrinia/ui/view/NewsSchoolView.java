/*
 * Builds one school-and-major detail screen out of its child section views and fans a single
 * InquiryResResponse out to all of them. initViews inflates the layout and looks up the children.
 * bindData reads the inherited data field and hides the whole view unless that field is an
 * InquiryResResponse. Otherwise it hands each child its part of the response, copies the stored
 * item listener into the children, and gives four sections a formatted feedback address plus one
 * shared suggest handler. setNewsViewClick must run before bindData, because the listener is
 * copied into the children at bind time.
 */
package com.garrora.melrinia.ui.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.InquiryResResponse;
import com.garrora.melrinia.iInterface.ItemClickListener;
import com.melrinia.kynews.util.UserUtil;

public class NewsSchoolView extends NewsItemBaseView{
	private NewsSchoolDetailView detailView;//学校简述view
	private NewsChatView chatView;//聊天室view
	private NewsEvaluateView evaluateView;//学校评分
	private NewsColumnView columnView;//栏目view
	private NewsReportView reportView;//往年报录
	private NewsMasterView masterView;//导师
	private NewsSeniorsView seniorsView;//学长
	private NewsScoreLineView scoreLineView;//分数线
	/**
	 * Set by setNewsViewClick and copied into the children by bindClickListeners.
	 */
	private ItemClickListener clickListener;
	public NewsSchoolView(Context context) {
		super(context, null);
		setOrientation(LinearLayout.VERTICAL);
		initLayoutTransition();
		
	}
	
    /**
     * API 11以上添加动画
     */
    private void initLayoutTransition() {
        // LayoutTransition exists only from API 11, so older devices get no animated child
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LayoutTransition transition = new LayoutTransition();
            setLayoutTransition(transition);
        }
    }
	
	@Override
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.new_item_school_layout, this);
		detailView = (NewsSchoolDetailView) findViewById(R.id.news_item_school_detail);
		chatView = (NewsChatView) findViewById(R.id.news_item_chat);
		evaluateView = (NewsEvaluateView) findViewById(R.id.news_item_school_evaluate);
		columnView = (NewsColumnView) findViewById(R.id.news_item_column);
		reportView = (NewsReportView) findViewById(R.id.news_item_report);
		masterView = (NewsMasterView) findViewById(R.id.news_item_master);
		seniorsView = (NewsSeniorsView) findViewById(R.id.news_item_seniors);
		scoreLineView = (NewsScoreLineView) findViewById(R.id.news_item_line);
	}

	@Override
	public void bindData() {
		InquiryResResponse response = null;
		// Data of any other type, or null, counts as no response.
		if(data instanceof InquiryResResponse){
			 response = (InquiryResResponse) data;
		}
		if(response == null){
			setVisibility(GONE);
		}else{
			setVisibility(VISIBLE);
			bindClickListeners();
			detailView.bindData(response);
			chatView.bind(response.chat);
			evaluateView.bind(response.gufen);
			columnView.bindData(response);
			scoreLineView.bindData(response);
			masterView.bind(response.daoshi);
			// The seniors prompt shows unless isjy equals "1"; a null isjy also shows it.
			seniorsView.setSeniorsVisible(!TextUtils.equals(response.isjy,"1"));
			reportView.bindData(response);
			// Each address template is filled with the school id and then the major id, in that
			// order, and the result becomes the tag that suggestClickListener later reads.
			scoreLineView.setSuggestListener(String.format(new UrlConfig().feedbackScoreLineUrl,response.schid,response.speid), suggestClickListener);
			masterView.setSuggestListener(String.format(new UrlConfig().feedbackTeacherUrl,response.schid,response.speid), suggestClickListener);
			seniorsView.setSuggestListener(String.format(new UrlConfig().feedbackExperienceUrl,response.schid,response.speid), suggestClickListener);
			reportView.setSuggestListener(String.format(new UrlConfig().feedbackBaolubiUrl,response.schid,response.speid), suggestClickListener);
		}
	}

	private void bindClickListeners(){
		columnView.setClickListener(clickListener);
		detailView.setClickListener(clickListener);
		chatView.setClickListener(clickListener);
		evaluateView.setClickListener(clickListener);
		masterView.setClickListener(clickListener);
		columnView.setClickListener(clickListener);
		scoreLineView.setClickListener(clickListener);
		reportView.setClickListener(clickListener);
		seniorsView.setClickListener(clickListener);
	}
	
	@Override
	public void setNewsViewClick(ItemClickListener clickListener) {
		super.setNewsViewClick(clickListener);
		this.clickListener = clickListener;
	}
	
	/**
	 * Shared by the four suggest images: the clicked view's id picks the page title and its String
	 * tag is the address passed on. An unknown id leaves the title empty, and a view without a
	 * String tag does nothing.
	 */
	private OnClickListener suggestClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String title ="";
			switch (v.getId()) {
			case R.id.view_news_score_suggest:
				title = getContext().getResources().getString(R.string.news_school_scoreline);
				break;
			case R.id.view_news_master_suggest:
				title = getContext().getResources().getString(R.string.news_school_master);
				break;
			case R.id.view_news_seniors_suggest:
				title = getContext().getResources().getString(R.string.news_school_senior);
				break;
			case R.id.view_news_report_suggest:
				title = getContext().getResources().getString(R.string.news_school_report);
				break;

			default:
				break;
			}
			if(v.getTag() instanceof String){
				// Casts the context to Activity, so this view must be created with an Activity
				// context.
				UserUtil.goSuggest((android.app.Activity) getContext(), (String)v.getTag(),title);
			}
		}
	};
}
