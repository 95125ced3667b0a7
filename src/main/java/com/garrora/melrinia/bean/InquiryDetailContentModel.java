/*
 * Data holder for one inquiry detail. It carries id, title, body, counters and source fields, a
 * list of recommended entries, and paging values. toString prints every field.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.bean.httpinterface.InquiryDetailForTJResponse;

import java.util.List;

public class InquiryDetailContentModel extends BaseDataProvider {
  public String id;
  public String cid;
  public String title;
  public String intro;
  public String content;
  public String copyfrom;
  public String comments;
  public String hits;
  public String ctime;
  public String url;
  public String aclike;
  public String sid;
  public String speid;
  public String coll_state;
  public String cname;
  public List<InquiryDetailForTJResponse> recommend;//推荐列表
  /**
   * skip, total and psize are kept as strings, so callers must parse them before doing any
   * arithmetic.
   */
  public String skip;
  public String total;
  public String psize;


  @Override public String toString() {
    // String fields are quoted, so an unset id prints as id='null'. The recommend list uses the
    // list's own toString and is printed without quotes.
    return "InquiryDetailContentModel{" +
        "id='" + id + '\'' +
        ", cid='" + cid + '\'' +
        ", title='" + title + '\'' +
        ", intro='" + intro + '\'' +
        ", content='" + content + '\'' +
        ", copyfrom='" + copyfrom + '\'' +
        ", comments='" + comments + '\'' +
        ", hits='" + hits + '\'' +
        ", ctime='" + ctime + '\'' +
        ", url='" + url + '\'' +
        ", aclike='" + aclike + '\'' +
        ", sid='" + sid + '\'' +
        ", speid='" + speid + '\'' +
        ", coll_state='" + coll_state + '\'' +
        ", cname='" + cname + '\'' +
        ", recommend=" + recommend +
        ", skip='" + skip + '\'' +
        ", total='" + total + '\'' +
        ", psize='" + psize + '\'' +
        '}';
  }
}
