/*
 * Describes a URL jump: type selects the kind of link, and the url, ids, ftype and skip travel
 * with it. Each enum constant keeps the string code that getValue returns; for example,
 * URL_TYPE_THREAD_LINK gives "tothread". toString prints every field, with type shown by its
 * constant name.
 */
package com.garrora.melrinia.bean;

/**
 * Description: url跳转模型 <br/>
 */
public class UrlTurnModel extends BaseDataProvider {

    public enum UrlTrunTypeEnum {
        //链接
        URL_TYPE_COMMON_LINK("normal"),
        //详情帖
        URL_TYPE_THREAD_LINK("tothread"),
        //版块
        URL_TYPE_FORUM_LINK("toforum"),
        //专业频道
        URL_TYPE_TRAIN_LINK("totrain");

        String value;

        UrlTrunTypeEnum(String str) {
            value = str;
        }

        public String getValue() {
            return value;
        }
    }

    public UrlTrunTypeEnum type;
    public String url;
    public String tid;
    public String pid;
    public String fid;
    public String ftype;
    public int skip;

    @Override
    public String toString() {
        return "UrlTurnModel [type=" + type + ", url=" + url + ", tid=" + tid
                + ", pid=" + pid + ", fid=" + fid + ", ftype=" + ftype
                + ", skip=" + skip + "]";
    }

}
