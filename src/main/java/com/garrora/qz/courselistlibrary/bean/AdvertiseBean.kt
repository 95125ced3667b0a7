/*
 * Mutable holder for one advert's fields, where numbers default to 0, strings to empty, and the
 * content list to null.
 */
package com.garrora.qz.courselistlibrary.bean

class AdvertiseBean {
   var activity_id = 0
   var content_arr: ArrayList<AdvertiseContentBean>? = null
   var has_contact = 0
   var idea_count = 0
   var id: String= ""
   var show_type: String=""
   var link_method: String=""
   var closable: String=""
   var linkUrl: String=""
   var link_url: String=""
   var data_id: String=""
   var type: String=""
   var advertise_id: String=""
}
