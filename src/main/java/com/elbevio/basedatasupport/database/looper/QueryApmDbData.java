/*
 * Runs one polling tick for an apm table: it reads a batch of dataSize rows and hands it to
 * IBaseData for upload, restarting the timer when the batch is short or the read gives nothing. On
 * Wi-Fi it reads one batch. Otherwise it first counts rows and picks a strategy by how full the
 * table is, reporting that level to defaultDeal. At exactly FULL rows it also passes a second
 * batch to defaultDeal and deletes it. Upload results go to the inherited onSuccess and onFailed.
 */
package com.elbevio.basedatasupport.database.looper;

import com.elbevio.basedatasupport.database.looper.base.QueryDbData;
import com.elbevio.basedatasupport.database.looper.em.PluginEnum;
import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.database.sqllite.XesSQLite;
import com.elbevio.basedatasupport.database.sqllite.inter.RawQueryCallback;
import com.elbevio.basedatasupport.inter.IBaseData;
import com.elbevio.basedatasupport.inter.IUpdate;
import com.elbevio.basedatasupport.utils.NetworkUtil;
import com.elbevio.basedatasupport.utils.Util;

import java.util.List;

public final class QueryApmDbData extends QueryDbData {

    /**
     * -1 means no level filter; any other value limits halfDeal to rows of that level.
     */
    private int level = -1;

    public QueryApmDbData(int dataSize, int level, String tableName, int periodTime) {
        super(dataSize, tableName, periodTime);
        this.level = level;
    }

    /**
     * Row-count thresholds for get4gData; TWO_THIRDS is 60% of FULL and HALF is 50%.
     */
    public static final int HALF = 8000;
    public static final int TWO_THIRDS = 9600;
    public static final int FULL = 16000;

    @Override
    public void getDataMessage(final IBaseData iBaseData) {
        if (null == iBaseData) {
            return;
        }

        // The inherited context decides the strategy; only non-Wi-Fi connections look at the table
        // size.
        if (NetworkUtil.isWifi(mContext)) {
            getWifiData(iBaseData);
        } else {
            get4gData(iBaseData);
        }
    }

    private void getWifiData(IBaseData iBaseData) {
        // Passes no SQL. A batch smaller than dataSize stays in the table and is tried again on
        // the next tick.
        getDbMessage(null, bean -> {
            if (null != bean) {
                List<DbMessage> dataMessage = bean.mDbMessages;
                if (Util.isListEmpty(dataMessage) || dataMessage.size() < dataSize) {
                    startTimer(iBaseData, periodTime);
                } else {
                    iBaseData.success(dataMessage, new IUpdate() {
                        @Override
                        public void success() {
                            onSuccess(iBaseData, dataMessage);
                        }

                        @Override
                        public void failed() {
                            onFailed(iBaseData);
                        }
                    });
                }
            } else {
                startTimer(iBaseData, periodTime);
            }
        });
    }

    private void get4gData(final IBaseData iBaseData) {
        // 首先先查询库中的数据条数，根据限制条件执行不同的策略动作
        XesSQLite.getInstance().count(tableName, new RawQueryCallback() {
            @Override
            public void onResult(long count) {
                // Example: 9000 rows go to twoThirdsDeal(false) and report DB_HALF, and 12000 go
                // to twoThirdsDeal(true) and report DB_TWO_THIRDS. A count above 16000 matches no
                // branch, and no action follows in this call.
                if (count <= HALF) {
                    halfDeal(iBaseData);
                } else if (count <= TWO_THIRDS) {
                    twoThirdsDeal(iBaseData, false);
                } else if (count < FULL) {
                    twoThirdsDeal(iBaseData, true);
                } else if (count == FULL) {
                    fullDeal(iBaseData);
                }
            }
        });
    }

    private void halfDeal(IBaseData iBaseData) {
        //指定level时只取该level的数据按时间排序，否则按level升序、时间升序取一批数据
        String sql;
        // Example: level 2 with dataSize 50 gives "where level=2 order by date asc limit 0,50";
        // the level is concatenated into the SQL as an int.
        if (level != -1)
            sql = "select * from " + tableName + " where level=" + level + " order by date asc limit 0," + dataSize;
        else
            sql = "select * from " + tableName + " order by level asc , date asc limit 0," + dataSize;
        getDbMessage(sql, bean -> {
            if (null != bean) {
                List<DbMessage> dataMessage = bean.mDbMessages;
                if (Util.isListEmpty(dataMessage) || dataMessage.size() < dataSize) {
                    startTimer(iBaseData, periodTime);
                } else {
                    iBaseData.success(dataMessage, new IUpdate() {
                        @Override
                        public void success() {
                            onSuccess(iBaseData, dataMessage);
                        }

                        @Override
                        public void failed() {
                            onFailed(iBaseData);
                        }
                    });
                    // DB_NORMAL is reported right after the batch is handed to success, without
                    // waiting for its IUpdate result.
                    iBaseData.defaultDeal(PluginEnum.DB_NORMAL, null, null);
                }
            } else {
                startTimer(iBaseData, periodTime);
            }
        });
    }

    private void twoThirdsDeal(final IBaseData iBaseData, boolean full) {
        //按level升序、时间升序取一批数据
        String sql = "select * from " + tableName + " order by level asc , date asc limit 0," + dataSize;
        getDbMessage(sql, bean -> {
            if (null != bean) {
                List<DbMessage> dataMessage = bean.mDbMessages;
                if (Util.isListEmpty(dataMessage) || dataMessage.size() < dataSize) {
                    startTimer(iBaseData,periodTime);
                } else {
                    iBaseData.success(dataMessage, new IUpdate() {
                        @Override
                        public void success() {
                            onSuccess(iBaseData, dataMessage);
                        }

                        @Override
                        public void failed() {
                            onFailed(iBaseData);
                        }
                    });
                    // full is true for counts between TWO_THIRDS and FULL, which map to
                    // DB_TWO_THIRDS; lower counts map to DB_HALF.
                    if (full)
                        iBaseData.defaultDeal(PluginEnum.DB_TWO_THIRDS, null, null);
                    else
                        iBaseData.defaultDeal(PluginEnum.DB_HALF, null, null);
                }
            } else {
                startTimer(iBaseData, periodTime);
            }
        });
    }

    /**
     * Issues two independent reads. The first uploads the lowest levels and oldest dates; the
     * second takes the highest levels for defaultDeal.
     */
    private void fullDeal(final IBaseData iBaseData) {
        //按level升序、时间升序取一批数据上报
        String sql = "select * from " + tableName + " order by level asc , date asc limit 0," + dataSize;
        getDbMessage(sql, bean -> {
            if (null != bean) {
                List<DbMessage> dataMessage = bean.mDbMessages;
                if (Util.isListEmpty(dataMessage) || dataMessage.size() < dataSize) {
                    startTimer(iBaseData,periodTime);
                } else {
                    iBaseData.success(dataMessage, new IUpdate() {
                        @Override
                        public void success() {
                            onSuccess(iBaseData, dataMessage);
                        }

                        @Override
                        public void failed() {
                            onFailed(iBaseData);
                        }
                    });
                }
            } else {
                startTimer(iBaseData, periodTime);
            }
        });
        // 数据库已满：按level降序取出一批数据交给默认处理，处理后删除
        sql = "select * from " + tableName + " order by level desc , date asc limit 0," + dataSize;
        // The second batch is deleted whether defaultDeal reports success or failure, so rows are
        // dropped even when handling fails; a short batch is neither handled nor deleted.
        getDbMessage(sql, bean -> {
            if (null != bean) {
                List<DbMessage> dataMessage = bean.mDbMessages;
                if (!Util.isListEmpty(dataMessage) && dataMessage.size() >= dataSize) {
                    //根据 dataMessage 中的id去数据库删除这些数据
                    iBaseData.defaultDeal(PluginEnum.DB_FULL, dataMessage, new IUpdate() {
                        @Override
                        public void success() {
                            deleteData(dataMessage);
                        }

                        @Override
                        public void failed() {
                            deleteData(dataMessage);
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins ids with commas for deleteOldData, e.g. ids 4, 7 and 9 give 4,7,9; the only caller
     * passes a list of at least dataSize rows.
     */
    private void deleteData(List<DbMessage> dataMessage) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dataMessage.size(); i++) {
            if (i == 0)
                sb.append(dataMessage.get(i).get_id());
            else {
                sb.append(",");
                sb.append(dataMessage.get(i).get_id());
            }
        }
        deleteOldData(sb.toString());
    }
}
