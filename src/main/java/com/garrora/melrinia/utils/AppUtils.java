/*
 * Collects helpers for keyboard hiding, network checks, launcher shortcut detection and
 * installation, input validation with regular expressions, dp conversion, thumbnail loading with
 * EXIF rotation, file helpers, and avatar loading with Glide. The methods share no state.
 * hasShortcut relies on getProviderAuthority to find the launcher's settings provider, and
 * loadThumbnail chains getExifRotation and rotateBitmap.
 */
package com.garrora.melrinia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用程序工具
 *
 */
public final class AppUtils {
	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard(Context context, View et_input) {
		InputMethodManager imm = null;
		if (context != null && et_input != null) {
			// Hiding needs the window token of a view that is currently in the window; a null
			// context or view does nothing.
			imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 获取网络连接状态
	 */
	public boolean isNetworkConnected(Context context) {
		// Any exception, including one from a null context, is caught and reported as not
		// connected.
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			} else {
				// Scans every network, not only the active one, and returns true at the first
				// connected entry.
				NetworkInfo[] info = cm.getAllNetworkInfo();
				for (NetworkInfo ni : info)
					if (ni != null && ni.isConnected())
						return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 获取联网方式
	 */
	public String getNetworkType(Context context) {
		String result = "";

		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// A missing or disconnected active network returns the empty string.
			if (info == null || !info.isConnectedOrConnecting()) {
				result = "";
			} else {
				int subType = info.getSubtype();
				// The type name is compared ignoring case, so any capitalization of wifi reports
				// "wifi".
				if (info.getTypeName().toLowerCase().equalsIgnoreCase("wifi")) {
					result = "wifi";
				} else {
					// Mobile subtypes not listed below keep this "2G" default, so unknown types
					// report 2G.
					result = "2G";
					all: switch (subType) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						result = "2G";
						break all;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						result = "3G";
						break all;
					case TelephonyManager.NETWORK_TYPE_LTE:
						result = "4G";
						break all;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 判断SD卡是否存在
	 */
	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 获取provider认证
	 */
	public String getProviderAuthority(Context context, String permission) {
		String authority = null;
		if (permission == null)
			return null;
		// Walks the providers of every installed package and returns the authority of the first
		// one whose read permission, or failing that whose write permission, equals the given
		// string. Returns null when none matches.
		List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packInfos != null) {
			for (PackageInfo info : packInfos) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (permission.equals(provider.readPermission))
							return provider.authority;
						if (permission.equals(provider.writePermission))
							return provider.authority;
					}
				}
			}
		}
		return authority;
	}

	/**
	 * 判断是否需要安装快捷方式
	 */
	public boolean hasShortcut(Context context) {
		// Starts true, so a missing launcher provider, an empty authority, or any exception all
		// report that the shortcut exists.
		boolean result = true;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String appName = pm.getApplicationLabel(ai).toString();
			String authority = null;

			// The read permission is tried first, and the write permission only when that finds
			// nothing.
			authority = getProviderAuthority(context, "com.android.launcher.permission.READ_SETTINGS");
			if (TextUtils.isEmpty(authority))
				authority = getProviderAuthority(context, "com.android.launcher.permission.WRITE_SETTINGS");
			if (!TextUtils.isEmpty(authority)) {
				final Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
				ContentResolver cr = context.getContentResolver();
				// Looks for a launcher favorites row whose title equals the app label; a cursor
				// with at least one row means the shortcut exists.
				Cursor c = cr.query(CONTENT_URI, null, "title=?", new String[] { appName }, null);
				result = (c != null && c.moveToNext());
				if (c != null) {
					c.close();
				}
			}
		} catch (Exception e) {
			result = true;
		}
		return result;
	}

	/**
	 * 安装快捷方式
	 */
	public void installShortcut(Context context) {
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String appName = pm.getApplicationLabel(ai).toString();
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
			// duplicate=false asks the launcher not to add a second shortcut with the same name.
			shortcutintent.putExtra("duplicate", false);
			Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// Sent only if the label lookup above succeeds; any failure skips the broadcast
			// silently.
			context.sendBroadcast(shortcutintent);
		} catch (Exception e1) {
		}

	}

	/**
	 * 验证用户名 （汉字，字母开头，数字，英文字母或横线组成）
	 */
	public static boolean isValidUsername(String username) {
		// The first character is a letter or a CJK ideograph in the given range, followed by one
		// or more letters, ideographs, digits or hyphens, so at least two characters are needed:
		// "a1" passes, while "a" and "1a" fail. The ^ and $ anchors make find behave like a full
		// match.
		Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z][\\u4e00-\\u9fa5a-zA-Z0-9\\-]+$");
		Matcher m = p.matcher(username);
		return m.find();
	}

	/**
	 * 判断是否只包含字母和数字
	 */
	public static boolean isAlphanumeric(String s) {
		// Needs at least one character, and every character must be an ASCII letter or digit.
		Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
		Matcher m = p.matcher(s);
		return m.find();
	}

	/**
	 * 判断是否包含双字节字符
	 */
	public static boolean hasNonAsciiChar(String str) {
		// Finds any character above U+00FF, so a CJK character counts but a Latin-1 letter such as
		// é does not.
		Pattern p = Pattern.compile("[^\\x00-\\xff]");
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 验证邮箱地址是否正确
	 */
	public static boolean isValidEmail(String email) {
		Pattern p = Pattern.compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 根据手机的分辨率dp转成px
	 */
	public static int dpToPx(float dp, Context context) {
		// densityDpi divided by the 160 dpi baseline gives the scale, and adding 0.5 before the
		// cast rounds to nearest: at 240 dpi, 3dp is 4.5 and becomes 5.
		float scaledDensity = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
		return (int) (scaledDensity * dp + 0.5f);
	}

	/**
	 * 载入缩略图
	 */
	public static Bitmap loadThumbnail(String bitmapPath, int width, int height) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode only reads the image size into opts; no pixels are allocated.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(bitmapPath, opts);
			opts.inJustDecodeBounds = false;
			int samcW = opts.outWidth / width;
			int samcH = opts.outHeight / height;
			// The sample size is the smaller of the two ratios, and at least 1: a 4000x3000 photo
			// for 200x200 gives 20 and 15, so 15. A zero width or height throws here, and the
			// method returns null.
			int samc = samcW < samcH ? samcW : samcH;
			opts.inSampleSize = samc > 0 ? samc : 1;
			Bitmap originalBitmap = BitmapFactory.decodeFile(bitmapPath, opts);
			// Center-crops to exactly width x height and recycles the decoded bitmap.
			Bitmap slimBitmap = ThumbnailUtils.extractThumbnail(originalBitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			int exifRotation = getExifRotation(bitmapPath);

			return rotateBitmap(exifRotation, slimBitmap);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 旋转bitmap，防止样式异常
	 */
	public static Bitmap rotateBitmap(int exifRotation, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(exifRotation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 获取图片定向信息
	 */
	public static int getExifRotation(String imgPath) {
		try {
			ExifInterface ei = new ExifInterface(imgPath);
			int rotationInfo = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotation = 0;
			// Only the three pure rotations are mapped; flipped or transposed orientations and a
			// missing tag give 0.
			switch (rotationInfo) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}

			return rotation;
		} catch (IOException e) {
			// An unreadable file also yields 0.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取文件名
	 */
	public static String getFileName(String filePath) {
		// With no slash, lastIndexOf gives -1 and the whole path is returned.
		return filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
	}

	/**
	 * 删除文件
	 */
	public static void deleteRecursively(File dir) {
		if (dir.isFile()) {
			dir.delete();
		} else if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files == null || files.length == 0) {
				dir.delete();
				return;
			}
			// Children are removed first because File.delete fails on a non-empty directory; a
			// path that is neither a file nor a directory is left alone.
			for (int i = 0; i < files.length; i++)
				deleteRecursively(files[i]);
			dir.delete();
		}

	}

	/**
	 * 判断是否应用程序被安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean result = false;
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).packageName.equals(packageName)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	/**
	 * 处理表情符号
	 */
	public static String stripEmoji(String content) {
		String returnText = content;
		// Full-width brackets, exclamation mark and colon become ASCII before the listed
		// characters are removed and the result is trimmed: "【好】！" becomes "[好]!".
		returnText = returnText.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		Pattern emoji = Pattern.compile("[『』😠☺😊😀😁😂😃😄😅😆😇😈😉😯😐😑😕😠😬😡😢😴😮😣😤😥😦😧😨]");
		returnText = emoji.matcher(returnText).replaceAll("");
		returnText = returnText.trim();
		return returnText;
	}
	/**
	 * 加载老师头像
	 */
	public static void loadTeacherImage(ImageView icon, String username, int avatarType) {
		// Builds the URL from apiBaseUrl, the teacher path and username_avatarType.png, so user li
		// with type 2 ends in /atth/tch/li_2.png. The same default image shows while loading and
		// on failure.
		String imgUrl = UrlConfig.apiBaseUrl + "/atth/tch/" + username + "_" + avatarType + ".png";
		try {
			Glide.with(icon.getContext()).asBitmap().load(imgUrl).centerCrop().placeholder(R.drawable.melrinia_userinfo_header).error(R.drawable.melrinia_userinfo_header).into(icon);
		} catch (Exception e) {
		}
	}

	/**
	 * 加载用户头像
	 */
	public static void loadUserAvatar(ImageView icon, String username, int avatarType) {
		// Same as loadTeacherImage but under /atth/u/; exceptions from Glide are swallowed.
		String imgUrl = UrlConfig.apiBaseUrl + "/atth/u/" + username + "_" + avatarType + ".png";
		try {
			Glide.with(icon.getContext()).asBitmap().load(imgUrl).centerCrop().placeholder(R.drawable.melrinia_userinfo_header).error(R.drawable.melrinia_userinfo_header).into(icon);
		} catch (Exception e) {
		}
	}
}
