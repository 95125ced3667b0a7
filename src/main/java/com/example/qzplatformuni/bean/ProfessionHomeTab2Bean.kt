/*
 * Holds two counts stored as strings plus two non-null lists that start empty.
 */
package com.example.qzplatformuni.bean

import com.example.qzplatformbase.bean.KingKongPositionBean
import com.melrinia.kyelderstu.model.MeansOnSaleItem

class ProfessionHomeTab2Bean {
    var major_num = ""
    var school_num = ""
    var king = arrayListOf<KingKongPositionBean>()
    var recommend_goods = arrayListOf<MeansOnSaleItem>()
}
