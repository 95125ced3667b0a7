/*
 * Version helpers plus an update-check flow. Static methods read the installed app's version name
 * and code through PackageManager, and gather kernel, system and device details. An instance wraps
 * a Context. checkAppVersionInRequest parses a server response and compares its version field with
 * the installed version code. When the server's value is higher it calls checkUpdateInfo, which
 * delegates to AppUpdateManager through checkVersion, and that path only proceeds for an Activity
 * that is not finishing.
 */
package com.garrora.melrinia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.utils.AppUpdateManager;
import com.garrora.qz.network.utils.QZSystemUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CheckVersion {

  private Context mContext;
  /**
   * Set to true on the first getAppVersion call and never reset; in the code shown it has no other
   * effect.
   */
  private boolean isGetVersion = false;

  public CheckVersion(Context c) {
    mContext = c;
  }

  public static String getVersionName(Context c) {
    PackageManager pm = c.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = pm.getPackageInfo(c.getPackageName(), 0);
    } catch (Exception e) {
      e.printStackTrace();
      // A failed lookup yields an empty name instead of an exception.
      return "";
    }
    return packageInfo.versionName;
  }

  public static String getAppPackageName(Context c) {
    return KYApplication.getApplication()
        .getApplicationInfo().packageName;
  }

  public static int getVersionCode(Context c) {
    PackageManager pm = c.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = pm.getPackageInfo(c.getPackageName(), 0);
    } catch (Exception e) {
      e.printStackTrace();
      // A failed lookup yields 0, so any positive server version counts as newer: for example,
      // server "12" against 0 starts an update check.
      return 0;
    }
    return packageInfo.versionCode;
  }

  /**
   * Returns four slots: kernel version, system version, device model and the Build.DISPLAY string;
   * any slot not filled keeps the literal "null".
   */
  public static String[] getVersion() {
    String[] version = { "null", "null", "null", "null" };
    String str = "/proc/version";
    String result = "";
    try {
      FileReader fr = new FileReader(str);
      BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
      result = localBufferedReader.readLine();
      String[] arrayOfString = result.split("\\s+");
      // Takes the third whitespace-separated token of the first line, e.g. "Linux version 4.14.117
      // ..." gives "4.14.117".
      version[0] = arrayOfString[2];//KernelVersion
      localBufferedReader.close();
    } catch (IOException e) {
    }
    version[1] = QZSystemUtil.getSystemVersion(KYApplication.getInstance());
    version[2] = QZSystemUtil.getSystemModel(KYApplication.getInstance());// model
    version[3] = Build.DISPLAY;// 系统版本
    return version;
  }

  /**
   * False for a null context or an Activity that is finishing; any other non-null context passes.
   */
  private boolean checkContext() {
    if (null == mContext) return false;

    if (mContext instanceof Activity) {
      Activity act = (Activity) mContext;
      if (!act.isFinishing()) {
        return true;
      }

      return false;
    }

    return true;
  }

  /**
   * 新版的获取更新flow
   */
  public void checkUpdateInfo() {
    // getAppVersion only flips the flag, but if it throws, the update check is skipped entirely.
    try {
      getAppVersion();
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    checkVersion(new CheckVersionOperateListener() {
      @Override public void onCheckResult(boolean upgrade) {

      }

      @Override public void onCancel(boolean force) {

      }

      @Override public void onFinish() {

      }

      @Override public void onDownload() {

      }
    }, false);
  }

  private void getAppVersion() throws Exception {
    if (isGetVersion) return;

    isGetVersion = true;
  }

  /**
   * Works only with a live Activity context and returns false on every path. The wrapping listener
   * forwards only onCancel and onFinish to the caller; onCheckResult and onDownload are dropped.
   */
  public boolean checkVersion(final CheckVersionOperateListener listener, boolean needAutoUpdate) {
    if (!checkContext() || !(mContext instanceof Activity)) return false;
    else {
      AppUpdateManager.Companion.syncGetUpdateStatus((Activity) mContext, new CheckVersionOperateListener() {
        @Override
        public void onCancel(boolean isForceUpgrade) {
          if (listener != null) listener.onCancel(isForceUpgrade);
        }

        @Override
        public void onFinish() {
          if (listener != null) listener.onFinish();
        }

        @Override
        public void onCheckResult(boolean upgrade) {

        }

        @Override
        public void onDownload() {

        }
      }, needAutoUpdate, dialogInterface -> {
      });
      return false;
    }
  }

  public void dismissUpdateDialog() {
    AppUpdateManager.Companion.dismissDialog();
  }

  /**
   * 在页面请求处，检验app版本是否升级。
   */
  public void checkAppVersionInRequest(String response, Activity activity) {
    if (TextUtils.isEmpty(response) || activity == null || activity.isFinishing()) return;

    try {
      // Parsed with the application's shared Gson; malformed JSON is caught and printed below.
      InterfaceResponseBase commonBase =
          BaseApplication.getApplication().getGson().fromJson(response, InterfaceResponseBase.class);
      checkAppVersionInRequest(commonBase, activity);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  /**
   * 在页面请求处，检验app版本是否升级。
   */
  public void checkAppVersionInRequest(InterfaceResponseBase commonBase, Activity activity) {
    if (commonBase == null || activity == null || activity.isFinishing()) return;

    try {
      // A non-numeric or missing version throws, which is caught, and no check runs. With server
      // "105" and installed code 104, 105 > 104 starts the update flow, while an equal value does
      // nothing.
      int version = Integer.parseInt(commonBase.version);
      int appVersion = CheckVersion.getVersionCode(activity);
      if (version > appVersion) {
        checkUpdateInfo();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public interface CheckVersionOperateListener {
    void onCancel(boolean isForceUpgrade);

    void onDownload();

    void onCheckResult(boolean upgrade);

    void onFinish();
  }
}
