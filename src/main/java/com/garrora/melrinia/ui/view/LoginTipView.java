/*
 * Shows a login prompt image with a button that opens LoginActivity. The image can be swapped with
 * setContentImg, and nothing is bound from dataProvider.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.utils.TimeUtil;

public class LoginTipView extends BaseDataLayout implements View.OnClickListener{

	private ImageView contentImage;
	private ImageView loginButton;
	
	public LoginTipView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_learn_logintip_item, this);
		contentImage = (ImageView) findViewById(R.id.learn_logintip_img);
		loginButton = (ImageView) findViewById(R.id.learn_logintip_gologin);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// Taps that TimeUtil.isFastClick() reports as too quick are dropped.
		if (!TimeUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.learn_logintip_gologin:
				Intent intent = new Intent(context,LoginActivity.class);
				context.startActivity(intent);
				break;
			}
		}
		
	}
	
	/**
	 * contentImage is assigned in initViews, so calls must come after the views are inflated.
	 */
	public void setContentImg(int res){
		contentImage.setImageResource(res);
	}

}
