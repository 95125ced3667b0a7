/*
 * Carries the credentials, user profile and environment settings needed to enter video playback,
 * and moves them between Android components as a Parcelable. Callers fill it through the setters.
 * writeToParcel flattens the ten fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The only derived value is the business id,
 * which reads as 100 while the stored value is 0.
 */
package com.garrora.glo.vod.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GLOVodEnterBean implements Parcelable {
    private String appId;
    private String ak;
    private String sk;
    private String psId; // 用户id
    private String psPwd; // 用户密码
    /**
     * Stored exactly as given. The default of 0 is replaced only on read by getBusinessId, so the
     * parcel and toString still carry the raw 0.
     */
    private int businessId; // 未设置时按100处理
    private String userId; // 用户Id
    private String userName; // 用户名
    private String headImgUrl; // 头像url
    private int env; // 环境配置

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public String getPsPwd() {
        return psPwd;
    }

    public void setPsPwd(String psPwd) {
        this.psPwd = psPwd;
    }

    public int getBusinessId() {
        // Zero means unset: after setBusinessId(0), or with no call at all, this returns 100. Any
        // other value, negatives included, passes through unchanged.
        return businessId == 0 ? 100 : businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are positional, so this write order must match the Parcel constructor
        // field for field. Adding, removing or reordering one side alone shifts every later read.
        dest.writeString(this.appId);
        dest.writeString(this.ak);
        dest.writeString(this.sk);
        dest.writeString(this.psId);
        dest.writeString(this.psPwd);
        // The raw field is written rather than getBusinessId(), so a 0 survives the round trip and
        // the receiving copy still applies the 100 default when read.
        dest.writeInt(this.businessId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.headImgUrl);
        dest.writeInt(this.env);
    }

    public GLOVodEnterBean() {
    }

    protected GLOVodEnterBean(Parcel in) {
        this.appId = in.readString();
        this.ak = in.readString();
        this.sk = in.readString();
        this.psId = in.readString();
        this.psPwd = in.readString();
        this.businessId = in.readInt();
        this.userId = in.readString();
        this.userName = in.readString();
        this.headImgUrl = in.readString();
        this.env = in.readInt();
    }

    /**
     * Android finds this static field by name when rebuilding the object from a parcel, such as an
     * Intent extra. newArray lets typed arrays of this bean be read back.
     */
    public static final Creator<GLOVodEnterBean> CREATOR = new Creator<GLOVodEnterBean>() {
        @Override
        public GLOVodEnterBean createFromParcel(Parcel source) {
            return new GLOVodEnterBean(source);
        }

        @Override
        public GLOVodEnterBean[] newArray(int size) {
            return new GLOVodEnterBean[size];
        }
    };

    @Override
    public String toString() {
        // Shows each field as stored, so businessId prints 0 rather than 100 when unset, and null
        // fields print as the text null.
        return "GLOVodEnterBean{" +
                "appId='" + appId + '\'' +
                ", ak='" + ak + '\'' +
                ", sk='" + sk + '\'' +
                ", psId='" + psId + '\'' +
                ", psPwd='" + psPwd + '\'' +
                ", businessId=" + businessId +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", env=" + env +
                '}';
    }
}
