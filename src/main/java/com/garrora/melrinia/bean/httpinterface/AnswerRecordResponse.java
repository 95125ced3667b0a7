/*
 * Response type whose res field holds an AnswerRecordBeanList rather than a plain collection.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.AnswerRecordBeanList;

/**
 * 做题记录
 */

public class AnswerRecordResponse extends InterfaceResponseBase {
    public AnswerRecordBeanList res;
}
