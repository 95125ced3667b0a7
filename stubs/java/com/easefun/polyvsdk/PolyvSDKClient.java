// Stand-in for the Polyv VOD SDK (not served by any registry): the SDK's settings: the account, the
// download folder and the progress services. The Polyv service can't be had here; the account is
// kept and nothing is sent.
package com.easefun.polyvsdk;

import android.content.Context;

import com.easefun.polyvsdk.video.progress.PolyvPathProgressService;
import com.easefun.polyvsdk.video.progress.PolyvVideoProgressService;

import java.io.File;

public class PolyvSDKClient {
    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private final PolyvVideoProgressService videoProgressService = new PolyvVideoProgressService();
    private final PolyvPathProgressService pathProgressService = new PolyvPathProgressService();
    private String userId;
    private File downloadDir;
    private boolean httpDnsEnabled;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public void settingsWithUserid(String userId, String secretKey, String readToken, String writeToken) {
        this.userId = userId;
    }

    public void initSetting(Context context) {
    }

    public void enableHttpDns(boolean enabled) {
        httpDnsEnabled = enabled;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    public PolyvVideoProgressService getVideoProgressService() {
        return videoProgressService;
    }

    public PolyvPathProgressService getPathProgressService() {
        return pathProgressService;
    }
}
