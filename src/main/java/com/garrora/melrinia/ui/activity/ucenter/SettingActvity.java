/*
 * Settings screen that ties switches, a brightness bar and clickable rows to stored preferences
 * and actions. initData fills in views found in initViews, so initViews must run first. Changing a
 * switch writes its preference back through onCheckedChanged. The night switch and the brightness
 * bar also change this window's brightness and post a BrightnessEvent on the default EventBus. Two
 * AsyncTasks measure and clear cache folders off the main thread and then update the size label.
 * Logout runs as a confirm dialog, then a server request, then a chat-client logout, whose result
 * reaches logoutHandler as a Message.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.event.BrightnessEvent;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.view.CommonDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.SelectStorageDialog;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.CacheDirUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.utils.HuanXinManager;
import com.garrora.melrinia.utils.AccountPreferences2;
import com.garrora.melrinia.utils.StorageUtil;
import com.garrora.melrinia.utils.BrightnessUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Listens for checked changes on all four switches. It also passes itself to setOnClickListener
 * and overrides onClick, which compiles only because NewBaseActivity already implements
 * View.OnClickListener.
 */
public class SettingActvity extends NewBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Row holding the brightness bar; it is visible only while the night switch is on.
     */
    LinearLayout nightValueLayout;
    SeekBar nightValueSeekBar;
    private MyAppTitle appTitle;
    /**
     * Assigned in initData and passed to every AccountPreferences.getInstance lookup on this
     * screen.
     */
    private KYApplication app;
    private SwitchCompat nightSwitch;
    private SwitchCompat pushSoundSwitch;
    private SwitchCompat systemInfoSwitch;
    private SwitchCompat hotInfoSwitch;
    private RelativeLayout clearCacheLayout;
    private TextView videoPathText;
    private TextView cacheSizeText;
    private UserBasicInfoModel userInfo;

    /**
     * Share fields start empty and are filled by shareApp just before the share screen is
     * launched.
     */
    private String shareText = "";
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareImageUrl = "";
    private AppCommonUtil accountUtils = new AppCommonUtil();

    private BrightnessUtils brightnessHelper=new BrightnessUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title bar setup and the page-view event run only when isValid returns true; the event
        // path is the setting view key, the analytics separator, then the localized title.
        if (isValid()) {
            initTitleBar();
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
            GAHelper.sendView(GAHelper.ga_view_setting + AnalyticsUtils.pathSeparator + getString(R.string.setting_title_string));
        }
    }

    @Override
    protected void onResume() {
        // Reapplies the saved night brightness each time the screen comes to the foreground. When
        // night mode is off, the window attributes are left untouched.
        if(AccountPreferences.getInstance(app).getAppIsNight()){
            brightnessHelper.setWindowBrightness(getWindow(),AccountPreferences.getInstance(app).getAppNightValue());
        }
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    private void initTitleBar() {
        // Any exception while setting up the title bar is caught and printed, so the screen still
        // opens without a working title.
        try {
            this.appTitle = (MyAppTitle) this.findViewById(R.id.myNewAppTitle);
            this.appTitle.initViewsVisible(true,false,true,false,true);
            this.appTitle.setLeftButton(0,"");
            this.appTitle.setAppTitle(getString(R.string.setting_title_string));
            this.appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            // Routes the left button through onBackPressed, so a tap while loading cancels the
            // pending request instead of closing the screen.
            this.appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

                @Override
                public void onLeftButtonClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        nightValueLayout = (LinearLayout) findView(R.id.llSettingNightValue);
        nightValueSeekBar = (SeekBar) findView(R.id.skNightValue);
        videoPathText = (TextView) findView(R.id.setting_videopath_textview);
        // Kept as a field so ClearCacheTask can disable this row while a clear is running.
        clearCacheLayout = (RelativeLayout) this.findViewById(R.id.setting_clearcache_relativelayout);
        findView(R.id.setting_videopath_relativelayout).setOnClickListener(this);
        findView(R.id.setting_clearcache_relativelayout).setOnClickListener(this);
        findView(R.id.setting_suggest_relativelayout).setOnClickListener(this);
        findView(R.id.setting_about_relativelayout).setOnClickListener(this);
        findView(R.id.setting_app_more_relativelayout).setOnClickListener(this);
        findView(R.id.setting_share_relativelayout).setOnClickListener(this);
        findView(R.id.setting_logout_layout).setOnClickListener(this);

        nightSwitch = (SwitchCompat) findViewById(R.id.setting_night_switch);
        pushSoundSwitch = (SwitchCompat) findViewById(R.id.setting_pushsound_switch);
        systemInfoSwitch = (SwitchCompat) findViewById(R.id.setting_receivesysteminfo_switch);
        hotInfoSwitch = (SwitchCompat) findViewById(R.id.setting_receivehotinfo_switch);

        nightSwitch.setOnCheckedChangeListener(this);
        pushSoundSwitch.setOnCheckedChangeListener(this);
        systemInfoSwitch.setOnCheckedChangeListener(this);
        hotInfoSwitch.setOnCheckedChangeListener(this);

        // The cookie row and the logout row start hidden. updateLogoutVisibility later reveals
        // logout for a logged-in user; the cookie row stays hidden even though its click is wired.
        findView(R.id.setting_showh5cookie_layout).setOnClickListener(this);
        findView(R.id.setting_showh5cookie_layout).setVisibility(View.GONE);
        findView(R.id.setting_logout_layout).setVisibility(View.GONE);
    }
    @Override
    public String getPageName() {
        return getString(R.string.setting_title_string);
    }

    /**
     * Shows the logout row only while AppCommonUtil.isLoggedIn is true; called from initData, from
     * onEvent and after a successful logout.
     */
    private void updateLogoutVisibility(){
        if(!AppCommonUtil.isLoggedIn()){
            findViewById(R.id.setting_logout_layout).setVisibility(View.GONE);
        }
        else{
            findViewById(R.id.setting_logout_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        nightValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are saved. setProgress calls from onCheckedChanged arrive with
                // fromUser false, so the -1 used when night mode turns off is never stored here.
                if (fromUser) {
                    // Saves the progress as the night value, applies it to this window at once,
                    // then posts the same value in a BrightnessEvent for subscribers.
                    AccountPreferences.getInstance(app).setAppNightValue(progress);
                    brightnessHelper.setWindowBrightness(getWindow(),progress);
                    BrightnessEvent event = new BrightnessEvent();
                    event.brightness = progress;
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
    @Override
    public void initData() {
        app = KYApplication.getInstance();
        userInfo = UserInfoStore.getUserInfo();
        cacheSizeText = (TextView) findViewById(R.id.setting_cachesize_textview);

        // A stored setting of 0 shows the internal-storage label and any other value shows the
        // external one; showStorageDialog repeats the same mapping.
        if (AccountPreferences2.getInstance(getApplicationContext()).getVideoPathSetting() == 0) {
            videoPathText.setText(getString(R.string.activity_setting_in_string));
        } else {
            videoPathText.setText(getString(R.string.activity_setting_out_string));
        }
        // The size is computed on a background thread and the label keeps its layout text until
        // the task finishes.
        new CacheSizeTask().execute("");
        // Listeners were attached in initViews, so each setChecked here that changes a switch's
        // state fires onCheckedChanged, which writes the same value back to preferences.
        refreshSwitchStates();

        // If this changes the switch, onCheckedChanged also reapplies brightness and posts a
        // BrightnessEvent.
        nightSwitch.setChecked(AccountPreferences.getInstance(app).getAppIsNight());
        // Visibility is set directly because the listener fires only when setChecked actually
        // changes the state.
        nightValueLayout.setVisibility(nightSwitch.isChecked() ? View.VISIBLE : View.GONE);

        pushSoundSwitch.setChecked(AccountPreferences.getInstance(app).getPushSound());

        updateLogoutVisibility();
    }

    /**
     * EventBus handler for login changes, including the event this screen posts after logout. It
     * reloads the user and the logout row; null events or events with isLoginChanged false are
     * ignored.
     */
    public void onEvent(OnLoginChangedEvent loginChangedEvent){
        if(loginChangedEvent!=null && loginChangedEvent.isLoginChanged){
            userInfo = UserInfoStore.getUserInfo();
            updateLogoutVisibility();

        }
    }

    private void refreshSwitchStates() {
        systemInfoSwitch.setChecked(AccountPreferences.getInstance(app).getReceivePushSysInfo());
        hotInfoSwitch.setChecked(AccountPreferences.getInstance(app).getReceivePushHotInfo());
    }

    @Override
    public void onClick(View v) {
        // Taps that TimeUtil.isFastClick flags as too quick are dropped before any action runs.
        if (TimeUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.setting_clearcache_relativelayout:
                clearCache();
                break;
            case R.id.setting_videopath_relativelayout:
                showStorageDialog();
                break;
            case R.id.setting_suggest_relativelayout:
                openActivity(AskedQuestionsActivity.class);
                break;
            case R.id.setting_about_relativelayout:
                // About and recommended apps open through startActivityDelayed, which also blocks
                // repeat taps on the row for a second.
                startActivityDelayed(v, AboutUsActivity.class);
                break;
            case R.id.setting_share_relativelayout:
                shareApp();
                break;
            case R.id.setting_app_more_relativelayout:
                startActivityDelayed(v, RecommendedAppActivity.class);
                break;
            case R.id.setting_logout_layout:
                showLogoutConfirm();
                break;
            case R.id.setting_showh5cookie_layout:
                openBrowser();
                break;
            default:
                break;
        }
    }

    private void openBrowser(){
        Intent i=new Intent(SettingActvity.this,BrowserActivity.class);
        // Passes the test URL from UrlConfig under the BROWSER_URL_INFO key.
        i.putExtra("BROWSER_URL_INFO",new UrlConfig().testUrlB);
        startActivity(i);
    }

    private void showStorageDialog() {
        // With no storage paths there is nothing to choose from, so a toast is shown and no dialog
        // opens.
        if (StorageUtil.getStoragePaths().size() <= 0) {
            ToastUtil.showById(R.string.activity_setting_nosd_string,
                    1000);
            return;
        }

        final SelectStorageDialog dialog = new SelectStorageDialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnStorageSelectListener(new SelectStorageDialog.OnStorageSelectListener() {

            @Override
            public void onStorageSelected(int whichStorage) {
                // The clicked row id maps to setting 0 or 1. Any other id leaves the stored
                // setting unchanged, and the label is then reread from storage in every case.
                if (whichStorage == R.id.inner_layout) {
                    AccountPreferences2.getInstance(getApplicationContext()).setVideoPathSetting(
                            0);
                } else if (whichStorage == R.id.out_layout) {
                    AccountPreferences2.getInstance(getApplicationContext()).setVideoPathSetting(
                            1);
                }
                dialog.dismiss();
                if (AccountPreferences2.getInstance(getApplicationContext()).getVideoPathSetting() == 0) {
                    videoPathText.setText(getString(R.string.activity_setting_in_string));
                } else {
                    videoPathText
                            .setText(getString(R.string.activity_setting_out_string));
                }

            }
        });
        dialog.show();
    }

    /**
     * Builds the share extras from UrlConfig and string resources and hands them to ShareActivity
     * with the OTHER channel value.
     */
    private void shareApp() {
        UrlConfig appUrl1 = new UrlConfig();
        shareUrl = appUrl1.studySiteUrl;

        UrlConfig appUrl2 = new UrlConfig();
        shareImageUrl = appUrl2.iconUrl;

        shareText = getString(R.string.about_us_share_text_string);
        shareTitle = getString(R.string.about_us_share_title_string);
        Intent intent = new Intent(SettingActvity.this, ShareActivity.class);
        intent.putExtra("SHARE_IMAGEURL", shareImageUrl);
        intent.putExtra("SHARE_TEXT", shareText);
        intent.putExtra("SHARE_TITLE", shareTitle);
        intent.putExtra("SHARE_URL", shareUrl);
        intent.putExtra("SHARE_TYPE", ShareActivity.ShareChannel.OTHER.getValue());
        startActivity(intent);
    }

    private void clearCache() {
        new ClearCacheTask().execute(this);
    }

    /**
     * Disables the clicked view, starts the activity, then re-enables the view after 1000 ms. The
     * Handler is created on the main thread, so the re-enable also runs there.
     */
    private void startActivityDelayed(final View view, final Class<?> klass) {
        view.setEnabled(false);
        openActivity(klass);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000L);
    }

    private void openActivity(Class<?> klass) {
        Intent intent = new Intent();
        intent.setClass(SettingActvity.this, klass);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While loading, back hides the progress and cancels requests tagged with this activity's
        // toString, the tag requestLogout uses. Otherwise back closes the screen.
        if (getLoadingLayout().isShowing()) {
            getLoadingLayout().hideProgress();
            HttpManager.cancelRequests(SettingActvity.this, SettingActvity.this.toString());
        } else {
            finish();
        }
    }

    /**
     * Clears the caches in the background with the clear row disabled and progress shown, then
     * restores both in onCacheCleared.
     */
    public class ClearCacheTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            clearCacheLayout.setEnabled(false);
            getLoadingLayout().showProgress();
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            return clearCaches(params);
        }

        /**
         * Clears the image loader's disk and memory caches, then deletes the app cache folder from
         * CacheDirUtil recursively. It returns true whenever it finishes without throwing.
         */
        protected Boolean clearCaches(Context... contexts) {
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearMemoryCache();
            CacheDirUtil cp = CacheDirUtil.getInstance(SettingActvity.this);
            String path = cp.cachePath;
            AppUtils.deleteRecursively(new File(path));
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            onCacheCleared(success);
        }

        protected void onCacheCleared(final Boolean success) {
            super.onPostExecute(success);
            if (success) {
                ToastUtil.showById(R.string.setting_cacheclear_success,
                        0);
                // Writes zero in the same format that showCacheSize produces instead of measuring
                // the folders again.
                cacheSizeText.setText("0.00M");
            }
            getLoadingLayout().hideProgress();
            clearCacheLayout.setEnabled(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch persists its own preference; the night switch also drives brightness and the
        // visibility of the brightness row.
        switch (buttonView.getId()) {
            case R.id.setting_night_switch:
                AccountPreferences.getInstance(app).setAppIsNight(isChecked);

                nightValueLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                int brightness;

                if(isChecked){
                    // Turning night on restores the last saved night value to the bar and sends it
                    // to subscribers.
                    brightness = AccountPreferences.getInstance(app).getAppNightValue();
                }
                else{
                    brightnessHelper.getScreenBrightness(getContentResolver());
                    // Turning night off clears the window override: a screenBrightness of -1 tells
                    // WindowManager to use the system brightness. The same -1 is posted so
                    // subscribers can clear their windows too.
                    brightness =-1;
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.screenBrightness = -1;
                    getWindow().setAttributes(attrs);
                }

                // A programmatic setProgress reports fromUser false, so the seek listener does not
                // save it again; SeekBar clamps -1 up to its minimum of 0.
                nightValueSeekBar.setProgress(brightness);
                BrightnessEvent event = new BrightnessEvent();
                event.brightness = brightness;
                EventBus.getDefault().post(event);

                break;
            case R.id.setting_pushsound_switch:
                AccountPreferences.getInstance(app).setPushSound(isChecked);
                break;
            case R.id.setting_receivesysteminfo_switch:
                AccountPreferences.getInstance(app).setReceivePushSysInfo(isChecked);
                break;
            case R.id.setting_receivehotinfo_switch:
                AccountPreferences.getInstance(app).setReceivePushHotInfo(isChecked);
                break;

            default:
                break;
        }
    }

    /**
     * Measures the total cache size off the main thread and writes it to the size label when done.
     */
    public class CacheSizeTask extends AsyncTask<String, Void, Long> {

        @Override
        protected void onPostExecute(final Long result) {
            showCacheSize(result);
        }

        @Override
        protected Long doInBackground(String... params) {
            return calculateCacheSize(params);
        }

        /**
         * Adds the image loader's own cache directory to the app cache path from CacheDirUtil. An
         * exception while measuring the second folder is swallowed, so the first total is still
         * returned.
         */
        protected Long calculateCacheSize(String... params) {
            Long cacheSize = 0L;
            File cacheFolder = StorageUtils
                    .getIndividualCacheDirectory(getApplicationContext());
            cacheSize += getDirectorySize(cacheFolder);

            CacheDirUtil cp = CacheDirUtil.getInstance(SettingActvity.this);
            String path = cp.cachePath;
            try {
                File folder = new File(path);
                cacheSize += getDirectorySize(folder);
            } catch (Exception e) {
            }

            return cacheSize;
        }

        protected void showCacheSize(final Long result) {
            super.onPostExecute(result);
            // Bytes are converted to megabytes with two decimals, for example 5242880 bytes gives
            // "5.00M" and 1572864 gives "1.50M".
            float sizeMb = result / 1024f / 1024f;
            final String sizeText = String.format("%1$.2fM", sizeMb);
            cacheSizeText.setText(sizeText);
        }

        /**
         * Adds file lengths recursively through subfolders. A missing folder, or a listFiles call
         * that returns null, counts as 0.
         */
        private long getDirectorySize(File folder) {
            long size = 0L;
            if (folder.exists()) {
                File[] files = folder.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            size += getDirectorySize(files[i]);
                        } else {
                            size += files[i].length();
                        }
                    }
                }
            }
            return size;
        }
    }

    /**
     * Asks for confirmation before logout; confirming calls requestLogout and cancelling does
     * nothing. Errors while building the dialog are caught and printed.
     */
    private void showLogoutConfirm(){
        try {
            CommonDialog dialog = new CommonDialog(SettingActvity.this,
                    false,
                    new CommonDialog.CommonDialogListener() {

                        @Override
                        public void onCommit() {
                            requestLogout();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, true);
            dialog.hideTitleLine();
            dialog.setMessage("您确定退出帐户吗?");
            dialog.setButtonTexts("确定", "取消");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows progress and sends the logout request tagged with this activity's toString, so
     * onBackPressed can cancel it by the same tag.
     */
    private void requestLogout(){
        getLoadingLayout().showProgress();
        UrlConfig appUrl = new UrlConfig();
        String url = appUrl.logoutUrl;

        HttpManager.getRequest(toString(), url, new RequestCallback() {

            @Override
            public void onSuccess(int statusCode, Object response) {
                InterfaceResponseBase responseBase = (InterfaceResponseBase) response;
                handleResponse(statusCode, responseBase);
            }

            @Override
            public void onFinish() {
                // Hides the progress once the request completes.
                getLoadingLayout().hideProgress();
            }

            public void handleResponse(int statusCode, InterfaceResponseBase response) {
                // Only a 200 response with a body goes on. It is serialised back to JSON with the
                // inherited gson and parsed again in handleLogoutResult.
                if (statusCode == 200 && response != null) {
                    String json = gson.toJson(response);
                    handleLogoutResult(json);

                } else {
                    ToastUtil.show("", Toast.LENGTH_SHORT);
                }

                // Runs in both branches, so the screen closes as soon as the response is handled.
                // The chat logout started in handleLogoutResult still reports through
                // logoutHandler.
                finish();
            }

        });
    }

    /**
     * Created with the activity on the main thread, so messages from the chat logout callbacks are
     * handled on the UI thread, where views and toasts can be touched.
     */
    Handler logoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getLoadingLayout().hideProgress();
            Bundle data = msg.getData();
            // On chat logout success, a true result from UserInfoStore.loadNimingUser refreshes
            // the logout row, shows a success toast and posts an OnLoginChangedEvent, which this
            // screen's onEvent also receives. Any other outcome shows the failure toast.
            if(data.getBoolean("huanxin_logout")){
                if(UserInfoStore.loadNimingUser(app)){

                    updateLogoutVisibility();
                    ToastUtil.show(getString(R.string.info_news_logout_success), Toast.LENGTH_SHORT);
                    OnLoginChangedEvent event = new OnLoginChangedEvent();
                    event.isLoginChanged = true;
                    EventBus.getDefault().post(event);

                }
                else{
                    ToastUtil.show(getString(R.string.info_news_logout_fail), Toast.LENGTH_SHORT);
                }

            }
            else{
                ToastUtil.show(getString(R.string.info_news_logout_fail), Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * A state greater than zero counts as accepted: "1" goes on to the chat logout, while "0" or
     * "-1" shows the failure toast with errcode appended. A null or non-numeric state throws and
     * is caught, showing the JSON error toast.
     */
    private void handleLogoutResult(String result){
        try {
            InterfaceResponseBase responseBase = gson.fromJson(result,InterfaceResponseBase.class);
            if(Integer.parseInt(responseBase.state)>0){
                // Progress is shown again for the chat logout; logoutHandler hides it when the
                // result arrives.
                getLoadingLayout().showProgress();
                ((HuanXinManager) HuanXinManager.getInstance()).logoutAndClean(
                        new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                // Message.obtain takes a message from the shared pool; the outcome
                                // travels as the huanxin_logout boolean in its data Bundle.
                                Message msg = Message.obtain();
                                Bundle data = new Bundle();
                                data.putBoolean("huanxin_logout", true);
                                msg.setData(data);
                                logoutHandler.sendMessage(msg);
                                // Logs the chat client's login state at error level right after a
                                // successful logout.
                                Log.e("logstate",EMChat.getInstance().isLoggedIn()+"");
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                                // On chat logout failure, false is sent under the same key, so the
                                // handler shows the failure toast.
                                Message msg = Message.obtain();
                                Bundle data = new Bundle();
                                data.putBoolean("huanxin_logout", false);
                                msg.setData(data);
                                logoutHandler.sendMessage(msg);
                            }
                        });
            }
            else{
                ToastUtil.show(getString(R.string.info_news_logout_fail)+responseBase.errcode, Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.info_json_error), Toast.LENGTH_SHORT);
        }

    }
}
