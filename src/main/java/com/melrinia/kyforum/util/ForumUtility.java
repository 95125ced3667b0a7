/*
 * Shows short toasts telling the user that a paged list has no more data or has reached its last
 * page.
 */
package com.melrinia.kyforum.util;

import android.widget.Toast;
import com.melrinia.kyforum.R;
import com.melrinia.kywidgetlib.CustomToast;

public class ForumUtility {

    /**
     * <p>
     * Description:新的“是否已没有更多数据”判断
     * </p>
     */
    public static void showRefreshHaveNoMoreDataNew(String nowPageSize,
            String pSize) {
        // If nowPageSize fails to parse, pSize is never parsed, both stay 0, and no toast appears.
        // For "8" and "20" the toast shows because 8 < 20.
        int nowPageSizeInt = 0, pageSize = 0;
        try {
            nowPageSizeInt = Integer.parseInt(nowPageSize);
            pageSize = Integer.parseInt(pSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nowPageSizeInt < pageSize)
            CustomToast.makeText(R.string.info_list_nomore_tip_string, Toast.LENGTH_SHORT);

    }
    
    /**
     *  总数与已加载数相等时提示已是最后一页
     */
    public static void showRefreshIsLastPage(int total,int addSize){
        // Only an exact match shows the toast, for example 20 and 20.
        if(total == addSize){
            CustomToast.makeText(R.string.info_list_lastpage_tip_string, Toast.LENGTH_SHORT);
        }
    }
}
