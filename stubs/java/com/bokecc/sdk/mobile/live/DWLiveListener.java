// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the live-room events.
// Every event has an empty default, so callers override only those they use; this stand-in's
// DWLive, which never enters a room, sends none of them.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class DWLiveListener {
    public void onHDReceivedVideoAudioLines(List<LiveLineInfo> lines, int lineCount) {
    }

    public void onHDReceivedVideoQuality(List<LiveQualityInfo> qualities, LiveQualityInfo current) {
    }

    public void onLiveStatus(DWLive.PlayStatus playStatus) {
    }

    public void onStreamStart() {
    }

    public void onStreamEnd(boolean isNormal) {
    }

    public void onHistoryChatMessage(ArrayList<ChatMessage> messages) {
    }

    public void onPublicChatMessage(ChatMessage message) {
    }

    public void onHistoryQuestionAnswer(List<Question> questions, List<Answer> answers) {
    }

    public void onSilenceUserChatMessage(ChatMessage message) {
    }

    public void onUserCountMessage(int userCount) {
    }

    public void onCustomMessage(String message) {
    }

    public void onNotification(String message) {
    }

    public void onInformation(String message) {
    }

    public void onPrivateChat(PrivateChatInfo info) {
    }

    public void onPrivateChatSelf(PrivateChatInfo info) {
    }

    public void onException(DWLiveException exception) {
    }

    public void onStatisticsParams(Map<String, String> params) {
    }

    public void onLotteryResult(boolean isWinner, String lotteryCode, String lotteryId, String winnerName) {
    }

    public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> messages) {
    }

    public void onPracticePublish(PracticeInfo info) {
    }

    public void onVoteStart(int voteCount, int voteType) {
    }

    public void onOnlineTeachers(List<TeacherInfo> teachers) {
    }

    public void onBroadcastMsg(BroadCastMsg message) {
    }

    public void onBroadcastMsg(String message) {
    }

    public void onBroadcastMsgAction(BroadCastAction action) {
    }

    public void onInitFinished() {
    }

    public void onSwitchVideoDoc(boolean isVideoMain) {
    }

    public void onPageChange(String docId, String docName, int width, int height, int pageNum,
            int docTotalPage) {
    }

    public void onPublishQuestion(String questionId) {
    }

    public void onQuestion(Question question) {
    }

    public void onAnswer(Answer answer) {
    }

    public void onPrizeSend(int type, String viewerId, String viewerName) {
    }

    public void onUnbanStream() {
    }

    public void onBanStream(String reason) {
    }

    public void onKickOut(int type) {
    }

    public void onChatMessageStatus(String status) {
    }

    public void onBanChat(int mode) {
    }

    public void onVoteStop() {
    }

    public void onUnBanChat(int mode) {
    }

    public void onBanDeleteChat(String viewerId) {
    }

    public void onSwitchSource(String source) {
    }

    public void onPracticStatis(PracticeStatisInfo info) {
    }

    public void onAnnouncement(boolean isRemove, String announcement) {
    }

    public void onPracticeSubmitResult(PracticeSubmitResultInfo info) {
    }

    public void onPracticeStop(String practiceId) {
    }

    public void onPracticeClose(String practiceId) {
    }

    public void onPracticRanking(PracticeRankInfo info) {
    }

    public void isPlayedBack(boolean isPlayedBack) {
    }

    public void onVoteResult(JSONObject result) {
    }

    public void onQuestionnairePublish(QuestionnaireInfo info) {
    }

    public void onQuestionnaireStatis(QuestionnaireStatisInfo info) {
    }

    public void onQuestionnaireStop(String questionnaireId) {
    }

    public void onExeternalQuestionnairePublish(String title, String url) {
    }

    public void onRollCall(int duration) {
    }

    public void onRoomSettingInfo(SettingInfo info) {
    }

    public void onStartLottery(String lotteryId) {
    }

    public void onStopLottery(String lotteryId) {
    }

    public void onLivePlayedTime(int playedSeconds) {
    }

    public void onLivePlayedTimeException(Exception exception) {
    }
}
