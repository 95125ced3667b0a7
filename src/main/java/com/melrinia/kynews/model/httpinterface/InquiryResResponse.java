/*
 * Gathers one payload that can mix several kinds of content: CommonListType categories, NewsInfo
 * lists, an info entry, the gufen block, the fenshuxian, baolubi and daoshi lists, a NewsChatModel
 * and paging values. It does not extend InterfaceResponseListBase, so skip, total and psize are
 * declared here again as strings. jingyan_total and daoshi_total are ints that read 0 when never
 * set. InquiryResponse carries it in res.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.model.NewsLoopInfo;
import com.melrinia.kynews.model.NewsReportModel;
import com.melrinia.kynews.model.NewsTutorModel;
import com.melrinia.kynews.model.ScoreLineModel;

import java.util.LinkedList;
import java.util.List;

public class InquiryResResponse extends BaseDataProvider {

    public List<CommonListType> cate;
    public List<NewsInfo> list;
    public List<NewsInfo> catelist;
    public String skip;
    public String total;
    public String psize;
    public String isjy;
    public List<NewsLoopInfo> lunbo;
    public InquiryForSchoolDetailResponse info;
    // 估分
    public EvaluateResponse gufen;
    public List<ScoreLineModel> fenshuxian;
    /**
     * Typed as LinkedList rather than List, so any value assigned here must be that concrete
     * class.
     */
    public LinkedList<NewsReportModel> baolubi;
    public List<NewsTutorModel> daoshi;
    public NewsChatModel chat;
    public int jingyan_total;
    public int daoshi_total;
    public String schid;
    public String speid;

    @Override
    public String toString() {
        return "InquiryResResponse{" +
                "cate=" + cate +
                ", list=" + list +
                ", cate_list=" + catelist +
                ", skip='" + skip + '\'' +
                ", total='" + total + '\'' +
                ", psize='" + psize + '\'' +
                ", isjy='" + isjy + '\'' +
                ", lunbo=" + lunbo +
                ", info=" + info +
                ", gufen=" + gufen +
                ", fenshuxian=" + fenshuxian +
                ", baolubi=" + baolubi +
                ", daoshi=" + daoshi +
                ", chat=" + chat +
                '}';
    }
}
