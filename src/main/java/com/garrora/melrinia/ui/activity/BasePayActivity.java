/*
 * A base for activities that take payment through the Alipay or WeChat SDK and hand the outcome to
 * a subclass. For Alipay, startAlipay builds a quoted key=value order string with the signature
 * appended and runs PayTask.pay on a new thread. It then posts the raw result to payHandler on the
 * main thread, where PayResult2 parses it and the status is mapped to a PayStatus and a toast. For
 * WeChat, startWxPay copies the server-issued trade fields into a PayReq and sends it through the
 * registered IWXAPI.
 */
package com.garrora.melrinia.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.log.AppLog;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.melrinia.kyorder.model.AliPayTradeModel;
import com.garrora.melrinia.bean.WXPayTradeModel;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BasePayActivity extends NewBaseActivity {
	public static enum PayStatus {
		/**
		 * Each status carries a string code. payHandler only ever produces PAYSUCCESS, PAYWAIT and
		 * PAYFAIL.
		 */
		PAYSUCCESS("1"), PAYFAIL("2"), PAYWAIT("3"), CANCEL("4");
		String code;

		private PayStatus(String code) {
			this.code = code;
		}
	}

	/**
	 * Called on the main thread from payHandler once Alipay returns, just before the matching
	 * toast is shown.
	 */
	protected abstract void onPayResult(PayStatus payStatus);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the app id with the WeChat API when the activity is created; startWxPay
		// registers it again before each payment.
		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.registerApp(new UrlConfig().wxAppId);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can safely
	 * call onPayResult and show toasts.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10010:
				PayStatus payStatus;

				AppLog.error("alipay result:" + (String) msg.obj);
				PayResult2 payResult = new PayResult2((String) msg.obj);
				// A resultStatus of "9000" maps to PAYSUCCESS and "8000" maps to PAYWAIT. Anything
				// else maps to PAYFAIL, including null when parsing failed.
				String resultStatus = payResult.resultStatus;
				if (TextUtils.equals(resultStatus, "9000")) {
					payStatus = PayStatus.PAYSUCCESS;
					onPayResult(payStatus);
					ToastUtils.showToast(
                            R.string.activity_basepay_paysuccess_string,1000);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					payStatus = PayStatus.PAYWAIT;
					onPayResult(payStatus);
					ToastUtils.showToast(
                            R.string.activity_basepay_paywait_string,1000);
				} else {
					payStatus = PayStatus.PAYFAIL;
					onPayResult(payStatus);
					ToastUtils.showToast(
                            R.string.activity_basepay_payfail_string,1000);
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 构造支付orderInfo
	 */
	protected String buildOrderParam(AliPayTradeModel aliTradeModel) {
		StringBuffer buffer = new StringBuffer();
		// Every value is wrapped in double quotes and joined with &, with no escaping. For
		// example, partner p1 becomes &partner="p1".
		buffer.append("service=\"mobile.securitypay.pay\"")
				.append("&partner=\"" + aliTradeModel.partner + "\"")
				.append("&_input_charset=\"utf-8\"")
				.append("&notify_url=\"" + aliTradeModel.notify_url + "\"")
				.append("&out_trade_no=\"" + aliTradeModel.out_trade_no + "\"")
				.append("&subject=\"" + aliTradeModel.subject + "\"")
				.append("&payment_type=\"1\"")
				.append("&seller_id=\"" + aliTradeModel.seller_id + "\"")
				.append("&total_fee=\"" + aliTradeModel.total_fee + "\"")
				.append("&body=\"" + aliTradeModel.body + "\"")
				.append("&it_b_pay=\"" + aliTradeModel.it_b_pay + "\"");
		return buffer.toString();
	}

	/**
	 * 构造附带签名的支付orderInfo字符串
	 */
	protected String buildSignedOrderInfo(AliPayTradeModel aliTradeModel) {
		// With no model there is no order to sign, so null is returned.
		if (aliTradeModel == null)
			return null;

		StringBuffer buffer = new StringBuffer(buildOrderParam(aliTradeModel));
		try {
			// Only the signature is URL-encoded. It and sign_type must come after every order
			// parameter.
			buffer.append("&sign=" + "\"" + URLEncoder.encode(aliTradeModel.sign, "UTF-8") + "\"");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		buffer.append("&sign_type=\"RSA\"");
		return buffer.toString();
	}

	/**
	 * 发起支付
	 *
	 * @param aliTradeModel
	 *            订单信息
	 */
	protected void startAlipay(AliPayTradeModel aliTradeModel) {
		final String info = buildSignedOrderInfo(aliTradeModel);
		AppLog.error("------pay info:" + info);
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, which is why it runs on its own
				// thread instead of the main thread.
				PayTask alipay = new PayTask(BasePayActivity.this);
				// 调用支付接口
				String result = alipay.pay(info, true);

				Message msg = new Message();
				// The code 10010 must match the case in payHandler, or the result is ignored.
				msg.what = 10010;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	protected class PayResult2 {
		public PayResult2(String rawResult) {
			try {
				// Parses results of the form resultStatus={...};memo={...};result={...} by
				// splitting on semicolons. Any exception is printed, and the fields left unset
				// stay null.
				String[] resultParams = rawResult.split(";");
				for (String item : resultParams) {
					if (item.startsWith("resultStatus")) {
						resultStatus = extractValue(item, "resultStatus");
					}
					if (item.startsWith("result")) {
						result = extractValue(item, "result");
					}
					if (item.startsWith("memo")) {
						memo = extractValue(item, "memo");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo
					+ "};result={" + result + "}";
		}

		/**
		 * Returns the text between the first "key={" and the last "}". For "memo={ok}", from is
		 * 0+6=6 and to is 8, giving "ok". With no closing brace, to is -1 and substring throws.
		 */
		private String extractValue(String populatedKey, String key) {
			String KEY = key + "={";
			int from = populatedKey.indexOf(KEY) + KEY.length();
			int to = populatedKey.lastIndexOf("}");
			String value = populatedKey.substring(from, to);
			return value;
		}

		String resultStatus;
		String result;
		String memo;
	}

	/**
	 * 微信支付
	 */
	com.tencent.mm.sdk.openapi.IWXAPI wxApi;

	/**
	 * The API is created and registered again on each call, and then the trade fields are copied
	 * over, with mch_id becoming partnerId. sendReq hands the request to the WeChat app.
	 */
	public void startWxPay(WXPayTradeModel wxPayTradeModel) {
		// 将该app注册到微信
		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.registerApp(new UrlConfig().wxAppId);
		com.tencent.mm.sdk.modelpay.PayReq wxAppPayReq = new com.tencent.mm.sdk.modelpay.PayReq();
		wxAppPayReq.appId = wxPayTradeModel.appid;
		wxAppPayReq.partnerId = wxPayTradeModel.mch_id;
		wxAppPayReq.prepayId = wxPayTradeModel.prepay_id;
		wxAppPayReq.packageValue = wxPayTradeModel.package_value;
		wxAppPayReq.nonceStr = wxPayTradeModel.nonce_str;
		wxAppPayReq.timeStamp = wxPayTradeModel.timestamp;
		wxAppPayReq.sign = wxPayTradeModel.sign;
		wxApi.sendReq(wxAppPayReq);

	}

}
