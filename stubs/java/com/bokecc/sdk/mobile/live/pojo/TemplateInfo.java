// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the live room's
// template, a parameter of events that this stand-in never sends; callers use none of its members.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
