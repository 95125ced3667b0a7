/*
 * Collects helpers that the app's screens and request code call. They build request parameters
 * that identify the app and device, and signed keys from those values; they set up WebView cookies
 * and settings; and they cover paging toasts, network type, storage and traffic figures. The
 * parameter helpers fill a map the caller owns, and putDeviceParams relies on buildUkey re-reading
 * the app and device values itself. syncCookies copies cookies from the app's HTTP layer into the
 * shared WebView CookieManager, so web pages get the same session plus profile values. The storage
 * helpers multiply StatFs block counts by block size and pass the byte totals to formatSize.
 */
package com.garrora.melrinia.utils;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.encrypt.KybEncryptUtil;
import com.daldaza.BaseApplication;
import com.daldaza.http.Http;
import com.daldaza.util.CommonUtil;
import com.daldaza.util.DeviceIdUtil;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.ucenter.CheckVersion;
import com.garrora.melrinia.ui.view.CommonDialog;

import java.io.File;
import java.net.HttpCookie;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtil {
	
	/**
	 * Column width is a fixed fraction of the screen width in pixels, truncated: a 1080-pixel-wide
	 * display gives 1080 × 0.40625 = 438.75, returned as 438.
	 */
	public static int getColumnWidth(Activity activity)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		float cell_width=metrics.widthPixels*0.40625f;
		 

		return (int)cell_width;
		
 
	}

	/**
	 * Starts whatever activity handles a VIEW intent for the url; any failure, such as no app able
	 * to open it, is swallowed, so the caller gets no signal.
	 */
	public   void openUrl(Context context,String url){
		try
		{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}catch(Exception e)
		{

		}
	}

	/**
	 * Reads the version a raw answer reports and offers the update when it is newer than this
	 * app (VersionChecker); text that is not such an answer is ignored.
	 */
	public void checkUpdate(String content, Context context) {
		try {
			VersionChecker.checkUpdate(new com.google.gson.Gson().fromJson(content, InterfaceResponseBase.class), context);
		} catch (Exception e) {
			// not an answer with a version
		}
	}

	//没有更多内容的toast
	public void showNoMoreToast(Context context ,String totalPage , int currentPage){
		int _totalPage = 0;
		try {
			_totalPage = Integer.parseInt(totalPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A totalPage that fails to parse stays 0 and still passes the >= 0 test, so the toast
		// depends only on currentPage being 0: totalPage "x" with currentPage 0 shows it, and
		// currentPage 2 never does.
		if (_totalPage>=0&&currentPage==0){
			ToastUtils.showToast(R.string.info_list_nomore_tip_string,Toast.LENGTH_SHORT);
		}
	}

	public void showLastPageToast(Context context ,int totalPage , int currentPage){
		// The toast shows only on exact equality, so a currentPage past totalPage shows nothing.
		if (totalPage==currentPage){
			ToastUtils.showToast(R.string.info_list_lastpage_tip_string,Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Fills the caller's map with app id, channel and version name, three of the six values
	 * buildUkey hashes.
	 */
	public static void putAppParams(BaseApplication baseApplication, SimpleArrayMap mParamsMap) {
		mParamsMap.put("appid", UrlConfig.appVersionType);
		mParamsMap.put("appchg", baseApplication.getAppChannel());
		mParamsMap.put("appver", CheckVersion.getVersionName(baseApplication));

	}

	public static void putDeviceParams(BaseApplication context, SimpleArrayMap mParamsMap) {
		String uuid;
		String sysver;
		String device;
		String ukey;

		uuid = DeviceIdUtil.getDeviceIdHash(context.getApplicationContext());
		sysver = Build.VERSION.RELEASE;
		device = Build.BRAND;
		mParamsMap.put("uuid", uuid);
		mParamsMap.put("sysver", sysver);
		mParamsMap.put("device", device);

		// ukey is recomputed by buildUkey from the same sources rather than from the values just
		// put, so both stay consistent only while they read the same fields.
		ukey = buildUkey(context);
		mParamsMap.put("ukey", ukey);

	}

	/**
	 * Concatenates app id, channel, version, device id hash, OS release and brand in that order,
	 * digests the result, appends the key from KybEncryptUtil and digests again; changing the
	 * order or any one value changes the ukey.
	 */
	public static String buildUkey(BaseApplication context) {
		String uuid;
		String sysver;
		String appver;
		String device;
		String appid;
		String appchg;
		String ukey;

		appid = UrlConfig.appVersionType;
		appchg = context.getAppChannel();
		appver = CheckVersion.getVersionName(context);
		uuid = DeviceIdUtil.getDeviceIdHash(context.getApplicationContext());
		sysver = Build.VERSION.RELEASE;
		device = Build.BRAND;

		ukey = appid + appchg + appver + uuid + sysver + device;

		String key = new KybEncryptUtil().getKybEncryptInfo();
		ukey = CommonUtil.digest(CommonUtil.digest(ukey) + key);
		return ukey;
	}

	/**
	 * Same double digest as buildUkey, but over the device id hash joined with param, stored under
	 * "uukey"; an empty param hashes the device id alone.
	 */
	public static void putUukeyParams(String param, SimpleArrayMap mParamsMap) {
		String uuid = DeviceIdUtil.getDeviceIdHash(KYApplication.getInstance().getApplicationContext());
		String key = new KybEncryptUtil().getKybEncryptInfo();
		String ukey = CommonUtil.digest(CommonUtil.digest(uuid + param) + key);
		mParamsMap.put("uukey", ukey);
	}

	/**
	 * Does nothing without an application or a platform in sharePlatform; the expiry time is
	 * divided by 1000 before sending, so 1500000 becomes "1500".
	 */
	public static void putOpenParams(KYApplication application, SimpleArrayMap map) {
		if (application != null && application.sharePlatform != null) {
			map.put("opentoken", application.sharePlatform.getDb().getToken());
			map.put("opentotime", String.valueOf(application.sharePlatform.getDb().getExpiresTime() / 1000));
			map.put("openid", application.sharePlatform.getDb().getUserId());
			map.put("openuname", application.sharePlatform.getDb().getUserName());
			map.put("openpic", application.sharePlatform.getDb().getUserIcon());

			// opentype is set only for the three platforms matched by name; any other platform
			// sends the open fields without it.
			if (SinaWeibo.NAME.equals(application.sharePlatform.getName())) {
				map.put("opentype", UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.SINA.getValue());
			}
			if (QZone.NAME.equals(application.sharePlatform.getName())) {
				map.put("opentype", UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.QZONE.getValue());
			}
			if (Renren.NAME.equals(application.sharePlatform.getName())) {
				map.put("opentype", UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.RENREN.getValue());
			}
		}
	}

	/**
	 * Uses the stored user's profile; a null user skips the profile cookies, but channel and token
	 * are still set.
	 */
	public void syncCookiesForUrl(String url, Context _context) {
		UserBasicInfoModel userBasicInfoModel = UserInfoStore.getUserInfo();
		syncCookies(url, _context, userBasicInfoModel);
	}

	/**
	 * Copies the HTTP cookies matching the url's host into the WebView cookie store,
	 * together with the user's profile values, channel and token.
	 */
	public void syncCookies(String url, Context _context, UserBasicInfoModel userBasicInfoModel) {
		String domain = null;
		try {
			// A url that URI.create rejects, or one with no host, leaves domain null, and then
			// every cookie is copied without host filtering.
			URI uri = URI.create(url);
			domain = uri.getHost();
		} catch (Exception e1) {
		}
		ArrayList<HttpCookie> cookies = new ArrayList<HttpCookie>();
		// Cookies from MyCommonUtil take priority; Http's cookie list is used only when that list
		// is null or empty.
		List<HttpCookie> newCookies = MyCommonUtil.getCookiesForDomain();
		if (newCookies == null || newCookies.size() == 0) {
			newCookies = Http.getCookies();
		}
		if (newCookies != null) {
			cookies.addAll(newCookies);
		}
		// CookieSyncManager must be created before getInstance() and the sync() at the end are
		// called.
		CookieSyncManager.createInstance(_context);
		CookieManager instance = CookieManager.getInstance();
		instance.setAcceptCookie(true);
		for (HttpCookie c : cookies) {
			String cookieValueString = "";
			if (TextUtils.isEmpty(domain)) {
				// Each cookie is rewritten with its own domain and path=/ so it applies to the
				// whole site.
				cookieValueString = c.getName() + "=" + c.getValue() + "; domain=" + c.getDomain() + ";path=/";
				instance.setCookie(url, cookieValueString);
			} else {
				if (hostMatchesDomain(domain, c.getDomain())) {
					cookieValueString = c.getName() + "=" + c.getValue() + "; domain=" + c.getDomain() + ";path=/";
					instance.setCookie(url, cookieValueString);
				}
			}

		}
		if (userBasicInfoModel != null) {
			// Missing profile values are sent as "0" through defaultZero, and schid comes from the
			// login service rather than the profile.
			String schidsString = "schids=" + defaultZero(userBasicInfoModel.schids) + ";";
			String speidString = "speid=" + defaultZero(userBasicInfoModel.speid) + ";";
			String cityidString = "cityid=" + defaultZero(userBasicInfoModel.cityid) + ";";
			String yearString = "year=" + defaultZero(userBasicInfoModel.year) + ";";
			String proidString = "proid=" + defaultZero(userBasicInfoModel.proid) + ";";
			String schidString = "schid=" + defaultZero(ArouterTurn.getLoginService().getSchID()) + ";";
			instance.setCookie(url, schidsString);
			instance.setCookie(url, speidString);
			instance.setCookie(url, cityidString);
			instance.setCookie(url, proidString);
			instance.setCookie(url, yearString);
			instance.setCookie(url, schidString);
		}
		// Channel and token are set on every call, even when there is no user.
		instance.setCookie(url,"appchg="+KYApplication.getInstance().getAppChannel());
		instance.setCookie(url,"token="+ArouterTurn.getLoginService().getTalAccToken());
		// Flushes the cookies set above so the WebView sees them.
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Matches the host against the cookie domain or any subdomain of it, case-insensitively, after
	 * dropping one leading dot: "m.example.com" matches ".example.com", while "badexample.com"
	 * does not, because the suffix must begin with a dot.
	 */
	private static boolean hostMatchesDomain(String host, String cookieDomain) {
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(cookieDomain)) {
			return false;
		}
		String d = cookieDomain.toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		if (d.length() == 0) {
			return false;
		}
		String h = host.toLowerCase(Locale.US);
		return h.equals(d) || h.endsWith("." + d);
	}

	/**
	 * Removes every WebView cookie, including those syncCookies set.
	 */
	public static void  clearCookies(){
		CookieManager instance = CookieManager.getInstance();
		instance.setAcceptCookie(true);
		instance.removeAllCookie();
	}

	/**
	 * null or "" becomes "0"; any other text, even spaces only, passes through unchanged.
	 */
	public static String defaultZero(String string) {
		return TextUtils.isEmpty(string) ? "0" : string;
	}

	public void configWebSettings(Context context, WebSettings settings) {
		if (null != settings) {
			// Pages always load from the network, and the user agent gets the app version,
			// formatted with UrlConfig.userAgentFormat, appended to the existing string.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			String oldUserAgent = settings.getUserAgentString();
			String appver = CheckVersion.getVersionName(context);
			settings.setUserAgentString(oldUserAgent + String.format(UrlConfig.userAgentFormat, appver));
		}
	}

	/**
	 * error picks the error image and retry text; otherwise the empty-list pair is shown.
	 */
	public void setEmptyState(ImageView imageView, TextView stateTextView, boolean error) {
		if (error) {
			imageView.setImageResource(R.drawable.melrinia_common_list_error_tip);
			stateTextView.setText(stateTextView.getContext().getString(R.string.info_list_errortry_tip_string));
		} else {
			imageView.setImageResource(R.drawable.melrinia_common_list_null_tip);
			stateTextView.setText(stateTextView.getContext().getString(R.string.info_list_nulltry_tip_string));
		}
	}

	public void callPhone(final Context ctx, final String phone) {
		// The call is placed only after the user confirms, and cancelling does nothing;
		// ACTION_CALL dials directly, which needs the CALL_PHONE permission.
		CommonDialog dialog = new CommonDialog(ctx, false, new CommonDialog.CommonDialogListener() {

			@Override
			public void onCommit() {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				ctx.startActivity(intent);
			}

			@Override
			public void onCancel() {

			}

		});
		dialog.setMessage(ctx.getString(R.string.call_phone_tip_string) + phone);
		dialog.showTitle();
		dialog.hideTitleLine();
		dialog.show();

	}

	public boolean isWifi(Context _context) {
		boolean wifi = false;
		ConnectivityManager mConnectivity = (ConnectivityManager) _context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivity != null) {
			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			// Stays false when there is no connectivity service, no active network or the network
			// is not available; otherwise it is true only when the type name is "wifi" in any
			// letter case.
			if (info != null && info.isAvailable()) {
				String name = info.getTypeName();
				if (name.toLowerCase().equalsIgnoreCase("wifi")) {
					wifi = true;
				} else {
					wifi = false;
				}
			}
		}
		return wifi;

	}

	public void showEndOfListToast(Context context ,String totalPage , String currentPage){
		int _totalPage = 0;
		int _currentPage = 0 ;
		try {
			_totalPage = Integer.parseInt(totalPage);
			_currentPage = Integer.parseInt(currentPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The toast shows only when the current page exceeds the total, e.g. total "3" and current
		// "4". If totalPage fails to parse, currentPage is never parsed and both stay 0, so no
		// toast shows.
		if (_totalPage<_currentPage){
			ToastUtils.showToast(R.string.info_list_nomore_tip_string,Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Free bytes on the primary external storage, available blocks times block size, formatted by
	 * formatSize.
	 */
	public String getAvailableStorage() {
		File storageDirectory = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(storageDirectory.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return formatSize(availableBlocks * blockSize);
	}

	public String getTotalStorage() {
		File storageDirectory = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(storageDirectory.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return formatSize(totalBlocks * blockSize);
	}

	public int getStorageUsedPercent() {
		File storageDirectory = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(storageDirectory.getPath());
		long availableBlocks = stat.getAvailableBlocks();
		long totalBlocks = stat.getBlockCount();
		// Used share truncated to a whole percent: 1000 blocks with 250 free gives 75. Zero total
		// blocks gives NaN, which the int cast turns into 0.
		return (int) (((double) (totalBlocks - availableBlocks) / totalBlocks) * 100);
	}

	/**
	 * Works like getAvailableStorage, but on the first path from StorageUtil; returns null when
	 * there is none.
	 */
	public String getSdAvailableStorage() {
		if (StorageUtil.getStoragePaths().size() > 0) {
			File sdDirectory = new File(StorageUtil.getStoragePaths().get(0));
			StatFs stat = new StatFs(sdDirectory.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return formatSize(availableBlocks * blockSize);
		} else {
			return null;
		}

	}

	public String getSdTotalStorage() {

		if (StorageUtil.getStoragePaths().size() > 0) {
			File sdDirectory = new File(StorageUtil.getStoragePaths().get(0));
			StatFs stat = new StatFs(sdDirectory.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return formatSize(totalBlocks * blockSize);
		} else {
			return null;
		}

	}

	public int getSdUsedPercent() {

		if (StorageUtil.getStoragePaths().size() > 0) {
			File sdDirectory = new File(StorageUtil.getStoragePaths().get(0));
			StatFs stat = new StatFs(sdDirectory.getPath());
			long availableBlocks = stat.getAvailableBlocks();
			long totalBlocks = stat.getBlockCount();
			return (int) (((double) (totalBlocks - availableBlocks) / totalBlocks) * 100);
		} else {
			// -1 marks that no storage path exists, so callers can tell it apart from 0 percent.
			return -1;
		}
	}

	private String formatSize(long size) {
		String suffix = null;
		DecimalFormat f = new DecimalFormat("###.00");

		// Values above exactly 1 GiB show in GB and anything else in MB, with two decimals and no
		// leading zero below 1: 1610612736 bytes gives "1.50GB", exactly 1073741824 gives
		// "1024.00MB", and 524288 gives ".50MB".
		if (size > 1024 * 1024 * 1024) {
			suffix = "GB";
			return f.format(size / 1024.0 / 1024.0 / 1024.0) + suffix;
		} else {
			suffix = "MB";
			return f.format(size / 1024.0 / 1024.0) + suffix;
		}

	}

	public long getTrafficBytes(Context _context) {

		// Counts only bytes received by the app's uid, not bytes sent, and returns 0 when the
		// platform reports UNSUPPORTED; getAppUid runs twice, scanning the installed list each
		// time.
		if (TrafficStats.getUidRxBytes(getAppUid(_context)) == TrafficStats.UNSUPPORTED) {
			return 0;
		} else {
			return TrafficStats.getUidRxBytes(getAppUid(_context));
		}
	}

	/**
	 * Scans the installed applications for the fixed package name and returns its uid, or -1 if it
	 * is not in the list.
	 */
	public int getAppUid(Context _context) {
		PackageManager pm = _context.getPackageManager();
		List<ApplicationInfo> ais = pm.getInstalledApplications(0);
		for (ApplicationInfo ai : ais) {
			if (ai.packageName.equals("com.garrora.melrinia")) {
				return ai.uid;
			}
		}
		return -1;
	}

	public static int getSdkVersion() {
		int sdkVersionNumber;
		try {
			// Parses the string SDK field; a value that is not a number yields 0.
			sdkVersionNumber = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {
			sdkVersionNumber = 0;
		}
		return sdkVersionNumber;
	}

	public static boolean containsString(String target, String[] range) {
		boolean result = false;
		// Exact, case-sensitive match against each entry; target must not be null, while null
		// entries just compare unequal.
		for (String str : range) {
			if (target.equals(str)) {
				result = true;
				break;
			}
		}

		return result;
	}

	public String getNetworkType(Context context) {
		String netType = "";

		// Returns "" for a null context, no connectivity service, no active network, or a network
		// that is not connected or connecting.
		if (context == null) {
			return netType;
		}

		ConnectivityManager mConnectivity = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivity == null)
			return netType;
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info == null) {
			return netType;
		}
		if (info != null && info.isConnectedOrConnecting()) {
			String name = info.getTypeName();
			if (name.toLowerCase().equalsIgnoreCase("wifi")) {
				netType = "wifi";
				return netType;
			} else {
				// mobile subtypes not listed below count as 2G
				name = "2G";

				// Subtype 13 is the only code mapped to 4G; the other listed codes give 3G.
				switch (info.getSubtype()) {
				case 3:
					name = "3G";
					break;// UMTS
				case 5:
					name = "3G";
					break;// EVDO 0
				case 6:
					name = "3G";
					break;// EVDO A
				case 7:
					name = "3G";
					break;// 1xRTT
				case 8:
					name = "3G";
					break;// HSDPA
				case 9:
					name = "3G";
					break;// HSUPA
				case 10:
					name = "3G";
					break;// HSPA
				case 12:
					name = "3G";
					break;// EVDO B
				case 13:
					name = "4G";
					break;// LTE
				case 14:
					name = "3G";
					break;// eHRPD
				case 15:
					name = "3G";// HSPAP
			}

				netType = name;
			}
		}

		return netType;
	}
}
