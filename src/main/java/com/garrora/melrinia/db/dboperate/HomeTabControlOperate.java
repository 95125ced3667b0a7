/*
 * Reads and replaces the locally stored tab skin control record through LitePal. After insert
 * runs, the table holds at most the one record it was given.
 */
package com.garrora.melrinia.db.dboperate;

import com.daldaza.bean.HomeTabControl;

import org.litepal.crud.DataSupport;

public class HomeTabControlOperate {

    /**
     * 查询Tab 皮肤控制信息
     */
    public static HomeTabControl getHomeControlInfo() {
        // Returns null when no row exists or when the lookup throws; the exception is only
        // printed.
        HomeTabControl context = null;
        try {
            context = DataSupport.findFirst(HomeTabControl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * 插入Tab 皮肤控制信息
     */
    public static void insertHomeTabControl(HomeTabControl data) {
        // Existing rows are deleted first, so passing null just clears the table, and a failed
        // save after a successful delete leaves the table empty.
        try {
            // 删除本地数据
            DataSupport.deleteAll(HomeTabControl.class);

            // 保存请求到的数据
            if (data != null) {
                data.saveOrUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
