/*
 * Groups a PlateBean list, an optional ConfigBean and an online flag.
 */
package com.example.qzplatformbase.bean

import java.util.ArrayList

class HotPlateResponse {
    var list: ArrayList<PlateBean> = ArrayList()
    var config:ConfigBean? = null
    var is_online: Int =0; //是否在线
}
