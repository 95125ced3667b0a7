/*
 * Holds a static helper that parses two page counts given as strings and shows a short toast from
 * info_list_nomore_tip_string when the first count is smaller than the second.
 */
package com.melrinia.kyorder.util;

import android.widget.Toast;

import com.melrinia.kyorder.R;
import com.melrinia.kywidgetlib.CustomToast;

/**
 * 订单模块通用方法工具类
 **/

public class OrderUtil {
    public OrderUtil() {}

    /**
     * 用于刷新列表时，当获取的数据页数大于当前页面，弹出"已全部加载完毕"提示
     *
     * @param nowPageSize 当前的页面数
     * @param pSize 最大可获取的数据页面数
     */
    public static void showRefreshHaveNoMoreDataNew(String nowPageSize,String pSize) {
        int nPageSize = 0;
        int getPageSize;
        // If pSize fails to parse, the limit becomes 0; if nowPageSize fails, both counts stay 0.
        // In both cases a non-negative current page shows no toast. For "2" and "5", 2 < 5 and the
        // toast shows.
        try {
            nPageSize = Integer.parseInt(nowPageSize);
            getPageSize = Integer.parseInt(pSize);
        } catch (Exception e) {
            e.printStackTrace();
            getPageSize = 0;
        }

        if (nPageSize < getPageSize) {
            CustomToast.makeText(R.string.info_list_nomore_tip_string, Toast.LENGTH_SHORT);
        }
    }
}
