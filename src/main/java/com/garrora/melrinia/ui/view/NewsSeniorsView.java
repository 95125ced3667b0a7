/*
 * Shows the seniors section header and, when asked, a divider plus a colored clickable prompt.
 * initView builds the prompt text once, at inflation. setSeniorsVisible then toggles the prompt
 * and divider and installs the header handler. That handler calls the listener stored by
 * setClickListener at click time, with a null item.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.ItemClickListener;
import com.garrora.melrinia.receiver.ClickText;

public class NewsSeniorsView extends RelativeLayout{
	private TextView noneText;
	private ImageView suggestView;//建议
	private ItemClickListener clickListener;

	public NewsSeniorsView(Context context) {
		this(context,null);
	}
	public NewsSeniorsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_news_seniors_layout, this);
		noneText = (TextView) findViewById(R.id.view_news_seniors_null);
		suggestView = (ImageView) findViewById(R.id.view_news_seniors_suggest);
		// Only the appended click text, from the plain message's length to the end, is colored and
		// clickable. The movement method lets that span receive taps.
		String string = getContext().getResources().getString(R.string.none_seniors);
    	String mString = string+getContext().getResources().getString(R.string.none_seniors_clicktext);
    	SpannableString style = new SpannableString(mString);  
    	style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.select_major_type_select_color)), string.length(), style.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
    	style.setSpan(new ClickText(), string.length(), style.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	noneText.setText(style);  
    	noneText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * The header handler is attached only here, so the header does nothing until this method has
	 * run once.
	 */
	public void setSeniorsVisible(boolean isVisible){
		if(isVisible){
			findViewById(R.id.view_news_seniors_line).setVisibility(VISIBLE);
			noneText.setVisibility(VISIBLE);
		}else{
			noneText.setVisibility(GONE);
			findViewById(R.id.view_news_seniors_line).setVisibility(GONE);
		}
		findViewById(R.id.view_news_seniors_header).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickListener!= null){
					clickListener.onClick(v,null);
				}
			}
		});
	}
	public void setClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	/**
	 * 设置建议按钮监听
	 */
	public void setSuggestListener(String tag,OnClickListener listener){
		// The same tag goes on both the prompt and the suggest image.
		noneText.setTag(tag);
		suggestView.setTag(tag);
		suggestView.setOnClickListener(listener);
	}
}
