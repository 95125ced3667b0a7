/*
 * Same callback signature as HomeKingKongPositionClickListener, declared as a separate type.
 */
package com.example.qzplatformhome.view

import android.content.Context
import com.example.qzplatformbase.bean.KingKongPositionBean

interface HomeKingKongPositionClickListener2 {
    fun positionClickListener(context: Context, position : Int, item : KingKongPositionBean)
}
