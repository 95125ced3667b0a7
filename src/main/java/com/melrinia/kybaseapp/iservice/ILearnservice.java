/*
 * Declares an ARouter-provided study room service that receives active, screen and share state and
 * user changes, and reports learn records, a GIF and RTC init.
 */
package com.melrinia.kybaseapp.iservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/*
 * 学习室接口，公共服务app的接口
 *
 * */
public interface ILearnservice extends IProvider {

    void setActiveStatue(boolean active);

    void setSystenScreenStatue(boolean status);

    void userChange();

    void studyRoomState();

    void enterStudyRoom(String isStudy);

    void liveRoomShareState(boolean stauts);

    boolean isHaveLearnRecord();

    String getStudyRoomGif();

    Long isRtcInit();

}
