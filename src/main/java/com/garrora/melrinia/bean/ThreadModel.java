/*
 * Holds one forum thread as a row of string fields and turns some of those strings into enums.
 * getThreadTopEnum reads toped. The static getThreadAtthtypeEnum maps an image-type string to its
 * enum constant. RewardSolveState turns the price string into a solved flag. The query, tag and
 * top enums pair each constant with the code string or int stored in these fields.
 */
package com.garrora.melrinia.bean;

public class ThreadModel extends BaseDataProvider {
    public String id;// 帖子id
    public String uid;// 用户id
    public String uname;// 用户昵称
    public String title;// 帖子标题
    public String itype;// 帖子主题样式id
    public String posts;// 评论数
    public String toped;// 是否置顶 0->否;1->是
    public String utime;// 更新时间
    public String atthtype;// 帖子图片类型 0->无图片;1->一般;2->大的
    public String special;// 1->精华贴;2->热贴;
    public String fname;// 板块名
    public String icon;// 用户头像
    public String views;// 浏览数
    public String fid;// 板块id
    public String price;// 悬赏分,负数表示已解决
    /**
     * Built from price with new RewardSolveState(price); nothing in this class fills it in, so it
     * stays null until a caller sets it.
     */
    public RewardSolveState rewardSolveState;// 由price得出,列表显示时缓存

    @Override
    public String toString() {
        return "ThreadModel [id=" + id + ", uid=" + uid + ", uname=" + uname
                + ", title=" + title + ", itype=" + itype + ", posts=" + posts
                + ", toped=" + toped + ", utime=" + utime + ", atthtype="
                + atthtype + ", special=" + special + ", fname=" + fname
                + ", views=" + views + ", fid=" + fid + "]";
    }

    /**
     * @Description: 帖子置顶标签
     * @return ThreadTopTypeEnum
     */
    public ThreadTopTypeEnum getThreadTopEnum() {
        // A missing toped value counts as an ordinary thread rather than raising an error.
        if (toped == null)
            return ThreadTopTypeEnum.COMMON;
        // Only the exact string "0" is COMMON; any other value, such as "1", "2" or "", returns
        // TOP.
        if ("0".equals(toped)) {
            return ThreadTopTypeEnum.COMMON;
        } else {
            return ThreadTopTypeEnum.TOP;
        }
    }

    /**
     * @Description: 根据值获取帖子图片类型，未匹配时返回NONE
     * @return ThreadAtthtypeEnum
     */
    public static ThreadAtthtypeEnum getThreadAtthtypeEnum(String value) {
        // Starts as NONE, so an unknown code such as "5", or a null value, falls through the loop
        // and returns NONE.
        ThreadAtthtypeEnum atthtypeEnum = ThreadAtthtypeEnum.NONE;
        for (ThreadAtthtypeEnum type : ThreadAtthtypeEnum.values()) {
            // getValue is called on the constant, which is never null, so a null argument just
            // fails to match instead of throwing.
            if (type.getValue().equals(value)) {
                atthtypeEnum = type;
                break;
            }
        }
        return atthtypeEnum;
    }

    /**
     * @ClassName: ThreadQueryEnum
     * @Description: 帖子查询方式
     */
    public enum ThreadQueryEnum {
        NEWPOST("1"), NEWCREATE("2"), JINGHUA("3");

        String value;

        private ThreadQueryEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * @ClassName: ThreadTypeEnum
     * @Description: 帖子标签
     */
    public enum ThreadTypeEnum {
        HOT("2"), ESSENCE("1");

        String value;

        private ThreadTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * @ClassName: ThreadTopTypeEnum
     * @Description: 帖子置顶标签
     */
    public enum ThreadTopTypeEnum {
        /**
         * These codes are ints, while the other enums here hold strings; getThreadTopEnum compares
         * the raw string and never reads these numbers.
         */
        TOP(1), COMMON(0);

        int value;

        private ThreadTopTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * @ClassName: ThreadAtthtypeEnum
     * @Description:帖子图片标签
     */
    public enum ThreadAtthtypeEnum {
        NONE("0"), COMMON("1"), IMAGE("2");

        String value;

        private ThreadAtthtypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Whether a reward thread is solved: true when price is a negative number ("-50"); solveStr is
     * the text the list shows for it.
     */
    public static class RewardSolveState extends BaseDataProvider {

        public boolean isSolve = false;
        public String solveStr;

        /**
         * parseInt throws on null or non-numeric text, and the catch keeps isSolve false; "-50"
         * parses to -50 < 0, so isSolve becomes true, while "0" and "30" stay false.
         */
        public RewardSolveState(String price) {
            try {
                if (Integer.parseInt(price) < 0) {
                    isSolve = true;
                }
            } catch (Exception e) {
                // not a number: not solved
            }
        }
    }

}
