/*
 * Empty subclass of the chat SDK's room chat listener, with no added behaviour.
 */
package com.garrora.glo.chat.Interface;

import com.ixlatra.chatsdk.IRoomChatListener;

public class GLOIRoomChatListener extends IRoomChatListener {
}
