/*
 * Holds the payload that MelriniaStatistics serializes with Gson, one JSON key per public field.
 * type is fixed at "2" and apptype at "3". refurl, visiturl and extend stay null unless a caller
 * assigns them.
 */
package com.garrora.statistics.melrinia;

/**
 * 通用：统计发送上来的数据格式。
 */

public class MelriniaStatisticsModel {
    public String uid;  //用户id
    public String id;  //访问数据ID
    public String type = "2";  //类型
    public String apptype = "3";  //客户端类型
    public String posid;  //广告位id
    public String refurl;  //来源地址
    public String visiturl;  //访问地址
    public String extend;  //扩展字段

    /**
     * acid is stored as id and acpoid as posid. type and apptype are set again here with the same
     * values as their initializers.
     */
    public MelriniaStatisticsModel(String uid, String acid, String acpoid) {
        this.uid = uid;
        this.id = acid;
        this.posid = acpoid;
        type = "2";
        apptype = "3";
    }

    @Override
    public String toString() {
        return "MelriniaStatisticsModel{" +
                "uid='" + uid + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", apptype='" + apptype + '\'' +
                ", posid='" + posid + '\'' +
                ", refurl='" + refurl + '\'' +
                ", visiturl='" + visiturl + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}
