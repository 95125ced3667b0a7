/*
 * Plain mutable holder for one user's record, keyed by an int passportId and businessLine, with
 * contact and purchase flags, an int last-abandon code, a WeChat string, a business-line name and
 * Seller and PreSeller objects. Each field is stored and returned unchanged through its own getter
 * and setter; nothing is derived or validated, so the object reflects exactly what callers last
 * assigned.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class HdUserCrmInfo {
    /**
     * Primitive fields start at 0 or false, so an object whose setters were never called reads as
     * passportId 0 with every flag off rather than as unknown.
     */
    private int     passportId;

    public int getPassportId() {
        return passportId;
    }

    public void setPassportId(int passportId) {
        this.passportId = passportId;
    }

    private int businessLine;

    public int getBusinessLine() {
        return businessLine;
    }

    public void setBusinessLine(int businessLine) {
        this.businessLine = businessLine;
    }

    private boolean hasContact;

    public boolean isHasContact() {
        return hasContact;
    }

    public void setHasContact(boolean hasContact) {
        this.hasContact = hasContact;
    }

    private boolean wasContact;

    public boolean isWasContact() {
        return wasContact;
    }

    public void setWasContact(boolean wasContact) {
        this.wasContact = wasContact;
    }

    /**
     * No setter keeps productLinePurchased and businessLinePurchased consistent with each other,
     * so callers may store any combination of the two.
     */
    private boolean productLinePurchased;// 是否购买过该产品线的课程

    public boolean isProductLinePurchased() {
        return productLinePurchased;
    }

    public void setProductLinePurchased(boolean productLinePurchased) {
        this.productLinePurchased = productLinePurchased;
    }

    private boolean businessLinePurchased;// 是否购买过该产品线下的业务线

    public boolean isBusinessLinePurchased() {
        return businessLinePurchased;
    }

    public void setBusinessLinePurchased(boolean businessLinePurchased) {
        this.businessLinePurchased = businessLinePurchased;
    }

    /**
     * An int code with no mapping in this class; 0 is both the default and whatever 0 means to the
     * code that sets it.
     */
    private int lastAbandonReason;

    public int getLastAbandonReason() {
        return lastAbandonReason;
    }

    public void setLastAbandonReason(int lastAbandonReason) {
        this.lastAbandonReason = lastAbandonReason;
    }

    private boolean productLineFirstIn;

    public boolean isProductLineFirstIn() {
        return productLineFirstIn;
    }

    public void setProductLineFirstIn(boolean productLineFirstIn) {
        this.productLineFirstIn = productLineFirstIn;
    }

    private boolean hasCcFollow;

    public boolean isHasCcFollow() {
        return hasCcFollow;
    }

    public void setHasCcFollow(boolean hasCcFollow) {
        this.hasCcFollow = hasCcFollow;
    }

    private String weChat;

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    private String businessLineName;

    public String getBusinessLineName() {
        return businessLineName;
    }

    public void setBusinessLineName(String businessLineName) {
        this.businessLineName = businessLineName;
    }

    /**
     * seller and preSeller are null until their setters run, so readers must check before
     * dereferencing them.
     */
    private Seller seller;

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    private PreSeller preSeller;

    public PreSeller getPreSeller() {
        return preSeller;
    }

    public void setPreSeller(PreSeller preSeller) {
        this.preSeller = preSeller;
    }
}
