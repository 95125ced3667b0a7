// Stand-in for OPPO (HeyTap) push (not served by any registry): the result of a push command.
package com.heytap.mcssdk.mode;

public class CommandMessage {
}
