/*
 * A full-screen menu popup with four entries (record, wrong book, collection, question) that share
 * one click listener, each with a count label. On construction the menu area starts sliding down
 * 90dp over 300 ms. dismiss first slides it up to -100dp over 200 ms and only then calls
 * PopupWindow.dismiss, so the window stays on screen during the exit animation. The content view
 * consumes touches and dismisses the popup on a release below the menu area's top edge. setCounts
 * can update the labels at any time after construction.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.utils.FormatUtil;

public class SchoolTopMenuPopup extends PopupWindow {

    private View contentView = null;
    private RelativeLayout topMenuRecord = null;
    private RelativeLayout topMenuWrongBook = null;
    private RelativeLayout topMenuCollection = null;
    private RelativeLayout topMenuQuestion = null;
    private TextView recordNumberView = null;
    private TextView wrongBookNumberView = null;
    private TextView collectionNumberView = null;
    private TextView questionNumberView = null;
    private int recordCount = 0;
    private int wrongBookCount = 0;
    private int collectionCount = 0;
    private int questionCount = 0;
    private LinearLayout menuArea = null;
    /**
     * Kept so dismiss can convert dp to pixels.
     */
    private Context context = null;

	public SchoolTopMenuPopup(Activity context, View.OnClickListener clickListener) {
		super(context);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_school_top_menu_main, null);
		topMenuRecord = (RelativeLayout) contentView.findViewById(R.id.rl_top_menu_record);
		topMenuWrongBook = (RelativeLayout) contentView.findViewById(R.id.rl_top_menu_wrong_book);
		topMenuCollection = (RelativeLayout) contentView.findViewById(R.id.rl_top_menu_collection);
		topMenuQuestion = (RelativeLayout) contentView.findViewById(R.id.rl_top_menu_question);
		topMenuRecord.setOnClickListener(clickListener);
		topMenuWrongBook.setOnClickListener(clickListener);
		topMenuCollection.setOnClickListener(clickListener);
		topMenuQuestion.setOnClickListener(clickListener);
		
		recordNumberView =  (TextView) contentView.findViewById(R.id.tv_top_menu_record_number);
		wrongBookNumberView =  (TextView) contentView.findViewById(R.id.tv_top_menu_wrong_book_number);
		collectionNumberView =  (TextView) contentView.findViewById(R.id.tv_top_menu_collection_number);
		questionNumberView =  (TextView) contentView.findViewById(R.id.tv_top_menu_question_number);
		
		menuArea = (LinearLayout) contentView.findViewById(R.id.ll_top_menu_area);
		// The slide-in starts as soon as the popup is built, before showing it, and runs over 300
		// ms.
		com.nineoldandroids.view.ViewPropertyAnimator.animate(menuArea).translationY(FormatUtil.dpToPx(this.context, 90)).setDuration(300L).start();
		
		if (recordCount != 0)
			recordNumberView.setText(recordCount + "");
		if (wrongBookCount != 0)
			wrongBookNumberView.setText(wrongBookCount+ "");
		if (collectionCount != 0)
			collectionNumberView.setText(collectionCount + "");
		if (questionCount != 0)
			questionNumberView.setText(questionCount + "");

		setContentView(contentView);	
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.school_top_menu);
		// A semi-transparent black background dims the screen behind the menu, since the popup
		// fills the whole window.
		setBackgroundDrawable(new ColorDrawable(0x60000000));
		// Every touch that reaches the content view is consumed. Only ACTION_UP can dismiss, and
		// only when the release point is below the menu area's top. With the menu top at 200 px,
		// lifting at 350 px dismisses, while lifting at 120 px does nothing.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				int menuTop = contentView.findViewById(R.id.ll_top_menu_area).getTop(); 
				int y = (int) event.getY(); 
				
				if (event.getAction() == MotionEvent.ACTION_UP) { 
					if (y > menuTop) {
				        dismiss(); 
					}
				} 
				return true; 
			}
		});
	}
	
	/**
	 * Unlike the constructor, this writes every label, zeros included, because the views always
	 * exist once the constructor has finished.
	 */
	public void setCounts(int recordCount, int wrongBookCount, int collectionCount, int questionCount) {
		this.recordCount = recordCount;
		this.wrongBookCount = wrongBookCount;
		this.collectionCount = collectionCount;
		this.questionCount = questionCount;
		if (recordNumberView != null)
			recordNumberView.setText(this.recordCount + "");
		if (wrongBookNumberView != null)
			wrongBookNumberView.setText(this.wrongBookCount + "");
		if (collectionNumberView != null)
			collectionNumberView.setText(this.collectionCount + "");
		if (questionNumberView != null)
			questionNumberView.setText(this.questionCount + "");
	}
	
	@Override
	public void dismiss() {
	    // 隐藏动画
		com.nineoldandroids.view.ViewPropertyAnimator.animate(menuArea).translationY(FormatUtil.dpToPx(context, -100)).setDuration(200L).start();
		// The 200 ms delay matches the slide-out duration, so the real dismiss runs only once the
		// menu has finished moving. Calling dismiss again inside that window starts another
		// animation and a second delayed close.
		new Handler().postDelayed(new Runnable() {

	        @Override
	        public void run() {
	            // The qualified super call reaches PopupWindow.dismiss; calling dismiss here would
	            // restart this override.
	            SchoolTopMenuPopup.super.dismiss();
	        }
	    }, 200L);
		
	}
}
