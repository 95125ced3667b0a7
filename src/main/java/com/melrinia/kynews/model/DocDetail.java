/*
 * Data holder for a document's detail page: pricing, description sections, and view, download and
 * purchase links.
 */
package com.melrinia.kynews.model;

import java.util.List;

public class DocDetail {
    public String aid;
    public String tid;
    public String title;
    public String img;
    /*
     * 收费类型，{0=>"开源", 1=>"付费"}
     */
    public String feetype;
    public String realprice;
    public String showprice;
    public List<TeacherDetailInfoClassDescContent> intro;
    public String catalog;
    public String viewurl;
    public String downurl;
    public String buyurl;
    public String consult_url;//咨询url
    public String  hits;
    /**
     *
     * 0:未购买; 1:已购买
     */
    public int isbuy;
}
