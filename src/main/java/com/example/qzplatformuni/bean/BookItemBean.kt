/*
 * Holds one book list entry; recommend_num is kept as a string, not a number.
 */
package com.example.qzplatformuni.bean

class BookItemBean {
    var uuid: String = ""
    var author: String = ""
    var book_name: String = ""
    var cover_img: String = ""
    var cover_img_thumbnail: String = ""
    var description: String = ""
    var recommend_num: String = ""
}
