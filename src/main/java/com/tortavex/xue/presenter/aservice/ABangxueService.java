/*
 * Implements IBangxueService by handing each call to XAppContext, SharedPreferencesManager or
 * UrlHandle, and keeps no state of its own. Each preference access fetches the manager through the
 * application context. The storage location preference is stored as an int, 1 for inner and 2 for
 * outer, and getVideoPath maps it back to a string resource. showSelectPathDialog sets that value
 * and shows its dialog only when more than one storage path exists.
 */
package com.tortavex.xue.presenter.aservice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.util.StorageUtils;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.dialog.SelectStoreageDialog;
import com.melrinia.kybaseapp.iservice.IBangxueService;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;

import java.util.List;

public class ABangxueService implements IBangxueService {


    /**
     * Does nothing; SDK setup happens in initBXSdk.
     */
    @Override
    public void init(Context app)
    {
    }

    @Override
    public void analysisBXUrl(Context mContext, String url) {
        // Wraps the caller's context in an AndroidDisplay, which UrlHandle uses to act on the URL.
        UrlHandle.handleUrl(new AndroidDisplay(mContext),url);
    }

    @Override
    public void saveWifiDownloadSwitch(boolean isSelect) {
        SharedPreferencesManager.getInstance(BaseApplication.getContext()).saveWifiDownloadSwitch(isSelect);
    }

    @Override
    public void checkIsUserHaveDownload() {
        XAppContext.getInstance().checkIsUserHaveDownload();
    }

    @Override
    public boolean getWifiDownloadSwitch() {
        return SharedPreferencesManager.getInstance(BaseApplication.getContext()).getWifiDownloadSwitch();
    }

    @Override
    public String getVideoPath() {
        // Stored 1 gives path_in_string, 2 gives path_out_string, and any other value gives null.
        if (SharedPreferencesManager.getInstance(BaseApplication.getContext()).getVideoPath() == 1)
        {
            return BaseApplication.getApplication().getString(R.string.path_in_string);
        }
        if (SharedPreferencesManager.getInstance(BaseApplication.getContext()).getVideoPath() == 2)
        {
            return BaseApplication.getApplication().getString(R.string.path_out_string);
        }
        return null;
    }

    @Override
    public void showSelectPathDialog(Activity mContext, final CommonOperateListener clistener) {
        // With zero or one storage path, a toast is shown and clistener is never called.
        List<String> storageList = StorageUtils.getStoragePaths(mContext);
        if(storageList.size()>1){
            final SelectStoreageDialog dialog = new SelectStoreageDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setClicklistener(new SelectStoreageDialog.ClickListenerInterface() {
                @Override
                public void click(int id) {
                    // The two layouts save 1 or 2. Any other id saves nothing but still closes the
                    // dialog and finishes.
                    if (id == R.id.inner_layout) {
                        //保存
                        SharedPreferencesManager.getInstance(BaseApplication.getApplication()).saveVideoPath(1);
                    } else if (id == R.id.out_layout) {
                        //保存
                        SharedPreferencesManager.getInstance(BaseApplication.getApplication()).saveVideoPath(2);
                    }
                    // Clearing the dismiss listener first keeps onFinish from running twice for
                    // one click.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    if(clistener!=null){
                        clistener.onFinish();
                    }
                }

            });
            // Dismissing without a click, for example with back, also calls onFinish but saves no
            // path.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(clistener!=null){
                        clistener.onFinish();
                    }
                }
            });
            dialog.show();
        }else{
            CustomToast.makeText(mContext.getString(R.string.activity_setting_nosd_string), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void initBXSdk(Context mContext) {
        XAppContext.getInstance().initSdk(mContext);
    }
}
