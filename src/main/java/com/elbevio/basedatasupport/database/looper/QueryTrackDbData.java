/*
 * Polls its table and uploads a batch only when the batch holds at least dataSize rows and the
 * inherited track network condition holds. Every other outcome restarts the timer with periodTime
 * so the query repeats. Upload results go to onSuccess or onFailed.
 */
package com.elbevio.basedatasupport.database.looper;

import com.elbevio.basedatasupport.database.looper.base.QueryDbData;
import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.inter.IBaseData;
import com.elbevio.basedatasupport.inter.IUpdate;
import com.elbevio.basedatasupport.utils.Util;

import java.util.List;

public final class QueryTrackDbData extends QueryDbData {

    public QueryTrackDbData(int dataSize, String tableName, int periodTime) {
        super(dataSize, tableName, periodTime);
    }

    @Override
    public void getDataMessage(final IBaseData iBaseData) {
        if (null == iBaseData)
            return;
        getDbMessage(null, bean -> {
            if (null != bean) {
                List<DbMessage> dataMessage = bean.mDbMessages;
                // Size is checked before the network condition, so a short batch never consults
                // it. For example, 30 rows with dataSize 50 stay in the table until a later tick.
                if (Util.isListEmpty(dataMessage) || dataMessage.size() < dataSize) {
                    startTimer(iBaseData, periodTime);
                } else {
                    // When the track network condition fails, this batch is not sent and the timer
                    // is restarted so the next tick tries again.
                    if (!getTrackNetCondition()) {
                        startTimer(iBaseData, periodTime);
                        return;
                    }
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
}
