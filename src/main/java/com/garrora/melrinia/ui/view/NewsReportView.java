/*
 * Shows a major's past-year registration and admission figures as a striped table, or a colored
 * clickable prompt when the response has no figures. bindData is the entry point. It clears the
 * container, sets the title from the response's major name, and then either fills the table
 * through addReportItems or shows the prompt. It also reattaches the header click handler on every
 * call. That handler reads clickListener when it is clicked, so setClickListener can run before or
 * after bindData, while setSuggestListener wires the suggest image directly.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.garrora.melrinia.bean.NewsReportModel;
import com.garrora.melrinia.bean.httpinterface.InquiryResResponse;
import com.garrora.melrinia.iInterface.ItemClickListener;
import com.garrora.melrinia.receiver.ClickText;

import java.util.LinkedList;

/**
 * 往年报录view
 *
 */
public class NewsReportView extends RelativeLayout {
	/**
	 * Holds one inflated row per table entry; it is emptied at the start of each bind so rows
	 * never pile up across rebinds.
	 */
	private LinearLayout reportContainer;// 容器
	private TextView nothingText;// 专业无统计
	private TextView titleText;// title
	/**
	 * Divider that is shown only while the table has rows.
	 */
	private View lineView;// 白线
	private ImageView suggestView;//建议
	private ItemClickListener clickListener;

	public NewsReportView(Context context) {
		this(context, null);
	}

	public NewsReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_news_report_layout, this);
		nothingText = (TextView) findViewById(R.id.view_news_report_nothing);
		titleText = (TextView) findViewById(R.id.view_news_report_text);
		lineView = findViewById(R.id.view_line_white);
		// Hidden up front so a view that has not been bound yet shows no divider.
		lineView.setVisibility(GONE);
		reportContainer = (LinearLayout) findViewById(R.id.view_news_report_addview);
		suggestView = (ImageView) findViewById(R.id.view_news_report_suggest);
	}

	/**
	 * A null response leaves every child as it was, including rows from an earlier bind.
	 */
	public void bindData(InquiryResResponse response) {
		if (response != null) {
			reportContainer.removeAllViews();
			titleText.setText(String.format(getContext().getString(R.string.report_title), response.info.majorname));
			if (response.baolubi == null || response.baolubi.size() == 0) {// 为空提示录入
				nothingText.setVisibility(VISIBLE);
		    	String string = getContext().getResources().getString(R.string.none_report);
		    	// The prompt is the plain message followed by the click text, and both spans start
		    	// at the plain message's length, so only the appended part is colored and
		    	// clickable; for example, a 10-character message plus 4 characters of click text
		    	// spans characters 10 to 14.
		    	String mString = string+getContext().getResources().getString(R.string.none_report_clicktext);
		    	SpannableString style = new SpannableString(mString);  
		    	style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.select_major_type_select_color)), string.length(), style.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		    	style.setSpan(new ClickText(), string.length(), style.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	nothingText.setText(style);
		    	// LinkMovementMethod is needed for the ClickText span to receive taps.
		    	nothingText.setMovementMethod(LinkMovementMethod.getInstance());
				lineView.setVisibility(GONE);
			} else {
				nothingText.setVisibility(GONE);
				lineView.setVisibility(VISIBLE);
				addReportItems(response.baolubi);
			}
			// The handler is replaced on every bind and passes the clicked header with a null
			// item.
			findViewById(R.id.view_news_report_header).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onClick(v, null);
					}
				}
			});
		}
	}

	/**
	 * 添加item view
	 * 
	 * @param list
	 */
	private void addReportItems(LinkedList<NewsReportModel> list) {
		// Inserts a label header row at the front of the given list itself, so the caller's list
		// grows by one. The check on the first entry's year stops a rebind with the same list from
		// adding a second header. Calling getFirst needs a non-empty list, which bindData
		// guarantees.
		reportContainer.removeAllViews();
		if (!TextUtils.equals(list.getFirst().year, "年份")) {
			NewsReportModel model = new NewsReportModel();
			model.year = "年份";
			model.regnum = "报名人数";
			model.sucnum = "录取人数";
			list.addFirst(model);
		}
		for (int i = 0; i < list.size(); i++) {// 添加
			View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_report_layout, null);
			View root = view.findViewById(R.id.view_item_report_root);
			// Even indices get white and odd ones gray; the header sits at index 0, so it is white
			// and the data rows alternate after it.
			if (i % 2 == 0) {
				root.setBackgroundColor(getContext().getResources().getColor(R.color.white));
			} else {
				root.setBackgroundColor(getContext().getResources().getColor(R.color.gray_f8f8f8));
			}
			TextView year = (TextView) view.findViewById(R.id.view_item_report_year);
			TextView register = (TextView) view.findViewById(R.id.view_item_report_register);
			TextView offer = (TextView) view.findViewById(R.id.view_item_report_offer);
			year.setText(list.get(i).year);
			register.setText(list.get(i).regnum);
			offer.setText(list.get(i).sucnum);
			reportContainer.addView(view);
		}
	}

	public void setClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * 设置建议按钮监听
	 */
	public void setSuggestListener(String tag,OnClickListener listener){
		// The same tag goes on the prompt text and the suggest image, and NewsSchoolView's suggest
		// handler reads it from the clicked image as the feedback address.
		nothingText.setTag(tag);
		suggestView.setTag(tag);
		suggestView.setOnClickListener(listener);
	}
}
