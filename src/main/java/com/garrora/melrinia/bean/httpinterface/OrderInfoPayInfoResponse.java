/*
 * Order payment payload: a type code, an Alipay or WeChat Pay trade model, and ctime. Nested enums
 * map commodity and payment codes to constants.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.melrinia.kyorder.model.AliPayTradeModel;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.WXPayTradeModel;

public class OrderInfoPayInfoResponse  extends BaseDataProvider{
	public String type;
	public AliPayTradeModel alipay;
	public WXPayTradeModel wxpay;
	public String ctime;// 下单时间(秒)
	
	public enum PayCommoditeTypeEnum{
		LIVE("0"),//直播
		VIP("1"),//VIP套餐
		COMMIDITE("10"),//商品
		TEACHERSERVICE("20"),//老师服务
		TEACHERDEMAND("21");//老师需求 
		String value;
		PayCommoditeTypeEnum(String value){
			this.value = value;		
		}
		public String getValue(){
			return this.value;
		}
		/**
		 * Compares type to each constant's code with equals. Any unmatched or null type falls back
		 * to VIP; for example "20" gives TEACHERSERVICE, while "5" gives VIP.
		 */
		public static PayCommoditeTypeEnum getPayCommitditeType(String type){
			for (PayCommoditeTypeEnum pcte : PayCommoditeTypeEnum.values()) {
				if(pcte.getValue().equals(type)){
					return pcte;
				}
			}
			return VIP;
		}
	}
	/**
	 * Has no reverse lookup, unlike PayCommoditeTypeEnum; getValue returns the code string, "1" or
	 * "4".
	 */
	public enum PayTypeEnum{
		ALIPAY("1"),//支付宝
		WXPAY("4");//微信支付
		String value;
		PayTypeEnum(String value){
			this.value = value;		
		}
		public String getValue(){
			return this.value;
		}
	}
}
