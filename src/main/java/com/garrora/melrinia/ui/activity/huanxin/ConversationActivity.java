package com.garrora.melrinia.ui.activity.huanxin;

import com.melrinia.kyim.ui.session.ChatSessionActivity;

/**
 * The chat list that the old user-centre screens open: the app's current IM session list (kyim).
 */
public class ConversationActivity extends ChatSessionActivity {
}
