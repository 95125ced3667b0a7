/*
 * Shows a device-info string from DeviceInfoProvider in an EditText and logs it, then reports a
 * screen view when the activity is created.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Bundle;
import android.widget.EditText;

import com.daldaza.BaseActivity;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.utils.DeviceInfoProvider;

// 显示UMeng测试设备信息
public class UMengDeviceGetActivity extends BaseActivity {

	private EditText deviceInfoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youmengdevice_get);
		
		// Must run before showDeviceInfo, which writes to deviceInfoView; the field stays null
		// until bound here.
		initViews();
		
		showDeviceInfo();
		
		sendView("友盟测试设备信息获取");
	}

	private void showDeviceInfo(){
		String val = new DeviceInfoProvider().getDeviceInfo(this);
		LogUtil.log(val);
		deviceInfoView.setText(val);
	}
	
	private void initViews(){
		deviceInfoView = (EditText) findViewById(R.id.activity_edittext);
	}
}
