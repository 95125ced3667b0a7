/*
 * Serializable group record whose fields are all strings apart from the int reject flag.
 */
package com.melrinia.kychat.model;

public class ChatGroupInfo extends BaseDataProvider{
    public String id;
    public String schid;
    public String speid;
    public String name;
    /**
     * Held as text like the ids, so it must be parsed before any arithmetic.
     */
    public String sum;
    public String intro;
    public String uid;
    public String ctime;
    public String state;
    public int reject;   //是否需要申请入群    0否   1是

    @Override
    public String toString() {
        // Prints intro under the label "content" and leaves reject out.
        return "ChatGroupInfo{" +
                "id='" + id + '\'' +
                ", schid='" + schid + '\'' +
                ", speid='" + speid + '\'' +
                ", name='" + name + '\'' +
                ", sum='" + sum + '\'' +
                ", content='" + intro + '\'' +
                ", uid='" + uid + '\'' +
                ", ctime='" + ctime + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
