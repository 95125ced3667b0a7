/*
 * Empty subclass of the chat SDK's client listener, usable as a named type.
 */
package com.garrora.glo.chat.Interface;

import com.ixlatra.chatsdk.IChatClientListener;

public class GLOIChatClientListener extends IChatClientListener {
}
