/*
 * Compares the installed version code with the one the version service reports and offers or
 * starts an APK download when the server's is higher. checkUpdateInfo is the on-demand path and
 * gives toast feedback. checkVersionOnStart is the startup path: it honours a version the user
 * chose to skip and reports completion by sending message 0 to the caller's Handler. Both paths
 * share the cached version code, the last parsed result and the APK URL, which the dialogs and
 * downloadApk read later. Static helpers read version name, code and device or kernel details
 * without an instance.
 */
package com.garrora.melrinia.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.BaseHttpClient;
import com.daldaza.util.DownloadTask;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.CheckVersionResult;
import com.garrora.melrinia.model.httpinterface.CheckVersionResponse;
import com.garrora.melrinia.util.SharedPreferencesUtil;
import com.melrinia.kywidgetlib.CustomToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CheckVersion {
    private BaseActivity mContext;
    
    /**
     * Installed version code, filled once by getAppVersion and compared against the server's
     * version.
     */
    private int versionCode;
    
    /**
     * Once set to true it is never reset here, so later checks on the same instance treat the
     * update as still needed.
     */
    private boolean isNeedUpdate = false;
    
    private boolean isGetVersion = false;
    
    /**
     * Last parsed server result; the dialogs read verdesc from it and the skip logic reads
     * version.
     */
    private CheckVersionResult result;
    
    private String apkUrl;
    
    private DownloadTask downloadTask;
    
    /**
     * Caller's Handler, set by checkVersionOnStart and signalled by checkOver.
     */
    private Handler handler;
        
    public CheckVersion(BaseActivity context){
        this.mContext = context;        
    }
        
    /**
     * When isShowVersionNotify is true a newer version opens a confirmation dialog; when false the
     * download starts at once with no prompt.
     */
    public void checkUpdateInfo(final boolean isShowVersionNotify){
        // If the package info cannot be read the check is dropped silently, with no toast and no
        // request.
        try {
            getAppVersion();
        } catch (Exception e) {           
            return ;
        }
        
        final String checkUrl = "https://mapi.app-host.example/misc/version?id=2";
        BaseHttpClient.get(checkUrl, new AsyncHttpResponseHandler() {
            
            @Override
            public void onStart() {
                mContext.getStatusTip().showProgress();
            }
            
            @Override
            public void onFinish() {
                mContext.getStatusTip().hideProgress();
            }
            
            @Override
            public void onSuccess(String content) { 
                if(TextUtils.isEmpty(content)){
                    CustomToast.makeText(mContext, "检测失败", 1000);
                }else{
                    CheckVersionResponse checkVersionResponse = mContext.gson.fromJson(content,CheckVersionResponse.class);
                    if(checkVersionResponse==null){
                        CustomToast.makeText(mContext, "检测失败", 1000);
                    }else{
                        result = checkVersionResponse.res;
                        if(result!=null){
                            // Strict comparison: server 15 against installed 14 marks an update,
                            // while an equal version 14 does not.
                            if(result.version>versionCode){
                                isNeedUpdate = true;
                            }                            
                            if(isNeedUpdate){
                                apkUrl = result.url;
                                if(isShowVersionNotify){
                                    showNoticeDialog();
                                }else{
                                    downloadApk();
                                }
                            }else{
                                CustomToast.makeText(mContext, "当前版本不需要更新", 1000);
                            }
                        }                       
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
                CustomToast.makeText(mContext, mContext.getString(R.string.inf_connect_server_fail), 1000);
            }
        });
    }
        
    /**
     * Reads the package's versionCode only on the first call and caches it; the isGetVersion flag
     * makes later calls do nothing.
     */
    private void getAppVersion() throws Exception{
        if(!isGetVersion){
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
            versionCode = packInfo.versionCode;
            isGetVersion = true;
        }
    }
    
    /**
     * Returns null if the package manager cannot find this app's own package.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packInfo.versionName;
    }
    
    /**
     * Returns 0 when the package cannot be found, so callers cannot tell that apart from a real
     * code of 0.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionCode;
        }
        versionCode = packInfo.versionCode;
        return versionCode;
    }
    /**
     * Returns four strings: kernel version, Android release, device model and build display id.
     * Any slot that cannot be filled keeps the literal text "null".
     */
    public static  String[] getVersion()
    {
        String[] version={"null","null","null","null"};
        String str="/proc/version";
        try{
            FileReader fr=new FileReader(str);
            BufferedReader localBufferedReader=new BufferedReader(fr,8192);
            // The first line of /proc/version has the form "Linux version 4.4.0 ...", so splitting
            // on whitespace puts the kernel version at index 2, here "4.4.0".
            version[0]=localBufferedReader.readLine().split("\\s+")[2];
            localBufferedReader.close();
        }catch(IOException e){
        }
        version[1]=Build.VERSION.RELEASE;
        version[2]=Build.MODEL;
        version[3]=Build.DISPLAY;

        return version;
    }

    private void showNoticeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.checkversion_updatetip_string);
        String showStr = mContext.getString(R.string.checkversion_needupdate_string);
        // Once a result exists its verdesc replaces the default message resource.
        if(result!=null){
            showStr = result.verdesc;
        }
        builder.setMessage(showStr);
        builder.setPositiveButton(R.string.checkversion_download_string, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downloadApk();
            }
        });
        // A null listener just closes the dialog; nothing else happens.
        builder.setNegativeButton(R.string.checkversion_downloadlater_string, null);
        builder.show();
    }
    
    /**
     * Uses whatever apkUrl the last successful check stored.
     */
    private void downloadApk(){
        downloadTask = new DownloadTask(mContext);
        downloadTask.execute(apkUrl);
    }
    
    /**
     * Tells the startup caller the check is over by sending an empty message 0. With no handler
     * set it does nothing.
     */
    private void checkOver(){
        if(handler!=null){
            handler.sendEmptyMessage(0);
        }
    }
    
    /**
     * Every outcome except choosing the download button ends in checkOver. That covers a failed
     * package lookup, an empty or unparsable response, no update, a skipped version, a network
     * failure and any other dialog choice.
     */
    public void checkVersionOnStart(Handler handler){
        this.handler = handler;
        try {
            getAppVersion();
        } catch (Exception e) {
            checkOver();
            return ;
        }
        
        String checkUrl = "https://mapi.app-host.example/misc/version?id=2";
        BaseHttpClient.get(checkUrl, new AsyncHttpResponseHandler() {      
            @Override
            public void onSuccess(String content) {
                if(TextUtils.isEmpty(content)){
                     checkOver();
                }else{
                    CheckVersionResponse checkVersionResponse = mContext.gson.fromJson(content,CheckVersionResponse.class);
                    if(checkVersionResponse==null){
                        checkOver();
                    }else{
                        result = checkVersionResponse.res;
                        if(result!=null){
                            if(result.version>versionCode){
                                isNeedUpdate = true;
                            }
                            if(isNeedUpdate){
                                apkUrl = result.url;
                                // A version the user chose to skip is not offered again at
                                // startup; the check just ends.
                                if(!checkIsSkip()){
                                    showStartNoticeDialog();
                                }
                                else{
                                    checkOver();
                                }
                               
                            }else{
                                checkOver();
                            }
                        }else{
                            checkOver();
                        }                        
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
                CustomToast.makeText(mContext, mContext.getString(R.string.inf_connect_server_fail), 500);
                checkOver();
            }
        });
    }
    
    private void showStartNoticeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.checkversion_updatetip_string);
        String showStr = mContext.getString(R.string.checkversion_needupdate_string);
        if(result!=null){
            showStr = result.verdesc;
        }
        builder.setMessage(showStr);
        builder.setPositiveButton(R.string.checkversion_download_string, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downloadApk();
            }
        });
        // Stores the offered version as text so checkIsSkip can suppress prompts for it and
        // anything older.
        builder.setNeutralButton(R.string.checkversion_downloadskip_string,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferencesUtil.savePrivateInfoToSharedPreferences(mContext, 
                        "version_check", "version_check_skipversion", result.version+"");
                checkOver();
            }
        });
        // Dismissing with back counts the same as "later", so the caller is still signalled.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                checkOver();
            }
        });
        builder.setNegativeButton(R.string.checkversion_downloadlater_string, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkOver();
            }
        });
        builder.show();
    }

    /**
     * Skips when the server version is not above the stored one. With 12 stored, a server version
     * of 12 is skipped but 13 prompts again. A missing or non-numeric stored value means no skip.
     */
    private boolean checkIsSkip(){
        boolean isSkip = false;
        String skipStr = SharedPreferencesUtil.getPrivateInfoFromSharedPreferences(
                mContext, "version_check", "version_check_skipversion");
        if(!TextUtils.isEmpty(skipStr)){
            try{
                int skipVersion = Integer.parseInt(skipStr);
                if(result.version<=skipVersion){
                    isSkip = true;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return isSkip;
    }
}
