/*
 * Holds one collection record and maps its idtype string onto CollectionTypeEnum.
 * getCollectionType matches idtype exactly against each constant's value and falls back to NEWS
 * when nothing matches.
 */
package com.garrora.melrinia.bean;

public class CollectionEntity extends BaseDataProvider {
    public String collid;
    public String id;
    public String idtype;
    public String uid;
    public String uname;
    public String title;
    public String time;

    @Override
    public String toString() {
        return "CollectionEntity [collid=" + collid + ", id=" + id + ", idtype=" + idtype + ", uid=" + uid + ", uname="
                + uname + ", title=" + title + ", time=" + time + "]";
    }

    public CollectionTypeEnum getCollectionType(){
        return CollectionTypeEnum.getCollectionType(idtype);
    }

    public enum CollectionTypeEnum {
        ALL("0"),
        NEWS("newsid"),
        THREAD("tid"),
        URL("url"),
        ALBUM("albumid"),
        BLOG("blogid"),
        FORUM("fid"),
        GROUP("gid"),
        OTHER("other");

        String value = "";

        CollectionTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Linear scan over values(), with equals called on the constant's value, so a null type
         * finds no match and gives NEWS instead of throwing. Example: "tid" gives THREAD, "0"
         * gives ALL, and "TID" or "" gives NEWS.
         */
        public static CollectionTypeEnum getCollectionType(String type) {
            CollectionTypeEnum cte = CollectionTypeEnum.NEWS;
            for (CollectionTypeEnum temp : CollectionTypeEnum.values()) {
                if (temp.getValue().equals(type)) {
                    cte = temp;
                    break;
                }
            }
            return cte;
        }
    }
}
