/*
 * Standalone loading-state interface that does not extend BaseCallBack; PracticeCallBack mixes it
 * in.
 */
package com.tortavex.xue.presenter.viewcallback;

/**
 * Description：正在加载View相关接口回调
 *
 */

public interface LoadingViewCallBack {
    void showLoading();
    void showEmptyView();
    void showErrorView();
    void hideStatusView();
}
