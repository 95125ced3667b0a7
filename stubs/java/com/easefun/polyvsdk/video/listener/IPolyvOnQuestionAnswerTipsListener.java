// Stand-in for the Polyv VOD SDK (not served by any registry): the tips after a question is
// answered.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnQuestionAnswerTipsListener {
    void onTips(String answerTips);

    void onTips(String answerTips, int sheetId);
}
