/*
 * Holds one training enrolment record as mutable fields with paired getters and setters, plus a
 * nested record for its current lesson. Nothing is computed or checked: every setter stores its
 * argument as given and every getter returns the stored value. Accessor names keep the field names
 * exactly, underscores included, as in getExpire_status and getBbs_cid.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class SETrainUserJoinInfoEntity {
    private int id;
    private String title;
    private String banner;
    /**
     * Kept as a raw string, with no parsing or format check here, so callers must interpret it
     * themselves.
     */
    private String createTime;
    /**
     * Defaults to 0 until setExpire_status is called, and this class gives no meaning to
     * particular values.
     */
    private int expire_status;
    /**
     * Null until setCurrentLesson is called, so getCurrentLesson can return null and callers must
     * check before reading lesson fields.
     */
    private CurrentLessonBean currentLesson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public CurrentLessonBean getCurrentLesson() {
        return currentLesson;
    }

    public void setCurrentLesson(CurrentLessonBean currentLesson) {
        this.currentLesson = currentLesson;
    }

    public int getExpire_status() {
        return expire_status;
    }

    public void setExpire_status(int expire_status) {
        this.expire_status = expire_status;
    }

    /**
     * A static nested class, so its instances hold no reference to an outer record and can be
     * created and filled on their own; its int fields start at 0 and its string fields at null.
     */
    public static class CurrentLessonBean {

        private int id;
        private int bbs_cid;
        private int stage_id;
        private String lesson_title;
        private String lesson_key;
        private String currentStageTitle;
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
