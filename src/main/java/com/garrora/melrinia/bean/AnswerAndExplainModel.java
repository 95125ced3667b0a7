/*
 * Holds one question with its options, answers, picture-and-text content, explanation and linked
 * exam points. The string ids kid, bid, sid, cid and nid are kept exactly as received and are not
 * read anywhere in this class.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class AnswerAndExplainModel extends BaseDataProvider {

  public String id;
  public ArrayList<String> select;
  public ArrayList<AnswerModel> answer;
  public ArrayList<PicTextBaseModel> appcontent;
  public ExplainModel explain;
  public String kid;
  public String bid;
  public String sid;
  public String cid;
  public String nid;

  public String num;

  // content
  public String content;
  public String pic;

  /**
   * Starts false on every new instance, and nothing in this class changes it.
   */
  public boolean isAnwsered = false;

  public ArrayList<ExamPointBean> book;

  @Override
  public String toString() {
    return "AnswerAndExplainModel{" + "id='" + id + '\'' + ", select=" + select + ", answer=" + answer
        + ", appcontent=" + appcontent + ", explain=" + explain + ", kid='" + kid + '\'' + ", bid='"
        + bid + '\'' + ", sid='" + sid + '\'' + ", cid='" + cid + '\'' + ", nid='" + nid + '\''
        + ", isAnwsered=" + isAnwsered + ", content='" + content + '\'' + ", pic='" + pic + '\'' + '}';
  }
}
