/*
 * Base interface that all but one callback here extends, so each of them inherits changePageStatus
 * and its six State values.
 */
package com.tortavex.xue.presenter.viewcallback;

/***********************************
 * Description：Presenter基类接口
 ***********************************/
public interface BaseCallBack {

    /**
     * 切换页面状态
     *
     * @param state 加载中、成功、错误、无数据、未登录
     */
    void changePageStatus(State state);

    /**
     * 加载状态
     */
    enum State {
        /**
         * The six page states that changePageStatus accepts.
         */
        NoData, Error, LastPage, Success, Lodding, NOLOGIN
    }
}
