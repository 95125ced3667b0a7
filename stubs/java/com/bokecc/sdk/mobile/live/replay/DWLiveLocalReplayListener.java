// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the events of a
// downloaded (local) replay.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.TreeSet;

public interface DWLiveLocalReplayListener {
    void onInitFinished();

    void onException(DWLiveException exception);

    void onInfo(TemplateInfo templateInfo, RoomInfo roomInfo);

    void onChatMessage(TreeSet<ReplayChatMsg> chatMessages);

    void onPageInfoList(ArrayList<ReplayPageInfo> pages);

    void onQuestionAnswer(TreeSet<ReplayQAMsg> questionAnswers);

    void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> broadcastMessages);

    void onPageChange(String docId, String docName, int width, int height);
}
