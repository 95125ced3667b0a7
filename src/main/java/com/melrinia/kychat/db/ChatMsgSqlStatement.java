/*
 * Holds the column names and SQL for per-room chat message tables. The create statements build one
 * table and an index on ctime. The table has an autoincrement id, state, ctime, three JSON text
 * columns and six spare text columns. The drop statements remove that same index and table, found
 * by the same names.
 */
package com.melrinia.kychat.db;

import com.melrinia.kychat.model.ChatEnum;

/**
 *
 * 聊天消息的Sql 语句声明
 */

public class ChatMsgSqlStatement {

    public static final String ID = "id";//消息的id
    public static final String STATE = "state";//消息的状态
    public static final String CTIME = "ctime";// 消息的创建时间
    public static final String MSGBODY = "msgbody";// 消息的消息体 ChatMsgBody
    public static final String FROMBODY = "frombody";//消息的来源（发送者） ChatMsgFrom
    public static final String TOBODY = "tobody";//消息的去向（接受者）ChatMsgTarget
    /**
     * MSGID reuses the spare extra1 column, so the schema itself names no msgid column.
     */
    public static final String MSGID = "extra1";//消息的msgid

    /**
     *
     * 创建table 创建index
     *
     * @param table_name
     * @return
     */
    public static String[] geChatMsgTableCreateStatement(String table_name){
        String[] statements = new String[2];
        statements[0] = " create table if not exists  "+table_name+"("
                +"["+ID+"] INTEGER PRIMARY KEY AUTOINCREMENT,"
                +"["+STATE+"] INTEGER NOT NULL DEFAULT 0,"
                +"["+CTIME+"] INTEGER,"
                +"["+MSGBODY+"] TEXT,"
                +"["+FROMBODY+"] TEXT,"
                +"["+TOBODY+"] TEXT,"
                +"[extra1] VARCHAR(100),"
                +"[extra2] VARCHAR(100),"
                +"[extra3] VARCHAR(100),"
                +"[extra4] VARCHAR(100),"
                +"[extra5] VARCHAR(100),"
                +"[extra6] VARCHAR(100) "
                +") ;";
        // The index name is the table name with ctime appended, e.g. msgtablegroup12ctime; the
        // drop statement builds the name by the same rule.
        statements[1] = " CREATE INDEX IF NOT EXISTS "+table_name+CTIME+" ON "+table_name+" ("+ CTIME +");";
        return statements;
    }

    /**
     *
     * 删除index 删除table
     *
     * @param table_name
     * @return
     */
    public static String[] geChatMsgTableDropStatement(String table_name){
        String[] statements = new String[2];
        statements[0] = " DROP INDEX IF EXISTS "+table_name+CTIME;
        statements[1] = " DROP TABLE IF EXISTS "+table_name;
        return statements;
    }

    /**
     * Only the CHATGROUPS type yields a name, msgtablegroup followed by roomNo, so room 12 gives
     * msgtablegroup12. Any other type, or one getChatType does not recognize, gives null.
     */
    public static String getChatMsgTableName(String msgType,String roomNo) {
        ChatEnum.ChatSendMsgTypeEnum msgTypeEnum = ChatEnum.ChatSendMsgTypeEnum.getChatType(msgType);
        String tableName = null;
        if(msgTypeEnum==null){
            return null;
        }
        switch (msgTypeEnum){
            case CHATGROUPS:
                tableName = "msgtablegroup" + roomNo;
                break;
            default:
                break;
        }
        return tableName;
    }
}
