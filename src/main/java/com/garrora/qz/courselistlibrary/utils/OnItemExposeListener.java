package com.garrora.qz.courselistlibrary.utils;

/**
 * 曝光监听（可见监听）
 */

public interface OnItemExposeListener {

    /**
     * 监听Item开始被曝光（是否可见的）
     *
     * @param isVisible
     * @param position
     */
    void onItemViewVisible(boolean isVisible, int position);
}
