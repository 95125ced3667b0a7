/*
 * Shared status fields with a QuestionSecondForListResponse as res.
 */
package com.melrinia.kynews.model.httpinterface;

public class QuestionSecondResponse extends InterfaceResponseBase {
    public QuestionSecondForListResponse res;
}
