/*
 * Holds one book's details; relation starts as an empty list rather than null.
 */
package com.example.qzplatformuni.bean

class BookDetailResult {
    var uuid: String = ""
    var author: String = ""
    var relation: ArrayList<BookBusinessItem> = arrayListOf()
    var book_name: String = ""
    var cover_img: String = ""
    var cover_img_thumbnail: String = ""
    var description: String = ""
}
