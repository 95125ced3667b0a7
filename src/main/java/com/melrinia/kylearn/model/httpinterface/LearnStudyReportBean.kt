/*
 * Report bean with no fields; its only member is an empty method.
 */
package com.melrinia.kylearn.model.httpinterface

class LearnStudyReportBean {

  fun LearnStudyReportBean() {}
}
