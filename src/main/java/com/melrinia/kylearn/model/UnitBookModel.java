/*
 * Getter and setter bean describing one word book: its name, cover, book_id, count and finish
 * progress. toString prints all seven fields.
 */
package com.melrinia.kylearn.model;

public class UnitBookModel {
    /**
     * No field has a default, so each getter returns null until its setter runs.
     */
    private String name;
    private String count;
    private String cover;
    private String book_id;
    /**
     * finish_days and finish_count are set independently; nothing here keeps them consistent with
     * count or finish_rate.
     */
    private String finish_days;
    /**
     * Like every field here, finish_rate is a String, and no range or format is enforced, so parse
     * and validate it before using it as a number.
     */
    private String finish_rate;
    private String finish_count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getFinish_days() {
        return finish_days;
    }

    public void setFinish_days(String finish_days) {
        this.finish_days = finish_days;
    }

    public String getFinish_rate() {
        return finish_rate;
    }

    public void setFinish_rate(String finish_rate) {
        this.finish_rate = finish_rate;
    }

    public String getFinish_count() {
        return finish_count;
    }

    public void setFinish_count(String finish_count) {
        this.finish_count = finish_count;
    }

    @Override
    public String toString() {
        return "UnitBookModel{" +
                "name='" + name + '\'' +
                ", count='" + count + '\'' +
                ", cover='" + cover + '\'' +
                ", book_id='" + book_id + '\'' +
                ", finish_days='" + finish_days + '\'' +
                ", finish_rate='" + finish_rate + '\'' +
                ", finish_count='" + finish_count + '\'' +
                '}';
    }
}
