/*
 * Wraps a nullable list of report reasons, which stays null until assigned.
 */
package com.example.qzplatformbase.bean

import java.util.ArrayList

class PlatformReportReasonListBean {
    var report: ArrayList<PlatformReportReasonBean>? = null
}
