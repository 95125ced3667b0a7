/*
 * Data holder for one news feed item: fields for articles, schools, adverts and user posts all
 * live here, and getType picks the list row type from the target string. generateExtendModel
 * copies id, url and area into a separate NewsExtendModel, and the nested Pic type holds the
 * picture list.
 */
package com.melrinia.kynews.model;

import android.text.TextUtils;

import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kynews.model.httpinterface.InquiryDetailForTJResponse;
import com.melrinia.kynews.ui.adapter.NewsPagerListAdapter;

import java.util.ArrayList;

public class NewsInfo extends BaseDataProvider {
    public String id;
    public String sid;
    public String cid;
    /**
     *
     * 资讯，公告，专题等标识
     */
    public String name;

    public String title;
    public String intro;
    public String copyfrom;
    public String hits;
    public String ctime;
    public String onpic;
    public String content;
    /**
     * // 0未关注 1：已关注
     */
    public int coll_state;
    public String comments;

    public String isbook;//collection 收藏标识

    public String cname;
    /**
     * 跳转目标与本条资讯相关的id类型(1资讯;2学校列表;3专题) 本条是资讯(1):跳到sid对应的新闻资讯详情；
     * 出现在列表时：本条是学校(2):跳转到schid对应的学校下的资讯列表；
     * 出现在loop列表时：本条是学校(2):跳转到schid对应的学校下的资讯列表；本条是专题(3):跳转到aid对应的专题资讯列表
     */
    public String target;
    public String url;

    /**
     * Item type constant kept beside the types that getType returns; getType itself never returns
     * it.
     */
    public static final int TYPE_MORE_NEWS_INFO = 10000;


    /**
     * [0开源 1收费]
     *
     */
    public String price;
    /**
     * 学校id
     */
    public String schid;
    /**
     * 学校名字
     */
    public String schname;
    public NewsExtendModel newextend;

    public String area;

    /**
     * Builds a new NewsExtendModel on every call; it ignores the newextend field already on this
     * item, so the result holds only id, url and area.
     */
    public NewsExtendModel generateExtendModel() {
        NewsExtendModel model = new NewsExtendModel();
        model.id = this.id;
        model.url = this.url;
        model.area = this.area;
        return model;
    }


    /**
     * aid==1为频道推荐
     */
    public ArrayList<InquiryDetailForTJResponse> recommend;

    public String icon;

    public int index;

    /**
     * The summary prints newextend under the label extend and leaves out many later fields, such
     * as persons, vip, pics and uid.
     */
    @Override
    public String toString() {
        return "NewsInfo{" +
                "id='" + id + '\'' +
                ", sid='" + sid + '\'' +
                ", cid='" + cid + '\'' +
                ", title='" + title + '\'' +
                ", intro='" + intro + '\'' +
                ", copyfrom='" + copyfrom + '\'' +
                ", hits='" + hits + '\'' +
                ", ctime='" + ctime + '\'' +
                ", onpic='" + onpic + '\'' +
                ", content='" + content + '\'' +
                ", coll_state=" + coll_state +
                ", comments='" + comments + '\'' +
                ", cname='" + cname + '\'' +
                ", target='" + target + '\'' +
                ", url='" + url + '\'' +
                ", schid='" + schid + '\'' +
                ", schname='" + schname + '\'' +
                ", extend=" + newextend +
                ", recommend=" + recommend +
                ", icon='" + icon + '\'' +
                ", index=" + index +
                ", isbook='" + isbook + '\'' +
                ", author='" + author + '\'' +
                ", publish='" + publish + '\'' +
                ", area='" + area + '\'' +
                ", dingyue=" + dingyue +
                ", isauth=" + isauth +
                ", tops='" + tops + '\'' +
                '}';
    }

    /*资讯详情订阅状态标识，0未订阅，1已订阅；*/
    public int dingyue;

    /**
     * 作者（广告用）
     */
    public String author;
    //发布时间（广告用）
    public String publish;

    public int isauth;

/*isauth:普通用户为0,代金券认证用户为1*/

    public int isschool;

    public int  persons;//参与人数

    public String pendant;

    public String topimg;//顶部图片

    public int  vip;         //1代表是，0代表不是


    public AdvertEntity  advertEntity;

    /**
     * Picture entries use the nested Pic type defined at the end of this class.
     */
    public ArrayList<Pic>  pics;

    public int picid;

    public String card;

    public int cate;

    public String uid;
    public String uname;

    public String uicon;

    /**
     * tops is a long here, while other models keep tops as an int.
     */
    public long  tops;
    public String cate_url;

    /**
     * List of top users, each with a uid and an avatar address.
     */
    public ArrayList<NewsTopUser>  ulist;

    public String types;

    public String   subname; //職位（楼主等）


    public int   tiaoji;  //0 调剂中，1 自由投稿

    /**
     * Maps target strings to row types by exact text match: "99" gives 99, "11" gives 11 and
     * "1001" gives 1001; anything else, including null or "1", gives 1000. TextUtils.equals
     * handles a null target without throwing.
     */
    @NewsPagerListAdapter.NEWSPAGE_ITEM_TYPE
    public int getType() {

        // String.valueOf turns the int into its decimal text, so the comparison stays between
        // strings.
        if (TextUtils.equals(target,String.valueOf(99))) {
            return 99;
        }else if(TextUtils.equals(target,String.valueOf(11))){
            return  11;
        }else if(TextUtils.equals(target,String.valueOf(1001))){
            return  1001;  //1001 广告
        }


        return 1000;
    }

    /**
     * Inner class, not static, so each Pic instance is bound to an enclosing NewsInfo.
     */
    public class   Pic extends   BaseDataProvider{

        public String  pic;
    }


}
