/*
 * Buffers DbMessage records in memory and writes them in batches to the apm table on a dedicated
 * HandlerThread. Callers on any thread call cached2Save, which appends to the shared list under
 * its lock and schedules flushCache2Database on the worker thread. That flush copies and clears
 * the list, then inserts the copy in one call.
 */
package com.elbevio.basedatasupport.cache;

import android.os.Handler;
import android.os.HandlerThread;

import com.elbevio.basedatasupport.database.inter.SqlCallBack;
import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.database.sqllite.XesSQLite;
import com.elbevio.basedatasupport.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 克制写库次数
 *    缓存满20条立即刷入数据库，否则在最后一次加入后延迟300毫秒集中刷入数据库。
 */
public class Cache2SaveApmMessageManager {
    /**
     * Kept as one Runnable instance so removeCallbacks can find and cancel the pending delayed
     * flush; a new method reference would not match it.
     */
    private Runnable delay2FlushCache = this::flushCache2Database;
    private Handler cacheWorkHandler;
    private final List<DbMessage> cacheList;

    private static final int CACHE_MAX_THRESHOLD = 20;
    private static final long CACHE_INTERVAL = 300;

    private static final String LOG_TAG = "database_cache_storage";

    private Cache2SaveApmMessageManager() {
        cacheList = new LinkedList<>();
        HandlerThread cacheWorkThread = new HandlerThread("xes_apm_cache_work_thread");
        cacheWorkThread.start();
        cacheWorkHandler = new Handler(cacheWorkThread.getLooper());
    }

    private static class Inner {
        private static final Cache2SaveApmMessageManager sInstance = new Cache2SaveApmMessageManager();
    }

    public static Cache2SaveApmMessageManager getInstance() {
        return Cache2SaveApmMessageManager.Inner.sInstance;
    }

    /**
     * Null elements inside the array are copied as they are. Example: with 15 cached, adding 5
     * reaches 20 and posts an immediate flush; adding 3 gives 18 and the flush waits 300 ms unless
     * a later call cancels and reposts it.
     */
    public void cached2Save(DbMessage... messages) {
        if (null != messages && messages.length >= 1) {
            // 在消息被刷入数据库之前，如果有新的数据加入，则取消上次的延迟刷入动作
            cacheWorkHandler.removeCallbacks(delay2FlushCache);
            List<DbMessage> messages2Save = new ArrayList<>();
            for (DbMessage message : messages)
                messages2Save.add(message);
            LogUtil.i(LOG_TAG, String.format("加入缓存数据 ： %s", messages2Save.size()));
            //根据缓存的数量，选择主动刷入，或者延迟刷入
            synchronized (cacheList) {
                cacheList.addAll(messages2Save);
                if (cacheList.size() >= CACHE_MAX_THRESHOLD)
                    cacheWorkHandler.post(this::flushCache2Database);
                else
                    cacheWorkHandler.postDelayed(delay2FlushCache, CACHE_INTERVAL);
            }
        }
    }

    /**
     * 将缓存的数据一次性批量写入数据库
     */
    private void flushCache2Database() {
        // The insert runs while the list lock is held, so a cached2Save call from another thread
        // blocks until the database write returns.
        synchronized (cacheList) {
            final List<DbMessage> messages2Save = new ArrayList<>(cacheList);
            cacheList.clear();
            LogUtil.i(LOG_TAG, String.format("入库数据 ： %s", messages2Save.size()));
            XesSQLite.getInstance().insert(SqlCallBack.TABLE_NAME_APM, null, messages2Save);
        }
    }
}
