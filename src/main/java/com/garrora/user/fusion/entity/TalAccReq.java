/*
 * Groups the request beans as static nested classes with public fields. TalAccRequestApiImp reads
 * those fields and posts them under form keys that do not always match the field names. A null
 * field goes out as an empty value because TalHttpRequestParams stores null as empty.
 */
package com.garrora.user.fusion.entity;

/**
 * The requests of the account API (ITalAccRequestApi and the authorization API), with the fields
 * their callers fill.
 */
public class TalAccReq {

    /** How a verification code is sent. */
    public static class VerifyCode {
        public static final int SMS = 1;
    }

    public static class SendSmsCodeReq {
        /**
         * The three fields post under their own names, and the call adds send_type.
         */
        public String phone;
        public String phone_code;
        /** What the code is for, for example "0" login, "6" password check. */
        public String use;
    }

    public static class LoginByCodeReq {
        /**
         * Posted under the key phone_code.
         */
        public String phoneCode;
        public String phone;
        /**
         * The received SMS code, posted under the key code.
         */
        public String code;
    }

    public static class LoginByPwdReq {
        public String account;
        /**
         * Posted under the key password.
         */
        public String pwd;
    }

    public static class CheckPhoneReq {
        /**
         * Posted under the key code; type keeps its name.
         */
        public String vCode;
        public String type;
    }

    public static class SetPhoneReq {
        public String phone;
        public String phoneCode;
        /**
         * Posted under the key code.
         */
        public String vcode;
    }

    public static class ChangePhoneReq {
        public String phone;
        public String phoneCode;
        public String code;
        /**
         * Posted as tag together with the new phone, phone_code and code.
         */
        public String tag;
    }

    public static class GetSharedInfoReq {
        /**
         * Posted as type by getAccountSharedInfo.
         */
        public String type;
    }

    public static class SetPasswordReq {
        public String type;
        public String tag;
        /**
         * Posted under the key password by both setPassword and setPasswordWithLogin, together
         * with type and tag.
         */
        public String pwd;
    }

    public static class SendAuthReq {
        public String authAPPUrl;
        public String authAPPAction;
        public String authAPPContent;
        public String backAPPUrl;
        public String backAPPAction;
        public String backAPPContent;
        public String encryptedData;
    }

    public static class AuthCodeBindReq {
        public String authCode;
    }

    public static class SendEmailCodeReq {
    }

    public static class CheckEmailReq {
    }

    public static class SetEmailReq {
    }

    public static class ChangeEmailReq {
    }

    public static class CheckPasswordReq {
    }

    public static class RegByEmailReq {
    }

    public static class LoginByTokenReq {
    }

    public static class EditUserInfoReq {
    }

    public static class UploadAvatar {
    }

    public static class AddressDetailReq {
    }

    public static class EditAddressReq {
    }

    public static class SendAccountGroupSmsReq {
    }

    public static class SetGroupAccountMemberReq {
    }

    public static class GetGroupAccountListReq {
    }

    public static class AddGroupAccountReq {
    }

    public static class DelGroupAccountReq {
    }

    public static class ModifyGroupAccountUserReq {
    }

    public static class ChangeAccountGroupLoginReq {
    }

    public static class SetModifyGroupAvatarReq {
    }

    public static class TransferLoginReq {
    }

    public static class OfflineIdentificationLoginReq {
    }
}
