/*
 * Header data for a thread. The raw string codes in type and state map to enums through lookup
 * methods. Type lookups fall back to NORMAL when nothing matches. Status lookups give back null
 * when nothing matches, so callers must handle a missing status.
 */
package com.garrora.melrinia.bean;

public class ThreadInfoModel extends BaseDataProvider {
    /**
     * The string codes run "0" to "6" and match the server's type field exactly.
     */
    public enum PostThreadTypeEnum {
        NORMAL("0"), VOTE("1"), COMMODITY("2"), REWARD("3"), ACTIVITY("4"), DEBATE("5"),
        SHOP("6");//商城支付标记
        String value;

        PostThreadTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ThreadStatusEnum {
        NORMAL("0"), DELETE("-1"), CHECK("-2");
        String value;

        ThreadStatusEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Compares each code with equals on the constant's side, so a null or unknown value such
         * as "1" finds no match and the method returns null.
         */
        public static ThreadStatusEnum getThreadStatusEnum(String value) {
            for (ThreadStatusEnum ts : ThreadStatusEnum.values()) {
                if (ts.getValue().equals(value)) {
                    return ts;
                }
            }
            return null;
        }
    }

    public String id;
    public String fid;
    public String fname;
    public String price;// 悬赏分,负数表示已解决
    public ThreadModel.RewardSolveState rewardSolveState;
    public String uid;
    public String title;
    public String posts;
    public String type;
    /** 收藏状态*/
    public String coll_state;
    public int votes;
    public String votestate;//投票状态
    public String isadmin;
    /**
     * 数据展示类型
     * */
    public String itype;
    /** 帖子状态，正常0，删除-1，审核中-2*/
    public String state;

    @Override
    public String toString() {
        return "ThreadInfoModel{" + "id='" + id + '\'' + ", fid='" + fid + '\''
                + ", fname='" + fname + '\'' + ", uid='" + uid + '\''
                + ", title='" + title + '\'' + ", posts='" + posts + '\''
                + ", type='" + type + '\'' + ", coll_state='" + coll_state
                + '\'' + ", votes=" + votes
                + ", votestate='" + votestate + '\'' + ", isadmin='" + isadmin + '\'' + ", state='" + state + '\'' +'}';
    }

    /**
     * Uses this instance's type field. A null or unknown code, such as "7", gives NORMAL.
     */
    public PostThreadTypeEnum getThreadTypeEnum() {
        PostThreadTypeEnum returnEnum = PostThreadTypeEnum.NORMAL;
        for (PostThreadTypeEnum t : PostThreadTypeEnum.values()) {
            if (t.getValue().equals(type)) {
                returnEnum = t;
                break;
            }
        }
        return returnEnum;
    }

    /**
     * Applies the same lookup as the instance method, but to a given code, so no model is needed.
     */
    public static PostThreadTypeEnum getThreadTypeEnum(String type) {
        PostThreadTypeEnum returnEnum = PostThreadTypeEnum.NORMAL;
        for (PostThreadTypeEnum t : PostThreadTypeEnum.values()) {
            if (t.getValue().equals(type)) {
                returnEnum = t;
                break;
            }
        }
        return returnEnum;
    }
}
