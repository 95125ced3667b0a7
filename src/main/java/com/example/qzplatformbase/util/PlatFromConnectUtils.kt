/*
 * Handles a tap on a contact card. It first records a new clue and a click event, then picks a
 * target from the card's type and link. For mini-program cards, the user id, a source tag and a
 * token are appended to the path parameter before the app service parses the link. Other cards
 * whose link holds uin= become an open_qq link. Cards that are not mini programs and have no link
 * open PlatFormConnectDialog instead.
 */
package com.example.qzplatformbase.util

import android.content.Context
import com.example.qzplatformbase.bean.ContactCard
import com.example.qzplatformbase.dialog.PlatFormConnectDialog
import com.example.qzplatformbase.helper.SyncDataHelper
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.qz.network.utils.TalAssemblyUtils
import java.net.URLEncoder
import kotlin.jvm.JvmStatic

/**
 *  联系方式跳转工具类
 */
class PlatFromConnectUtils {

    companion object{

        private val instance = PlatFromConnectUtils()

        @JvmStatic
        fun getInstance(): PlatFromConnectUtils {
            return instance
        }

    }
    /**
     * 点击跳转相关方法
     */
    fun jumpUtils(
        context: Context,
        connectCard: ContactCard
    ){
        /**
         * 点击获取新线索
         */
        SyncDataHelper.instance.getNewClueAdd(connectCard.uuid,"101",connectCard.type)

        /**
         * 埋点
         */
        PlatFormSensorUtils.getInstance().handlePlatFormArticleConnectlick(connectCard.type,connectCard.uuid,connectCard.contentTitle,connectCard.contentType)
        // A mini-program card with an empty link is tracked but opens nothing.
        if("miniProgram" == connectCard.type){
            //点击前往微信小程序
            /**
             * 埋点
             */
            PlatFormSensorUtils.getInstance().handlePlatFormArticleConnectGoToClick(connectCard.type,connectCard.uuid,connectCard.contentTitle,connectCard.contentType)
            if(connectCard.link.isNotEmpty()){
                //跳转
                var pathStr = connectCard.link.substringAfter("path=")
                if(pathStr.isNotEmpty()){
                    pathStr += "&pid=" + ArouterTurn.getLoginService().getDxsUserId() + "&from=kaoyan&token=" + TalAssemblyUtils.getInstance().talGetToken();
                    // Encodes the whole path, including the appended parameters, so its & and =
                    // are not read as parameters of the outer link.
                    pathStr = URLEncoder.encode(pathStr)
                    // Rebuilds the link as the text before path=, then path=, then the encoded
                    // path.
                    val jumpStr = connectCard.link.substringBefore("path=") + "path=" + pathStr
                    ArouterTurn.getAppService().analysisUrl(context, jumpStr)
                }else{
                    // Reached only when nothing follows the first path=.
                    ArouterTurn.getAppService().analysisUrl(context, connectCard.link)
                }
            }
        }else if(connectCard.link.isNotEmpty()){
            /**
             * 埋点
             */
            PlatFormSensorUtils.getInstance().handlePlatFormArticleConnectGoToClick(connectCard.type,connectCard.uuid,connectCard.contentTitle,connectCard.contentType)
            if(connectCard.link.isNotEmpty() && connectCard.link.contains("uin=")){
                // Takes the value between uin= and the next &, trimmed, e.g. a?uin=12345&b=1 gives
                // 12345.
                val uinUtils =  connectCard.link.substringAfter("uin=").substringBefore("&").trim()
                ArouterTurn.getAppService().analysisUrl(context, "melrinia://?act=open_qq&uin=$uinUtils")
            }else{
                ArouterTurn.getAppService().analysisUrl(context, connectCard.link)
            }

        }else{
            // Reached for cards that are not mini programs and have an empty link.
            PlatFormConnectDialog(
                context,
                connectCard
            ).show()
        }

    }


}
