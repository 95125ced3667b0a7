/*
 * Holds QuestionSecondForListItemResponse entries only, with no paging fields.
 */
package com.melrinia.kynews.model.httpinterface;

import java.util.List;

public class QuestionSecondForListResponse {
    public List<QuestionSecondForListItemResponse> list;
}
