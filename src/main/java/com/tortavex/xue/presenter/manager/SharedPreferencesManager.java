/*
 * Stores app-wide values in one preferences file, such as push tokens, server addresses, cache and
 * ad timestamps, guide flags and the video storage choice. On the first call, getInstance builds
 * the single instance from the given Context and sets the static prefs and one shared editor. The
 * getters read from those prefs, and the setters put a value on the shared editor and commit it at
 * once. getVideoPath picks and stores a storage choice on first use, and the no-wifi download
 * switch is stored separately for each logged-in user.
 */
package com.tortavex.xue.presenter.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortavex.xue.presenter.util.StorageUtils;
import com.melrinia.kybaseapp.ArouterTurn;

/**
 * 
 * @ClassName: SharedPreferencesManager
 * @Description: SharedPreferences管理类
 * 
 */
public class SharedPreferencesManager implements SharedPreferences.OnSharedPreferenceChangeListener{
	/**
	 * These values live in the "tortavex" file, which is separate from the "bangxuesetting" file
	 * used by SettingManager.
	 */
	private static final String SP_NAME = "tortavex";
	/**
	 * Set once in getInstance and then shared by every setter. Each put is committed straight
	 * away, so no change waits on this editor.
	 */
	private static SharedPreferences.Editor mSaveEditor;
	private static SharedPreferences mPrefs;
	/**
	 * volatile supports the double-checked null test in getInstance.
	 */
	private volatile static SharedPreferencesManager mInstance = null;
	/**
	 * These strings are the keys stored on disk, so changing one makes the value saved under the
	 * old key unreachable.
	 */
	public static final String GETUI_TOKEN = "token";
	public static final String SHOW_AD_DAY = "show_ad_day";	
	public static final String CATALOG_DISPLAY_WAY = "catagory_dislpay_way";
	public static final String VIDEO_PATH = "video_path";
	public static final String GETUI_NEED_TOKEN = "need_token";
	public static final String LAST_USERNAME = "last_username";
	public static final String PUSH_ADDRESS = "push_address";
	public static final String CITY_CACEAH = "city_cache";
	public static final String CITY_CACHE_TIME = "city_cache_time";
	public static final String FILTER_ADDRESS = "filter_address";
	public static final String API_ADDRESS = "api_address";
	public static final String CURRENT_TIME = "current_time";
	public static final String TOKEN_UPDATE_TIME = "token_update_time";
	public static final String PUSH_SWITCH = "push_switch";
	public static final String SHOW_GUIDE = "show_guide";
	public static final String SHEET_GUIDE = "sheet_guide";
	public static final String CLICK_CLOSE = "click_close";
	public static final String ADS_TIME = "ads_time";
	// sp文件的key
	public static final String ALLOW_NO_WIFI_DOWNLOAD = "allow_no_wifi_download";
	public static final String RECEIVE_NAME = "receive_name";
	public static final String RECEIVE_QQ = "receive_qq";
	public static final String RECEIVE_ADDRESS = "receive_address";
	//添加写日志时间
	public static final String LOG_TIME = "log_time";

	public static final String PROXY_IP = "proxy_ip";

	// 解说点击关闭时间和状态
	public static final String EXPLAIN_ADS_TIME = "explain_ads_time";
	public static final String EXPLAIN_CLICK_CLOSE = "explain_click_close";
	// 调试模式
	public static final String DEBUG_MODE = "debug_mode";

	//引导页是否显示
	public static final String GUIDE_SCORE = "guide_score";
	public static final String GUIDE_SIGN = "guide_sign";
	public static final String GUIDE_MIAN_1 = "guide_main_1";
	public static final String GUIDE_MIAN_2 = "guide_main_2";
	public static final String GUIDE_MIAN_3 = "guide_main_3";
	public static final String GUIDE_ANSWER = "guide_answer";
	public static final String SHOW_TIPS = "show_tips";
	public static final String SIGN_UP = "sign_up";
	public static final String SIGN_TIME = "sign_time";
	public static final String OPEN_NOTIFY = "open_nitify";
	public static final String GOODS_SORT = "goods_sort";
	/*
	 * 私有构造，防止被外部调用
	 */
	private SharedPreferencesManager() {
		super();
	}

	/**
	 * 单例获取SharedPreferencesManager
	 */
	public static SharedPreferencesManager getInstance(Context context) {
		// The lock is taken only while no instance exists. The Context is used only on the first
		// call and ignored on later ones.
		if (mInstance == null) {
			synchronized (SharedPreferencesManager.class) {
				if (mInstance == null) {
					mInstance = new SharedPreferencesManager();
					mPrefs = context.getSharedPreferences(SP_NAME,
							Context.MODE_PRIVATE);
					mSaveEditor = mPrefs.edit();
					mPrefs.registerOnSharedPreferenceChangeListener(mInstance);
				}
			}
		}
		return mInstance;
	}
	
	public void saveGetuiToken(String token){
		mSaveEditor.putString(GETUI_TOKEN, token).commit();
	}
	
	public void setShowAdDay(long showAdDay){
		mSaveEditor.putLong(SHOW_AD_DAY, showAdDay).commit();
	}
	
	public long getShowAdDay(){
		// Returns 0 when nothing has been stored.
		return mPrefs.getLong(SHOW_AD_DAY, 0l);
	}
	
	public void saveVideoPath(int path){
		mSaveEditor.putInt(VIDEO_PATH, path).commit();
	}
	
	public int getVideoPath(){
		// 0 means no choice has been stored yet. The first call stores 1 or 2, and later calls
		// return that stored value without checking storage again.
		if(mPrefs.getInt(VIDEO_PATH, 0)==0){
			if(StorageUtils.getLeftSDcardStorageSize()!=null){
				// Stores 1 when getLeftStorageSizeLong is at least getLeftSDcardStorageSizeLong,
				// and 2 otherwise. For example, 3000 against 8000 stores 2, and 8000 against 8000
				// stores 1.
				if(StorageUtils.getLeftStorageSizeLong()>=StorageUtils.getLeftSDcardStorageSizeLong()){
					saveVideoPath(1);
				}else{
					saveVideoPath(2);
				}
			}else{
				// 1 is also stored when getLeftSDcardStorageSize returns null.
				saveVideoPath(1);
			}
		}
		return mPrefs.getInt(VIDEO_PATH, 1);
	}
	
	public void saveCatagoryDisplayWay(int path){
		mSaveEditor.putInt(CATALOG_DISPLAY_WAY, path).commit();
	}
	
	public int getCatagoryDisplayWay(){
		// Defaults to 1, not 0, when nothing is stored.
		return mPrefs.getInt(CATALOG_DISPLAY_WAY, 1);
	}
	
	
	public String getGetuiToken(){
		// Returns null when no token has been saved, so callers must handle null.
		return mPrefs.getString(GETUI_TOKEN, null);
	}
	
	public void saveNeedToken(boolean isNeed){
		mSaveEditor.putBoolean(GETUI_NEED_TOKEN, isNeed).commit();
	}

	public String getPushAddress() {
		return mPrefs.getString(PUSH_ADDRESS, null);
	}

	public void savePushAddress(String address) {
		mSaveEditor.putString(PUSH_ADDRESS, address).commit();
	}
	
	public String getCityCache() {
		return mPrefs.getString(CITY_CACEAH, null);
	}

	public void saveCityCache(String address) {
		mSaveEditor.putString(CITY_CACEAH, address).commit();
	}
	
	
	public long getCityCacheTime() {
		return mPrefs.getLong(CITY_CACHE_TIME, 0l);
	}

	public void saveCityCacheTime(long cacheTime) {
		mSaveEditor.putLong(CITY_CACHE_TIME, cacheTime).commit();
	}

	public String getFilterAddress() {
		return mPrefs.getString(FILTER_ADDRESS, null);
	}

	public void saveFilterAddress(String address) {
		mSaveEditor.putString(FILTER_ADDRESS, address).commit();
	}

	public String getApiAddress() {
		return mPrefs.getString(API_ADDRESS, null);
	}

	public void saveApiAddress(String api) {
		mSaveEditor.putString(API_ADDRESS, api).commit();
	}

	public long getCurrentTime() {
		return mPrefs.getLong(CURRENT_TIME, 0l);
	}

	public void saveCurrentTime(long currenTime) {
		mSaveEditor.putLong(CURRENT_TIME, currenTime).commit();
	}

	public long getTokenUpdateTime() {
		return mPrefs.getLong(TOKEN_UPDATE_TIME, 0l);
	}

	public void saveTokenUpdateTime(long tokenUpdateTime) {
		mSaveEditor.putLong(TOKEN_UPDATE_TIME, tokenUpdateTime).commit();
	}

	public boolean isNeedToken() {
		// Defaults to true, so a token counts as needed until saveNeedToken(false) is stored.
		return mPrefs.getBoolean(GETUI_NEED_TOKEN, true);
	}

	/**
	 * 保存推送开关
	 * 
	 * @param isOn
	 */
	public void savePushSwitch(boolean isOn) {
		mSaveEditor.putBoolean(PUSH_SWITCH, isOn).commit();
	}

	public boolean getPushSwitch() {
		// Defaults to true, so push counts as switched on until savePushSwitch(false) is stored.
		return mPrefs.getBoolean(PUSH_SWITCH, true);
	}

	public int getShowGuide() {
		// Stored as an int rather than a flag, and 0 when never set.
		return mPrefs.getInt(SHOW_GUIDE, 0);
	}

	public void setShowGuide(int show) {
		mSaveEditor.putInt(SHOW_GUIDE, show).commit();
	}

	public String getLastUsername() {
		return mPrefs.getString(LAST_USERNAME, "");
	}

	public void setLastUsername(String userName) {
		mSaveEditor.putString(LAST_USERNAME, userName).commit();
	}

	public void saveReceiveName(String name) {
		mSaveEditor.putString(RECEIVE_NAME, name).commit();
	}

	public String getReceiveName() {
		return mPrefs.getString(RECEIVE_NAME, "");
	}

	public void saveReceiveQQ(String qq) {
		mSaveEditor.putString(RECEIVE_QQ, qq).commit();
	}

	public String getReceiveQQ() {
		return mPrefs.getString(RECEIVE_QQ, "");
	}

	public void saveReceiveAddress(String address) {
		mSaveEditor.putString(RECEIVE_ADDRESS, address).commit();
	}

	public long getLogTime()
	{
		return mPrefs.getLong(LOG_TIME,0l);
	}
	public void setLogTime(long time)
	{
		mSaveEditor.putLong(LOG_TIME,time).commit();
	}


	public String getReceiveAddress() {
		return mPrefs.getString(RECEIVE_ADDRESS, "");
	}
	public void setSheetGuide(boolean isShow)
	{
		mSaveEditor.putBoolean(SHEET_GUIDE,isShow).commit();
	}
	public boolean getSheetGuide()
	{
		// Like the guide flags below, this defaults to false when never set.
		return mPrefs.getBoolean(SHEET_GUIDE,false);
	}

	public void setProxyIp(boolean isproxy)
	{
		mSaveEditor.putBoolean(PROXY_IP,isproxy).commit();
	}

	public boolean getProxyIp()
	{
		// A boolean flag is stored under PROXY_IP, not an address.
		return mPrefs.getBoolean(PROXY_IP,false);
	}

	public void setDebugMode(boolean isdebug)
	{
		mSaveEditor.putBoolean(DEBUG_MODE, isdebug).commit();
	}

	public boolean getDebugMode()
	{
		return mPrefs.getBoolean(DEBUG_MODE, false);
	}
	/**
	 * 设置非WiFi下是否缓存视频
	 */
	public void saveWifiDownloadSwitch(boolean select)
	{
		// The key is per user: the prefix, '_' and the UID from the login service. For example,
		// UID 42 gives allow_no_wifi_download_42, so each account keeps its own switch.
		mSaveEditor.putBoolean(ALLOW_NO_WIFI_DOWNLOAD+"_"+getCurrentUid(), select).commit();
	}

	public boolean getWifiDownloadSwitch()
	{
		// Falls back to false when mPrefs is null instead of reading.
		if(mPrefs==null)
			return false;
		return mPrefs.getBoolean(ALLOW_NO_WIFI_DOWNLOAD+"_"+getCurrentUid(), false);
	}

	private String getCurrentUid() {
		// The UID is fetched from the login service through ArouterTurn on every call, so the key
		// follows whoever is logged in at that moment.
		return ArouterTurn.getLoginService().getUID();
	}

	public void setGuideScore(boolean isShow)
	{
		mSaveEditor.putBoolean(GUIDE_SCORE,isShow).commit();
	}

	public boolean getGuideScore()
	{
		// Each guide flag here defaults to false until its setter stores a value.
		return mPrefs.getBoolean(GUIDE_SCORE,false);
	}

	public void setGuideSign(boolean isShow)
	{
		mSaveEditor.putBoolean(GUIDE_SIGN,isShow).commit();
	}

	public boolean getGuideSign()
	{
		return mPrefs.getBoolean(GUIDE_SIGN,false);
	}

	public void setGuideMain1(boolean isShow)
	{
		mSaveEditor.putBoolean(GUIDE_MIAN_1,isShow).commit();
	}

	public boolean getGuideMain1()
	{
		return mPrefs.getBoolean(GUIDE_MIAN_1,false);
	}

	public void setGuideMain2(boolean isShow)
	{
		mSaveEditor.putBoolean(GUIDE_MIAN_2,isShow).commit();
	}

	public boolean getGuideMain2()
	{
		return mPrefs.getBoolean(GUIDE_MIAN_2,false);
	}
	public void setGuideMain3(boolean isShow)
	{
		mSaveEditor.putBoolean(GUIDE_MIAN_3,isShow).commit();
	}

	public boolean getGuideMain3()
	{
		return mPrefs.getBoolean(GUIDE_MIAN_3,false);
	}
	public void setGuideAnswer(boolean isShow)
	{
		mSaveEditor.putBoolean(GUIDE_ANSWER,isShow).commit();
	}

	public boolean getGuideAnswer()
	{
		return mPrefs.getBoolean(GUIDE_ANSWER,false);
	}

	public void setShowTips(boolean isShow)
	{
		mSaveEditor.putBoolean(SHOW_TIPS,isShow).commit();
	}

	public boolean getShowTips()
	{
		return mPrefs.getBoolean(SHOW_TIPS,false);
	}


	public void setOpenNotify(long time)
	{
		// Any exception from the put or the commit is printed and swallowed, so the caller carries
		// on and the stored value stays as it was. The setters below use the same handling.
		try {
			mSaveEditor.putLong(OPEN_NOTIFY,time).commit();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public long getOpenNotify()
	{
		// Returns 0 when nothing has been stored, as do getAdsTime and getExplainAdsTime.
		return mPrefs.getLong(OPEN_NOTIFY,0);
	}

	public int getGoodsSort()
	{
		// Returns 0 when no sort order has been stored.
		return mPrefs.getInt(GOODS_SORT,0);
	}

	public void setGoodsSort(int sort)
	{
		try {
			mSaveEditor.putInt(GOODS_SORT,sort).commit();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public long getAdsTime()
	{
		return mPrefs.getLong(ADS_TIME,0);
	}

	public void setAdsTime(long time)
	{
		try {
			mSaveEditor.putLong(ADS_TIME,time).commit();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public boolean getClickClose()
	{
		// Returns false until setClickClose stores a value.
		return mPrefs.getBoolean(CLICK_CLOSE,false);
	}

	public void setClickClose(boolean close)
	{
		try {
			mSaveEditor.putBoolean(CLICK_CLOSE,close).commit();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public long getExplainAdsTime()
	{
		return mPrefs.getLong(EXPLAIN_ADS_TIME,0);
	}

	public void setExplainAdsTime(long explainTime)
	{
		try {
			mSaveEditor.putLong(EXPLAIN_ADS_TIME, explainTime).commit();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean getExplainClickClose()
	{
		return mPrefs.getBoolean(EXPLAIN_CLICK_CLOSE, false);
	}

	public void setExplainClickClose(boolean close)
	{
		try {
			mSaveEditor.putBoolean(EXPLAIN_CLICK_CLOSE, close).commit();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Registered in getInstance, but it takes no action for any key, so changes to this file
	 * trigger nothing here.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	}
}
