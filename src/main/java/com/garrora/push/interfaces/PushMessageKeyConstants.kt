/*
 * Holds intent strings: the extra key for the notification payload and the action sent when a
 * notification is clicked.
 */
package com.garrora.push.interfaces

interface PushMessageKeyConstants {
    companion object{
        const val KEY_NOTIFY_MSG_PAYLOAD = "com.ixlatra.push.MESSAGE_PAYLOAD" //跳转到详情页需要的参数
        const val ACTION_NOTIFY_CLICKED = "com.ixlatra.push.NOTIFY_CLICKED" //通知点击的action
    }
}
