/*
 * Its list field is a single ExamRecordsBeanList object, not a java.util collection.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.ExamRecordsBeanList;

/**
 * 模拟考试记录
 */

public class ExamRecordResponseList extends  InterfaceResponseListBase{
    public ExamRecordsBeanList list ;
}
