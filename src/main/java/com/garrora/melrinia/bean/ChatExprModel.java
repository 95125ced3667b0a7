/*
 * Groups one emoji category's items with paging: 24 items in 6 columns fill 4 rows per page.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * Class Fuction:表情分类Model
 */

public class ChatExprModel extends BaseDataProvider {

  public int exprFlagRes;

  public ArrayList<ChatExprItemModel> exprList = new ArrayList<ChatExprItemModel>();

  public int numsInPage = 24;

  public int columnNums = 6;

}
