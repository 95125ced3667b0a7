/*
 * Keeps one shared video-on-demand entry bean and uses it to start or release the player through
 * GLOVodManager. initView fills the bean and starts the player only when the app id is non-empty
 * and the login service reports the agreement as valid. destroyView frees the player's resources.
 */
package com.example.qzplatformbase.util

import android.content.Context
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.glo.vod.GLOVodManager
import com.garrora.glo.vod.bean.GLOVodEnterBean
import com.garrora.qz.network.utils.QZSystemUtil
import kotlin.jvm.JvmStatic

/**
 * 视频管理类
 */
class PlatFormVideoData {

    /**
     * Shared across calls, so each initView overwrites the same bean's fields.
     */
    var gloVodEnterBean: GLOVodEnterBean = GLOVodEnterBean()

    companion object{

        private val instance = PlatFormVideoData()

        @JvmStatic
        fun getInstance(): PlatFormVideoData {
            return instance
        }
    }

    fun initView(context: Context,appId:String,psId:String,businessId:Int) {

        gloVodEnterBean.appId = appId
        gloVodEnterBean.psId = psId
        gloVodEnterBean.psPwd = ""
        gloVodEnterBean.businessId = businessId

        // The bean is checked after assignment, so an empty appId shows a toast and skips player
        // setup.
        if (gloVodEnterBean.appId.isEmpty()){
            ToastUtil.showTextToast(
                context,
                "视频初始化失败，请重新打开"
            )
            return
        }

        // If the agreement is not valid, the bean is still filled but no player is started.
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
            //协议有效时初始化播放器
            GLOVodManager.getInstance(context)
                .initVideoPlayer(
                    gloVodEnterBean,
                    QZSystemUtil.getIMEI(context)
                )

        }
    }

    fun destroyView(context: Context){
        //清理视频播放相关资源
        GLOVodManager.getInstance(context).destroyVideo()
    }

}
