/*
 * Index block that mixes nested objects, lists, int counters and one jump URL string. Each int
 * field, including is_score_jump and is_baolubi_jump, reads 0 when never set, and each object
 * field stays null.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.AudioModel;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsSchoolIndexResponseList extends InterfaceResponseListBase {

    public NewsSchoolTikuModel major;
    public List<CommonListType> cate;
    public NewsChatModel chat;
    public InquiryForSchoolDetailResponse info;
    public List<NewsInfo> cate_list;
    public ArrayList<AudioModel> audio;
    public int daoshi_total;
    public int jingyan_total;
    public int score_total;
    public int baolubi_total;
    public int is_score_jump;
    public int is_baolubi_jump;
    public String study_room_jump_url;

    /**
     * Static nested holder, so it can be created without an outer instance.
     */
    public static class NewsSchoolTikuModel {
        public String name;
        public String url;
        public String totalname;
    }
}
