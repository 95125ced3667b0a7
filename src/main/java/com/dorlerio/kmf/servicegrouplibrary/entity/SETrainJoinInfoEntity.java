/*
 * Holds data for joining a training item: id, link, int type, price, introduce, title, incldue,
 * apply flag, subtitle, step, two long times, keyword, task and day counts and a mobile banner,
 * plus a nested CurrentLessonBean object. Unlike SETrainDetailEntity it is not Parcelable, so
 * passing it between Android components needs some other conversion. Every value is stored and
 * returned unchanged through plain accessors.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class SETrainJoinInfoEntity {

    private int id;
    private String link;
    private int type;
    private String price;
    private String introduce;
    private String title;
    private String incldue;
    /**
     * is_apply is an int flag whose values are not interpreted here; it reads 0 until set.
     */
    private int is_apply;
    private String subtitle;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    /**
     * etime, step and current_time share names with fields of SETrainDetailEntity, but no code
     * here copies values between the two classes.
     */
    private long etime;
    private int step;
    private long current_time;

    /**
     * null until setCurrentLesson runs, so callers must check before reading its fields.
     */
    private CurrentLessonBean currentLesson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIncldue() {
        return incldue;
    }

    public void setIncldue(String incldue) {
        this.incldue = incldue;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public CurrentLessonBean getCurrentLesson() {
        return currentLesson;
    }

    public void setCurrentLesson(CurrentLessonBean currentLesson) {
        this.currentLesson = currentLesson;
    }

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * task_count and day_count use snake_case, unlike taskCount and dayCount in
     * SETrainDetailEntity, so their accessors are getTask_count and getDay_count.
     */
    private int task_count;

    public int getTask_count() {
        return task_count;
    }

    public void setTask_count(int task_count) {
        this.task_count = task_count;
    }

    private int day_count;

    public int getDay_count() {
        return day_count;
    }

    public void setDay_count(int day_count) {
        this.day_count = day_count;
    }

    private String mobile_banner;

    public String getMobile_banner() {
        return mobile_banner;
    }

    public void setMobile_banner(String mobile_banner) {
        this.mobile_banner = mobile_banner;
    }

    /**
     * Static nested class, so it can be created without an outer SETrainJoinInfoEntity and holds
     * no reference back to one.
     */
    public static class CurrentLessonBean {
        private int id;
        /**
         * bbs_cid and stage_id are ints, while lesson_key below is a String, unlike the int
         * lessonKey of SESingleUnitEntity, so comparing the two needs a conversion.
         */
        private int bbs_cid;
        private int stage_id;
        private String lesson_title;
        private String lesson_key;
        private String currentStageTitle;
        /**
         * currentStageTitle and current_info are plain strings stored as received; nothing here
         * formats or checks them.
         */
        private String current_info;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBbs_cid() {
            return bbs_cid;
        }

        public void setBbs_cid(int bbs_cid) {
            this.bbs_cid = bbs_cid;
        }

        public int getStage_id() {
            return stage_id;
        }

        public void setStage_id(int stage_id) {
            this.stage_id = stage_id;
        }

        public String getLesson_title() {
            return lesson_title;
        }

        public void setLesson_title(String lesson_title) {
            this.lesson_title = lesson_title;
        }

        public String getLesson_key() {
            return lesson_key;
        }

        public void setLesson_key(String lesson_key) {
            this.lesson_key = lesson_key;
        }

        public String getCurrentStageTitle() {
            return currentStageTitle;
        }

        public void setCurrentStageTitle(String currentStageTitle) {
            this.currentStageTitle = currentStageTitle;
        }

        public String getCurrent_info() {
            return current_info;
        }

        public void setCurrent_info(String current_info) {
            this.current_info = current_info;
        }
    }
}
