/*
 * Builds Downloader instances for cached videos. Each method turns a VideoCacheBean into a target
 * file named name_ccid in the video folder held by SharedPreferencesManager and records that path
 * in DBManager under the ccid. It then returns a Downloader bound to that file, using this class's
 * credentials and a reconnect limit of 2. createDownLoad accepts any item that has a ccid, while
 * createPauseDownLoad accepts only items whose stored status is VIDEO_STATUS_WAIT. Both return
 * null instead of throwing when they cannot go on.
 */
package com.tortavex.xue.presenter.util;

import android.text.TextUtils;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.bokecc.sdk.mobile.download.Downloader;

import java.io.File;

public class CCUtils {


    /** 用户userid，CC视频中心 */
    public static final String USERID = "YOUR_CC_USER_ID";
    /** 用户key，用于数字签名,CC视频中心 */
    public static final String API_KEY = "YOUR_CC_API_KEY";


    public static Downloader createDownLoad(VideoCacheBean items) {
        // A null item or an empty ccid returns null before any file or database work.
        if (items==null||TextUtils.isEmpty(items.ccid))
            return null;
        String fileName = items.name+"_"+items.ccid;
        XAppContext.getInstance();
        File targetFile = StorageUtils.createFile(fileName, SharedPreferencesManager.getInstance(XAppContext.getContext()).getVideoPath());
        // When createFile gives null, DBManager receives no path.
        if (targetFile == null) {
            return null;
        }
        // The path is stored before the Downloader is built, so the database already holds it
        // while nothing has been downloaded yet.
        DBManager.addVideoPath(items.ccid, targetFile.getAbsolutePath());
        /**
         * 使用自定义user扩展字段生成的downloader，可以提供定制数据<br>
         * 定制数据可以根据项目需求自行规划设定。<br>
         * 定制数据可以在播放界面中提供给用户以作其他用途。<br>
         */
        Downloader downloader = new Downloader(targetFile, items.ccid, USERID, API_KEY,"");

        /**
         * 设置最大的重连次数，由于是有回调的下载，这里限制重连次数为2,即<br>
         * 如果下载进度回调过程中，下载失败，则会进行2次重新连接下载，如果在之后还出<br>
         * 现新下载失败，就需要重新实例化downloader以重新下载了。<br>
         */

        downloader.setReconnectLimit(2);
        return downloader;
    }

    //重新开启下载
    public static Downloader createPauseDownLoad(VideoCacheBean items){
        if(items==null)
            return null;

        // Any status other than VIDEO_STATUS_WAIT (3), such as paused or complete, gives null.
        if (DBManager.checkDownLoadStatus(
                items.ccid) != BangParam.VIDEO_STATUS_WAIT)
            //仅处理等待状态
            return null;

        String fileName = items.name+"_"+items.ccid;
        XAppContext.getInstance();
        File targetFile = StorageUtils.createFile(fileName, SharedPreferencesManager.getInstance(XAppContext.getContext()).getVideoPath());
        if (targetFile == null)
            return null;

        DBManager.addVideoPath(items.ccid, targetFile.getAbsolutePath());
        /**
         * 使用自定义user扩展字段生成的downloader，可以提供定制数据<br>
         * 定制数据可以根据项目需求自行规划设定。<br>
         * 定制数据可以在播放界面中提供给用户以作其他用途。<br>
         */
        Downloader downloader = new Downloader(targetFile, items.ccid, USERID, API_KEY,"");

        /**
         * 设置最大的重连次数，由于是有回调的下载，这里限制重连次数为2,即<br>
         * 如果下载进度回调过程中，下载失败，则会进行2次重新连接下载，如果在之后还出<br>
         * 现新下载失败，就需要重新实例化downloader以重新下载了。<br>
         */

        downloader.setReconnectLimit(2);
        return downloader;
    }
}
