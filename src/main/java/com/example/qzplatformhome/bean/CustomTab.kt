/*
 * Holds a tab's title plus its selected and normal ids and URLs.
 */
package com.example.qzplatformhome.bean

class CustomTab {
    var title = ""
    var selectId = 0
    var normalId = 0
    var selectUrl = ""
    var normalUrl = ""
}
