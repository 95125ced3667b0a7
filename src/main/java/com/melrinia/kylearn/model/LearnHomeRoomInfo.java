/*
 * Study-room block text and background image; toString labels subtitle as study_people_num and
 * title as study_room_info, and omits backimg.
 */
package com.melrinia.kylearn.model;

public class LearnHomeRoomInfo {
  public String subtitle;
  public String title;
  public String backimg;

  @Override
  public String toString() {
    return "LearnHomeRoomInfo{" +
        "study_people_num='" + subtitle + '\'' +
        ", study_room_info='" + title + '\'' +
        '}';
  }
}
