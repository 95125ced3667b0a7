/*
 * A scroll view that fills its area with an image and a tip text when a list is empty or has
 * failed to load, and hides itself otherwise. The constructor inflates the inner layout and starts
 * hidden. Callers then switch state through controlDiaplay, which picks the image and the text and
 * decides whether the image takes clicks. The callback set through setOnclickCallBack runs from
 * both the image and the text. The error and empty images can be swapped, and a swap shows on the
 * next state change.
 */
package com.melrinia.kywidgetlib.status;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrinia.kywidgetlib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 *
 * 状态显示  界面无数据  界面错误 
 */

public class StatusLayout extends ScrollView{
	private Context mContext;
	private View mRootView;
	private ImageView mStatusImageView;
	private TextView mTipTextView;
	/**
	 * Holds the last state passed to controlDiaplay and is read back by getStatus; it starts as
	 * INVISIBLE to match the view being hidden at construction.
	 */
	private STATUS mStatus=STATUS.INVISIBLE;
	/**
	 * Image used for the ERROR state; a change made through setErrorResImg shows only on the next
	 * controlDiaplay call.
	 */
	private int mErrorRes=R.drawable.melrinia_commonlib_status_error_tip;
	/**
	 * Image used for the NOTHING state; a change made through setNullResImg shows only on the next
	 * controlDiaplay call.
	 */
	private int mNullRes=R.drawable.melrinia_commonlib_status_null_tip;
	private StatusViewOnclickCallBack mCallBack;
	public enum STATUS{NOTHING,ERROR,INVISIBLE}
	
	public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext=context;
		LayoutInflater.from(context).inflate(R.layout.view_commom_load_empty_layout, this);
		mRootView=findViewById(R.id.common_load_emptylayout);
		mStatusImageView=(ImageView) findViewById(R.id.common_load_empty_tipimg);
		mTipTextView=(TextView) findViewById(R.id.common_load_empty_tiptext);
		// mCallBack is still null at this point, so the image gets the context as its listener
		// when the context implements OnClickListener, and no listener otherwise;
		// setOnclickCallBack replaces this listener later.
		mStatusImageView.setOnClickListener(mCallBack!=null?new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.click();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
		}:(context instanceof OnClickListener ? (OnClickListener)context:null));
        
		// Stretches the inner layout to the scroll view's height, so the placeholder fills the
		// area even when its content is short.
		setFillViewport(true);
		setVisibility(View.GONE);
	}
	
	public StatusLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public StatusLayout(Context context) {
		this(context, null);
	}
	
	public void setEmptyValue(String textvalue) {
		mTipTextView.setText(textvalue);
	}
	
	public void setOnclickCallBack(StatusViewOnclickCallBack callback){
		this.mCallBack=callback;
		if (mStatusImageView == null){
            return;
        }
		// Both the image and the text forward to the same callback. openClick toggles only the
		// image, so the text stays clickable in every state.
		mStatusImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.click();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		mTipTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.click();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
	
	
	public void controlDiaplay(STATUS status,CharSequence ...contents){
		this.mStatus=status; 
		if (status==STATUS.INVISIBLE) {
			setVisibility(View.GONE);
			mStatusImageView.setImageDrawable(null);
		}else if (status==STATUS.ERROR) {
			setVisibility(View.VISIBLE);
			openClick(true);
			mStatusImageView.setImageResource(mErrorRes);
			// The first content is used only when it is non-empty; for example,
			// controlDiaplay(STATUS.ERROR) with no extra arguments shows the error string
			// resource.
			mTipTextView.setText((contents!=null&&contents.length>0&&!TextUtils.isEmpty(contents[0]))?contents[0]:mContext.getString(R.string.info_list_errortry_tip_string));
		} else if (status==STATUS.NOTHING) {
			setVisibility(View.VISIBLE);
			openClick(true);
			mStatusImageView.setImageResource(mNullRes);
			mTipTextView.setText((contents!=null&&contents.length>0&&!TextUtils.isEmpty(contents[0]))?contents[0]:mContext.getString(R.string.info_list_nulltry_tip_string));
		}else {
			// Reached only when status is null: visibility and image are left as they were, image
			// clicks are turned off, and the text becomes the first content or empty.
			openClick(false);
			mTipTextView.setText((contents!=null&&contents.length>0&&!TextUtils.isEmpty(contents[0]))?contents[0]:"");
		}
		
	}
	/**
	* @descrpition 设置是否可以点击
	**/
	private void openClick(boolean isClick){
		if(isClick){
			mStatusImageView.setClickable(true);
		}else {
			mStatusImageView.setClickable(false);
		}
	}
	
	public void setErrorResImg(int errorResImg){
		this.mErrorRes=errorResImg;
	}
	
	public void setNullResImg(int nullResImg){
		this.mNullRes=nullResImg;
	}
	
	public STATUS getStatus() {
		return mStatus;
	}
	@Override
	public void setBackgroundResource(int resid) {
		// Applies the background to the inflated root view instead of to this scroll view.
		this.mRootView.setBackgroundResource(resid);
	}
}
