/*
 * Carries a third-party login result between Android components as a Parcelable: open ID, user
 * name, icon, token, expiry string and platform type. writeToParcel and the Parcel constructor
 * must keep one field order.
 */
package com.melrinia.kybaseapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartLoginInfo implements Parcelable {
    public String mOpenID;
    public String mUserName;
    public String mUserIcon;
    public String mToken;
    public String mExpTime;
    public String mPlatFormType;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mOpenID);
        // The platform type is written second, not in declaration order; the Parcel constructor
        // also reads it second, and if the two orders differ every later string lands in the wrong
        // field.
        dest.writeString(this.mPlatFormType);
        dest.writeString(this.mUserName);
        dest.writeString(this.mUserIcon);
        dest.writeString(this.mToken);
        dest.writeString(this.mExpTime);
    }

    public ThirdPartLoginInfo() {
    }

    /**
     * Called by CREATOR.createFromParcel; reads the strings in exactly the order writeToParcel
     * wrote them.
     */
    protected ThirdPartLoginInfo(Parcel in) {
        this.mOpenID = in.readString();
        this.mPlatFormType = in.readString();
        this.mUserName = in.readString();
        this.mUserIcon = in.readString();
        this.mToken = in.readString();
        this.mExpTime = in.readString();
    }

    public static final Parcelable.Creator<ThirdPartLoginInfo> CREATOR = new Parcelable.Creator<ThirdPartLoginInfo>() {
        @Override
        public ThirdPartLoginInfo createFromParcel(Parcel source) {
            return new ThirdPartLoginInfo(source);
        }

        @Override
        public ThirdPartLoginInfo[] newArray(int size) {
            return new ThirdPartLoginInfo[size];
        }
    };
}
