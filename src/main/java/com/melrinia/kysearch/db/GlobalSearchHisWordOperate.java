/*
 * Stores and reads search history words in a LitePal table, always scoped to the uid from the
 * login service. Reads match a keyword as a substring and return the most recently stored rows
 * first. Saving removes earlier copies of the same word before storing it, and deleteAll clears
 * only the current user's rows. Every database failure is caught and printed, so callers never see
 * an exception.
 */
package com.melrinia.kysearch.db;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysearch.model.GlobalSearchHisWord;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.ClusterQuery;
import org.litepal.crud.DataSupport;

/**
 * <p>
 * 全站搜索历史词操作类
 * </p>
 */


public class GlobalSearchHisWordOperate {

    /**
     * 该方法用于返回当前登录的用户的所有搜索历史词
     *
     * @param keyword 关键字
     * @return {@link List<GlobalSearchHisWord>}
     */
    public static List<GlobalSearchHisWord> getSearchHisWord(String keyword){
        // A count of 0 makes the two-argument version use its default cap.
        return getSearchHisWord(keyword, 0);
    }

    /**
     * 该方法用于返回当前登录的用户的limit数量搜索历史词
     *
     * @param keyword 关键字
     * @param count   数量
     * @return {@link List<GlobalSearchHisWord>}
     */
    public static List<GlobalSearchHisWord> getSearchHisWord(String keyword, int count){
        List<GlobalSearchHisWord> hisWordList = null;

        try {
            // Zero or negative counts become 1000, so the query always carries a limit.
            if(count <= 0){
                count = 1000;
            }

            // Wrapping the keyword in % lets LIKE match it anywhere in the stored word, so "math"
            // finds "applied math". Ordering by id desc puts the highest ids, the most recently
            // stored rows, first.
            ClusterQuery clusterQuery = DataSupport.where(" uid=? and hisword like ? " , ArouterTurn.getLoginService().getUID() , "%" + keyword + "%")
                    .order("id desc").offset(0);
            if(count > 0){
                clusterQuery.limit(count);
            }
            hisWordList = clusterQuery.find(GlobalSearchHisWord.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one from the login service, returns an empty immutable list
            // rather than null.
            hisWordList = Collections.emptyList();
        }

        return hisWordList;
    }

    /**
     * 该方法用于存储当前登录的用户的搜索历史词
     *
     * @param searchHisWord 搜索历史词
     */
    public static void saveSearchHisWord(GlobalSearchHisWord searchHisWord){
        if(searchHisWord == null){
            return;
        }

        // The uid is always overwritten from the login service, so any uid the caller set is
        // ignored.
        searchHisWord.setUid(ArouterTurn.getLoginService().getUID());

        try {
            //先删除以前的，再存储当前新的
            DataSupport.deleteAll(GlobalSearchHisWord.class, " uid=? and hisword=? ",searchHisWord.getUid(), searchHisWord.getHisword());
            // After the delete, no row with this uid and word remains, so this call stores it as
            // the only copy and repeated searches do not pile up.
            searchHisWord.saveOrUpdate(" uid=? and hisword=? ", searchHisWord.getUid(), searchHisWord.getHisword());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除本地存储的所有数据
     */
    public static void deleteAll() {
        try {
            // Deletes only the rows of the current uid; other users' history stays.
            DataSupport.deleteAll(GlobalSearchHisWord.class, " uid=? " , ArouterTurn.getLoginService().getUID());    //全删
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
