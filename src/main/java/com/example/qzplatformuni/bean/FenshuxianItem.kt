/*
 * Bundles a String-to-Float map, nullable lineX strings, fenshu and lineY float arrays, and a rank
 * string.
 */
package com.example.qzplatformuni.bean

import java.util.HashMap

class FenshuxianItem {
    var hashMap = HashMap<String, Float>()
    var lineX: Array<String>? = null
    var fenshu: FloatArray? = null
    var lineY:FloatArray? = null
    var rank = ""
}
