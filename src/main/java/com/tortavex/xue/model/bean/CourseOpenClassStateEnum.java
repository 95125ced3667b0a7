/*
 * Open-class states with the codes 0 to 3.
 */
package com.tortavex.xue.model.bean;

/**
 * 公开课列表动态
 * 0提前预告，1直播中，2直播结束，3回放可看
 */

public enum  CourseOpenClassStateEnum {
    ADVANCE(0), LIVE(1), FINISH(2), PLAYBACK(3);

    int value;

    CourseOpenClassStateEnum(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    /**
     * Returns the state with a matching code; any code outside 0 to 3 gives null, unlike
     * CourseLessonTypeEnum's COMMON fallback.
     */
    public static CourseOpenClassStateEnum getTypeEnum(int value){
        for(CourseOpenClassStateEnum cocse:CourseOpenClassStateEnum.values()){
            if(value == cocse.getValue()) {
                return cocse;
            }
        }

        return null;
    }
}
