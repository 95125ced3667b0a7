/*
 * Maps integer codes from the chat SDK to fixed symbolic names for showing or logging. One method
 * covers call result codes and the other covers network states. Both are static and keep no state,
 * and each returns an empty string for any code its switch does not list.
 */
package com.garrora.glo.chat.Config;

/**
 * 常用常量
 */
public class Const {
    // 聊天 SDK 返回码转描述文本
    public static String showErrorText(int result) {
        // Starts empty, so a code with no case, such as 8, 18 or 404, comes back as "" rather than
        // null. A caller can test isEmpty() to spot an unknown code.
        String message = "";
        // The handled codes are 0 to 7, 11 to 17 and 19, then 98 to 100, then a 4xx group for room
        // and nickname results. Every branch breaks, so the order of the cases has no effect; 19
        // works even though it is listed after the 4xx cases.
        switch (result) {
            case 0:
                message = "Result_Success";
                break;
            case 1:
                message = "Result_ParaError";
                break;
            case 2:
                message = "Result_TimeOut";
                break;
            case 3:
                message = "Result_SeqRepeat";
                break;
            case 4:
                message = "Result_GslbServerError";
                break;
            case 5:
                message = "Result_AccessServerError";
                break;
            case 6:
                message = "Result_AppIDNotExist";
                break;
            case 7:
                message = "Result_AppTokenInvalid";
                break;
            case 11:
                message = "Result_UnInit";
                break;
            case 12:
                message = "Result_UnLogined";
                break;
            case 13:
                message = "Result_PathNotExist";
                break;
            case 14:
                message = "Result_SendTooFast";
                break;
            case 15:
                message = "Result_SendTooLarge";
                break;
            case 16:
                message = "Result_TaskTooMuch";
                break;
            case 17:
                message = "Result_AlreadyLogined";
                break;
            case 401:
                message = "Result_NicknameNotExist";
                break;
            case 405:
                message = "Result_JoinTooManyRooms";
                break;
            case 442:
                message = "Result_NotInRoom";
                break;
            case 464:
                message = "Result_InvalidPassword";
                break;
            case 471:
                message = "Result_TargetRoomIsFull";
                break;
            case 19:
                message = "Result_AlreadyInited";
                break;
            case 403:
                message = "Result_RoomNotExsit";
                break;
            case 433:
                message = "Result_NicknameAlreadyExist";
                break;
            case 432:
                message = "Result_InvalidNickname";
                break;
            case 98:
                message = "Result_ParseError";
                break;
            case 99:
                message = "Result_NotSupport";
                break;
            case 100:
                message = "Result_OtherError";
                break;
        }
        // An unmatched code reaches this return with the initial "".
        return message;
    }

    // 网络状态码转描述文本
    public static String getNetStateDescription(int state) {
        // A state outside 0 to 5 also yields "".
        String desc = "";
        switch (state) {
            // 1 and 2 fall through to the same assignment, so both map to the Unavailable name. 0,
            // 3, 4 and 5 each have their own name.
            case 1:
            case 2:
                desc = "PMNetStatus_Unavailable";
                break;
            case 0:
                desc = "PMNetStatus_Unkown";
                break;
            case 5:
                desc = "PMNetStatus_DisConnected";
                break;
            case 4:
                desc = "PMNetStatus_Connected";
                break;
            case 3:
                desc = "PMNetStatus_Connecting";
                break;
        }
        return desc;
    }
}
