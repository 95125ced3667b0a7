/*
 * Collects helpers used across the app. It detects login from the auth cookie held by HttpManager
 * and builds request parameters, including an MD5 signature mixed with a value from the native
 * LoginCommonInfo. It also copies HTTP cookies and user profile fields into the WebView
 * CookieManager, and covers list and paging toasts, confirmation dialogs, storage sizes and
 * network queries. computeSign rereads the same app and device fields that putAppParams and
 * putDeviceParams send, so both must take them from the same sources. The class declares no
 * fields, so its instance methods behave the same on any instance.
 */
package com.garrora.melrinia.utils;

import com.daldaza.util.DeviceIdUtil;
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;
import com.daldaza.http.HttpManager;
import com.daldaza.util.LogUtil;
import com.daldaza.util.Md5Utils;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.ui.activity.ucenter.CheckVersion;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.view.CommonDialog;
import com.daldaza.widget.ToastUtil;

import java.io.File;
import java.net.HttpCookie;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppCommonUtil {
    /**
     * Returns 40.625% of the current display width in pixels, truncated: a 1080 px wide screen
     * gives 438.75, returned as 438.
     */
    public static int getPopupWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (int) (dm.widthPixels * 0.40625f);
    }

    /***
     * uri跳转
     *
     * @param context
     * @param uri
     */
    public void openUri(Context context, String uri) {
        // Any failure to start the view intent, such as no activity handling the URI, is
        // swallowed, so callers get no signal that nothing opened.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }

	/***
	 * 判断登录状态，cookies
	 */
	public static boolean isLoggedIn(boolean clearCookiesIfMissed) {
		// Login is judged only by whether HttpManager holds a cookie named UrlConfig.fdxAuthKey; a
		// null or empty cookie list counts as logged out. On a miss with the flag set,
		// UserInfoStore.loadNimingUser is called with the application instance before false is
		// returned.
		List<HttpCookie> cookies = HttpManager.getCookies();
		if (cookies != null && cookies.size() > 0) {
			for (HttpCookie c : cookies) {
				if (UrlConfig.fdxAuthKey.equals(c.getName())) {
					return true;
				}
			}
		}
		if (clearCookiesIfMissed) {
			UserInfoStore.loadNimingUser(KYApplication.getInstance());
		}
		return false;
	}

	/***
	 * 判断登录状态，cookies
	 */
	public static boolean isLoggedIn() {
		// Always passes true, so every failed check through this overload also runs
		// loadNimingUser.
		return isLoggedIn(true);
    }

    /***
     * 判断登录状态，未登录弹出提示
     */
    public Boolean checkLoginOrShowDialog(final Context context,
                                          String tipMessage) {
        // The result is true when the user is not logged in. In that case a dialog showing
        // tipMessage is opened; its confirm button starts LoginActivity and its cancel button does
        // nothing. Because isLoggedIn() is used, a miss also runs loadNimingUser.
        Boolean loginRequired = false;
        if (!isLoggedIn()) {
            loginRequired = true;
            CommonDialog commonDialog = new CommonDialog(context,
                    false, new CommonDialog.CommonDialogListener() {

                @Override
                public void onCommit() {
                    Intent intent = new Intent(context,
                            LoginActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void onCancel() {
                }
            });
            commonDialog.hideTitleLine();
            commonDialog.setMessage(tipMessage);
            commonDialog.show();
        }
        return loginRequired;
    }

    public void showNoMoreDataTip(Context context,
                                  String historicalCountOnServer, int displayedCountOnClient) {
        // An unparsable count is printed and treated as 0, so the toast still shows when nothing
        // is displayed; only a parsed negative count suppresses it. Example: ("12", 0) and ("abc",
        // 0) both toast, ("-1", 0) does not, and a nonzero displayed count never does.
        int cnt = -1;
        try {
            cnt = Integer.parseInt(historicalCountOnServer);
        } catch (Exception ex) {
            ex.printStackTrace();
            cnt = 0;
        }

        if (cnt >= 0 && displayedCountOnClient == 0) {
            ToastUtil.showById(R.string.info_list_nomore_tip_string,0);
        }
    }

    public void showLastPageTip(Context context,
                                int currentPage, int lastPage) {
        // Fires only on exact equality, so a currentPage past lastPage shows nothing.
        if (currentPage == lastPage) {
            ToastUtil.showById(R.string.info_list_lastpage_tip_string,0);
        }
    }
	/***
	 * 请求公共参数
	 * appid,appchg,appver
	 *
	 * @param application
	 * @param urlParams
	 */
	public static void putAppParams(BaseApplication application,
			SimpleArrayMap urlParams) {
		// computeSign hashes these same three values, in this order, together with the device
		// fields. A change to how any of them is obtained must be made in both places, or the sent
		// fields and ukey will disagree.
		urlParams.put("appid", UrlConfig.appTypeId);
		urlParams.put("appchg", application.getAppChannel());
		urlParams.put("appver", CheckVersion.getVersionName(application));
	}

	public static void putDeviceParams(BaseApplication application,
			SimpleArrayMap urlParams) {
		// ukey is not derived from the map contents: computeSign reads every field again from its
		// sources, including a second device id hash.
		String uuid = DeviceIdUtil.getDeviceIdHash(application.getApplicationContext());
		String sysver = android.os.Build.VERSION.RELEASE;
		String device = android.os.Build.BRAND;

		urlParams.put("uuid", uuid);
		urlParams.put("sysver", sysver);
		urlParams.put("device", device);
		String sign = computeSign(application);
		urlParams.put("ukey", sign);
	}

	public static String computeSign(BaseApplication application) {
		String appid = UrlConfig.appTypeId;
		String appchg = application.getAppChannel();
		String appver = CheckVersion.getVersionName(application);
		String uuid = DeviceIdUtil.getDeviceIdHash(application.getApplicationContext());
		String sysver = android.os.Build.VERSION.RELEASE;
		String device = android.os.Build.BRAND;
		// The six values are joined with no separators in the fixed order appid, appchg, appver,
		// uuid, sysver, device; reordering them changes the hash.
		String uname = appid + appchg + appver + uuid + sysver + device;
		// The native method receives the same six fields, and the signature is md5(md5(uname) +
		// utime). Creating a LoginCommonInfo loads its native library through the static
		// initializer on first use only.
		String utime = new LoginCommonInfo().getCommonInfoFromNative(appid, appchg, appver, uuid, sysver, device);
		String sign = Md5Utils.md5(Md5Utils.md5(uname) + utime);
		return sign;
	}

	/*
	 * 参数以上述参数拼接加密
	 */
	public static void putSignParams(String sign, SimpleArrayMap urlParams) {
		// Applies the same double-MD5 scheme to the device id hash followed by the caller's sign,
		// mixed with a native value computed from the sign and uuid, and stores the result in
		// urlParams.
		String uuid = DeviceIdUtil.getDeviceIdHash(KYApplication.getInstance().getApplicationContext());
		String newUname = uuid + sign;
		String utime = new LoginCommonInfo().getCommonInfoFromNative("", "",sign, uuid, sign, uuid);
		String sign1 = Md5Utils.md5(Md5Utils.md5(newUname) + utime);
		urlParams.put("", sign1);
	}
    public static void putOpenLoginParams(KYApplication application,SimpleArrayMap urlParams){
        // Adds nothing when the application or its sharePlatform is null. The expiry time is
        // integer-divided by 1000, so 1700000000999 becomes "1700000000".
        if (application != null && application.sharePlatform != null) {
            urlParams.put("opentoken",application.sharePlatform.getDb().getToken());
            urlParams.put("opentotime",
                    String.valueOf(application.sharePlatform.getDb()
                            .getExpiresTime() / 1000));
            urlParams.put("openid",application.sharePlatform.getDb().getUserId());
            urlParams.put("openuname",application.sharePlatform.getDb().getUserName());
            urlParams.put("openpic",application.sharePlatform.getDb().getUserIcon());
           // opentype is set only for the three matched platform names; any other platform sends
           // the open login fields without an opentype.
           if (SinaWeibo.NAME.equals(application.sharePlatform.getName())) {
                urlParams.put("opentype",UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.SINA
                        .getValue());
            }
            if (QZone.NAME.equals(application.sharePlatform.getName())) {
                urlParams.put("opentype",UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.QZONE
                        .getValue());
            }

            if (Renren.NAME.equals(application.sharePlatform.getName())) {
                urlParams.put("opentype",UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.RENREN
                        .getValue());
            }
        }
    }
	/***
	 * cookie 设置
	 * 
	 * @param url
	 * @param context
	 */
	public void syncCookies(String url, Context context) {
		// Uses the user info currently held by UserInfoStore for the profile cookies.
		syncCookies(url, context, UserInfoStore.getUserInfo());
	}

	public void syncCookies(String url, Context context,
			UserBasicInfoModel model) {
		// domain keeps the last two labels of the host: "w.x.y.z" gives "y.z", and a two-label
		// host is used as is. A one-label host adds nothing, and a malformed URL is printed and
		// also leaves domain as initialised.
		String domain = "";
		try {
			URL uri = new URL(url);
			String s = uri.getHost();
			String[] parts = s.split("\\.");
			if (parts != null) {
				int pt = parts.length;
				if (pt == 2) {
					domain += s;
				} else if (pt > 2) {
					domain += parts[pt - 2] + "." + parts[pt - 1];
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Cookies are copied into a new list before the WebView store is touched, so the loop does
		// not iterate HttpManager's own list.
		List<HttpCookie> cl = new ArrayList<HttpCookie>();
		cl.addAll(HttpManager.getCookies());
		// createInstance must run before the CookieSyncManager.getInstance() call at the end,
		// which throws IllegalStateException if no instance was created.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Every existing WebView cookie is removed first, so afterwards the store holds only what
		// this method writes.
		cookieManager.removeAllCookie();
		for (HttpCookie hc : cl) {
			LogUtil.log(hc.toString());
			String cdm = hc.getDomain();
			String cookieString = hc.getName() + "=" + hc.getValue()
					+ "; domain=" + hc.getDomain() + ";path=/";
			// A cookie whose domain differs from the derived one is written twice: first rewritten
			// with the derived domain, then with its own domain, so the WebView gets it under
			// both.
			boolean isForCurrentDomain = cdm.equals(domain);
			if (!isForCurrentDomain) {
				cookieManager.setCookie(url, hc.getName() + "=" + hc.getValue() + "; domain="
						+ domain + ";path=/");
			}
			cookieManager.setCookie(url, cookieString);
		}
		// Profile cookies are written only when a model exists, and emptyToZero turns each null or
		// empty field into "0". schid comes from the login service rather than the model.
		if (model != null) {
			String schids = "schids=" + emptyToZero(model.schids)
					+ ";";
			String speid = "speid=" + emptyToZero(model.speid)
					+ ";";
			String cityid = "cityid=" + emptyToZero(model.cityid)
					+ ";";
			String year = "" + emptyToZero(model.year)
					+ ";";
			String proid = "proid=" + emptyToZero(model.proid)
					+ ";";
 			String schid = "schid=" + emptyToZero(ArouterTurn.getLoginService().getSchID()) + ";";
			cookieManager.setCookie(url, schids);
			cookieManager.setCookie(url, speid);
			cookieManager.setCookie(url, cityid);
			cookieManager.setCookie(url, proid);
			cookieManager.setCookie(url, year);
			cookieManager.setCookie(url, schid);
		}

		// appchg and token are written whether or not a model was given.
		String appchg = "appchg=" + KYApplication.getInstance().getAppChannel();
		cookieManager.setCookie(url, appchg);

		String token = "token=" + ArouterTurn.getLoginService().getTalAccToken();
		cookieManager.setCookie(url, token);

		// sync pushes the cookies written above to storage so that a WebView loading url sees
		// them.
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * TextUtils.isEmpty covers both null and zero length, so null gives "0" while "15" is returned
	 * unchanged.
	 */
	public static String emptyToZero(String s) {
		if (TextUtils.isEmpty(s)) {
			return "0";
		}
		return s;
	}

	/**
	 * WebView Settings设定
	 * 
	 * @param ctx
	 * @param settings
	 */
	public void configWebSettings(Context ctx, WebSettings settings) {
		// A null settings object is ignored. Caching is turned off, so pages always load from the
		// network. The formatted version suffix is appended to the current user agent, so calling
		// this twice on the same settings appends it twice.
		if (settings != null) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			String ua = settings.getUserAgentString();
			String appver = CheckVersion.getVersionName(ctx);
			ua = ua + String.format(UrlConfig.userAgentFormat, appver);
			settings.setUserAgentString(ua);
		}
	}

	/***
	 * 列表状态提示，通用
	 * 
	 * @param icon
	 * @param text
	 * @param isErrorTip
	 */
	public void showListStateTip(ImageView icon, TextView text,
			boolean isErrorTip) {
		// true shows the error icon and retry text; false shows the empty-list icon and text.
		if (isErrorTip) {
			icon.setImageResource(R.drawable.melrinia_common_list_error_tip);
			text.setText(text.getContext().getString(
					R.string.info_list_errortry_tip_string));
		} else {
			icon.setImageResource(R.drawable.melrinia_common_list_null_tip);
			text.setText(text.getContext().getString(
					R.string.info_list_nulltry_tip_string));
		}
	}

	/***
	 * 通用拨打电话提示
	 * 
	 * @param context
	 * @param phone
	 */
	public void showCallDialog(final Context context, final String phone) {
		// Confirming starts ACTION_CALL with a Uri parsed from the phone string, which places the
		// call directly and needs the CALL_PHONE permission; cancelling does nothing. The message
		// is the call tip string followed by the number.
		CommonDialog commonDialog = new CommonDialog(context, false,
				new CommonDialog.CommonDialogListener() {

					@Override
					public void onCommit() {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("" + phone));
						context.startActivity(intent);
					}

					@Override
					public void onCancel() {
					}
				});
		commonDialog.setMessage(context.getString(R.string.call_phone_tip_string)+ phone);
		commonDialog.showTitle();
		commonDialog.hideTitleLine();
		commonDialog.show();
	}

	/***
	 * 判断当前是否是wifi状态
	 * 
	 * @param context
	 * @return
	 */
	public boolean isWifiConnected(Context context) {
		// ConnectivityManager
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// Returns true only when the system service exists, there is an active network, it is
		// available, and its type name is wifi in any letter case; every other case returns false.
		if (connectivityManager != null) {
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable()
					&& activeNetInfo.getTypeName().toLowerCase()
							.equalsIgnoreCase("wifi"))
				return true;
		}
		return false;
	}

	public void showPageRangeTip(Context context, String currentPage,
			String lastPage) {
		// A parse failure keeps 0 for any value not yet parsed. If currentPage fails, both stay 0
		// and nothing shows; if only lastPage fails, la is 0 and a positive page shows nothing.
		// The toast shows only when current is below last, e.g. ("2", "5").
		int cu = 0;
		int la = 0;
		try {
			cu = Integer.parseInt(currentPage);
			la = Integer.parseInt(lastPage);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cu < la) {
			ToastUtil.showById(R.string.info_list_nomore_tip_string,0);
		}
	}
	/**
	 * 获取手机可用空间
	 */
	public String getAvailableStorageSize() {
		// The StatFs counts are held in long before multiplying, so large volumes do not overflow
		// int. The product is the available space on the primary external storage, passed to
		// formatSize.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return formatSize(availableBlocks * blockSize);
	}

	/**
	 * 获取手机可用空间
	 */
	public Long getAvailableStorageBytes() {
		// Same computation as getAvailableStorageSize, but returns raw bytes.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}
	/**
	 * 获取手机内存总空间
	 */
	public String getTotalStorageSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return formatSize(totalBlocks * blockSize);
	}

	/**
	 * 获取手机内存已使用百分比
	 */
	public int getStorageUsedPercent() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long availableBlocks = stat.getAvailableBlocks();
		long totalBlocks = stat.getBlockCount();
		// The used share is truncated to an int: 1000 total and 255 available blocks give 74.5,
		// returned as 74. A zero block count makes the division NaN, which the int cast turns into
		// 0.
		int per = (int) ((((double) (totalBlocks - availableBlocks)) / (double) totalBlocks) * 100);
		return per;
	}

	/**
	 * 获取外部sd卡可用空间
	 */
	public String getExternalSdAvailableSize() {
		// Reads the first path from StorageUtil.getStoragePaths(); with no paths it returns null
		// instead of a size.
		String path = null;
		if (StorageUtil.getStoragePaths().size() > 0) {
			File file = new File(StorageUtil.getStoragePaths().get(0));
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return formatSize(availableBlocks * blockSize);
		}
		return path;
	}

	/**
	 * 获取外部sd卡可用空间
	 */
	public long getExternalSdAvailableBytes() {
		// -1 marks that no storage path was found.
		long path = -1;
		if (StorageUtil.getStoragePaths().size() > 0) {
			File file = new File(StorageUtil.getStoragePaths().get(0));
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return (availableBlocks * blockSize);
		}
		return path;
	}
	/**
	 * 获取外部sd卡总空间
	 */
	public String getExternalSdTotalSize() {
		// Returns null when no path exists, as getExternalSdAvailableSize does.
		String path = null;
		if (StorageUtil.getStoragePaths().size() > 0) {
			File file = new File(StorageUtil.getStoragePaths().get(0));
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return formatSize(totalBlocks * blockSize);
		}
		return path;
	}

	/**
	 * 获取sd卡已使用百分比
	 */
	public int getExternalSdUsedPercent() {
		// Stays -1 when there is no path; otherwise uses the same truncating formula as
		// getStorageUsedPercent.
		int per = -1;
		if (StorageUtil.getStoragePaths().size() > 0) {
			File file = new File(StorageUtil.getStoragePaths().get(0));
			StatFs stat = new StatFs(file.getPath());

			long availableBlocks = stat.getAvailableBlocks();
			long totalBlocks = stat.getBlockCount();
			per = (int) ((((double) (totalBlocks - availableBlocks)) / (double) totalBlocks) * 100);
		}
		return per;
	}

	/**
	 * Sizes strictly above 1 GiB are given in GiB and all others in MiB, with no unit appended.
	 * The pattern always gives two decimals and no leading zero: 1610612736 bytes gives "1.50",
	 * and 524288 bytes gives ".50".
	 */
	private String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("###.00");
		if (size > 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0 / 1024.0) + "";
		} else {
			return df.format(size / 1024.0 / 1024.0) + "";
		}
	}
	/**
	 * 获取网络流量
	 */
	public long getTrafficBytes(Context context) {
		// Returns the bytes received by the uid from getAppUid, with TrafficStats.UNSUPPORTED
		// mapped to 0. Each of the two calls scans the installed package list again.
		return TrafficStats.getUidRxBytes(getAppUid(context)) == TrafficStats.UNSUPPORTED?0:TrafficStats.getUidRxBytes(getAppUid(context));
	}

	/**
	 * Walks every installed application and returns the uid of the first whose package name equals
	 * the compared constant, or -1 when none matches.
	 */
	public int getAppUid(Context context) {
		List<ApplicationInfo> packages;
		PackageManager pm;
		pm = context.getPackageManager();
		packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			int uid = packageInfo.uid; 
			if (packageInfo.packageName.equals("")) {
				return uid;
			}    }
		return -1;
	}
	/**
	 * Build.VERSION.SDK holds the API level as a string; a non-numeric value yields 0.
	 */
	public static int getSdkVersion() {
		try {
			return Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			return 0;
		}
	}


	/**
	 * Linear search with equals. An empty array returns false, and t must be non-null whenever ss
	 * has elements.
	 */
	public static boolean contains(String t, String[] ss) {
		boolean exist = false;
		for (String s : ss) {
			if (t.equals(s)) {
				exist = true;
				break;
			}
		}
		return exist;
	}
	public String getNetworkType(Context ctx){
		// A null context returns without querying anything.
		if(ctx != null){
			String network_type="";
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo i = connectivityManager.getActiveNetworkInfo();
			// The result is "wifi" only for an active network that is connected or connecting and
			// whose type name is wifi in any letter case.
			if(i != null && i.isConnectedOrConnecting()){
				if (i.getTypeName().toLowerCase().equalsIgnoreCase("wifi"))
					network_type = "wifi";
				else{
					int subtype = i.getSubtype();  
					switch (subtype)  
					{  
						case TelephonyManager.NETWORK_TYPE_UMTS:  
						case TelephonyManager.NETWORK_TYPE_EVDO_0:  
						case TelephonyManager.NETWORK_TYPE_EVDO_A:  
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_HSDPA:  
						case TelephonyManager.NETWORK_TYPE_HSUPA:  
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_LTE:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							network_type = "";  
							break;    
						default:  
							network_type = "";  
							break;  
					}  
				}
			}else{
				network_type = "";
			}

			return network_type;
		}
		return "";
	}
}
