package com.garrora.user.fusion.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of the account API, with the fields their callers read (public fields, as
 * fastjson fills them).
 */
public class TalAccResp {

    public static class StringResp {
        public String result;
    }

    public static class TokenResp {
        /** The login code the app exchanges with its own server; empty when login failed. */
        public String code;
        public Notice notice;
        public String account;
        /** The companies' apps the account now spans (shown by the upgrade page). */
        public ArrayList<AppBean> division_list = new ArrayList<>();
        /** Button colour and corner radius (px) for the pages the SDK shows after login. */
        public int color;
        public int radius;

        public static class Notice {
            public String msg;
        }

        public static class AppBean {
            public String name;
            public String icon;
        }
    }

    public static class SafeInfoResp {
        /** The bound (masked) phone, "0" or empty when none. */
        public String phone;
        /** "1" when a password is set, "0" when not. */
        public String password;
    }

    public static class CheckPhoneResp {
        /** Proof of the check, handed to the following change request. */
        public String tag;
    }

    public static class AccountSharedInfoResp {
        public int shouldRemind;
        public String message;
        public List<ApplistBean> applist = new ArrayList<>();

        public static class ApplistBean {
            public String name;
            public String icon;
        }
    }

    public static class SendSmsCodeReqV2 {
        /** 1 when the service asks for a captcha before it sends the code. */
        private int retry;

        public int getRetry() {
            return retry;
        }

        public void setRetry(int retry) {
            this.retry = retry;
        }
    }

    public static class CheckPhoneNumberLogin {
    }

    public static class PhoneCodeListResp {
    }

    public static class ForeignPhoneCodeListResp {
    }

    public static class SetPasswordWithLoginResp {
    }

    public static class ClassInfo {
    }

    public static class UploadAvatarResp {
    }

    public static class AddressListResp {
    }

    public static class AddAddressResp {
    }

    public static class GroupAccountListResp {
    }

    public static class ModifyAccountGroupUserResp {
    }

    public static class ChangeGroupAccountLoginResp {
    }

    public static class ModifyGroupAvatarResp {
    }

    public static class CheckEmailResp {
    }

    public static class CheckPasswordResp {
    }
}
