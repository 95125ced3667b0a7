/*
 * Plain serializable record for one collected item, with public fields filled by callers; idtype
 * holds a type code that the nested enum maps to a category. CollectionStateOperate reads id,
 * idtype and uid from it and overwrites uid.
 */
package com.melrinia.kyucenter.model;

public class CollectionEntity extends BaseDataProvider {

    public String collid;
    public String id;
    public String idtype;
    public String uid;
    public String uname;
    public String title;
    public String time;
    public String jumpUrl;
    public String uuid;
    public String objId;
    public String objType;

    @Override
    public String toString() {
        return "CollectionEntity [collid=" + collid
                + ", id=" + id
                + ", idtype=" + idtype
                + ", uid=" + uid
                + ", uname=" + uname
                + ", title=" + title
                + ", time=" + time
                + "]";
    }

    public enum CollectionTypeEnum {
        ALL("0"),// 全部
        NEWS("newsid"),// 新闻
        EXPER("experience"),// 体验
        THREAD("tid"),// 帖子
        URL("url"),// URL
        ALBUM("albumid"),// 相册
        BLOG("blogid"),// 日志
        FORUM("fid"),// 版块
        GROUP("gid"),// 群组
        OTHER("other");

        String value;

        CollectionTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }


        /**
         * Does a linear search over all constants for an exact string match; an unknown or null
         * value falls back to NEWS, not OTHER, so "tid" gives THREAD and "xyz" gives NEWS.
         */
        public static CollectionTypeEnum getCollectionType(String value) {
            CollectionTypeEnum result = NEWS;
            for (CollectionTypeEnum each : CollectionTypeEnum.values()) {
                if (each.getValue().equals(value)) {
                    result = each;
                    break;
                }
            }
            return result;
        }

    }

    public CollectionTypeEnum getCollectionType() {
        return CollectionTypeEnum.getCollectionType(idtype);
    }
}
