package com.melrinia.kyuserinfo.ui;

/** 
 * The Interface BaseView.
 * 
 *
 */
public interface BaseView<T> {

    /**
     * Sets the presenter.
     *
     * @param presenter the new presenter
     */
    void setPresenter(T presenter);

    /**
     * Show progress.
     */
    void showProgress();

    /**
     * Hide progress.
     */
    void hideProgress();

    /**
     * Checks if is progress show.
     *
     * @return true, if is progress show
     */
    boolean isProgressShow();

    /**
     * Checks if is view valid.
     *
     * @return true, if is view valid
     */
    boolean isViewValid();

    /**
     * Show toast tip.
     * 
     * @param msg the msg
     */
    void showToastTip(String msg);
}
