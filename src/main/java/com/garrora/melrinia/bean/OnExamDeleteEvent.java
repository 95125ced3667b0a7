/*
 * Event carrying the removed question's id and its book, chapter and section ids. These are the
 * fields OnExamCollectEvent has, minus the collected flag, since a removal has only one direction.
 */
package com.garrora.melrinia.bean;

/**
 * Posted when a question is removed from the wrong-question book.
 */
public class OnExamDeleteEvent {

    /**
     * The question id; the ints below locate the node it is removed from.
     */
    private String id;
    private int bookId;
    private int chapterId;
    private int sectionId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }
}
