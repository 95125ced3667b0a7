/*
 * Describes one push message with its title, alert text, ids, a numeric type and an optional task
 * payload. PushDataTypeEnum names the known type codes. getPushDataType turns an int code into one
 * of those constants by scanning values() for an equal code. For example, 42 gives ADD_TASK, while
 * 2 or 101 match no constant and give null.
 */
package com.garrora.melrinia.bean;

/**
 * Description: 推送信息的内容格式 <br/>
 */
public class PushDataModel extends BaseDataProvider {

    public String title;
    public String alert;
    public String id;
    public int type;
    public String taskid;
    public String forced;
    public DateMyTasksModel response;
    public String url;

    public enum PushDataTypeEnum {
        HOME_PAGE(1),//首页
        APP_URL(4),//app url 跳转
        INFO(5),//资讯
        NEWS_DETAIL(13),//动态
        THREAD_DETAIL(22), //版块
        APP_AROUTERTURN(23),//appKey标识

        SYSTEM_NOTICE(40), //系统通知
        SUGGESTION_REPLAY(41),//反馈回复
        ADD_TASK(42),//任务推送
        DETAIL_TASK(43),//任务变化更新推送

        EXAM_NEWS(50),// 实考

        CHAT_MSG(60),//聊天信息推送

        IM_MSG(70),//新IMUI

        FILE_LOG(98),//日志模板

        DOMAININFO(99),// 域名跳转推送

        STUDYROOMTIP(100);//小助手小红点推送

        /**
         * This code is what getPushDataType compares. No two constants share a code, so the first
         * match in the scan is the only one.
         */
        int value;

        PushDataTypeEnum(int type) {
            this.value = type;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public String toString() {
        return "PushDataModel{" +
                "title='" + title + '\'' +
                ", alert='" + alert + '\'' +
                ", id='" + id + '\'' +
                ", type=" + type +
                ", taskid='" + taskid + '\'' +
                ", forced='" + forced + '\'' +
                ", response=" + response +
                ", url=" + url +
                '}';
    }

    public static PushDataTypeEnum getPushDataType(int value) {
        for (PushDataTypeEnum pdte : PushDataTypeEnum.values()) {
            if (pdte.getValue() == value) {
                return pdte;
            }
        }
        // Callers must handle null for a code with no matching constant.
        return null;
    }
}
