/*
 * Wraps a single string field, mock, which starts empty.
 */
package com.garrora.qz.curriculumlibrary.bean

class WeChatBean {
    var mock: String = ""
}
