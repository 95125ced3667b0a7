/*
 * Holder for five string fields, each empty until set.
 */
package com.garrora.qz.courselistlibrary.bean

class AdvertiseContentBean {
   var t:String=""
   var w: String=""
   var h: String=""
   var s: String=""
   var n:String=""
}
