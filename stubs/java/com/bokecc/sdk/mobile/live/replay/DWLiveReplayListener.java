// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the events of an online
// replay.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.TreeSet;

public interface DWLiveReplayListener {
    void numberOfReceivedLines(int lines);

    void onInitFinished();

    void onPageInfoList(ArrayList<ReplayPageInfo> pages);

    void onPageChange(String docId, String docName, int width, int height, int pageNum, int fileType);

    void onChatMessage(TreeSet<ReplayChatMsg> chatMessages);

    void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> broadcastMessages);

    void onQuestionAnswer(TreeSet<ReplayQAMsg> questionAnswers);

    void onException(DWLiveException exception);
}
