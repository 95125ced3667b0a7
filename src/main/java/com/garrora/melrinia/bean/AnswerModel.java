/*
 * Holds one answer option of a question, with its text, picture content and a client-side
 * selection flag.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class AnswerModel extends BaseDataProvider {

  public String qid;
  public String ctime;
  public String title;
  public String content;
  /**
   * Kept as a string, so a correct option carries the text "1" rather than a number.
   */
  public String state;// 1:正确状态
  public String id;
  public ArrayList<PicTextBaseModel> appcontent;
  public String pic;

  //select/复选框
  public boolean isSelect = false;

  @Override
  public String toString() {
    return "AnswerModel{" + "qid='" + qid + '\'' + ", ctime='" + ctime + '\'' + ", title='" + title
        + '\'' + ", content='" + content + '\'' + ", state='" + state + '\'' + ", id='" + id + '\''
        + ", appcontent=" + appcontent + '}';
  }
}
