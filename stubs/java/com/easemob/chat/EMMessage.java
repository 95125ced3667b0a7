// Stand-in for Easemob 2.x (not served by any registry; the Easemob chat service cannot be had here): one chat message. Without the service no message is ever received or sent.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public Direct direct;
    public Status status;

    private final Type type;
    private final ChatType chatType;
    private final String from;
    private final String to;
    private final Map<String, String> attributes = new HashMap<>();

    /** Messages come from the chat service, which is not there: nothing makes one. */
    EMMessage(Type type, ChatType chatType, String from, String to) {
        this.type = type;
        this.chatType = chatType;
        this.from = from;
        this.to = to;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getStringAttribute(String name) throws EaseMobException {
        String value = attributes.get(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value;
    }

    public enum Type {
        TXT, IMAGE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }
}
