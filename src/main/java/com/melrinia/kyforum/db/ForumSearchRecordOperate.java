/*
 * Keeps search history per user in LitePal, and every query is limited to the UID the login
 * service currently reports. Reads come back newest first, and saving a word moves it to the top.
 */
package com.melrinia.kyforum.db;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.model.ForumSearchWordRecord;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.ClusterQuery;
import org.litepal.crud.DataSupport;

public class ForumSearchRecordOperate {

    public static List<ForumSearchWordRecord> getSearchHisWord(String searchType){
        return getSearchHisWord(searchType,0);
    }

    /**
     * A limit of zero or less becomes 1000, so the check below always passes. Rows are matched by
     * "hisword like %searchType%", so any word that contains searchType is returned. Example:
     * limit 5 returns the five rows with the highest ids.
     */
    public static List<ForumSearchWordRecord> getSearchHisWord(String searchType,int limit){
        List<ForumSearchWordRecord> list = null;
        if(limit<=0){
            limit =1000;
        }

        try {
            ClusterQuery order = ForumSearchWordRecord.where(" uid=? and  hisword like ? ",ArouterTurn.getLoginService().getUID(),"%"+searchType+"%").order("id desc").offset(0);
            if(limit>0){
                order.limit(limit);
            }
            list = order.find(ForumSearchWordRecord.class);
        }catch (Exception e){
            e.printStackTrace();
            // On error it returns Collections.emptyList(), which cannot be modified, so callers
            // must not add to the result.
            list = Collections.emptyList();
        }

        return list;

    }

    public static void saveSearchHisWord(ForumSearchWordRecord record){
        if(record ==null){
            return;
        }
        // The record's uid is always replaced with the current user's, whatever the caller set.
        record.setUid(ArouterTurn.getLoginService().getUID());

        try {
            // The matching row is deleted first, so saveOrUpdate finds nothing and inserts a fresh
            // row with a new id. Ordering by id desc then lists the word first.
            DataSupport.deleteAll(ForumSearchWordRecord.class, " uid=? and hisword=?  ", record.getUid(), record.getHisword());
            record.saveOrUpdate(" uid=? and hisword=? ", record.getUid(), record.getHisword());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void deleteAll(){
        try {
            // Clears only the current user's history, and rows belonging to other UIDs remain.
            ForumSearchWordRecord.deleteAll(ForumSearchWordRecord.class, " uid=? ", ArouterTurn.getLoginService().getUID());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
