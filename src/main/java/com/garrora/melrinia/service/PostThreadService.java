/*
 * Receives post data as a serialized PostImageModel extra on each start command and appends it to
 * a concurrent queue of pending posts. The queue and the Gson instance are created in onCreate,
 * which runs before any onStartCommand. Binding is not supported, since onBind returns null.
 */
package com.garrora.melrinia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrora.melrinia.bean.BaseDataProvider;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 发帖的服务，收到的发帖数据放入待发送队列
 */
public class PostThreadService extends Service {

    /**
     * Empty subclass whose content comes from BaseDataProvider; it is read back with
     * getSerializableExtra.
     */
    public static class PostImageModel extends BaseDataProvider {
    }

    private ConcurrentLinkedQueue<PostImageModel> pendingPosts;
    private boolean posting = false;

    private Gson gson;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gson = new GsonBuilder().create();
        pendingPosts = new ConcurrentLinkedQueue<PostImageModel>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_REDELIVER_INTENT redelivers the last intent after a restart; redelivered intents
        // are queued again, since the queue starts empty after a restart.
        if (intent != null) {
            PostImageModel imageModel = (PostImageModel) intent
                    .getSerializableExtra("POSTIMAGEMODEL_INFO");
            // A null intent or an intent without the extra adds nothing to the queue.
            if (imageModel != null) {
                pendingPosts.add(imageModel);
                if (!posting) {
                }
            }
        }
        return Service.START_REDELIVER_INTENT;
    }
}
