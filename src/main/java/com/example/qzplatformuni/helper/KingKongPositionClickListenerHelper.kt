/*
 * Handles a tap on an item by passing its jump_url and the given context to the app service's
 * analysisUrl; pageCount and position are not used.
 */
package com.example.qzplatformuni.helper

import android.content.Context

import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformbase.view.KingKongPositionClickListener
import com.melrinia.kybaseapp.ArouterTurn

class KingKongPositionClickListenerHelper : KingKongPositionClickListener {
    override fun positionClickListener(
        context: Context,
        pageCount: Int,
        position: Int,
        item: KingKongPositionBean
    ) {
        // 根据具体的业务逻辑，处理点击具体的位置后，要做的事情
        ArouterTurn.getAppService().analysisUrl(context, item.jump_url)
    }
}
