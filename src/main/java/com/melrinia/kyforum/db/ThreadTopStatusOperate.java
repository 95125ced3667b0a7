/*
 * Tracks which comments a user has marked, and identifies each row by type, commentID and uid
 * together. It checks for an existing row before inserting, so there is at most one row for each
 * combination of the three.
 */
package com.melrinia.kyforum.db;

import com.melrinia.kyforum.model.ThreadTopStatus;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ThreadTopStatusOperate {

    /**
     * True only when a row matches all three fields. Null input or a query error gives false, so
     * an error looks the same as "not marked".
     */
    public static boolean getIsCollection(ThreadTopStatus commentCollectionModel) {
        if (commentCollectionModel == null) {
            return false;
        }
        try {
            // type is an int and goes into the query as a String, because LitePal's where
            // conditions take string arguments.
            List<ThreadTopStatus> list = DataSupport.where("type=? and commentID=? and uid=? ",String.valueOf(commentCollectionModel.getType()),commentCollectionModel.getCommentID(),commentCollectionModel.getUid()).find(ThreadTopStatus.class);
            if (list != null && list.size() > 0) {
                return true;
            }
        } catch (Exception e) {e.printStackTrace();

        }
        return false;
    }

    public static void insertCollection(ThreadTopStatus commentCollectionModel)
    {
        if(commentCollectionModel==null)
        {
            return;
        }

        // Returns early when a matching row already exists, so no duplicate is written. It follows
        // that saveOrUpdate below always works on an unmatched combination.
        if(getIsCollection(commentCollectionModel))
        {
            return;
        }
        try
        {
            commentCollectionModel.saveOrUpdate("type=? and commentID=? and uid=? ",String.valueOf(commentCollectionModel.getType()),commentCollectionModel.getCommentID(),commentCollectionModel.getUid());
        }catch (Exception e){e.printStackTrace();}
    }
}
