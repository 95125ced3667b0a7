/*
 * Event carrying the question id, its book, chapter and section ids, and whether the question is
 * now collected. A receiver can use these to update the matching node's count without reloading
 * the tree.
 */
package com.garrora.melrinia.bean;

/**
 * Posted when a question is collected or uncollected from an exam sheet.
 */
public class OnExamCollectEvent {

    /**
     * The question id as a String; the three location ids are ints.
     */
    private String id;
    private int bookId;
    private int chapterId;
    private int sectionId;
    /**
     * true after collecting, false after removing; a receiver reads it to know which way to
     * adjust.
     */
    private boolean isCollected;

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

    public boolean isCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }
}
