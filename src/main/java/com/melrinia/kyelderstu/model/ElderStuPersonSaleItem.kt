package com.melrinia.kyelderstu.model

/**
 * The "list" object of an ElderStuPersonSale: the senior's materials on sale, in its own "list".
 */
class ElderStuPersonSaleItem {
    var list : List<MeansOnSaleItem>? = null
}
