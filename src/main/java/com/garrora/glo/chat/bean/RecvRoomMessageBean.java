package com.garrora.glo.chat.bean;

import com.garrora.glo.live.bean.ChatRoomBean;

/**
 * A received room message, with the "type" its JSON content carries (1031 all muted, 1032 one
 * user muted, 1061 line change ...).
 */
public class RecvRoomMessageBean extends ChatRoomBean.RoomChatMessage {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
