/*
 * Callback for a grid item click, giving the page size, the position and the item.
 */
package com.example.qzplatformbase.view

import android.content.Context
import com.example.qzplatformbase.bean.KingKongPositionBean

interface KingKongPositionClickListener {
    fun positionClickListener(context: Context, pageCount: Int, position: Int, item: KingKongPositionBean)
}
