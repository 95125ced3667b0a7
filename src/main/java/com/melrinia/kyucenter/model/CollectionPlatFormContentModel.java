/*
 * Holds one page of collected items together with an is_more flag and a last_id, each reached
 * through a getter and setter. Each PlatFormBean pairs the collecting user's id, name and icon and
 * a creation time with an obj_data FlowViewBean that carries the item's id, title, uuid and
 * is_jump flag. Both item classes are non-static inner classes, so every instance is tied to an
 * enclosing CollectionPlatFormContentModel and can only be created through one.
 */
package com.melrinia.kyucenter.model;

import java.util.List;

public class CollectionPlatFormContentModel {

    /**
     * list stays null until setList is called, so callers must check it before iterating.
     */
    private List<PlatFormBean> list;

    /**
     * is_more is an int rather than a boolean, and last_id is a string; they start as 0 and null
     * until set.
     */
    private int is_more;
    private String last_id;

    public void setList(List<PlatFormBean> list) {
        this.list = list;
    }

    public List<PlatFormBean> getList() {
        return list;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public String getLast_id() {
        return last_id;
    }

    /**
     * Non-static inner class: creating one needs an enclosing model instance, as in outer.new
     * PlatFormBean().
     */
    public class PlatFormBean {
        private String collecte_id;
        private String obj_id;
        private int obj_type;

        /**
         * Nested object with the collected item's own fields; it is null until set.
         */
        private FlowViewBean obj_data;
        private String user_id;
        private String user_name;
        /**
         * create_time is a raw long and format_date a separate string; neither setter derives one
         * from the other.
         */
        private long create_time;
        private String user_icon_url;
        private String format_date;

        public String getCollecte_id() {
            return collecte_id;
        }

        public void setCollecte_id(String collecte_id) {
            this.collecte_id = collecte_id;
        }

        public void setObj_id(String obj_id) {
            this.obj_id = obj_id;
        }

        public String getObj_id() {
            return obj_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setObj_data(FlowViewBean obj_data) {
            this.obj_data = obj_data;
        }

        public FlowViewBean getObj_data() {
            return obj_data;
        }

        public void setObj_type(int obj_type) {
            this.obj_type = obj_type;
        }

        public int getObj_type() {
            return obj_type;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setUser_icon_url(String user_icon_url) {
            this.user_icon_url = user_icon_url;
        }

        public String getUser_icon_url() {
            return user_icon_url;
        }

        public String getFormat_date() {
            return format_date;
        }

        public void setFormat_date(String format_date) {
            this.format_date = format_date;
        }
    }

    /**
     * Also a non-static inner class, so it has the same need for an enclosing instance.
     */
    public class FlowViewBean {
        private String id;
        private String title;
        private String uuid;
        private int is_jump;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_jump() {
            return is_jump;
        }

        public void setIs_jump(int is_jump) {
            this.is_jump = is_jump;
        }
    }
}
