/*
 * Keeps one cached content string per user ID and selected date in the database, and returns the
 * first match on lookup. Every failure is printed and swallowed.
 */
package com.melrinia.kyhome.db;

import com.melrinia.kyhome.model.DateCache;

import java.util.List;

//缓存数据操作
public class CacheDateInfoOperate {
    public static void addDateCache(DateCache dateCache) {
        if (dateCache == null) {
            return;
        }
        try {
            // The user ID is turned into a string because the query arguments are strings.
            // Deleting first makes a save replace the earlier row for this pair instead of adding
            // a second one.
            DateCache.deleteAll(DateCache.class, "userID=? and selectDate=?", dateCache.getUserID() + "", dateCache.getSelectDate());
            dateCache.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDateCache(DateCache dateCache) {
        if (dateCache == null) {
            return "";
        }
        String cache = "";
        try {
            // Only the key fields of the argument are read. A null argument, no match or a failing
            // query all give an empty string.
            List<DateCache> cacheList = DateCache.where("userID=? and selectDate=?", dateCache.getUserID() + "", dateCache.getSelectDate()).find(DateCache.class);
            if (null != cacheList && cacheList.size() > 0) {
                cache = cacheList.get(0).getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }
}
