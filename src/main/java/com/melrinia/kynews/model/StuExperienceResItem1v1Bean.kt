/*
 * Plain holder for a one-on-one course's name, price, tags and jump link.
 */
package com.melrinia.kynews.model

class StuExperienceResItem1v1Bean {
    var name: String = ""

    var price: String = ""

    var price_suffix: String = ""

    var tags = ArrayList<String>()

    var one_jump_url = ""
}
