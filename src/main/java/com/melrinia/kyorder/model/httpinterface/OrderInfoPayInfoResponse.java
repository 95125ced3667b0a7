/*
 * Holds the payment details of an order: one Alipay and one WeChat trade model, the type and ctime
 * strings, and two enums that map between constants and raw codes. The type field stays a String,
 * so callers compare it against the enum values themselves.
 */
package com.melrinia.kyorder.model.httpinterface;

import com.melrinia.kyorder.model.AliPayTradeModel;
import com.melrinia.kyorder.model.BaseDataProvider;
import com.melrinia.kyorder.model.WXPayTradeModel;

public class OrderInfoPayInfoResponse extends BaseDataProvider {

    public AliPayTradeModel alipay;
    public String type;
    public String ctime;
    public WXPayTradeModel wxpay;

    @Override
    public String toString() {
        return "OrderInfoPayInfoResponse{" +
                "alipay=" + alipay +
                ", type='" + type + '\'' +
                ", ctime='" + ctime + '\'' +
                ", wxpay=" + wxpay +
                '}';
    }

    /**
     * Each constant carries a fixed int code that getValue returns.
     */
    public enum PayTypeEnum{
        ALIPAY(1), WXPAY(4), MIGU(7);
        int value;

        PayTypeEnum(int value) {
            this.value = value;
        }
        public int getValue(){
            return value;
        }
    }

    public enum PayCommoditeTypeEnum{
        LIVE("0"), COMMIDITE("10"), TEACHERSERVICE("20"), TEACHERDEMAND("21");
        String value;
        PayCommoditeTypeEnum(String value) {
            this.value = value;
        }
        public String getValue(){
            return value;
        }

        /**
         * Returns the first constant whose code equals the argument by String.equals and falls
         * back to COMMIDITE when none match. For example, "21" gives TEACHERDEMAND, while "99" or
         * null gives COMMIDITE, so this never returns null.
         */
        public static PayCommoditeTypeEnum getPayCommitditeType(String value){
            PayCommoditeTypeEnum goodsType = COMMIDITE;
            for (PayCommoditeTypeEnum payCommoditeTypeEnum : PayCommoditeTypeEnum.values()) {
                if(payCommoditeTypeEnum.getValue().equals(value)){
                    goodsType = payCommoditeTypeEnum;
                    break;
                }
            }
            return goodsType;
        }
    }
}
