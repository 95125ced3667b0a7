/*
 * Three string fields, all starting empty, for url, name and desc.
 */
package com.melrinia.kyelderstu.model

class ElderPlatInfo {
    var url : String = ""
    var name : String = ""
    var desc : String = ""
}
