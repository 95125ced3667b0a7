// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): a replay question and
// answer, a parameter of replay events that this stand-in never sends; callers use none of its
// members.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayQAMsg {
}
