// Stand-in for Meiqia (not served by any registry; the Meiqia customer-service chat cannot be had here): builds the intent of the chat screen. The agent, group and client details are not sent anywhere; the screen only says that the chat is not available.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setScheduledAgent(String agentId) {
        return this;
    }

    public MQIntentBuilder setScheduledGroup(String groupId) {
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        return this;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        return this;
    }

    public Intent build() {
        return new Intent(context, MQConversationActivity.class);
    }
}
