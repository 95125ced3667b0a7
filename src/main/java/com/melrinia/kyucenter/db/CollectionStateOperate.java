/*
 * Keeps a local table of which items the logged-in user has collected, with rows keyed by item
 * type, item id and user id. The lookup writes the current login UID into the passed entity before
 * it queries. The insert and delete calls both run that lookup first, so a row is added only when
 * none matches and removed only when one does. Database errors are printed and swallowed, so
 * callers get false or no change instead of an exception.
 */
package com.melrinia.kyucenter.db;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.model.CollectionEntity;
import com.melrinia.kyucenter.model.CollectionStateModel;

import java.util.List;

public class CollectionStateOperate {

    public static boolean getIsCollection(CollectionEntity collectionEntity) {
        if (collectionEntity == null) {
            return false;
        }
        // This overwrites the caller's uid with the logged-in user's, so the query and any
        // following insert or delete act for the current user.
        collectionEntity.uid = ArouterTurn.getLoginService().getUID();
        try {
            List<CollectionStateModel> result = CollectionStateModel.where("type=? and mid=? and uid=? ", String.valueOf(collectionEntity.idtype), String.valueOf(collectionEntity.id)
                    , String.valueOf(collectionEntity.uid))
                    .find(CollectionStateModel.class);
            if (result != null && result.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void insertCollection(CollectionEntity collectionEntity) {
        if (collectionEntity != null) {
            if (!getIsCollection(collectionEntity)) {//表中没有才插入数据
                collectionEntity.uid = ArouterTurn.getLoginService().getUID();
                try {
                    CollectionStateModel cd = new CollectionStateModel();
                    cd.setMid(collectionEntity.id);
                    cd.setType(collectionEntity.idtype);
                    cd.setUid(collectionEntity.uid);
                    cd.saveFast();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void deleteCollection(CollectionEntity collectionEntity) {
        if (collectionEntity != null) {
            if (getIsCollection(collectionEntity)) {//表中有数据才删除
                try {
                    // No uid is set here; the filter uses the uid that getIsCollection just wrote
                    // into the entity.
                    CollectionStateModel.deleteAll(CollectionStateModel.class,
                            "type=? and mid=? and uid=? ",
                            String.valueOf(collectionEntity.idtype), String.valueOf(collectionEntity.id)
                            , String.valueOf(collectionEntity.uid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
