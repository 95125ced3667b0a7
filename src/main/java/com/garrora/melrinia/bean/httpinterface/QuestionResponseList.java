/*
 * Holds QuestionResponseItem entries in list and extends no base class.
 */
package com.garrora.melrinia.bean.httpinterface;

import java.util.List;

public class QuestionResponseList {
	public List<QuestionResponseItem> list;
}
