/*
 * Implements the user-center service. Browse events become BrowseHisModel records stamped with the
 * current time and saved through PushOrBrowseHisOperate, with histype 1 for threads, 2 for news
 * and 3 for URLs. Suggestion ids are stored with their time through SuggestionItemOperate. A
 * brightness value is passed to a new LightnessControl. The night-mode and push settings are read
 * from the UCenterSettings singleton.
 */
package com.melrinia.kyucenter.aservice;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;

import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kyucenter.db.PushOrBrowseHisOperate;
import com.melrinia.kyucenter.db.SuggestionItemOperate;
import com.melrinia.kyucenter.model.BrowseHisModel;
import com.melrinia.kyucenter.model.SuggestionItemBean;
import com.melrinia.kyucenter.util.LightnessControl;
import com.melrinia.kyucenter.util.UCenterSettings;

public class AUCenterService implements IUCenterService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void saveBrowserUrl(String url, String title) {
        Uri uri = Uri.parse(url);
        if(TextUtils.isEmpty(uri.getHost()) || !(uri.getHost().endsWith("study-hall.example") || uri.getHost().endsWith("exam-portal.example")) ){
            return;
        }
        // Any path that begins with a prefix listed in BrowseHisModel.PATH is not recorded.
        for(String item:BrowseHisModel.PATH){
            if(uri.getPath().startsWith(item)){
                return;
            }
        }
        BrowseHisModel browseHisModel = new BrowseHisModel();
        // The creation time is taken here in epoch milliseconds, not supplied by the caller.
        browseHisModel.setCtime(System.currentTimeMillis());
        browseHisModel.setHistype(3);
        // The full URL, not just its path, becomes the target id.
        browseHisModel.setTargetid(url);
        browseHisModel.setTitle(title);
        PushOrBrowseHisOperate.saveBrowseHisInfo(browseHisModel);
    }

    @Override
    public void saveBrowserNews(String id, String title) {

        BrowseHisModel browseHisModel = new BrowseHisModel();
        browseHisModel.setCtime(System.currentTimeMillis());
        browseHisModel.setHistype(2);
        browseHisModel.setTargetid(id);
        browseHisModel.setTitle(title);
        PushOrBrowseHisOperate.saveBrowseHisInfo(browseHisModel);
    }

    @Override
    public void saveBrowserThread(String id, String title) {

        BrowseHisModel browseHisModel = new BrowseHisModel();
        browseHisModel.setCtime(System.currentTimeMillis());
        browseHisModel.setHistype(1);
        browseHisModel.setTargetid(id);
        browseHisModel.setTitle(title);
        PushOrBrowseHisOperate.saveBrowseHisInfo(browseHisModel);
    }

    @Override
    public void saveSuggestionInfo(String id, long timeMilis) {

        SuggestionItemBean info = new SuggestionItemBean();
        info.setSuggestionid(id);
        // The caller's time is stored unchanged. Unlike the browse records, it is not stamped with
        // the current time.
        info.setStime(timeMilis);
        SuggestionItemOperate.saveSuggestionItemBean(info);
    }

    @Override
    public void setWindowLightness(Window window,int lightValue) {

        // A new LightnessControl is created per call, and lightValue is passed through unchanged.
        LightnessControl lightnessControl=new LightnessControl();
        lightnessControl.SetLightness(window, lightValue);
    }

    @Override
    public int getAppNightValue() {
        return UCenterSettings.getInstance().getAppNightValue();
    }

    @Override
    public boolean getAppIsNight() {
        return UCenterSettings.getInstance().getAppIsNight();
    }

    @Override
    public boolean getIsReceivePushSystemInfo() {
        return UCenterSettings.getInstance().getIsReceivePushSystemInfo();
    }

    @Override
    public boolean getIsReceivePushHotInfo() {
        return UCenterSettings.getInstance().getIsReceivePushHotInfo();
    }

    @Override
    public boolean getIsHavePushSound() {
        return UCenterSettings.getInstance().getIsHavePushSound();
    }

    @Override
    public long getPushHisListRefreshTime() {
        return UCenterSettings.getInstance().getPushHisListRefreshTime();
    }


}
