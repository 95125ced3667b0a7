/*
 * Response type whose res field holds an ExamRecordResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 模拟考试记录
 */

public class ExamRecordResponse extends  InterfaceResponseBase{
    public ExamRecordResponseList res ;
}
