/*
 * Static helpers for search screens: they map a search type to its localized title, show a
 * no-more-data toast based on paging strings, and map a numeric school type to a label.
 */
package com.melrinia.kysearch.util;

import android.widget.Toast;

import com.melrinia.kysearch.R;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;

public class SearchUtil {
    /**
     * Starts from the all-types title, so both null and any constant not listed in the switch
     * return it.
     */
    public static String getTypeTitle(GlobalSearchTypeEnum value) {
        String title = BaseApplication.getContext().getString(R.string.global_search_typeall);
        if (value == null) {
            return title;
        }
        switch (value) {
            case ALL:
                title = BaseApplication.getContext().getString(R.string.global_search_typeall);
                break;
            case DOC:
                title = BaseApplication.getContext().getString(R.string.global_search_typedoc);
                break;
            case FORUM:
                title = BaseApplication.getContext().getString(R.string.global_search_typeforum);
                break;
        }
        return title;
    }

    /**
     * Shows the toast only when the parsed first value is below the second: for example, "5" and
     * "20" give 5 < 20, so it shows. On a parse failure the values not yet parsed stay 0, so if
     * the first fails both are 0 and nothing shows.
     */
    public static void showRefreshHaveNoMoreDataNew(String nowPageSize, String pSize) {
        int nowPage = 0;
        int size = 0;
        try {
            nowPage = Integer.parseInt(nowPageSize);
            size = Integer.parseInt(pSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nowPage < size) {
            CustomToast.makeText(R.string.info_list_nomore_tip_string, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Values 1 to 9 map to fixed category labels; anything else, including 0 and negatives,
     * returns the default 其他.
     */
    public static String getSchoolType(int value){
        String schoolType = "其他";

        switch (value){
            case 1:
                schoolType = "理工类";
                break;
            case 2:
                schoolType = "艺体类";
                break;
            case 3:
                schoolType = "综合类";
                break;
            case 4:
                schoolType = "师范类";
                break;
            case 5:
                schoolType = "农林类";
                break;
            case 6:
                schoolType = "文法类";
                break;
            case 7:
                schoolType = "医学类";
                break;
            case 8:
                schoolType = "军事类";
                break;
            case 9:
                schoolType = "财经类";
                break;
            default:
                break;
        }
        return schoolType;
    }
}
