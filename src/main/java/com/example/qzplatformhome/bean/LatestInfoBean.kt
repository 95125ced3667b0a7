/*
 * Groups a section title with its LatestInfo entries, which start as an empty list.
 */
package com.example.qzplatformhome.bean

import java.util.ArrayList

class LatestInfoBean {
    var title = ""
    var news: ArrayList<LatestInfo> = ArrayList()
}
