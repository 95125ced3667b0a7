/*
 * Base class for subclasses that read one table in fixed-size batches, send each batch, and delete
 * what was sent. The constructor starts a looper thread for the table and binds mHandler to it,
 * and startTimer posts getDataMessage onto that thread after a delay. getDbMessage reads rows
 * through XesSQLite and passes a result on only when the batch is full. Subclasses override
 * getDataMessage to fetch and send, then call onSuccess or onFailed. onSuccess deletes the sent
 * rows by _id and fetches again at once; onFailed retries at once three times, then waits sixty
 * seconds.
 */
package com.elbevio.basedatasupport.database.looper.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.elbevio.basedatasupport.base.BaseSupport;
import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.database.model.DbMessageResultBean;
import com.elbevio.basedatasupport.database.sqllite.XesSQLite;
import com.elbevio.basedatasupport.database.sqllite.inter.QueryCallback;
import com.elbevio.basedatasupport.inter.IBaseData;
import com.elbevio.basedatasupport.utils.NetworkUtil;

import java.util.List;

/**
 * 数据库的基础类，请集成重写
 */
public abstract class QueryDbData {

    //错误
    protected int failedCount = 0;
    //重试
    protected int tryCount = 0;
    //每次发送数据条数
    protected int dataSize;

    protected int periodTime;
    //表名
    protected String tableName;
    protected Context mContext;
    protected Handler mHandler;

    /**
     * Looper thread that runs every getDataMessage call posted by startTimer; it is started in the
     * constructor before mHandler is built on its looper.
     */
    HandlerThread handlerThread;

    /**
     * @param dataSize  上传几条数据
     * @param tableName 表名
     * @param periodTime 发送间隔
     */
    public QueryDbData(int dataSize, String tableName, int periodTime) {
        this.dataSize = dataSize;
        this.tableName = tableName;
        this.periodTime = periodTime;

        // The context comes from the BaseSupport singleton, so that singleton must be set up
        // before any subclass is constructed.
        this.mContext = BaseSupport.getInstance().getContext();

        handlerThread = new HandlerThread("XesApm-DB-" + tableName);
        handlerThread.start();

        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * 启动定时器，轮询数据库
     *
     * @param baseData
     * @param delay 延迟秒数
     */
    protected void startTimer(IBaseData baseData, int delay) {
        // mHandler is only ever rebuilt on the same handlerThread looper, so timer callbacks
        // always run on this table's own thread.
        if (mHandler == null) {
            mHandler = new Handler(handlerThread.getLooper());
        }
        // The delay is given in seconds and converted to milliseconds, e.g. 60 becomes 60000.
        mHandler.postDelayed(() -> getDataMessage(baseData), delay * 1000);
    }

    /**
     * 获取数据库数据
     *
     * @param callback 获取到的数据
     */
    protected void getDbMessage(String sql, QueryCallback<DbMessageResultBean> callback) {
        // With no SQL given, the first dataSize rows are read, e.g. table "t" and dataSize 50 give
        // "select * from t limit 0,50".
        if (TextUtils.isEmpty(sql)) {
            sql = "select * from "
                    + tableName + " limit 0," + dataSize;
        }
        // The query runs on XesSQLite's shared worker thread, so the callback below runs there,
        // not on handlerThread.
        XesSQLite.getInstance().<DbMessage>query(tableName, sql, null, mDbMessages -> {
            // Only a full batch is passed on: with dataSize 50 and 37 rows returned, the callback
            // gets null, so a partial batch waits until the table holds enough rows.
            if (mDbMessages.size() == dataSize) {
                DbMessageResultBean result = new DbMessageResultBean();
                result.mDbMessages = mDbMessages;
                if (callback != null) {
                    callback.onResult(result);
                }
            } else {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });


    }

    /**
     * 删除已上传的数据
     *
     * @param ids
     */
    protected void deleteOldData(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        // ids is a comma-joined list of _id values, e.g. "3,7,9" gives "delete from t where _id in
        // (3,7,9)"; the delete is posted and runs later on the worker thread.
        XesSQLite.getInstance().sql("delete from " + tableName + " where _id" + " in (" + ids + ")");
    }
    /**
     * 获取网络状态
     *
     * @return true 可用；false 不可用 ;
     */
    protected boolean getTrackNetCondition() {
        // Returns true on Wi-Fi or when NetworkUtil.getNetworkClass reports 3; any other result
        // counts as unusable.
        return NetworkUtil.isWifi(mContext) || NetworkUtil.getNetworkClass(mContext) == 3;
    }

    /**
     * 发送成功回调
     *
     * @param data
     * @param mIds
     */
    protected void onSuccess(IBaseData data, List<DbMessage> mIds) {
        // A successful send clears both counters, so the retry budget in onFailed starts again
        // from zero.
        failedCount = 0;
        tryCount = 0;
        StringBuilder sb = new StringBuilder();
        // Joins the sent rows' _id values with commas and no trailing comma, e.g. ids 3, 7 and 9
        // give "3,7,9".
        for (int i = 0, len = mIds.size(); i < len; i++) {
            if (i == 0) {
                sb.append(mIds.get(i).get_id());
            } else {
                sb.append(",").append(mIds.get(i).get_id());
            }
        }
        // The delete is posted to the single worker queue first. A query that the override posts
        // afterwards through getDbMessage runs after it, so the deleted rows are not read again.
        deleteOldData(sb.toString());
        getDataMessage(data);
    }

    /**
     * 发送失败回调
     *
     * @param data
     */
    protected void onFailed(IBaseData data) {
        failedCount++;
        // Failures 1, 2 and 3 retry at once. The fourth resets the count and waits 60 seconds
        // before the next try.
        if (failedCount < 4) {
            getDataMessage(data);
        } else {
            failedCount = 0;
            startTimer(data, 60);
        }
    }

    /**
     * 获取Db 记录并传出去
     *
     * @param baseData
     */
    protected void getDataMessage(IBaseData baseData) {

    }
}
