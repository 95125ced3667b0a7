/*
 * Callback for a tap on a tile, carrying the context, position and bound item.
 */
package com.example.qzplatformhome.view

import android.content.Context
import com.example.qzplatformbase.bean.KingKongPositionBean

interface HomeKingKongPositionClickListener {
    fun positionClickListener(context: Context, position : Int, item : KingKongPositionBean)
}
