/*
 * Mutable data holder whose nested ElderPlatInfo and list are created per instance, so instances
 * never share them.
 */
package com.melrinia.kyelderstu.model

import java.util.ArrayList

class ElderHomeRes {
    var nowSkip = 0
    var platinfo : ElderPlatInfo = ElderPlatInfo()
    var mydownurl : String = ""
    var applyurl : String = ""
    var list : ArrayList<MeansOnSaleItem> = ArrayList()
}
