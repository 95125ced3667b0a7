package com.melrinia.kylogin.ui.view.phone;

/**
 * Holds per-area phone settings derived from a PhoneCodeEnum: the exact digit count, the
 * FormattedEditText mask and the wheel display name, all set once in the constructor.
 */
public class PhoneType {
    private PhoneCodeEnum mPhoneCodeEnum;

    private int mLengthMax;
    private String mFormatString;
    private String mShowName;

    public PhoneType(PhoneCodeEnum phoneCodeEnum) {
        this.mPhoneCodeEnum = phoneCodeEnum;
        initTypeInfo();
    }

    private void initTypeInfo() {
        // An entry without a case here keeps length 0 and a null mask and name.
        switch (mPhoneCodeEnum) {
            case CHINA_MAINLAND:
                this.mLengthMax = 11;
                // Each star stands for one digit, so the mask shows 12345678901 as 123 4567 8901.
                this.mFormatString = "*** **** ****";
                this.mShowName = "中国大陆(+86)";
                break;
            case CHINA_MC:
                this.mLengthMax = 8;
                this.mFormatString = "**** ****";
                this.mShowName = "中国澳门(+853)";
                break;
            case CHINA_HK:
                this.mLengthMax = 8;
                this.mFormatString = "**** ****";
                this.mShowName = "中国香港(+852)";
                break;
            case CHINA_TW:
                this.mLengthMax = 10;
                this.mFormatString = "**** *** ***";
                this.mShowName = "中国台湾(+886)";
                break;
            default:
        }
    }

    public PhoneCodeEnum getmPhoneCodeEnum() {
        return mPhoneCodeEnum;
    }

    public int getmLengthMax() {
        return mLengthMax;
    }

    public String getmFormatString() {
        return mFormatString;
    }

    public String getmShowName() {
        return mShowName;
    }

    public String getPhoneAreaCode() {
        return this.mPhoneCodeEnum.getValue();
    }
}
