/*
 * Pairs a user id with an image string, both empty by default.
 */
package com.melrinia.kyelderstu.bean

class UListBean {
    var uid = ""
    var img = ""
}
