/*
 * Empty subclass of the chat SDK's peer chat listener, with no added behaviour.
 */
package com.garrora.glo.chat.Interface;

import com.ixlatra.chatsdk.IPeerChatListener;

public class GLOIPeerChatListener extends IPeerChatListener {
}
