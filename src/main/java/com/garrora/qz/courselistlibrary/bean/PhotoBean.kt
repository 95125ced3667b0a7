/*
 * Plain holder of an image URI and a teacher id, both strings.
 */
package com.garrora.qz.courselistlibrary.bean

class PhotoBean {
    /**
     * mobile_img_uri :
     * teacher_id : 
     */
    var mobile_img_uri = ""
    var teacher_id = ""
}
