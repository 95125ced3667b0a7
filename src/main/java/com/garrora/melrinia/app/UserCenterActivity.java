/*
 * Shows the current user's avatar, name and "city | school" line, or a login prompt when the
 * stored uid is empty. Its rows open login, profile, comments and collections, and the title
 * button opens settings. setUserInfo copies the user record into userInfoEntity, and onClick reads
 * it to decide whether a row needs a login. The logout row opens a confirmation dialog, then sends
 * a GET request. On success the user is cleared locally, a login-changed event is posted, the
 * login screen opens and this screen finishes. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, so login changes made elsewhere refresh it while it is alive.
 */
package com.garrora.melrinia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseHttpClient;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.NewsLanMuOrLoginChangedEvent;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.model.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.NewsSqliteHelper;
import com.garrora.melrinia.util.PicUtil;
import com.garrora.melrinia.util.TimeUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle.OnLeftButtonClickListener;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle.OnRightButtonClickListener;

import de.greenrobot.event.EventBus;

/**
 * Serves as the single click listener for every row wired in initLayout.
 */
public class UserCenterActivity extends BaseSwipeActivity implements View.OnClickListener {

	private ImageFetcher mImageFetcher;
	private MyAppTitle mNewAppTitle;
	private ImageView mUserHeader;
	private TextView mUserName;
	private TextView mUserInfo;

	/**
	 * Snapshot of the current user, refreshed by setUserInfo. An empty or null uid means no one is
	 * logged in.
	 */
	private UserBasicInfoModel userInfoEntity;

	private KYApplication kyApp;

	private PicUtil picUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout must run first, because initData calls setUserInfo, which writes to the views
		// looked up there.
		initLayout();
		initData();
		setMyAppTitle();

		try {
			// Any exception from registration is discarded. The screen still opens, but it will
			// not refresh on login changes.
			EventBus.getDefault().register(this, "onNewsLanMuOrLoginChangedEvent");
		} catch (Exception e) {
		}

		// The tracked screen name is the user-center view name repeated on both sides of the
		// separator.
		String trackerStr = GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator + GAHelper.ga_view_usercenter;
		sendView(trackerStr);
	}

	public void onNewsLanMuOrLoginChangedEvent(NewsLanMuOrLoginChangedEvent lanmuEvent) {
		// Only events marked as login changes refresh the user display; other events are ignored.
		if (lanmuEvent != null && lanmuEvent.isLoginChanged) {
			setUserInfo();
		}
	}

	private void initData() {
		mImageFetcher = getImgFetcher(1024);
		kyApp = KYApplication.getInstance();
		picUtil = new PicUtil(this);
		setUserInfo();
	}

	private void setUserInfo() {
		userInfoEntity = kyApp.getCurUserBasicInfo();
		// Logged out: default avatar, login prompt text, header row clickable with its arrow
		// shown, and logout row hidden. Logged in: the reverse, with the avatar loaded from a URL
		// built from the uid and the default drawable used as a fallback.
		if (TextUtils.isEmpty(userInfoEntity.uid)) {
			mUserHeader.setImageDrawable(getResources().getDrawable(R.drawable.melrinia_userinfo_header));
			mUserName.setText(getString(R.string.user_center_login_go_string));
			mUserInfo.setText(getString(R.string.user_center_notlogin_string));
			findViewById(R.id.activity_usercenter_userinfo_relativelayout).setClickable(true);
			findViewById(R.id.activity_usercenter_userinfoarrow).setVisibility(View.VISIBLE);
			findViewById(R.id.activity_usercenter_logout_relativelayout).setVisibility(View.GONE);
		} else {
			String headerUrl = picUtil.getUserHeaderIamgeUrl(userInfoEntity.uid);
			mImageFetcher.loadImage(headerUrl, mUserHeader, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header);
			mUserName.setText(userInfoEntity.uname);
			// For example, subcity "A" and schname "B" give "A | B".
			mUserInfo.setText(userInfoEntity.subcity + " | " + userInfoEntity.schname);
			findViewById(R.id.activity_usercenter_userinfo_relativelayout).setClickable(false);
			findViewById(R.id.activity_usercenter_logout_relativelayout).setVisibility(View.VISIBLE);
			findViewById(R.id.activity_usercenter_userinfoarrow).setVisibility(View.GONE);
		}
	}

	private void initLayout() {
		setContentView(R.layout.activity_usercenter);
		mUserHeader = (ImageView) findViewById(R.id.activity_usercenter_userheader);
		mUserName = (TextView) findViewById(R.id.activity_usercenter_username);
		mUserInfo = (TextView) findViewById(R.id.activity_usercenter_userinfo);

		// The logout row starts hidden and becomes visible only when setUserInfo finds a uid.
		findViewById(R.id.activity_usercenter_logout_relativelayout).setVisibility(View.GONE);
		findViewById(R.id.activity_usercenter_logout_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_mycollection_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_mycomment_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_myinfo_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_userinfo_relativelayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps that come too soon after the previous one are dropped, so one gesture cannot open
		// two screens or two dialogs.
		if (TimeUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_usercenter_userinfo_relativelayout:
			// The header row only opens login when no uid is present. It is also made unclickable
			// when a user is logged in.
			if (TextUtils.isEmpty(userInfoEntity.uid)) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;

		// The profile row opens without any login check, unlike the comment and collection rows.
		case R.id.activity_usercenter_myinfo_relativelayout:
			Intent goPerfectInfoIntent = new Intent();
			goPerfectInfoIntent.setClass(this, PerfectInformationActivity.class);
			startActivity(goPerfectInfoIntent);
			break;

		case R.id.activity_usercenter_mycomment_relativelayout:
			if (TextUtils.isEmpty(userInfoEntity.uid)) {
				MyCommonUtil.showNoLoginDialog(this, getString(R.string.news_dialog_comment_string));
			} else {
				goToActivity(MyCommentActivity.class);
			}
			break;

		case R.id.activity_usercenter_mycollection_relativelayout:
			if (TextUtils.isEmpty(userInfoEntity.uid)) {
				MyCommonUtil.showNoLoginDialog(this, getString(R.string.news_dialog_collect_string));
			} else {
				goToActivity(NewsCollectionActivity.class);
			}
			break;

		case R.id.activity_usercenter_logout_relativelayout:
			doLogout();
			break;

		default:
			break;
		}
	}

	private void setMyAppTitle() {
		try {
			mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			mNewAppTitle.initViewsVisible(true, false, true, false, true);
			mNewAppTitle.setLeftButton(0, "");
			mNewAppTitle.setAppTitle(getString(R.string.user_center_title_string));
			mNewAppTitle.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_setting);

			mNewAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(View v) {
					onBackPressed();
				}

			});
			mNewAppTitle.setOnRightButtonClickListener(new OnRightButtonClickListener() {

				@Override
				public void OnRightButtonClick(View v) {
					Intent settingIntent = new Intent(UserCenterActivity.this, SettingActvity.class);
					startActivity(settingIntent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void goToActivity(Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(this, activity);
		startActivity(intent);
	}

	private void doLogout() {
		try {
			// The dialog is created first and configured afterwards. The message view is used as
			// the custom title rather than the body.
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			AlertDialog mDialog = mBuilder.create();
			View view = getLayoutInflater().inflate(R.layout.dialog_no_login, null);
			((TextView) view.findViewById(R.id.dialog_message)).setText("您确定退出帐户吗?");
			// Below Ice Cream Sandwich, the message text is set to white and buttons are added
			// with the older setButton/setButton2 calls. Newer levels use the explicit
			// BUTTON_NEGATIVE/BUTTON_POSITIVE slots.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				((TextView) view.findViewById(R.id.dialog_message)).setTextColor(getResources().getColor(android.R.color.white));
			}
			mDialog.setCustomTitle(view);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// In both branches, cancel only dismisses the dialog and confirm starts logOut.
				mDialog.setButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.cancel();
					}
				});
				mDialog.setButton2("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logOut();
					}
				});
			} else {
				mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.cancel();
					}
				});
				mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logOut();
					}
				});
			}
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void logOut() {
		// Progress is hidden in onFinish, which runs after both the success and failure callbacks.
		getStatusTip().showProgress();
		String logoutUrl = "http://api.app.example/user/logout?";
		BaseHttpClient.get(logoutUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				CustomToast.makeText(UserCenterActivity.this, getString(R.string.inf_connect_server_fail), Toast.LENGTH_SHORT);
			}

			@Override
			public void onFinish() {
				getStatusTip().hideProgress();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (statusCode == 200 && !TextUtils.isEmpty(content)) {
					parseJsonResult(content);
				} else {
					CustomToast.makeText(UserCenterActivity.this, "", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void parseJsonResult(String result) {
		try {
			MyCommonUtil.doCheckServerVersion(result, this);
			if (!KYApplication.isServerUpdate) {
				InterfaceResponseBase loginResult = gson.fromJson(result, InterfaceResponseBase.class);
				// A positive state means the server accepted the logout. Only then is the local
				// user cleared through NewsSqliteHelper.
				if (Integer.parseInt(loginResult.state) > 0) {
					Boolean isLogOut = NewsSqliteHelper.logOutCurUser(kyApp);
					if (isLogOut) {
						// Order matters: this screen is redrawn as logged out, other subscribers
						// are told through the event (this one redraws again), then the login
						// screen opens and doFinish closes this one.
						setUserInfo();
						CustomToast.makeText(this, getString(R.string.info_news_logout_success), Toast.LENGTH_SHORT);
						NewsLanMuOrLoginChangedEvent event = new NewsLanMuOrLoginChangedEvent();
						event.isLoginChanged = true;
						EventBus.getDefault().post(event);

						Intent goIntent = new Intent();
						goIntent.setClass(this, LoginActivity.class);
						startActivity(goIntent);
						doFinish();
					} else {
						// The server's errcode is appended to the failure text, e.g. errcode "5"
						// yields the failure message followed by "5".
						CustomToast.makeText(this, getString(R.string.info_news_logout_fail) + loginResult.errcode, Toast.LENGTH_SHORT);
					}
				} else {
					CustomToast.makeText(this, getString(R.string.info_news_logout_fail) + loginResult.errcode, Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.makeText(UserCenterActivity.this, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering here matches the registration in onCreate, so the bus stops delivering
		// events to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
