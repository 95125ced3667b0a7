/*
 * Wraps a list response whose rows are AnswerCommunityListBean_Temp items.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.bean.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

public class AnswerBeanList extends InterfaceResponseListBase {

  public ArrayList<AnswerCommunityListBean_Temp> list;

}
