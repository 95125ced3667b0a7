// Stand-in for the Polyv VOD SDK (not served by any registry): a question shown during a video (its
// type: 0 embedded question, 1 audition question).
package com.easefun.polyvsdk.vo;

public class PolyvQuestionVO {
    private int type;

    public int getType() {
        return type;
    }
}
