/*
 * Recognises goods-display instructions in live and replay chat and separates them from ordinary
 * messages. A message counts as an instruction when its role is publisher or teacher and its
 * trimmed text fully matches show_goods_ plus digits. The two isAInstruct overloads apply this
 * test to live ChatMessage and replay ReplayChatMsg. setInstructGoods supplies the map that
 * getInstructGood reads, and filterGoodsInstruct drops instructions only once that map is set.
 */
package com.tortavex.xue.presenter.util;

import android.text.TextUtils;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class VideoGoodsUtils {
    private HashMap<String, CourseHomeLessonBean> mInstructGoods;
    /**
     * [0-9]* allows zero digits, so a bare "show_goods_" also matches, and matches() requires the
     * whole trimmed text to fit the pattern.
     */
    private Pattern mInstructPattern = Pattern.compile("show_goods_[0-9]*");

    public void setInstructGoods(HashMap<String, CourseHomeLessonBean> instructGoods) {
        mInstructGoods = instructGoods;
    }

    public boolean isAInstruct(ChatMessage content) {
//        "show_goods_xxx" 指令消息
//        publisher / teacher  指令角色拥有者

        if (content == null || TextUtils.isEmpty(content.getMessage())) {
            return false;
        }

        if (!"publisher".equals(content.getUserRole()) && !"teacher".equals(content.getUserRole())) {
            return false;
        }

        return mInstructPattern.matcher(content.getMessage().trim()).matches();
    }

    public boolean isAInstruct(ReplayChatMsg content) {
//        "show_goods_xxx" 指令消息
//        publisher / teacher  指令角色拥有者

        if (content == null || TextUtils.isEmpty(content.getContent())) {
            return false;
        }

        if (!"publisher".equals(content.getUserRole()) && !"teacher".equals(content.getUserRole())) {
            return false;
        }

        return mInstructPattern.matcher(content.getContent().trim()).matches();
    }

    public CourseHomeLessonBean getInstructGood(String content) {
        if (mInstructGoods == null) {
            return null;
        } else {
            // Returns null when no map has been set or when the text is not a key in it.
            return mInstructGoods.get(content);
        }
    }

    public ArrayList<ChatMessage> filterGoodsInstruct(ArrayList<ChatMessage> chatMessages) {
        ArrayList<ChatMessage> dataList = new ArrayList<>();

        if (chatMessages == null) {
            return dataList;
        }

        // Without a goods map every message is copied through, instructions included; the result
        // is always a new list, never the input.
        if (mInstructGoods == null) { //没有指令商品的课程
            dataList.addAll(chatMessages);
            return dataList;
        }

        for (ChatMessage chatMessage : chatMessages) {
            boolean aInstruct = isAInstruct(chatMessage);

            if (!aInstruct) {
                dataList.add(chatMessage);
            }
        }

        return dataList;
    }
}
