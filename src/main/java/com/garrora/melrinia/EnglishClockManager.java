/*
 * Schedules a daily repeating broadcast alarm for English practice from the user's stored clock
 * settings, and also provides sharing, exam-point upload and an auto-speak network check. A single
 * instance, built from the application context, is shared through getInstance. Every alarm call
 * rebuilds the same PendingIntent from englishClockAction and alarmRequestCode, so cancelAlarm and
 * startRepeatingAlarm address one alarm. refreshAlarm reads the open flag and the HH:mm time from
 * AccountPreferences2, turns them into the next trigger time and hands that to
 * startRepeatingAlarm.
 */
package com.garrora.melrinia;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldaza.HttpHelper;
import com.daldaza.util.CommonUtils;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.ui.activity.englishword.EnglishSettingActivity;
import com.garrora.melrinia.ui.activity.ucenter.ShareActivity;
import com.garrora.melrinia.utils.AccountPreferences2;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.TimeUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 英语闹钟管理
 */
public class EnglishClockManager {

	private Context context;
	/** 闹钟请求码 */
	private static int alarmRequestCode = 3736;
	/** 英语广播闹钟Action */
	public static String englishClockAction = "com.garrora.melrinia.action.english_clock";
	/** 状态 */
	private int status;
	public long lastUpdateTime = 0;

	private static EnglishClockManager instance;
	private static final Object lock = new Object();
	private CommonUtils networkHelper;

	/**
	 * Only the first call's application is used; later calls return the same instance whatever
	 * argument they pass.
	 */
	public static EnglishClockManager getInstance(Application application) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new EnglishClockManager(application.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private EnglishClockManager(Context context) {
		super();
		this.context = context;
		networkHelper = new CommonUtils();
	}

	/**
	 * 更新英语广播闹钟
	 */
	public void updateEnglishClock(UserBasicInfoModel user) {
		// For a logged-out user the defaults are written before refreshAlarm runs, so the alarm is
		// then scheduled as open at 07:30.
		if (! LoginHelper.isLoggedIn(false)) {
			getPrefs().setEnglishTipClockOpen(true);
			getPrefs().setEnglishTipClockTime("07:30");
			getPrefs().setEnglishAutoSpeak(EnglishSettingActivity.AutoSpeakMode.fromCode("").getCode());
		}
		// 刷新闹钟
		refreshAlarm();
	}

	/**
	 * 获取状态
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 重置
	 */
	public void reset() {
	}

	/**
	 * 释放
	 */
	public void release() {
	}

	/**
	 * 开始重复闹钟
	 */
	public void startRepeatingAlarm(long first, long second) {
		// 重置闹钟
		cancelAlarm();
		// 设置闹钟
		try {
			// cancelAlarm runs first, so at most one repeating alarm is left set. Any exception
			// here is swallowed, which can leave no alarm at all after that cancel.
			AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent();
			intent.setAction(englishClockAction);
			// The request code and action must match those in cancelAlarm, because a PendingIntent
			// is identified by them; changing either here would leave the old alarm unreachable by
			// cancel.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// first is a wall-clock time in milliseconds, and RTC_WAKEUP wakes the device for it;
			// second is the repeat interval, one day when called from refreshAlarm.
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, first, second, pendingIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * 取消
	 */
	public void cancelAlarm() {
		try {
			AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent();
			intent.setAction(englishClockAction);
			// Rebuilds the same PendingIntent so AlarmManager can match and remove the alarm set
			// by startRepeatingAlarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarm.cancel(pendingIntent);
		} catch (Exception e) {
		}
	}

	public AccountPreferences2 getPrefs() {
		return AccountPreferences2.getInstance(context);
	}

	public void refreshAlarm() {

		// A closed clock cancels any pending alarm before returning.
		if (!getPrefs().isEnglishTipClockOpen()) {
			//用户设置为关闭，则不推送
			cancelAlarm();
			return;
		}
		String alarmTimeStr = getPrefs().getEnglishTipClockTime();
		// An empty time returns without cancelling, so an alarm set earlier keeps firing.
		if (TextUtils.isEmpty(alarmTimeStr)) {
			return;
		}

		try {
			String dateStr = TimeUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd")
					+ alarmTimeStr;

			// Today's yyyyMMdd string plus the stored time, for example "07:30", is parsed back to
			// milliseconds. If it is now 09:00, today's 07:30 is past and the next step moves it
			// to tomorrow.
			long alarmTime = TimeUtil.parseTime(dateStr, "yyyyMMddHH:mm");
			if (alarmTime <= System.currentTimeMillis()) {
				// 86,400,000 ms equals 24 hours. This keeps the first trigger in the future, so
				// the repeating alarm does not fire at once.
				alarmTime += 86400000;//加一天毫秒数
			}

			startRepeatingAlarm(alarmTime, TikuUrls.dayMillisValue);
		} catch (Exception e) {

		}
	}

	public void shareContent(String shareTitle, String shareText, String shareImage, String shareUrl, String shareType) {
		
		Intent intent = new Intent(context, ShareActivity.class);
		// The stored context is the application context, not an Activity, and starting an activity
		// from it needs FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("SHARE_IMAGEURL", shareImage);
		intent.putExtra("SHARE_TEXT", shareText);
		intent.putExtra("SHARE_TITLE", shareTitle);
		intent.putExtra("SHARE_URL", shareUrl);
		intent.putExtra("SHARE_TYPE", shareType);
		context.startActivity(intent);
		
	}

	/**
	 * 上传看过的考点: the point's learning record goes to the book's setting records (as the
	 * course video's watch record goes to /book/setting/videoshow), keyed as its collection is.
	 */
	public void uploadExamPoint(CourseExamPoint point) {
		// Posts the point's id, bid, sid and ftype. The bare AsyncHttpResponseHandler means the
		// response is neither read nor retried.
		RequestParams params = new RequestParams();
		params.put("id", point.id);
		params.put("bid", point.bid);
		params.put("sid", point.sid);
		params.put("ftype", point.ftype);
		// A new TikuUrls is built per call, so the address reflects the current
		// UrlConfig.apiBaseUrl.
		HttpHelper.post(new TikuUrls().bookSettingAddUrl, params, new AsyncHttpResponseHandler());
	}

	public boolean isNetworkAllowed() {
		EnglishSettingActivity.AutoSpeakMode status = EnglishSettingActivity.AutoSpeakMode.fromCode(getPrefs()
				.getEnglishAutoSpeak());
		// WIFI allows network only while Wi-Fi is connected, and ALLNET always allows it.
		switch (status) {
			case WIFI:
				return networkHelper.isWifiConnected(context);
			case ALLNET:
				return true;
		}
		// Every mode other than WIFI and ALLNET reaches here and forbids network use.
		return false;
	}
}
