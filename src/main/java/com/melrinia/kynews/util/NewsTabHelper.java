/*
 * Builds fixed tab entries for a school page. getSchoolDefaultNewsTab returns six tabs in the
 * order of ids 2, 3, 5, 4, 6, 7. Only the chat tab and the master and senior tabs take values from
 * the response data. getYanYinTab builds a single separate tab with id 1, whose red tip follows
 * the caller's flag.
 */
package com.melrinia.kynews.util;

import android.content.Context;

import com.melrinia.kynews.R;
import com.melrinia.kynews.model.NewsTab;
import com.melrinia.kynews.model.httpinterface.NewsSchoolIndexResponseList;

import java.util.ArrayList;
import java.util.List;

public class NewsTabHelper {

    /**
     * data must be non-null, since its fields are read directly; data.chat may be null, and that
     * case is handled below.
     */
    public static List<NewsTab> getSchoolDefaultNewsTab(Context context, NewsSchoolIndexResponseList data, String modelId) {
        List<NewsTab> list = new ArrayList<NewsTab>();
        list.add(new NewsTab(2, context.getString(
                R.string.news_school_upperclassman), "学长定制课程", R.drawable.melrinia_school_upperclassman));
        // The scoreline and report subtitles always format the fixed value 5 instead of a value
        // from data.
        list.add(new NewsTab(3, context.getString(
                R.string.news_school_scoreline), context.getString(
                R.string.news_school_scoreline_tip, String.valueOf(5)), R.drawable.melrinia_school_scoreline));
        NewsTab tab = new NewsTab(5, context.getString(
                R.string.news_school_chat), getChatText(data), R.drawable.melrinia_school_chat);
        tab.setModelId(modelId);
        // With no chat object, gid is the empty string and the tip is off; the tip turns on only
        // when ischat is exactly the string "1".
        tab.setGid(data.chat != null ? data.chat.gid : "");
        if (data.chat != null && "1".equals(data.chat.ischat)) {
            tab.setShowTip(true);
        } else {
            tab.setShowTip(false);
        }
        list.add(tab);
        list.add(new NewsTab(4, context.getString(
                R.string.news_school_report), context.getString(
                R.string.news_school_report_tip, String.valueOf(5)), R.drawable.melrinia_school_baolubi));
        list.add(new NewsTab(6, context.getString(
                R.string.news_school_master), context.getString(
                R.string.news_school_master_tip, String.valueOf(data.daoshi_total)), R.drawable.melrinia_school_teacher));
        list.add(new NewsTab(7, context.getString(
                R.string.news_school_senior), context.getString(
                R.string.news_school_senior_tip, String.valueOf(data.jingyan_total)), R.drawable.melrinia_school_bkjy));
        return list;
    }

    public static NewsTab getYanYinTab(Context context, boolean isShowRedTip) {
        NewsTab yytab = new NewsTab(1, context.getString(
                R.string.news_school_sound), "免费试听", R.drawable.melrinia_school_scoreline);
        yytab.setShowTip(isShowRedTip);
        return yytab;
    }

    private static String getChatText(NewsSchoolIndexResponseList data) {
        if (data.chat == null)
            return "";
        // Caps the shown count. For example, total_unum 150 gives "(99+)", 99 gives "(99)" and 0
        // gives "(0)"; a missing chat object gives "".
        return data.chat.total_unum > 99 ? "" + "(" + 99 + "+)" : "(" + data.chat.total_unum + ")";
    }
}
