/*
 * Base fragment that, once its host activity exists, takes the application, title view, Gson and
 * analytics tracker from it. For this to work, the host must be a BaseActivity and the layout must
 * already be inflated. The send methods do nothing while the tracker is null, and the status tip
 * is the host's own.
 */
package com.daldaza;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;
import com.daldaza.util.StatusTip;
import com.daldaza.widget.AppTitle;

public class BaseFragment extends Fragment{
	public BaseApplication mApp;
	private StatusTip mStatusTip;
	public AppTitle mAppTitle;
	public Gson gson;
	protected Tracker mTracker;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mApp = (BaseApplication) this.getActivity().getApplication();
		mAppTitle = (AppTitle)this.getView().findViewById(R.id.appTitle);
		gson = mApp.getGson();
		mTracker = ((BaseActivity)getActivity()).mTracker;
	}
	public void sendView(String screenName){
		if(mTracker!=null){
			mTracker.set("&cd", screenName);
			mTracker.send( MapBuilder.createAppView().build() );
		}
		
	}
	public void sendEvent(String category,String action,String label,long value){
		if(mTracker!=null){
			mTracker.send(MapBuilder.createEvent(category, action, label, value).build() );
		}
		
	}
	public void sendEvent(String category,String action,String label){
		sendEvent(category, action, label, 1);
	}
	
	/**
	 * 返回statusTip对象<br/>
	 * 
	 * 返回父活动的mStatusTip对象的实例
	 * 
	 * @return mStatusTip：该Activity的的一个状态提示类的对象
	 */
	public StatusTip getStatusTip() {
		if (mStatusTip == null) {
			// Shares the activity's StatusTip, so hiding it in onDestroyView also hides whatever
			// the activity showed there.
			mStatusTip = ((BaseActivity)this.getActivity()).getStatusTip();
		}
		return mStatusTip;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mStatusTip != null) {
			mStatusTip.hideProgress();
			mStatusTip.hideTipInfo();
		}
	}
}
