/*
 * Response type whose res field holds a single EveryDayTestReportModel, not a list.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.EveryDayTestReportModel;

/**
 * 作业报告
 */
public class EveryDayTestReportResponse extends InterfaceResponseBase{
    public EveryDayTestReportModel res ;
}
