package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.bean.DownloadInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The course-video download list. It is kept in memory in the order the videos were queued and
 * written to the app's preferences (as JSON) by commit, flush and saveDownloadInfos; it is read
 * back on first use.
 */
public class DownloadDbUtils {

    private static final String PREFS_NAME = "course_video_downloads";
    private static final String KEY_INFOS = "download_infos";

    private static ArrayList<DownloadInfo> infos;

    private static synchronized ArrayList<DownloadInfo> load() {
        if (infos == null) {
            infos = new ArrayList<>();
            String json = prefs().getString(KEY_INFOS, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    ArrayList<DownloadInfo> stored = new Gson().fromJson(json,
                            new TypeToken<ArrayList<DownloadInfo>>() {}.getType());
                    if (stored != null) {
                        infos.addAll(stored);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return infos;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The entry of that video, or null. */
    public static synchronized DownloadInfo getDownloadInfo(String videoId) {
        for (DownloadInfo info : load()) {
            if (TextUtils.equals(info.getVideoId(), videoId)) {
                return info;
            }
        }
        return null;
    }

    /** A copy of the list, in queue order. */
    public static synchronized ArrayList<DownloadInfo> getDownloadInfos() {
        return new ArrayList<>(load());
    }

    public static synchronized ArrayList<DownloadInfo> getAllDownloadInfos() {
        return getDownloadInfos();
    }

    /** Queues a video; an entry of the same video is replaced. */
    public static synchronized void addDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        deleteVideoId(info.getVideoId());
        load().add(info);
    }

    /** Replaces the stored entry of the same video (or adds it). */
    public static synchronized void updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        ArrayList<DownloadInfo> list = load();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getVideoId(), info.getVideoId())) {
                list.set(i, info);
                return;
            }
        }
        list.add(info);
    }

    /** Removes the entry with this file title and video id. */
    public static synchronized void deleteVideo(String title, String videoId) {
        Iterator<DownloadInfo> it = load().iterator();
        while (it.hasNext()) {
            DownloadInfo info = it.next();
            if (TextUtils.equals(info.getTitle(), title) && TextUtils.equals(info.getVideoId(), videoId)) {
                it.remove();
            }
        }
    }

    /** Removes every entry of that video. */
    public static synchronized void deleteVideoId(String videoId) {
        Iterator<DownloadInfo> it = load().iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getVideoId(), videoId)) {
                it.remove();
            }
        }
    }

    /** Writes the list to the preferences. */
    public static synchronized void saveDownloadInfos() {
        prefs().edit().putString(KEY_INFOS, new Gson().toJson(load())).apply();
    }

    public static void commit() {
        saveDownloadInfos();
    }

    public static void flush() {
        saveDownloadInfos();
    }
}
