/*
 * Callback both adapters invoke with the context, the list-relative position and the tapped item.
 */
package com.example.qzplatformhome.view

import android.content.Context
import com.example.qzplatformbase.bean.KingKongPositionBean

interface NewKingKongPositionClickListener {
    fun positionClickListener(context: Context, position: Int, item: KingKongPositionBean)
}
