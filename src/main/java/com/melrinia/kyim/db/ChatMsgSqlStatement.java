/*
 * Defines the column names of the chat message table and builds the SQL that creates and drops
 * that table. geChatMsgTableCreateStatement returns the CREATE TABLE statement first and then four
 * CREATE INDEX statements, so running the array in order creates the table before its indexes.
 * geChatMsgTableDropStatement returns the index drops first and the table drop last. Every
 * statement uses IF NOT EXISTS or IF EXISTS, so running either array again does not fail on
 * objects that already exist or are already gone.
 */
package com.melrinia.kyim.db;

/**
 * 聊天消息表的字段名及建表、删表语句
 */
public class ChatMsgSqlStatement {
    //聊天消息表
    public static final String CHAT_MSG_TABLE_NAME = "chatmsg";//表名称
    /**
     * The drop statement reuses this constant, so renaming it changes which index both methods
     * create and drop.
     */
    public static final String CHAT_MSG_TABLE_TALKERIDTYPE_INDEX = "talkeridtype";//talkerid和talkertype 的索引名称
    //公共数据对象语句
    public static final String ID = "id";
    //消息公共字段
    public static final String STATE = "state";

    //聊天双方的信息
    public static final String TALKERID = "talkerid";
    /**
     * The composite index and one of the single-column indexes use the talkerid and talkertype
     * constants, so they must stay valid column names.
     */
    public static final String TALKERTYPE = "talkertype";
    public static final String TOID = "toid";
    public static final String TOTYPE = "totype";
    public static final String TONAME = "toname";
    public static final String TOICON = "toicon";
    public static final String FROMUID = "fromuid";
    public static final String FROMNAME = "fromname";
    public static final String FROMICON = "fromicon";
    public static final String FROMVIP = "fromvip";

    //聊天消息标识信息
    public static final String MSGID = "msgid";
    public static final String MSGCONTENT = "msgcontent";
    public static final String MSGTYPE = "msgtype";
    public static final String MSGSUBTYPE = "msgsubtype";

    //聊天消息附加字段
    public static final String MSGURL = "msgurl";//消息文件路径，可能是图片，语音路径等
    public static final String MSGFILENAME = "msgfilename";//消息的文件名称，不带路径
    public static final String MSGFILELENGTH = "msgfilelength";//消息文件大小，byte
    public static final String MSGIMGWIDTH = "msgimgwidth";//消息图片宽度
    public static final String MSGIMGHEIGHT = "msgimgheight";//消息图片高度
    public static final String MSGTHUMB = "msgthumb";//消息的缩略图
    public static final String MSGTHUMBWIDTH = "msgthumbwidth";//消息的缩略图宽度
    public static final String MSGTHUMBHEIGHT = "msgthumbheight";//消息的缩略图高度
    public static final String MSGLENGTH = "msglength";//消息长度，用于语音消息
    public static final String MSGTITLE = "msgtitle";//消息的标题
    public static final String MSGSUBJECT = "msgsubject";//消息的描述
    public static final String MSGPIC = "msgpic";//消息的图片
    public static final String MSGPRICE = "msgprice";//消息的价格
    public static final String MSGPACKETID = "msgpacketid";

    //时间字段
    public static final String CTIME = "ctime";

    //附加字段,整个表最多允许添加10个字段
    public static final String FROMPENDANT = "extra4";//装扮

    /**
     * 用户消息表的创建语句
     */
    public static String[] geChatMsgTableCreateStatement() {
        // Each index statement is built the same way: index name, table name, then the column list
        // in parentheses, ending with a semicolon.
        StringBuilder talkeridtypeBuild = new StringBuilder();
        talkeridtypeBuild.append(" CREATE INDEX IF NOT EXISTS ").append(CHAT_MSG_TABLE_TALKERIDTYPE_INDEX).append(" ON ")
                .append(CHAT_MSG_TABLE_NAME).append(" (").append(TALKERID).append(",").append(TALKERTYPE).append(");");

        // This index takes the column's own name, so "talkerid" is both a column and an index
        // name, and the drop method relies on that same naming.
        StringBuilder talkeridBuild = new StringBuilder();
        talkeridBuild.append(" CREATE INDEX IF NOT EXISTS ").append(TALKERID).append(" ON ")
                .append(CHAT_MSG_TABLE_NAME).append(" (").append(TALKERID).append(");");

        StringBuilder talkertypeBuild = new StringBuilder();
        // Like the talkerid index, this index is named after its column.
        talkertypeBuild.append(" CREATE INDEX IF NOT EXISTS ").append(TALKERTYPE).append(" ON ")
                .append(CHAT_MSG_TABLE_NAME).append(" (").append(TALKERTYPE).append(");");

        StringBuilder stateBuild = new StringBuilder();
        // The state index is named "state" too, which matches the fourth drop statement.
        stateBuild.append(" CREATE INDEX IF NOT EXISTS ").append(STATE).append(" ON ")
                .append(CHAT_MSG_TABLE_NAME).append(" (").append(STATE).append(");");

        // Square brackets quote each identifier for SQLite. The id column is an autoincrementing
        // integer primary key, and state defaults to 0 when an insert omits it. The ten spare
        // columns at the end are typed as follows: extra1 to extra3 are INTEGER, and extra4 to
        // extra10 are VARCHAR(100). FROMPENDANT maps onto extra4, so values stored through it are
        // text.
        String[] str = {" create table if not exists "
                + " " + CHAT_MSG_TABLE_NAME + "("
                + "["+ID+"] INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "["+STATE+"] INTEGER NOT NULL DEFAULT 0,"
                + "["+TALKERID+"] INTEGER,"
                + "["+TALKERTYPE+"] INTEGER,"
                + "["+TOID+"] INTEGER,"
                + "["+TOTYPE+"] INTEGER,"
                + "["+TONAME+"] VARCHAR(100),"
                + "["+TOICON+"] TEXT,"
                + "["+FROMUID+"] VARCHAR(100),"
                + "["+FROMNAME+"] VARCHAR(100),"
                + "["+FROMICON+"] TEXT,"
                + "["+FROMVIP+"] INTEGER,"
                + "["+MSGID+"] INTEGER,"
                + "["+MSGCONTENT+"] TEXT,"
                + "["+MSGTYPE+"] VARCHAR(30),"
                + "["+MSGSUBTYPE+"] VARCHAR(30),"
                + "["+MSGURL+"] TEXT,"
                + "["+MSGFILENAME+"] TEXT,"
                + "["+MSGFILELENGTH+"] INTEGER,"
                + "["+MSGIMGWIDTH+"] INTEGER,"
                + "["+MSGIMGHEIGHT+"] INTEGER,"
                + "["+MSGTHUMB+"] TEXT,"
                + "["+MSGTHUMBWIDTH+"] INTEGER,"
                + "["+MSGTHUMBHEIGHT+"] INTEGER,"
                + "["+MSGPACKETID+"] VARCHAR(100),"
                + "["+MSGLENGTH+"] INTEGER,"
                + "["+MSGTITLE+"] TEXT,"
                + "["+MSGSUBJECT+"] TEXT,"
                + "["+MSGPIC+"] TEXT,"
                + "["+MSGPRICE+"] VARCHAR(100),"

                + "["+CTIME+"] INTEGER,"

                + "[extra1] INTEGER,"
                + "[extra2] INTEGER,"
                + "[extra3] INTEGER,"
                + "[extra4] VARCHAR(100),"
                + "[extra5] VARCHAR(100),"
                + "[extra6] VARCHAR(100),"
                + "[extra7] VARCHAR(100),"
                + "[extra8] VARCHAR(100),"
                + "[extra9] VARCHAR(100),"
                + "[extra10] VARCHAR(100)"
                + " ) ;",

                talkeridtypeBuild.toString(),
                talkeridBuild.toString(),
                talkertypeBuild.toString(),
                stateBuild.toString(),
        };

        // Resulting order: the table, then the talkerid+talkertype index, the talkerid index, the
        // talkertype index and the state index. Callers that run the array in sequence depend on
        // the table coming first.
        return str;
    }

    public static String[] geChatMsgTableDropStatement() {
        String dropImindex = " DROP INDEX IF EXISTS " + CHAT_MSG_TABLE_TALKERIDTYPE_INDEX;
        // The local names do not match what they drop. This line and the next two drop the
        // talkerid, talkertype and state indexes, in that order, matching the create method.
        String dropImStateindex = " DROP INDEX IF EXISTS " + TALKERID;
        String dropImAtindex = " DROP INDEX IF EXISTS " + TALKERTYPE;
        String dropStateindex = " DROP INDEX IF EXISTS " + STATE;
        // The table is dropped after all four of its indexes.
        String dropTable = " DROP TABLE IF EXISTS " + CHAT_MSG_TABLE_NAME;
        String[] str = {
                dropImindex,
                dropImStateindex,
                dropImAtindex,
                dropStateindex,
                dropTable,
               };
        return str;
    }

}
