/*
 * Plain holder of a path string and an appid string, with no behaviour.
 */
package com.garrora.qz.curriculumlibrary.bean

class MiniProgram {
    var path: String = ""
    var appid: String = ""
}
