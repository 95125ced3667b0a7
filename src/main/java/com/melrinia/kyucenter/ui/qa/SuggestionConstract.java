/*
 * Pairs the presenter and view roles for the feedback screen. The presenter takes launch options
 * and user actions. The view exposes setters and getters for the device, message and contact
 * fields, plus the title and navigation.
 */
package com.melrinia.kyucenter.ui.qa;

import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

public interface SuggestionConstract {
	
	public interface Presenter extends BasePresenter{
		public void onCommitClick();
		public void onMySuggestionClick();
		/**
		 * Stores the hint text and the three mode flags that onStart reads later; the returned
		 * boolean is always true in SuggestionPresenter.
		 */
		public boolean setInitMessage(String text, boolean isRank ,boolean isMajors , boolean isSchool);
	}
	
	public interface View extends BaseView<Presenter> {
		//设置手机详细信息
		public void setDeviceInfo(String deviceInfo);
		public void setOSInfo(String osInfo);
		public void setAppVerInfo(String versionInfo);
		
		//设置或者获取输入信息
		public void setContactInfo(String info);
		public void setMessageInfo(String info);
		public void setMessageHint(String info);
		/**
		 * Expected to return trimmed text, because the presenter treats an empty result as no
		 * message.
		 */
		public String getMessageInfo();
		public String getContactInfo();
		
		public void setAppTitle(String title);
		public void setAppRightText(String text);
		public void doFinish();
		public void goMySuggestion();
		
	}

}
