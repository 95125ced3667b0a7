/*
 * Pairs a position, kept as a string that defaults to "0", with a nullable card.
 */
package com.example.qzplatformhome.bean

class PlatFormLivingClassItemDataBean {
    var position:String = "0"
    var card: PlatFormLivingClassItemCardDataBean? = null
}
