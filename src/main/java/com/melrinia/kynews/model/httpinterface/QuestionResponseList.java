/*
 * Holds QuestionResponseItem entries only; it extends no base, so it has no paging fields.
 */
package com.melrinia.kynews.model.httpinterface;

import java.util.List;

public class QuestionResponseList {
    public List<QuestionResponseItem> list;
}
