package com.garrora.melrinia.db.chat;

/**
 * A chat target's local settings, by target type and id, in KeyValueDao's tables: muted (the
 * shield pairs), the chat background picture, the target's name, and whether the target rejects
 * messages (pairs under the key "reject", with the value "type:target").
 */
public class ChatRecordDb {

    private static final String REJECT_KEY = "reject";

    private final KeyValueDao dao = new KeyValueDao();

    public void muteTarget(String type, String target) {
        dao.insertPair(type, target);
    }

    public void unmuteTarget(String type, String target) {
        dao.deletePair(type, target);
    }

    public boolean isTargetMuted(String type, String target) {
        return dao.hasPair(type, target);
    }

    public void saveBackground(String type, String target, byte[] image) {
        dao.insertBlob(type, target, image);
    }

    /** The stored background picture, or null. */
    public byte[] queryBgImage(String type, String target) {
        return dao.getBlob(type, target);
    }

    public void saveTargetName(String type, String target, String name) {
        dao.insertText(type, target, name);
    }

    /** The stored name, or null. */
    public String getTargetName(String type, String target) {
        return dao.getText(type, target);
    }

    public void setRejected(String type, String target) {
        dao.insertPair(REJECT_KEY, type + ":" + target);
    }

    public void clearRejected(String type, String target) {
        dao.deletePair(REJECT_KEY, type + ":" + target);
    }
}
