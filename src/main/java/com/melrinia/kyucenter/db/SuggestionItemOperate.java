/*
 * Stores feedback items locally and reads back the newest twenty by stime; failures are printed
 * and swallowed.
 */
package com.melrinia.kyucenter.db;

import com.melrinia.kyucenter.model.SuggestionItemBean;

import java.util.List;

public class SuggestionItemOperate {

    /**
     * 按 stime 倒序取最近的 20 条记录，出错时返回 null
     */
    public static List<SuggestionItemBean> getSuggestionItemLimt() {
        List<SuggestionItemBean> suggestionItemBeen = null;
        try {
            suggestionItemBeen = SuggestionItemBean.order("stime desc").limit(20).offset(0).find(SuggestionItemBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return suggestionItemBeen;
    }


    public static void saveSuggestionItemBean(SuggestionItemBean suggestionItemBean) {
        if (suggestionItemBean == null) {
            return;
        }
        try {
            // A plain save with no key lookup, unlike the upserts elsewhere, so saving two new
            // beans with the same suggestionid gives two rows.
            suggestionItemBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
