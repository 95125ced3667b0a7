/*
 * Builds the SMS verification page view that subclasses drive through sendCode, checkCode and
 * skip. The constructor stores the texts, inflates and wires the layout, fills in the title and
 * phone text, and then records startTime. As a result, startTime marks when the page finished
 * building. Subclasses read the protected views and call getView to place the page.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.util.TalAccBury;
import com.garrora.user.fusion.widget.TimeCountDownTextView;

public abstract class TalAccAbstractMergeCheckSMS implements TalAccOnTochListener {
	protected View mView;
	protected TextView tvCancel;
	protected TimeCountDownTextView tvGetCode;
	protected TextView tvPhone;
	protected TextView tvTitle;
	protected EditText etCode;
	protected Context mContext;
	protected long startTime;

	/**
	 * Clear button, shown only while the code field has text.
	 */
	private View vClear;
	private String title;
	private String content;
	private String mPvKey;

	public TalAccAbstractMergeCheckSMS(Context context, String title, String content,
			String pvKey) {
		this.mContext = context;
		this.content = content;
		this.title = title;
		this.mPvKey = pvKey;
		// initView must run before initData, since initData writes into the views that initView
		// looks up.
		initView();
		initData();
		startTime = System.currentTimeMillis();
	}

	private void initView() {
		mView = View.inflate(mContext, R.layout.tal_acc_page_accmerge_check, null);
		tvCancel = (TextView) mView.findViewById(R.id.tv_page_merge_check_cancel);
		tvGetCode = (TimeCountDownTextView) mView.findViewById(R.id.tv_page_merge_check_get_code);
		// Countdown length for the get-code button is 60, in whatever unit TimeCountDownTextView
		// uses.
		tvGetCode.setTimeDuration(60);
		tvPhone = (TextView) mView.findViewById(R.id.tv_page_merge_check_phone);
		tvTitle = (TextView) mView.findViewById(R.id.tv_page_merge_check_title);
		etCode = (EditText) mView.findViewById(R.id.et_page_merge_check_code);
		vClear = mView.findViewById(R.id.iv_page_merge_check_code_clear);
		TalAccBury.pv(mView, new TalAccBury.PvInfo(mPvKey, "验证页"));
		initListener();
	}

	private void initListener() {
		vClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Emptying the field fires afterTextChanged with length 0, which hides this
                // button.
                etCode.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Each click handler runs its action first and then reports the click to
                // analytics.
                skip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		}); 

		etCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
                vClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
				// 输入满6位验证码时自动校验
				if(s.length() == 6){
					checkCode(s.toString());
				}
			}
		});
		
		tvGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                sendCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void initData(){
		tvTitle.setText(title);
		tvPhone.setText(content);
	}
	
	protected abstract void sendCode();
	protected abstract void checkCode(String code);
	protected abstract void skip();
	
	public View getView() {
		return mView;
	}
}
