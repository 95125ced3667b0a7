/*
 * Runs the app's launch screen. It asks for consent when needed, starts background services, then
 * waits for three separate checks before choosing the next screen: the splash-ad request, the
 * login refresh and a possibly delayed live-readiness step. Each check sets its own flag and calls
 * handleResult, which acts only once all three flags are set, so the order in which callbacks
 * arrive does not matter. Most navigation is posted as delayed runnables on the shared handler,
 * and goToActivity clears that handler first, so the first runnable to fire wins and the rest are
 * dropped. When online it also fetches update status, domain configuration and hot-plate settings
 * and stores the results on the application object.
 */
package com.garrora.melrinia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bytedance.ads.convert.BDConvert;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertItemEntity;
import com.example.qzplatformbase.bean.HotPlateResponse;
import com.example.qzplatformbase.helper.SyncDataHelper;
import com.example.qzplatformbase.interfaces.ResponseStatus;
import com.melrinia.encrypt.KybEncryptUtil;
import com.melrinia.kyad.AdUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.onTreatyDialogListener;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.utils.LoginSharePreSetUtils;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.bean.DomainInfo;
import com.daldaza.image.ImageLoadListener;
import com.daldaza.image.ImageManager;
import com.daldaza.log.LogManager;
import com.daldaza.util.AndroidUtils;
import com.daldaza.util.Utility;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.SplashModel;
import com.garrora.melrinia.bean.httpinterface.DomainInfoResponse;
import com.garrora.melrinia.db.dboperate.HomeTabControlOperate;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.melrinia.ui.view.JurisdictionDialog;
import com.garrora.melrinia.utils.AppStartInit;
import com.garrora.melrinia.utils.AppUpdateManager;
import com.garrora.xes.xesapm.utils.DeviceUtils;
import com.garrora.statistics.GAHelper;
import com.elbevio.basedatasupport.annotation.ApmStartPage;
import com.elbevio.basedatasupport.asm.MethodAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Splash页<br>
 */
@ApmStartPage
public class SplashActivity extends AppCompatActivity {

	private static String           TAG = "Companion";
	/**
	 * Set by the update listener's onCancel; onResume reads it to decide whether the update dialog
	 * may be closed.
	 */
	private boolean 				isForceUpdate;
	/**
	 * Last value passed to onCheckResult by the update check.
	 */
	private boolean checkResult;
	/**
	 * Tag for the splash-ad request. cancelRequest cancels only requests with this tag, so the
	 * domain request, sent under a different tag, keeps running.
	 */
	private static final String SPLASH_REQUEST = "SPLASH_REQUEST";

	private ImageView	            ivAd;
	private TextView	            tvTitle;
	private TextView                tvJump;
	private TextView                tvSkip;
	/**
	 * Last splash response. It stays null when offline, when the request failed or returned no
	 * body, or before the response arrives; showADImage then falls back to the bundled image.
	 */
	private SplashModel 			mSplashModel;
	/**
	 * Ad title used as the stats label. The skip button uses "startup_ad" while this is empty.
	 */
	private String mExtendTitle;

	private Utility					utility = new Utility();

	/**
	 * Set only when the launching intent's scheme is "melrinia"; forwarded to the home screen as
	 * SCHEME_URL, and may be null there.
	 */
	private String					schemeUrl;
	private int						mGotoType = 0;

	/**
	 * Target codes for goToActivity. Any other value runs only its shared steps: clearing the
	 * handler and resetting the install-guide flag.
	 */
	private static final int		GO_TO_LOGIN = 1;
	private static final int		GO_TO_PERFORMINFO = 2;
	private static final int		GO_TO_HOMEMAIN = 3;

	/**
	 * Created in showADImage and cleared in onDestroy; it is null before showADImage runs.
	 */
	private ImageLoadListener imageLoadListener;
	/**
	 * Fallback countdown used when the ad's showtime is not a number or is not positive.
	 */
	private static final long AD_SHOW_TIME_LIMIT = 5000; //splash保护期

	private int width = 0; //屏幕宽度
	private int heigt = 0; //屏幕高度

	/**
	 * These flags are set once and never cleared.
	 */
	private boolean mSplashCheckOver;
	private boolean mUserCheckOver;

    //如遇到超时情况，可通过此开关控制推流是否达到进入首页的条件，达到即可进入首页
    private boolean mLiveCloseOver;

	private Dialog dialog;

	/**
	 * A single queue holds the login message and every posted navigation runnable, so
	 * removeCallbacksAndMessages(null) cancels both kinds together.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) { //登录任务
				autoLogin();
			}
		}
	};

	@Retention(RetentionPolicy.SOURCE)
	@interface SPLASH_GOTO {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MethodAgent.ActivityManager(this, 0);
		MethodAgent.startTimeCount(this, false, 2);
		super.onCreate(savedInstanceState);
		// Any exception during window setup, view lookup or consent handling shows a start-failure
		// toast and closes the screen.
		try {
			setLayoutId();
			// Screen size is cached here and used as the target size for every splash image load.
			width = AndroidUtils.getScreenWidth(getApplication());
            heigt = AndroidUtils.getScreenHeight(getApplication());
			initViews();
			initListener();
			// Runs after the views are bound, because startSplashContext can reach showADImage
			// synchronously, and showADImage uses those views.
			checkTreatyValid();
		}catch (Exception e){
			CustomToast.makeText("启动失败", Toast.LENGTH_SHORT);
			finish();
		}
	}

	private void checkTreatyValid() {
	    // checkTreatyOnSplash returns a dialog when consent must be asked. Both buttons continue
	    // the launch; accepting also stores the current time, divided from milliseconds to
	    // seconds, as both the local and the server consent time.
	    dialog = ArouterTurn.getLoginService().checkTreatyOnSplash(this, new onTreatyDialogListener() {
        @Override
        public void onCancelClick() {
            startSplashContext();
        }

        @Override
        public void onCommitClick() {
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            ArouterTurn.getLoginService().setTreatyLocalTime(currentTimeMillis);
            ArouterTurn.getLoginService().setTreatyServerTime(currentTimeMillis);
            startSplashContext();
        }
    });
	    // When no dialog is returned the launch continues at once; otherwise it waits for a button
	    // press.
	    if(dialog!=null) return;
        startSplashContext();
    }


	@Override
	protected void onResume() {
		MethodAgent.ActivityManager(this, 2);
		super.onResume();
		// On return, closes the update dialog when the last check reported true and onCancel did
		// not flag a forced update.
		if (checkResult && !isForceUpdate){
			AppUpdateManager.Companion.dismissDialog();
		}
	}

	private void startSplashContext(){
        //隐私合规
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
	        Log.i("隐私合规","巨量广告初始化-start");
	        BDConvert.INSTANCE.init(getApplicationContext(), this);
	        Log.i("隐私合规","巨量广告初始化-end");
        }
        AppStartInit.startServiceMainProcess(getApplicationContext());
        //设置识别跳转schemeUrl 链接地址
        String action = getIntent().getScheme();
        // Only links with scheme "melrinia" record schemeUrl. Any other scheme leaves it null, so
        // the last else branch sets the live flag immediately.
        if ("melrinia".equals(action)) {
            schemeUrl = getIntent().getDataString();
        }
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(schemeUrl)) {
            GAHelper.sendEvent(GAHelper.ga_event_category_sys, GAHelper.ga_event_action_schema, schemeUrl);
            // For a deep link, the live-readiness flag waits for the delay returned by isRtcInit,
            // and 0 or less sets it now. With 1500, for example, the flag is set 1.5 s later, so
            // handleResult cannot navigate before then.
            long delaytime = ArouterTurn.getLearnService().isRtcInit();
            if (delaytime > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLiveOver();
                    }
                }, delaytime);
            } else {
                checkLiveOver();
            }
        } else {
            checkLiveOver();
        }
        // A failed package check returns before next(), so the splash and login flags are never
        // set and handleResult never navigates. The error dialog and its 3-second timer end the
        // screen instead.
        if (!checkAppInfo()) {
            return;
        } else {
            GAHelper.sendEvent(GAHelper.ga_event_category_sys, GAHelper.ga_event_action_sys_start, GAHelper.getLabel("f",TimeUtil.formateMillis(System.currentTimeMillis(),"HH")));
            // A result of 0 shows the permission dialog. Dismissing it stores 1 under
            // "juris_dictiondialog" and then continues with next(); any other stored value
            // continues directly.
            int result = ArouterTurn.getLoginService().getJurisdictionDialog();
            if (result == 0) {
                JurisdictionDialog dialog = new JurisdictionDialog(this);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LoginSharePreSetUtils.putIntValue("juris_dictiondialog",1);
                        next();
                    }
                });
                dialog.show();
            } else {
                next();
            }
        }
    }


	private void setLayoutId() {
		// On API 21+ sets immersive full screen with a transparent status bar; on API 28+ content
		// may also extend into short-edge display cutouts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// Translucent status bar
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				window.setAttributes(lp);
			}
		}
		setContentView(R.layout.activity_splash);
	}

	private void initViews() {
		ivAd = (ImageView) findViewById(R.id.activity_splash_top);
		tvTitle = (TextView) findViewById(R.id.activity_splash_title);
		tvJump = (TextView) findViewById(R.id.activity_splash_jump);
		tvSkip = (TextView) findViewById(R.id.activity_splash_skip);
	}


	private void initListener() {
		tvSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String eventLabel = TextUtils.isEmpty(mExtendTitle) ? "startup_ad" : mExtendTitle;
				GAHelper.sendEvent(GAHelper.ga_event_category_gg,"starimg_stop",eventLabel);
				// Even a zero delay goes through the handler, and goToActivity then drops every
				// other pending runnable, including the ad countdown.
				enterMainActivity(0); //点击跳过，取消ad Gotomain延时处理
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}




	private void next() {
        try {
            // Offline, the splash flag is set at once and login is checked locally, so no update,
            // domain or ad request is sent.
            if(!utility.isNetWorkEnabled(this)){
                checkSplashOver();
                autoLogin();
            }else {
                // The flow reaches checkVersionNext either when the update dialog is dismissed or
                // through operateListener when the check returns false.
                AppUpdateManager.Companion.syncGetUpdateStatus(this, operateListener,false,dialogInterface -> {
                    checkVersionNext();
                });
                getHotPlate();
            }
        }catch (Exception e){
            checkSplashOver();
            autoLogin();
            e.printStackTrace();
        }
	}

	/**
	 * Receives update-check results. onDownload and onFinish do nothing.
	 */
	private CheckVersion.CheckVersionOperateListener operateListener = new CheckVersion.CheckVersionOperateListener() {
		@Override
		public void onCheckResult(boolean result) {
			checkResult = result;
			// A false result moves on at once. A true result waits for the dismiss callback given
			// in next().
			if (!result){
				checkVersionNext();
			}
		}

		@Override
		public void onCancel(boolean isForceUpdate) {
			SplashActivity.this.isForceUpdate = isForceUpdate;
		}

		@Override
		public void onDownload() {

		}

		@Override
		public void onFinish() {

		}
	};

    /**
     * Starts the domain request, the splash-ad request and the login check in parallel. The ad
     * response sets the splash flag and autoLogin sets the login flag.
     */
    private void checkVersionNext() {
        getDomainInfo();
        //主页等广告开屏图，只在有网情况下才调用接口
        String requestUrl = new Constant().INTERFACE_URL_GET_SPLASHADIMG_NEW;
        // Any non-zero recommendation-close setting appends closeRecommend=1 to the URL.
        if (ArouterTurn.getLoginService().getADRecommentClose() != 0) {
            requestUrl = new Constant().INTERFACE_URL_GET_SPLASHADIMG_NEW + "?closeRecommend=1";
        }

        BaseHttpClient.get(SPLASH_REQUEST, requestUrl, new HttpLoadListener<SplashModel>() {
            @Override
            public void onSuccess(int status, SplashModel datas) {
                // Results that arrive after finish are dropped without setting the flag, because
                // the screen no longer navigates.
                if (SplashActivity.this.isFinishing()) { //相应页面不在可见状态，丢弃请求结果
                    return;
                }

                // A null body still sets the splash flag. mSplashModel keeps its previous value,
                // so showADImage normally falls back to the default image.
                if (datas == null) {
                    checkSplashOver();
                    LogManager.getmInstance().uploadCustomError("接口请求失败", "misc_startup_extend", "");
                    return;
                }

                mSplashModel = datas;
                if (mSplashModel != null && mSplashModel.res != null){
                    KYApplication.getInstance().getAppSettings().setHomeBXTargetViewFlag(mSplashModel.res.courseswitch);
                }

                if (datas != null) {
                    if (datas.res != null) {
                        // The version object is stored as JSON text in the app settings.
                        if (datas.res.version!=null ) { //缓存app网络请求到的新版本号
                            KYApplication.getApplication().getAppSettings().setLastVersionInfo(KYApplication.getApplication().getGson().toJson(datas.res.version));
                        }
                        // The consent time from the server overwrites the value stored when
                        // consent was accepted.
                        ArouterTurn.getLoginService().setTreatyServerTime(mSplashModel.res.agreenuptime);
                    }
                }
                checkSplashOver();
            }

            @Override
            public void onFailure(String errId, String msg) {
                LogManager.getmInstance().uploadCustomError("接口请求失败", new Constant().INTERFACE_URL_GET_SPLASHADIMG, "");

                if (SplashActivity.this.isFinishing()) { //相应页面不在可见状态，丢弃请求结果
                    return;
                }
                // A failure still sets the splash flag, so the launch goes on without ad data.
                checkSplashOver();

            }
        });
		autoLogin();


    }

	/**
	 * 检查软件包是否被修改
	 * @return true未被修改 false被修改
	 */
	private boolean checkAppInfo(){
		// The check applies only when isCommonKey is true; then any validity value other than "1"
		// counts as modified. The dialog cannot be cancelled, and its confirm button or a 3-second
		// timer closes the screen.
		if (KYApplication.getApplication().isCommonKey() &&
                !"1".equals(new KybEncryptUtil().getKybValidInfo(getApplication().getApplicationContext()))){
			CommonDialog dialog = new CommonDialog(this, true, new CommonDialog.CommonDialogBtnListener() {
				@Override
				public void onCommitClick() {
					if (isFinishing()) { //相应页面不在可见状态，退出
						return ;
					}
					finish();
				}

				@Override
				public void onCancelClick() {

				}
			}, false);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setHideTitleLine();
			dialog.showMessage(getString(R.string.info_appfile_error));
			dialog.show();
			if (handler != null){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) { //相应页面不在可见状态，退出
							return ;
						}
						finish();
					}
				}, 3000);
			}
			return false;
		}
		return true;
	}

	private void autoLogin(){
		// A user who is not logged in has cached login data cleared, and the login flag is set
		// immediately.
		if(!ArouterTurn.getLoginService().isUserLogin(true)){ //未登录，清除当前缓存
			ArouterTurn.getLoginService().doUserLogout();
			checkLoginOver();
			return;
		}
        //在线状态下才刷新用户信息
        if (utility.isNetWorkEnabled(this)) {
            // Online, the flag is set after the refresh reports back, whether it succeeded or not;
            // offline it is set at once.
            getUserBasicInfo();
        }else {
            checkLoginOver();
        }
	}

    /**
     * 获取用户基本信息
     */
    private void getUserBasicInfo(){
        ArouterTurn.getLoginService().doRefreshUserInfo(new CommonOperateListener() {
            @Override
            public void onResult(boolean isSuccess) {
                checkLoginOver();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

        });
    }

	/**
	 * 判断请求是否都成功了或者失败了
	 */
	private void checkLoginOver(){
		mUserCheckOver = true;
		handleResult();
	}

	/**
	 * 判断splash请求是否都成功了或者失败了
	 */
	private void checkSplashOver(){
		mSplashCheckOver = true;
		handleResult();
	}

    /**
     * 标记直播检查已完成
     */
	private void checkLiveOver(){
	    mLiveCloseOver = true;
	    handleResult();
    }

    private void handleResult() {
		// Acts only when all three flags are true. Because the flags are never cleared, any later
		// call to a check method runs this block again.
		if ( mUserCheckOver && mSplashCheckOver && mLiveCloseOver) {

			//如果用户是登录态但用户名或年份为空，退出登录
			if(ArouterTurn.getLoginService().isUserLogin(true) && ( TextUtils.isEmpty(ArouterTurn.getLoginService().getUName()) || TextUtils.isEmpty(ArouterTurn.getLoginService().getYear()) )){
				ArouterTurn.getLoginService().doUserLogout();
			}

			//如果用户登录信息为空并且无历史信息，则默认进入登录页
			if(!ArouterTurn.getLoginService().isUserLogin(true) && TextUtils.isEmpty(ArouterTurn.getLoginService().getYear())){
				// With valid consent, a logged-out user with no stored year sees the bundled image
				// and reaches the login page after 2 s. Without valid consent, the usual splash
				// path runs.
				if(ArouterTurn.getLoginService().checkTreatyValid()){
					doDefaultSplash();
					enterLoginActivity();
				}else{
					doSplash();
				}
				return;
			}

			// Logged-in users, and logged-out users with a stored year, take the ad-then-home
			// path.
			doSplash();
		}
	}

	/**
	 * 进入主页Activity
	 */
	private void enterMainActivity(long delaytime){
		// Posts on the shared handler, and goToActivity clears the queue. For example, skip at 0
		// ms cancels a pending 5000 ms ad countdown.
		if (handler != null){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					cancelRequest();
					goToActivity(GO_TO_HOMEMAIN);
				}
			}, delaytime);
		}
	}

	/**
	 * 进入登录页
	 */
	private void enterLoginActivity(){
		if (handler != null){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Cancels the splash request before leaving for the login page.
					cancelRequest();
					goToActivity(GO_TO_LOGIN);
				}
			}, 2000);
		}
	}

    // 显示默认欢迎图片
	private void doDefaultSplash() {
		if(ivAd==null){ //冗余对象为空判断
			return;
		}

		try {
			if(isFinishing()){ //相应页面不在可见状态，退出
				return ;
			}

			// Loads the bundled image at screen size, passing whatever imageLoadListener holds at
			// that moment; in showADImage's fallbacks that is the listener assigned just before.
			ImageManager.loadImage2(Glide.with(this), ivAd, R.drawable.melrinia_splash, 0,0, width,heigt, false, null, true, imageLoadListener);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 有网时展示广告图，否则两秒后进入首页
	 */
	private void doSplash() {
		if(utility!=null && utility.isNetWorkEnabled(this)){
			showADImage(mSplashModel);
		}else {
			if(isFinishing()){ //相应页面不在可见状态，退出
				return ;
			}
			enterMainActivity(2000);
		}
	}


	/**
	 * 展示开屏广告图
	 * @param res 开屏接口返回数据
     */
	protected void showADImage(final SplashModel res) {
		if(isFinishing()){ //相应页面不在可见状态，退出
			return ;
		}
		// If the response or its extend block is missing, the bundled image is shown and home
		// opens after 2 s.
		if(res == null || res.res == null){
			doDefaultSplash();
			enterMainActivity(2000);   //失败情况，两秒后进入首页
			return;
		}

		if (res.res.extend == null) { //加载默认开屏图
			doDefaultSplash();
			enterMainActivity(2000);   //失败情况，两秒后进入首页
			return;
		}

		mExtendTitle = res.res.extend.title;

		// The ad views are made visible and the view stat is sent before the image has loaded.
		ivAd.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvJump.setVisibility(View.VISIBLE);
		//达成条件发送统计
		new AdUtility().sendAdViewEvent(res.res.extend);
		try {
			imageLoadListener = new ImageLoadListener() {
				@Override
				public void onResourceReady(Object resource) {
                    // Null resources, and results that arrive after finish, are ignored.
                    if (resource == null || isFinishing()) {
                        return;
                    }

                    if (res == null || res.res == null || res.res.extend == null) {
					return ;
				}
					//开始倒计时，剪切图片
					startADTimeDown(res.res.extend.showtime);
					if(ivAd == null || tvSkip == null || tvJump == null){
						return ;
					}
					// Crops the image to the view's aspect ratio. The skip button appears only
					// once an image is ready.
					ivAd.setImageBitmap(cropBitmap((Bitmap) resource));
					tvSkip.setVisibility(View.VISIBLE);
					// Tapping the ad opens the home tab directly, with the extend object as
					// AD_CLICK_URL. It first clears pending navigation, so the countdown cannot
					// open a second screen.
					tvJump.setOnClickListener(new View.OnClickListener() {
						//点击广告图片跳转
                        @Override
                        public void onClick(View v) {
							 try {
								 GAHelper.sendEvent(GAHelper.ga_event_category_gg,"startimg", mExtendTitle);
								 Intent intent = new Intent(SplashActivity.this, HomeTabActivity.class);
								 // If the launching intent carried a non-empty courseListIndex,
								 // the literal string "courseListIndex" is forwarded, not the
								 // original value.
								 if (!TextUtils.isEmpty(getIntent().getStringExtra("courseListIndex"))) {
									 intent.putExtra("courseListIndex", "courseListIndex");
								 }
								 intent.putExtra("AD_CLICK_URL", res.res.extend);
								 //广告图片跳转则取消GotoMain线程
								 if (handler != null) {
									 handler.removeCallbacksAndMessages(null);
								 }
								 startActivity(intent);
								 finish();
							 } catch (Exception e) {
								 e.printStackTrace();
							 }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
				}

				@Override
				public void onLoadFailed() {
					if (isFinishing()) {
						return;
					}
					// A failed image load still opens the home screen after 2 s.
					enterMainActivity(2000);   //失败情况，两秒后进入首页
				}
			};
			// When qingzhou_advertise is missing or content_arr is empty, extend.img is loaded
			// instead.
			if (res.res.extend.qingzhou_advertise != null) {
				ArrayList<AdvertItemEntity> contentArr = res.res.extend.qingzhou_advertise.content_arr;
                if (contentArr != null && !contentArr.isEmpty()) {
                    AdvertItemEntity pad = null;
                    AdvertItemEntity phone = null;
                    AdvertItemEntity other = null;
                    // Sorts entries by their declared size strings: 1024x1200 is pad, 750x1334 is
                    // phone, anything else is other. A later entry of the same kind replaces an
                    // earlier one; for example, w "750" with h "1334" becomes phone.
                    for (AdvertItemEntity entity : contentArr) {
                        if (String.valueOf(1024).equals(entity.getW()) && String.valueOf(1200).equals(entity.getH())) {
                            pad = entity;
                        } else if (String.valueOf(750).equals(entity.getW()) && String.valueOf(1334).equals(entity.getH())) {
                            phone = entity;
                        } else {
                            other = entity;
                        }
                    }
                    //平板且有pad逻辑
                    if (DeviceUtils.INSTANCE.isPad(KYApplication.getApplication()) && pad != null) {
                        if (!TextUtils.isEmpty(pad.getS())) {
                            ImageManager.loadImage(Glide.with(this), ivAd, pad.getS(), 0, 0, width, heigt, false, null, true, imageLoadListener);
                        } else {
                            if (phone != null) {
                                if (!TextUtils.isEmpty(phone.getS())) {
                                    ImageManager.loadImage(Glide.with(this), ivAd, phone.getS(), 0, 0, width, heigt, false, null, false, imageLoadListener);
                                } else {
                                    doDefaultSplash();
                                }
                            } else {
                                doDefaultSplash();
                            }
                        }
                    } else {
                        //手机逻辑
                        if (phone != null) {
                            if (!TextUtils.isEmpty(phone.getS())) {
                                ImageManager.loadImage(Glide.with(this), ivAd, phone.getS(), 0, 0, width, heigt, false, null, true, imageLoadListener);
                            } else {
                                if (pad != null && !TextUtils.isEmpty(pad.getS())) {
                                    ImageManager.loadImage(Glide.with(this), ivAd, pad.getS(), 0, 0, width, heigt, false, null, false, imageLoadListener);
                                } else {
                                    doDefaultSplash();
                                }
                            }
                        } else if (other != null && !TextUtils.isEmpty(other.getS())) {
                            ImageManager.loadImage(Glide.with(this), ivAd, other.getS(), 0, 0, width, heigt, false, null, false, imageLoadListener);
                        } else {
                            doDefaultSplash();
                        }
                    }
                } else {
					ImageManager.loadImage(Glide.with(this), ivAd, res.res.extend.img, 0,0, width,heigt, false, null, false, imageLoadListener);
				}
			} else {
				ImageManager.loadImage(Glide.with(this), ivAd, res.res.extend.img, 0,0, width,heigt, false, null, false, imageLoadListener);
			}

		}catch (Exception e){
			// An exception here is only printed; nothing schedules navigation from this method.
			e.printStackTrace();
		}
	}

	/**
	 * 按ImageView宽高比剪切图片
	 * @param  bmp -> source
	 */
	private Bitmap cropBitmap(Bitmap bmp){
        //屏幕高度
        int mheight = AndroidUtils.getScreenHeight(KYApplication.getContext());
        //屏幕宽度
        int mWidth = AndroidUtils.getScreenWidth(KYApplication.getContext());
        // If the ImageView has not been laid out yet (0 size), the screen width and the screen
        // height minus 88dp are used instead.
        int ih = ivAd.getHeight();
        int iw = ivAd.getWidth();
        if (ih == 0 || iw == 0) {
            ih = mheight - AndroidUtils.dp2px(KYApplication.getContext(), 88);
            iw = mWidth;
        }
        //源图片宽高
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();
        int newWidth;
        int newHeight;
        newWidth = bw;
        // Keeps the full bitmap width and derives the height from the view's aspect ratio, taken
        // from the top-left corner. Example: view 1080x2000 and bitmap 750x1334 give 750/0.54 ≈
        // 1388, which is clamped to 1334.
        newHeight= (int) (newWidth/(Double.valueOf(iw)/Double.valueOf(ih)));
        // A derived height of 0 also falls back to the full bitmap height.
        if (newHeight > bh || newHeight == 0) {
            newHeight = bh;
        }
        Logger.i("height=>"+"屏幕高:"+mheight + "===ImageView高:"+ih + "===图片高:" + bh);
        Logger.i("widh=>"+"屏幕宽:"+mWidth + "===ImageView宽:"+iw + "===图片宽:" + bw);
        Bitmap NewBitmap;
        // A recycled source cannot be copied, so a blank RGB_565 bitmap of the computed size is
        // returned instead.
        if(!bmp.isRecycled()) {
            NewBitmap = Bitmap.createBitmap(bmp, 0, 0, newWidth, newHeight, null, true);
        } else {
            NewBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
        }

        return NewBitmap;
	}

	private void startADTimeDown(String time) {
		long timeLimit;
		try{
			// Converts seconds to milliseconds: "3" gives 3000. A non-number or null throws and
			// gives 5000, and "0" or "-2" is replaced with 5000 on the next line.
			timeLimit = Integer.parseInt(time) * 1000L;
		} catch (Exception e){
			e.printStackTrace();
			timeLimit = AD_SHOW_TIME_LIMIT;
		}

		timeLimit = timeLimit > 0 ? timeLimit : AD_SHOW_TIME_LIMIT;

		if(isFinishing()){ //相应页面不在可见状态，退出
			return ;
		}
		enterMainActivity(timeLimit);
	}


	/**
	 * A false result is ignored; true navigates using mGotoType.
	 */
	public void guideFinish(boolean isSucc) {
		if (!isSucc) {
			return;
		}
		goToActivity(mGotoType);
	}

	private void goToActivity(int toType) { //收敛跳转情况
		if (handler != null){
			handler.removeCallbacksAndMessages(null); //确保跳转过程中未到到执行threah
		}
		// Resets the install-guide flag for the current version code before every navigation.
		KYApplication.getApplication().getAppSettings().setInstallGuide(false, CheckVersion.getVersionCode(this));
		switch (toType){
			case GO_TO_LOGIN:
				// This branch does not call finish here.
				ArouterTurn.goToLoginWithActivity(true, this);
				break;
			case GO_TO_PERFORMINFO:
				 ArouterTurn.goToPerfectInfomation(true,false);
				 finish();
				 break;
			case GO_TO_HOMEMAIN:
				// A logged-in user with has_label 0 goes to the tag page when no time is stored or
				// more than 30 days have passed, for example 31 days. This path breaks without
				// calling finish.
				if (LoginManager.isUserLogin() &&
						LoginManager.getUserBasicInfoModel().has_label == 0){
					SharedPreferences sharedPreferences = BaseApplication.getApplication().getSharedPreferences(
							"melrinia_collect_tag" + LoginManager.getUserBasicInfoModel().uid, Context.MODE_PRIVATE);
					// The preferences file is per user: the name is the prefix plus the uid.
					long sharedPreferencesLong = sharedPreferences.getLong("melrinia_collect_tag_time", 0);
					if (sharedPreferencesLong == 0 ||
							TimeUtil.countMillisDay(sharedPreferencesLong, System.currentTimeMillis()) > 30) {
						ArouterTurn.goToPerfectTag();
						break;
					}
				}
				//携带 melrinia:// 跳转地址进入首页
				Intent intent = new Intent(this, HomeTabActivity.class);
				intent.putExtra("SCHEME_URL",schemeUrl);
				startActivity(intent);
				finish();
		}
	}

	@Override
	public void onBackPressed() {	// 物理返回键
		// Cancels the splash request before the default back handling closes the screen.
		cancelRequest();
		super.onBackPressed();
	}

	/**
	 * 取消请求
	 */
	private void cancelRequest() {
		// Only requests tagged SPLASH_REQUEST are cancelled.
		BaseHttpClient.cancelRequest(this, SPLASH_REQUEST);
	}

	@Override
	protected void onDestroy() {
		MethodAgent.startTimeCount(this,false,5);
		// Cancels the splash request, clears pending navigation and login messages so nothing runs
		// after destroy, and dismisses the consent dialog.
		cancelRequest();
		if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			dialog = null;
		}
		// Releases the update manager's resources, and the image listener is dropped.
		AppUpdateManager.Companion.recycle();
		imageLoadListener = null;
		super.onDestroy();
	}

	/**
	 * 获取域名配置
	 */
	private void getDomainInfo() {
		String requestURL = KYApplication.getApplication().getAppSettings().getDomainGetURL();
		// Uses a tag other than SPLASH_REQUEST, so cancelRequest leaves this request running. No
		// error tip is shown, and both a null body and a failure go to getDomainInfoResult(null).
		BaseHttpClient.get("donotclosethis", requestURL, new HttpLoadListener<DomainInfoResponse>() {
			@Override
			public void onSuccess(int status, DomainInfoResponse datas) {
				if (datas == null || datas.res == null) {
					getDomainInfoResult(null);
				} else {
					getDomainInfoResult(datas.res);
				}
			}

			@Override
			public void onFailure(String errId, String msg) {
				getDomainInfoResult(null);
			}
		}.setIsShowErrorTip(false));
	}


	/**
	 * 处理域名配置结果
	 */
	private void getDomainInfoResult(DomainInfo domainInfoRes) {
		//读取本地已保存的domainInfo
		DomainInfo oldDomain = DomainInfo.findFirst(DomainInfo.class);
		//将新的domaininfo保存数据库
		if (domainInfoRes != null) {
			// The saved copy is read before this delete, so a failed request reuses the last saved
			// config. A new config replaces all saved rows and refreshes the home-tab control
			// data.
			DomainInfo.deleteAll(DomainInfo.class);
			domainInfoRes.save();
			HomeTabControlOperate.insertHomeTabControl(domainInfoRes.getBxt());
		}else {
			domainInfoRes = oldDomain;
		}

		// With neither a new nor a saved config, the application's domain info is left unchanged.
		if (domainInfoRes != null) {
			KYApplication.getApplication().setDomainInfo(domainInfoRes);
		}

	}

    /**
     * Failures are ignored, and no flag is touched, so this request never holds up navigation.
     */
    private void getHotPlate() {
		SyncDataHelper.getInstance().getHotPlate("", new ResponseStatus<HotPlateResponse>() {
			@Override
			public void onSuccess(String tag, HotPlateResponse hotPlateResponse) {
				if (hotPlateResponse == null) return;
				// is_online() equal to 1 enables the hot plate. The tab icons are set only when a
				// config is present.
				BaseApplication.getApplication().setOpenHotPlate(hotPlateResponse.is_online() == 1);
				if (hotPlateResponse.getConfig() == null)
					return;
				BaseApplication.getApplication().setSelectUrl(hotPlateResponse.getConfig().getName_checked_icon());
				BaseApplication.getApplication().setNormalUrl(hotPlateResponse.getConfig().getName_uncheck_icon());
			}

			@Override
			public void onFailure(String errorInfo) {

			}
		});
	}


	@Override
	protected void onStart() {
		MethodAgent.ActivityManager(this, 1);
		super.onStart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		MethodAgent.ActivityManager(this, 3);
		super.onWindowFocusChanged(hasFocus);
	}
}
