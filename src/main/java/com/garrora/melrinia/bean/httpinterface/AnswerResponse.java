/*
 * Response type whose res field carries one AnswerBeanList object as the payload.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.AnswerBeanList;

/**
 * 答题记录
 */

public class AnswerResponse extends InterfaceResponseBase {
    public AnswerBeanList res;
}
