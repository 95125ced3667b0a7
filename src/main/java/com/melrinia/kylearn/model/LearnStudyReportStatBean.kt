/*
 * Holds the total time, the previous day's time and a per-type breakdown.
 */
package com.melrinia.kylearn.model

import java.util.ArrayList

class LearnStudyReportStatBean {

    var totaltimes: Long = 0//累计时间
    var lasttimes: Long = 0//昨日时间
    var list = ArrayList<LearnStudyReportItemTypeBean>()
}
