/*
 * Holds one home banner entry: image URL, advert data and a selection flag.
 */
package com.melrinia.kyforum.bean

import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity

class HomeBanner {
    var isSelect=false
    var bannerUrl:String ="";
    var advertEntity= AdvertEntity()
}
