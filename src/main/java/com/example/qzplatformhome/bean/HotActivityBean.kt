/*
 * A plain holder of a title and a description, both starting empty.
 */
package com.example.qzplatformhome.bean

class HotActivityBean {
    var title = ""
    var desc = ""
}
