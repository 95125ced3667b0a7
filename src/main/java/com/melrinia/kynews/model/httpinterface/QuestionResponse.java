/*
 * Status fields plus a QuestionResponseList in res, which has no paging fields.
 */
package com.melrinia.kynews.model.httpinterface;

public class QuestionResponse extends InterfaceResponseBase {
    public QuestionResponseList res;
}
