/*
 * Keeps the logged-in user's document search history in the local LitePal database. Lookups filter
 * rows by the current uid and a substring of the word, saving replaces any row that holds the same
 * word, and deleteAll clears only that user's rows. Each call reads the uid from ArouterTurn's
 * login service at the moment it runs.
 */
package com.melrinia.kynews.db;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.model.DocSearchRecord;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.ClusterQuery;
import org.litepal.crud.DataSupport;

public class DocSearchRecordOperate {


    //获取资料的历史搜索记录
    public static List<DocSearchRecord> getSearchHisWord(String hisword) {
        return getSearchHisWord(hisword, 0);
    }


    /**
     * A limit of zero or less becomes 1000, so the limit check below always applies. For example,
     * getSearchHisWord("ab") returns up to 1000 words containing "ab", newest id first.
     */
    public static List<DocSearchRecord> getSearchHisWord(String hisword,int limit) {
        if(limit <= 0){
            limit = 1000;
        }
        List<DocSearchRecord>   listbuys= null;
        try {
            ClusterQuery clusterQuery = DocSearchRecord.where(" uid=? and hisword like ? ",ArouterTurn.getLoginService().getUID(),"%" + hisword + "%").order("id desc").offset(0) ;
            if(limit >0) clusterQuery.limit(limit);
            listbuys = clusterQuery.find(DocSearchRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query yields an empty list rather than null.
            listbuys =Collections.emptyList();
        }
        return listbuys;
    }

    //保存资料搜索历史词
    public static void saveSearchHisWord(DocSearchRecord docSearchRecord){
        if(null == docSearchRecord) return;
        docSearchRecord.setUid(ArouterTurn.getLoginService().getUID());

        try {
            // Deleting the same uid and word first leaves one row per word, stored again as a
            // freshly inserted row.
            DataSupport.deleteAll(DocSearchRecord.class, " uid=? and hisword=? ", docSearchRecord.getUid(),docSearchRecord.getHisword());
            docSearchRecord.saveOrUpdate(" uid=? and hisword=? ",docSearchRecord.getUid(),docSearchRecord.getHisword());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static void deleteAll(){
        try {
            DataSupport.deleteAll(DocSearchRecord.class, " uid=? ", ArouterTurn.getLoginService().getUID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
