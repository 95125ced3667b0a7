/*
 * Holds one user's record as plain fields: ids, several yes/no flags, a numeric last-abandon code,
 * two nested seller objects and a WeChat string. Every setter stores its argument unchanged and
 * every getter returns it, with no validation and no derived values. Boolean getters put an is
 * prefix before the field name as written, giving names such as isHasContact and isWasContact.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class UserCrmInfo {

    private int passportId;
    private int businessLine;
    /**
     * Every boolean field starts false, so an object that was never filled reports no contact, no
     * purchase and no follow-up.
     */
    private boolean hasContact;
    private boolean wasContact;
    private boolean productLinePurchased;
    private boolean businessLinePurchased;
    /**
     * Starts at 0 until it is set, and this class gives no meaning to particular values.
     */
    private int lastAbandonReason;
    private boolean productLineFirstIn;
    private boolean hasCcFollow;
    /**
     * Seller and preSeller start null and change only through their setters, so both getters may
     * return null.
     */
    private Seller seller;
    private PreSeller preSeller;
    private String weChat;

    public PreSeller getPreSeller() {
        return preSeller;
    }

    public void setPreSeller(PreSeller preSeller) {
        this.preSeller = preSeller;
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public int getPassportId() {
        return passportId;
    }

    public void setPassportId(int passportId) {
        this.passportId = passportId;
    }

    public int getBusinessLine() {
        return businessLine;
    }

    public void setBusinessLine(int businessLine) {
        this.businessLine = businessLine;
    }

    public boolean isHasContact() {
        return hasContact;
    }

    public void setHasContact(boolean hasContact) {
        this.hasContact = hasContact;
    }

    public boolean isWasContact() {
        return wasContact;
    }

    public void setWasContact(boolean wasContact) {
        this.wasContact = wasContact;
    }

    public boolean isProductLinePurchased() {
        return productLinePurchased;
    }

    public void setProductLinePurchased(boolean productLinePurchased) {
        this.productLinePurchased = productLinePurchased;
    }

    public boolean isBusinessLinePurchased() {
        return businessLinePurchased;
    }

    public void setBusinessLinePurchased(boolean businessLinePurchased) {
        this.businessLinePurchased = businessLinePurchased;
    }

    public int getLastAbandonReason() {
        return lastAbandonReason;
    }

    public void setLastAbandonReason(int lastAbandonReason) {
        this.lastAbandonReason = lastAbandonReason;
    }

    public boolean isProductLineFirstIn() {
        return productLineFirstIn;
    }

    public void setProductLineFirstIn(boolean productLineFirstIn) {
        this.productLineFirstIn = productLineFirstIn;
    }

    public boolean isHasCcFollow() {
        return hasCcFollow;
    }

    public void setHasCcFollow(boolean hasCcFollow) {
        this.hasCcFollow = hasCcFollow;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }
}
