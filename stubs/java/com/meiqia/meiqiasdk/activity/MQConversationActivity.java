// Stand-in for Meiqia (not served by any registry; the Meiqia customer-service chat cannot be had here): the chat screen: a plain screen that says the chat is not available. The manifest declares it.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Customer service chat is not available in this build.");
        setContentView(message);
    }
}
