// Stand-in for OPPO (HeyTap) push (not served by any registry): a pass-through data message.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
}
