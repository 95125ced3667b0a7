/*
 * Declares the view calls for the exam screen: title, sheet info and questions, the bottom menu
 * and timer, the answer card, pause and exit dialogs, and wrong-answer reporting. Getters return
 * the left time, current position, wrong dialog text and whether the activity is destroyed, so the
 * caller can read view state before acting. Timer control is split across setTimerType, startTimer
 * and stopTimer.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.view.custom.ExamBottomMenuNormalView;

import java.util.ArrayList;

/**
 * Description：考试页面回调
 *
 */
public interface ExamPagerCallBack extends BaseCallBack {

    void setPagerTitle(String title);

    void setSheetInfoData(SheetInfoBean data);

    void setQuestionData(ArrayList<QuestionBean> datas);

    void setMenuType(ExamBottomMenuNormalView.MenuType commit);

    /**
     * Takes a timer type and the remaining time as an int; getLeftTime below also returns an int.
     */
    void setTimerType(ExamBottomMenuNormalView.TimerType timerType, int leftTime);

    void stopTimer();

    void hideBottomMenu();

    /**
     * Takes the card entries and whether the sheet is online.
     */
    void showAnswerCard(ArrayList<AnswerCardNumBean> datas, boolean isOnlineSheet);

    void setCollectState(boolean collected);

    void startTimer();

    void hideAnswerCard();

    void showBottomMenu();

    void showExitDialog();

    void showMessage(String msg);

    void showHaveUnFinishTip();

    void setLoadingVisible(boolean isVisible);

    void flushExamData();

    int getLeftTime();

    void showTimeOverDialog();

    void showExitHaveUnfinishDialog();

    void selectPager(int position);

    void nextPage();

    void closeActivity();

    int getCurrentPosition();

    void clearWrongDialog();

    void setLoadingText(String text);

    void backProgress();

    boolean activityIsDestory();

    void setSheetNum(String sheetName);

    void setPauseDialogText(String text);

    void dismissPauseDialog();

    /**
     * Takes a position and a time as ints.
     */
    void showPauseDialog(int position, int time);

    void showHaveErrorTip();

    void showSendWrong();

    void hideSendWrong();

    String getWrongDialogText();


    /**
     * Parameters here are done and total counts, while the matching method in AnswerCardCallBack
     * takes undo and danger counts.
     */
    void showCommitSheetTips(int doneCount, int totalCount);


    void hideSheetGuide();
}
