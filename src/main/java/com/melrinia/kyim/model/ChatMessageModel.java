/*
 * Holds one chat message with its target, body and sender plus receipt data, and works out which
 * party the logged-in user is talking to. The constructor creates empty body, sender and target
 * objects. checkTalkInfo reads them together with the login service's user id to fill the talker
 * fields.
 */
package com.melrinia.kyim.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.melrinia.kybaseapp.ArouterTurn;

import java.util.ArrayList;

public class ChatMessageModel {

    public int talkertype;//聊天对象类型（目标类型），1用户，2群聊，3聊天室
    public String talkName;//登录者聊天对象名称
    public String talkIcon;//登录者聊天对象头像
    public int talkerid;//登录者聊天对象ID
    public long rowid;
    public int state;//消息发送状态
    public String action;
    public String unique;//消息必传
    public ArrayList<ChatMsgReceipt> res;//消息回执信息
    @SerializedName("ctime")
    public long restime;//消息回执信息的时间戳
    public ChatMsgTarget to;//消息目标对象
    public ChatMsgBody msg;//消息内容
    public ChatMsgFrom from;//消息来源
    public String ukey;

    public ChatMessageModel(){
        msg = new ChatMsgBody();
        from = new ChatMsgFrom();
        to = new ChatMsgTarget();
    }

    @Override
    public String toString() {
        return "ChatMessageModel{" +
                "rowid=" + rowid +
                ", state=" + state +
                ", action='" + action + '\'' +
                ", unique='" + unique + '\'' +
                ", res=" + res +
                ", to=" + to +
                ", msg=" + msg +
                ", from=" + from +
                ", ukey='" + ukey + '\'' +
                ", ctime=" + restime +
                '}';
    }

    /**
     * 根据消息的目标和来源，设置登录者在这次聊天中的聊天对象信息（类型、ID、头像、名称）
     */
    public void checkTalkInfo(){
        // For target types other than 1 and 2, only talkertype is set; the id, icon and name keep
        // their old values.
        if(to == null || from == null) return;
        talkertype = to.type;
        if(to.type == ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue()){
            try{
                // A target that is not numeric leaves talkerid at its old value, which is 0 on a
                // fresh instance.
                talkerid = Integer.parseInt(to.target);
            }catch (Exception e){
                //ignore
            }
            talkIcon = to.targeticon;
            talkName = to.targetname;
        }else if(to.type == ChatEnum.ChatSendMsgTypeEnum.USERS.getValue()){
            // In a one-to-one chat the talker is the other party. For example, if the logged-in
            // uid equals from.uid and to.target is "42", talkerid becomes 42 and the target's icon
            // and name are used. Otherwise the sender's uid, icon and uname are used.
            if(TextUtils.equals(ArouterTurn.getLoginService().getUID(),from.uid)){
                try{
                    talkerid = Integer.parseInt(to.target);
                }catch (Exception e){
                    //ignore
                }
                talkIcon = to.targeticon;
                talkName = to.targetname;
            }else{
                try{
                    talkerid = Integer.parseInt(from.uid);
                }catch (Exception e){
                    //ignore
                }
                talkIcon = from.icon;
                talkName = from.uname;
            }
        }
    }
}
