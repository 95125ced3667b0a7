// Stand-in for Easemob 2.x (not served by any registry; the Easemob chat service cannot be had here): the screen that a tap on a new-message notification opens.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {

    Intent onNotificationClick(EMMessage message);
}
