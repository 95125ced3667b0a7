/*
 * School detail payload: the school info, a category list, a NewsInfo list, several count fields
 * and a NewsChatModel with group chat data.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.NewsInfo;

import java.util.List;

public class NewsSchoolIndexResponseList extends InterfaceResponseListBase
{
    public InquiryForSchoolDetailResponse info;
    public List<CommonListType> cate;
    public int baolubi_total;// 应届生数量
    public List<NewsInfo> cate_list;
    public int score_total;
    public int jingyan_total; //帖子数量
    public int daoshi_total;//导师指导
    public NewsChatModel chat;//聊天相关
    
}
