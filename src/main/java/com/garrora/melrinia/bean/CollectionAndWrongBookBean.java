/*
 * Describes one node of the tree of collected or wrong questions in a single flat form with
 * getters and setters. id and pid link a node to its parent, and bid names its book. bookId,
 * chapterId and sectionId hold the node's place at each level, the same three ids carried by
 * OnExamCollectEvent and OnExamDeleteEvent. which tells the two books apart.
 */
package com.garrora.melrinia.bean;

/**
 * A node of the collected or wrong questions tree: book, chapter or section (id, parent pid, book bid), its name, question count and type; which is 1 in the wrong-question book; bookId/chapterId/sectionId locate it.
 */
public class CollectionAndWrongBookBean extends BaseDataProvider {

    private int id;
    /**
     * The parent node's id; compare it with a chapter's or book's id to find its children.
     */
    private int pid;
    private int bid;
    private String name;
    private int num;
    private String ftype;
    /**
     * 1 marks the wrong-question book; any other value is left to the caller to read.
     */
    private int which;
    /**
     * bookId, chapterId and sectionId are set apart from id and pid, so one node can carry its
     * whole path.
     */
    private int bookId;
    private int chapterId;
    private int sectionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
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
