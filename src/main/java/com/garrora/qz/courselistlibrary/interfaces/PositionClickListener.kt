package com.garrora.qz.courselistlibrary.interfaces

/**
 *describe:位置点击的监听
 */
interface PositionClickListener {
    /**
     * 点击回调
     * @param position item下标
     */
    fun positionClick(position: Int)
}
