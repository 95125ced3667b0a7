// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): an online teacher of
// the live room, a parameter of events that this stand-in never sends; callers use none of its
// members.
package com.bokecc.sdk.mobile.live.pojo;

public class TeacherInfo {
}
