/*
 * Holds one activity record in a form Gson can fill from JSON: twenty-three private fields with
 * getters and setters and no logic. Under Gson's default naming, each JSON key must match a field
 * name exactly, such as parent_id, except the one field renamed through SerializedName. Because
 * the class has an implicit no-argument constructor, keys missing from the input leave ints at 0
 * and Strings at null.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import com.google.gson.annotations.SerializedName;

public class HdActivityInfo {

    private int id;
    /**
     * parent_id is a plain int that stays 0 when the input omits it; nothing here checks that it
     * refers to another record.
     */
    private int parent_id;
    private String title;
    private int product_line;
    private int buy_limit;
    /**
     * buy_limit and day_buy_limit are separate ints, with no check between them or against
     * buy_num.
     */
    private int day_buy_limit;
    private int buy_num;
    /**
     * start_time, end_time and the apply window are independent ints: nothing here enforces start
     * before end or apply_start_time <= apply_end_time, and values beyond the int range cannot be
     * stored in them.
     */
    private int start_time;
    private int end_time;
    private int apply_start_time;
    private int apply_end_time;
    private int create_time;
    private int valid;
    /**
     * switch is a reserved word in Java, so the field is named switchX, and this annotation makes
     * Gson read and write it under the JSON key "switch".
     */
    @SerializedName("switch")
    private int switchX;
    private int subject;
    /**
     * original_price and current_price are Strings, so comparing them as numbers needs parsing
     * first; compared as text, "100" sorts before "20".
     */
    private String original_price;
    private String current_price;
    private int teacher_id;
    private int assistant_id;
    private String auth_key;
    private int cc_group_id;
    private int seq;
    private String subject_tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProduct_line() {
        return product_line;
    }

    public void setProduct_line(int product_line) {
        this.product_line = product_line;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public int getDay_buy_limit() {
        return day_buy_limit;
    }

    public void setDay_buy_limit(int day_buy_limit) {
        this.day_buy_limit = day_buy_limit;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getApply_start_time() {
        return apply_start_time;
    }

    public void setApply_start_time(int apply_start_time) {
        this.apply_start_time = apply_start_time;
    }

    public int getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(int apply_end_time) {
        this.apply_end_time = apply_end_time;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * Tools that derive property names from getters see this property as switchX, not switch; the
     * annotation affects Gson alone.
     */
    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(int assistant_id) {
        this.assistant_id = assistant_id;
    }

    public String getAuth_key() {
        return auth_key;
    }

    /**
     * Stores the key string exactly as given, with no checking or transformation.
     */
    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public int getCc_group_id() {
        return cc_group_id;
    }

    public void setCc_group_id(int cc_group_id) {
        this.cc_group_id = cc_group_id;
    }

    public int getSeq() {
        return seq;
    }

    /**
     * seq accepts any int, and nothing here keeps an order across instances.
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getSubject_tag() {
        return subject_tag;
    }

    public void setSubject_tag(String subject_tag) {
        this.subject_tag = subject_tag;
    }
}
