/*
 * Records one user action for the local file log rather than a trace field. The full constructor
 * builds a small JSON object and stores its text as file log info. The object holds the page name
 * current at construction, an action label and, for clicks, the view title and id.
 */
package com.garrora.xes.xesapm.packet

import android.text.TextUtils
import androidx.annotation.Keep
import com.garrora.xes.xesapm.analytics.ActionAnalytics.ActionType
import com.garrora.xes.xesapm.lifecycle.AppLifecycleManager
import com.garrora.xes.xesapm.packet.base.APMFilePacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType
import org.json.JSONObject

/**
 * project：Apm
 * description：用户行为数据包
 */
class ActionPacket : APMFilePacket{
    @Keep@JvmOverloads
    constructor():super(PacketType.ACTION)

    @Keep
    constructor(actionType: ActionType, viewTitle:String?, viewId:Int):this(){
        setMonitorType(MonitorLogType.LOCAL_FILE)
        setInfoType("2")
        setFileLogInfo(getFileLogInfo(actionType, viewTitle, viewId).toString())
    }

    private fun getFileLogInfo(actionType: ActionType, viewTitle:String?, viewId:Int): JSONObject {
        val fileJson = JSONObject()
        // The page name is read twice, once for the check and once for the value. If it is empty
        // or null, the pageName key is left out.
        if(!TextUtils.isEmpty(AppLifecycleManager.getCurrPageName())){
            fileJson.put("pageName", AppLifecycleManager.getCurrPageName())
        }
        // Action types without a branch here fall to the empty else, so their JSON has at most
        // pageName and no action key.
        when(actionType){
            ActionType.APP_START->{
                fileJson.put("action","app启动")
            }
            ActionType.APP_EXIT->{
                fileJson.put("action","app退出")
            }
            ActionType.PAGE_START->{
                fileJson.put("action","页面进入")
            }
            ActionType.PAGE_EXIT->{
                fileJson.put("action","页面退出")
            }
            ActionType.VIEW_CLICK->{
                fileJson.put("action", "view点击")
                if(!TextUtils.isEmpty(viewTitle)){
                    fileJson.put("viewTitle", viewTitle)
                }
                // A view id of 0 is treated as absent, so a click on such a view carries no viewId
                // key.
                if(viewId != 0){
                    fileJson.put("viewId", viewId)
                }
            }
            else->{}
        }
        return fileJson
    }
}
