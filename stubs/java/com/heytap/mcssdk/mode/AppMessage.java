// Stand-in for OPPO (HeyTap) push (not served by any registry): a notification message.
package com.heytap.mcssdk.mode;

public class AppMessage {
}
