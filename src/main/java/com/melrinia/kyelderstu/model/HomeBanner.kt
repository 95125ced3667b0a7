/*
 * Pairs a banner image URL with a selection flag and its AdvertEntity.
 */
package com.melrinia.kyelderstu.model

import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity

class HomeBanner {

    var bannerUrl: String = ""
    var isSelect: Boolean = false
    var advertEntity = AdvertEntity()

}
