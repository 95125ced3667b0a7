package com.garrora.qz.courselistlibrary.interfaces

/**
 *describe:广告点击回调
 */
interface OnAdClickListener {
    /**
     * 广告点击回调
     * @param category 广告分类
     * @param subjectId 点击的课程id
     */
    fun onAdClick(category: String, subjectId: String)
}
