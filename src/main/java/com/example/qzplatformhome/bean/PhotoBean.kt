/*
 * Pairs a teacher id with a mobile image URI, defaulting to zero and empty.
 */
package com.example.qzplatformhome.bean

class PhotoBean {
    var teacher_id = 0
    var mobile_img_uri = ""
}
