/*
 * Base activity that gives each screen shared helpers: an analytics tracker, the application's
 * Gson, a lazily built ImageFetcher and StatusTip, and a private preferences store for simple
 * values. onCreate fills mApp, gson and mTracker, so the send and dimension methods work only
 * after super.onCreate has run. Once built, the ImageFetcher follows the activity lifecycle: its
 * tasks are told to exit on pause, allowed again on resume, and its cache is closed on destroy.
 * finish cancels pending HTTP requests that were made with this activity as their Context.
 */
package com.daldaza;

import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;
import com.daldaza.cache.ImageCache;
import com.daldaza.cache.ImageFetcher;
import com.daldaza.util.Logger;
import com.daldaza.util.StatusTip;
import com.daldaza.widget.AppTitle;

/**
 * 基础Activity
 *
 */
public class BaseActivity extends FragmentActivity {
	public static final String IMAGE_CACHE_DIR = "images_melrinia";
	public static final float IMAGE_CACHE_MEMERY_PERCENTS = 0.25f;

	public BaseApplication mApp;
	private StatusTip mStatusTip;
	public Gson gson;
	public Tracker mTracker;
	private ImageFetcher  mImgFetcher;
	public AppTitle mApptitle;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// This runs before a subclass normally sets its layout, so the view may be null here;
			// setAppTitle repeats the lookup when it is.
			mApptitle = (AppTitle)findViewById(R.id.appTitle);
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
		mApp = (BaseApplication) this.getApplication();
		gson = mApp.getGson();
		// Every sendView and sendEvent call goes through this one tracker, and BaseFragment
		// borrows it from the host activity.
		mTracker = EasyTracker.getInstance(this);
	}
	
	public void sendView(String screenName){
		// The screen name is set on the tracker rather than on the hit, so it stays in place for
		// later hits from this tracker.
		mTracker.set("&cd", screenName);
		mTracker.send( MapBuilder.createAppView().build() );
	}
	public void sendEvent(String category,String action,String label,long value){
		mTracker.send(MapBuilder.createEvent(category, action, label, value).build() );
	}
	public void sendEvent(String category,String action,String label){
		sendEvent(category, action, label, 1);
	}
	public void setUserDimension(){
		BaseApplication.UserDimension ud = mApp.getUserDimension();
		// Custom dimension 1 joins the user's id and date with an underscore, so id 42 gives "42_"
		// followed by the date.
		mTracker.set(Fields.customDimension(1), new StringBuilder(String.valueOf(ud.id)).append("_").append(ud.date).toString());
	}
	public void setChannelDimension(){
		mTracker.set(Fields.customDimension(2),mApp.getAppChannel());
	}
	
	/*
	 * Follow the activity lifecycle with the ImageFetcher's background tasks.
	 * 
	 * */
	@Override
    protected void onPause() {
        super.onPause();
        if (mImgFetcher != null) {
        	// Work is un-paused and told to exit early at the same time, so background loads end
        	// while the activity is not visible.
        	mImgFetcher.setPauseWork(false);
        	mImgFetcher.setExitTasksEarly(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mImgFetcher != null) {
            // Clears the exit flag set in onPause so loads may run again.
            mImgFetcher.setExitTasksEarly(false);
        }
    }
    /**
     * Called by the old tab host (ui.activity.MainActivity) when this activity's tab is shown again;
     * a tab that has work to redo then overrides it.
     */
    public void onTabResumed() {
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mImgFetcher != null) {
			mImgFetcher.closeCache();
        }
	}
	
	public void setAppTitle() {
		if (mApptitle == null) {
			mApptitle = (AppTitle) this.findViewById(R.id.appTitle);
		}
		if (mApptitle != null) {
			// Clicking the title closes the screen through finish, which also cancels this
			// activity's requests.
			mApptitle.setOnTitleClickListener(new AppTitle.OnTitleClickListener() {
				@Override
				public void onTitleClick(View v) {
					finish();
				}
			});
		}
	}
	
	//获取ImageFetcher实例，如果成员变量为空第一次实例，否则返回成员变量
	public ImageFetcher getImgFetcher(int imageSize) {
		return getImgFetcher(imageSize, imageSize);
	}
	
	public ImageFetcher getImgFetcher(int mImageWidth, int mImageHeight) {
		// The sizes are used only on the first call; later calls return the same fetcher whatever
		// sizes they pass.
		if (mImgFetcher == null) {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
	        cacheParams.setMemCacheSizePercent(IMAGE_CACHE_MEMERY_PERCENTS);
			mImgFetcher = new ImageFetcher(this, mImageWidth, mImageHeight);
			mImgFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		}
		return mImgFetcher;
	}
	
	/**
	 * 返回状态提示mStatusTip对象<br/>
	 * 
	 * 如果StatusTip对象没有实例化，就实例化一个对象，返回该对象实例
	 * 
	 * @return mStatusTip：该Activity的的一个状态提示类的对象
	 */
	public StatusTip getStatusTip() {
		if (mStatusTip == null) {
			mStatusTip = new StatusTip(this);
		}
		return mStatusTip;
	}

	@Override
	public void finish() {
		// Requests are cancelled before the activity closes; only requests that were given this
		// activity as their Context are matched, not those sent with a null Context.
		BaseHttpClient.cancelRequest(this);
		super.finish();
	}
	
	// 清除参数中的所有数据
	public boolean clearStore() {
		// Mode 0 is the private mode, and getPreferences keeps one file per activity class, so
		// each subclass sees only its own keys.
		Editor edit = getPreferences(0).edit();
		edit.clear();
		// commit writes synchronously and returns false if the write failed.
		return edit.commit();
	}
	

	// 删除参数中的数据 param1：要删除数据的key
	public boolean removeStore(String key) {
		Editor edit = getPreferences(0).edit();
		edit.remove(key);
		return edit.commit();
	}

	// 存入一组数据 param1:key值 param2：要存入的内容
	public boolean saveStore(String key, int value) {
		Editor editor = getPreferences(0).edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	// 存入一组数据 param1:key值 param2：要存入的内容
	public boolean saveStore(String key, long value) {
		Editor editor = getPreferences(0).edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	// 存入一组数据 param1:key值 param2：要存入的内容
	public boolean saveStore(String key, String value) {
		Editor editor = getPreferences(0).edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public String getString(String key) {
		return getPreferences(0).getString(key, null);
	}

	public String getTrimString(String key) {
		String str = getString(key);
		return str == null ? null : str.trim();
	}

	public int getInt(String key) {
		// A missing key reads as 0, the same as a stored 0.
		return getPreferences(0).getInt(key, 0);
	}

	public long getLong(String key) {
		return getPreferences(0).getLong(key, 0);
	}

	@SuppressWarnings("unchecked")
	public <E extends View> E getViewById(int id) {
		try {
			return (E) findViewById(id);
		} catch (ClassCastException e) {
			throw e;
		}
	}
}
