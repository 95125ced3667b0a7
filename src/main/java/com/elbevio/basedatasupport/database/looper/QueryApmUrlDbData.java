/*
 * Polls a table named at construction and sends any non-empty batch, whatever its size, to
 * IBaseData. The upload result goes to the inherited onSuccess or onFailed.
 */
package com.elbevio.basedatasupport.database.looper;

import com.elbevio.basedatasupport.database.looper.base.QueryDbData;
import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.inter.IBaseData;
import com.elbevio.basedatasupport.inter.IUpdate;
import com.elbevio.basedatasupport.utils.Util;

import java.util.List;

public final class QueryApmUrlDbData extends QueryDbData {
    public QueryApmUrlDbData(int dataSize,String tableName, int periodTime) {
        super(dataSize, tableName, periodTime);
    }

    @Override
    public void getDataMessage(final IBaseData iBaseData) {
        if (null == iBaseData) {
            return;
        }
        getDbMessage(null, bean -> {
            if (null != bean) {
                List<DbMessage> dataMessage = bean.mDbMessages;
                // There is no dataSize minimum here. An empty result returns without calling
                // startTimer; only a null result restarts the timer.
                if (Util.isListEmpty(dataMessage)) {
                    return;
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

}
