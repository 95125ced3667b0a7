/*
 * Video category callbacks: request category data, play an item from its id, title, url, open flag
 * and cover, switch list style, and open the cache page.
 */
package com.tortavex.xue.presenter.viewaction;

public interface VideoCatagoryAction {
    //请求服务器分目录数据
    void requestCatagoryData();
    //立即播放
    void setPlayNow(String id,String title,String url,boolean isOpen,String cover);
    //改变显示模式
    void changeListStyle(int style);
    //跳转到缓存页面
    void jumpToVideoCache();
}
