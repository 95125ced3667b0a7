/*
 * Builds image URLs from the directory prefixes on a UrlConfig instance plus an id and a .png
 * suffix, and caches the display metrics. The path methods share one StringBuilder held by the
 * instance, empty it first through clearBuilder, and return its toString(), so each result is a
 * separate string.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garrora.melrinia.UrlConfig;

public class PicUtil {

    private UrlConfig constants;
    private StringBuilder pathBuilder;
    private DisplayMetrics metrics;
    private Context context;

    public PicUtil(Context context) {
        this.context = context;
        this.pathBuilder = new StringBuilder();
        constants = new UrlConfig();
    }

    /**
     * Empties the builder for reuse; if deleting fails, a new builder replaces it.
     */
    private void clearBuilder() {
        if (pathBuilder.length() > 0) {
            try {
                pathBuilder.delete(0, pathBuilder.length());
            } catch (Exception e) {
                pathBuilder = new StringBuilder();
            }
        }
    }

    /**
     * Measured on the first call and returned from the cache afterwards, so later display changes
     * are not picked up.
     */
    public DisplayMetrics getDisplayMetrics() {
        if (metrics == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    public String getThumbPath(String portrait) {
        clearBuilder();
        // The thumbnail name is the portrait id with a _120 suffix: "abc" gives attUserDirUrl +
        // "abc_120.png".
        pathBuilder.append(constants.attUserDirUrl).append(portrait).append("_").append("120").append(".png");
        return pathBuilder.toString();
    }

    public String getImagePath(String logo) {
        clearBuilder();
        pathBuilder.append(constants.schoolLogoDirUrl).append(logo).append(".png");
        return pathBuilder.toString();
    }

    /** A forum's picture in the forum attachment folder, named by the forum id as the school logos are. */
    public String getForumImageUrl(String forumId) {
        clearBuilder();
        pathBuilder.append(constants.attForumDirUrl).append(forumId).append(".png");
        return pathBuilder.toString();
    }

    public String getAppIconPath() {
        clearBuilder();
        // Named by UrlConfig.appVersionType inside the QR folder.
        pathBuilder.append(constants.qrDirUrl).append(UrlConfig.appVersionType).append(".png");
        return pathBuilder.toString();
    }

}
