/*
 * Pairs an optional activity with an optional seller; both stay null until set.
 */
package com.garrora.qz.curriculumlibrary.bean

class SellerResponse {
    var activity: ActivityBean? = null
    var seller: SellerBean? = null
}
