package com.elbevio.basedatasupport.inter;

import com.elbevio.basedatasupport.database.looper.em.PluginEnum;
import com.elbevio.basedatasupport.database.model.DbMessage;

import java.util.List;

/**
 * The host app's side of the polling: it uploads each batch and answers through update; it is also
 * told how full the table is (defaultDeal), with the rows to drop when it is full.
 */
public interface IBaseData {
    void success(List<DbMessage> messages, IUpdate update);

    void defaultDeal(PluginEnum state, List<DbMessage> messages, IUpdate update);
}
