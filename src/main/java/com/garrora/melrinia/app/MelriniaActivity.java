/*
 * Main news screen: it shows category tabs in a ViewPager with a tab indicator. It starts with one
 * built-in category, then replaces the tabs with the list from the server, falling back to the
 * list saved in the local database. A server list is saved to the database before the tabs are
 * rebuilt. For a user with no uid, a timer posts to a Handler that cancels the timer and shows a
 * login prompt. Back must be pressed twice within two seconds to leave.
 */
package com.garrora.melrinia.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.BaseHttpClient;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.TopTabPagerAdapter;
import com.garrora.melrinia.model.LanMuItem;
import com.garrora.melrinia.model.httpinterface.DefaultLanMuResultResponse;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.NewsSqliteHelper;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Timer;
import java.util.TimerTask;

public class MelriniaActivity extends BaseActivity{
	private MyAppTitle mNewAppTitle;
	private TabPageIndicator indicator;
	private ViewPager pager;
	private TopTabPagerAdapter adapter;
	private String[] lanmuStrArray;

	private KYApplication kyApp;
	
	private boolean mIsPrepareLogout;
	/**
	 * Category items; lanmuStrArray holds their names in the same order and must be rebuilt
	 * whenever this array changes.
	 */
	private LanMuItem[] mLanMu;
	
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Handler mShowNologinDialogHandler;
	/**
	 * Repeat period in milliseconds: 1000 * 60 * 5 = 300000, five minutes.
	 */
	private int timeLoop = 1000 * 60 * 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_melrinia);
		super.onCreate(savedInstanceState);
		
		initLayout();
		init();
		getLanmuInfo();
	}

	private void init(){
		kyApp = KYApplication.getInstance();
		
		// Runs on the main thread, so the timer's background thread can trigger the dialog safely
		// through it. The first tick with an empty uid cancels the timer and shows the prompt. If
		// the user has logged in by then, the timer keeps ticking every five minutes and each tick
		// does nothing.
		mShowNologinDialogHandler = new Handler(){
        	public void handleMessage(android.os.Message msg) {
        		try {
    				if(msg.what == 0){ 					
    					if(TextUtils.isEmpty(kyApp.getCurUserBasicInfo().uid)){
    						mTimer.cancel();
    						MyCommonUtil.showNoLoginDialog(MelriniaActivity.this, getString(R.string.news_dialog_timer_string));
	    				}					
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
        	};
        }; 
		
		this.getImgFetcher(1024);
		setMyAppTitle();		
		setNoLoginDialogTimer();
		// Single built-in category so the pager has a tab before the network reply arrives.
		LanMuItem tLanm = new LanMuItem();
		tLanm.id="115";
		tLanm.name="研发组";
		mLanMu = new LanMuItem[] {tLanm};
		createLanmuStringArray();
		adapter = new TopTabPagerAdapter(getSupportFragmentManager(), lanmuStrArray, mLanMu);

		pager.setAdapter(adapter);
		pager.setOffscreenPageLimit(3);

		indicator.setViewPager(pager);
	}
	
	private void initLayout(){
		pager = (ViewPager)findViewById(R.id.activity_melrinia_pager);
		indicator = (TabPageIndicator)findViewById(R.id.activity_melrinia_indicator);
		VersionUtil.setViewGroupOverScrollMode(indicator, 2);
		VersionUtil.setViewGroupOverScrollMode(pager, 2);
	}
	
	/**
	 * Builds a new adapter rather than updating the old one, then has the indicator re-read the
	 * tabs.
	 */
	private void resetData(String[] content) {
		adapter = new TopTabPagerAdapter(getSupportFragmentManager(), content, mLanMu);
		pager.setAdapter(adapter);
		indicator.notifyDataSetChanged();
	}
	
	/**
	 * 未登录用户5分钟后弹出登录提示
	 */
	private void setNoLoginDialogTimer(){		
		// Logged-in users get no timer, so mTimer stays null; onDestroy checks for that.
		if(TextUtils.isEmpty(KYApplication.getInstance().getCurUserBasicInfo().uid)){
			mTimer = new Timer();
			mTimerTask = new TimerTask(){
				public void run() {
					Message message = new Message();
					message.what = 0;
					mShowNologinDialogHandler.sendMessage(message);
				}	
			};
			// First run after 5*1000*60 = 300000 ms, then again every timeLoop ms.
			mTimer.schedule(mTimerTask, 5*1000*60, timeLoop);
		}	
	}	
	
	private void setMyAppTitle(){
		try {
			mNewAppTitle = (MyAppTitle) this.findViewById(R.id.myNewAppTitle);			
			mNewAppTitle.initViewsVisible(true, false, true, false, true);
			mNewAppTitle.setAppTitle(getString(R.string.news_title_string));
			// The left button gets blank text; the right button opens the settings screen.
			mNewAppTitle.setLeftButton(0, "        ");		
			mNewAppTitle.setRightButtonTitleOrImage(false, "", R.drawable.person);
			mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {					
				@Override
				public void OnRightButtonClick(View v) {
					//进入设置界面
					Intent settingIntent = new Intent(MelriniaActivity.this, SettingActvity.class);
					startActivity(settingIntent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ViewPager getViewPager(){
		return pager;
	}
	
	private void getLanmuInfo(){
		String getUrl = "http://mapi.app-host.example/news/class/list?";
		BaseHttpClient.get(getUrl, new AsyncHttpResponseHandler(){			
			@Override
			public void onFailure(Throwable error,
					String content) {
				CustomToast.makeText(MelriniaActivity.this, R.string.inf_connect_server_fail, Toast.LENGTH_SHORT);
				getLanmuFromDB();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				if(!TextUtils.isEmpty(content)){
					parseJsonResult(content);
				}else{
					getLanmuFromDB();
				}
			}

		});
	}
	/**
	 * 获取数据库中的栏目列表
	 */
	private void getLanmuFromDB(){
		// Only a saved list with more than one item replaces the tabs; a null list or one with a
		// single item leaves the current tabs in place.
		mLanMu = NewsSqliteHelper.getDefaultLanMu();
		if(mLanMu!=null && mLanMu.length>1){
			createLanmuStringArray();
			resetData(lanmuStrArray);
		}
	}
	
	/**
	* 解析返回的栏目Json数据
	*/
	private void parseJsonResult(String resultJson){		
		// If this sets KYApplication.isServerUpdate, the response is ignored below and the tabs
		// are left as they are.
		MyCommonUtil.doCheckServerVersion(resultJson, this);
//		保存到数据库中
		if(!KYApplication.isServerUpdate){
			try {
				Gson gson = new Gson();
				DefaultLanMuResultResponse model = gson.fromJson(resultJson,DefaultLanMuResultResponse.class);
				// A state above 0 counts as success. A null model or a non-numeric state throws
				// into the catch, which only shows a JSON error toast.
				if(Integer.parseInt(model.state)>0){
					// A successful reply with an empty list changes nothing and does not fall back
					// to the database.
					if(model.res!=null && model.res.list!=null && model.res.list.size()>0){
						String lanMuJson = gson.toJson(model.res.list);
						NewsSqliteHelper.insertDefaultLanMu(lanMuJson);
						mLanMu = model.res.list.toArray(new LanMuItem[model.res.list.size()]);
						createLanmuStringArray();
						resetData(lanmuStrArray);
					}					
				}
				else{
					getLanmuFromDB();
				}					
			} catch (Exception e) {
				CustomToast.makeText(this, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
			}		
		}	
	}

	private void createLanmuStringArray(){
		lanmuStrArray = new String[mLanMu.length];
		for(int i = 0; i<mLanMu.length; i++){
			lanmuStrArray[i] = mLanMu[i].name;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {	
		// The first Back press arms mIsPrepareLogout for 2000 ms; a second press inside that
		// window finishes the activity. Returning true consumes every key-up, not only Back.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(mIsPrepareLogout){
				finish();
			}else{
				CustomToast.makeText(getApplicationContext(), R.string.news_exit_twice_string, Toast.LENGTH_SHORT);
				mIsPrepareLogout = true;
				new Handler().postDelayed(new Runnable() {				
					@Override
					public void run() {
						mIsPrepareLogout = false;
					}
				}, 2000);
			}				
		}		
		return true;
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and drops queued messages so the dialog cannot be shown after the
		// activity is gone.
		if(mTimer != null){
			mTimer.cancel();
		}
		if(mShowNologinDialogHandler != null){
			mShowNologinDialogHandler.removeMessages(0);
		}
		super.onDestroy();
	}
}
