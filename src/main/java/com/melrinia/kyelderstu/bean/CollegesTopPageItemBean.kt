/*
 * Holds one top-page item: an integer imageId with text and a URL.
 */
package com.melrinia.kyelderstu.bean

class CollegesTopPageItemBean {
    var imageId = 0
    var content = ""
    var url = ""
}
