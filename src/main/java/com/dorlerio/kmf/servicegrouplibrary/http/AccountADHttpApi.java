/*
 * Sends the activity-related HTTP requests of the service group module through OkHttpUtils and
 * reports each outcome to an ActivityCallBack. Every request method reads the stored passport_id
 * (0 when absent), builds its URL from ADConfigs, and sends a header holding the authorization
 * value with "Bearer " removed. Three of them also send a token that getApplyToken derives from
 * that id. Each request's anonymous HttpResponseCallback forwards success and failure to the
 * caller and passes connectivity reports to noNetworkPrompt. Callers get the one shared instance
 * from getInstance.
 */
package com.dorlerio.kmf.servicegrouplibrary.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.entity.SGActivityStatusDetail;
import com.dorlerio.kmf.servicegrouplibrary.entity.SGActivityStatusDetial;
import com.dorlerio.kmf.servicegrouplibrary.entity.SGActivityStatusEnrollDetail;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HeadParams;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;

import org.json.JSONObject;

/**
 * 账号异步ajax请求接口 httpjson参数
 */
public class AccountADHttpApi {

	/**
	 * Application context from getInstance, used for the passport_id preference, the requests and
	 * the no-network toast.
	 */
	private Context context;
	/**
	 * volatile so a thread passing the unlocked null check in getInstance sees a fully constructed
	 * instance.
	 */
	private static volatile AccountADHttpApi helper;

	private AccountADHttpApi(Context context) {
		this.context = context;
	}



	/**
	 * Only the context of the first call is used; once the instance exists, later arguments are
	 * ignored.
	 */
	public static AccountADHttpApi getInstance(Context context) {
		if (helper == null) {
			synchronized (AccountADHttpApi.class) {
				if (helper == null) {
					// Keeps the application context rather than the argument, so the singleton
					// does not hold on to an Activity.
					helper = new AccountADHttpApi(context.getApplicationContext());
				}
			}
		}
		return helper;
	}

	/**
	 * 校验微信号是否唯一
	 *
	 * @param responseStatus 结果回调
	 * @param wayval 微信号
	 * @param requestID 请求id
	 */
	@SuppressWarnings("rawtypes")
	public void adAJAXJudgeConnectUsedForPost(final ActivityCallBack responseStatus, final
	String wayval, final int requestID) {
		// The value is appended as given, e.g. wayval "abc" gives SyncUniqueWeixinUrl +
		// "?weixin=abc".
		String REQUEST_URL = ADConfigs.SyncUniqueWeixinUrl + "?weixin=" + wayval;
		String token = BaseAppKeyService.getAuthorization();
		HeadParams headers = new HeadParams();
		// This call and the status call name the header Authorization; the detail and apply calls
		// use authkey.
		headers.addParam("Authorization", token.replace("Bearer ", ""));

		int passportId = SGSharedPreferenceUtil.getInstance(context).getInt("passport_id", 0);
		// Unlike the other four requests, this one targets HD_SERVER_VERSION_2 and passes null
		// params, so the query string is the only place weixin is sent.
		OkHttpUtils.get(true, context
				, ADConfigs.HD_SERVER_VERSION_2, passportId
				,REQUEST_URL, headers
				,null,new HttpResponseCallback() {
					@Override
					public void onRequestSuccess(HttpResponse httpResponse) {
						if (responseStatus != null) {
							// For this request the success payload is the request URL itself.
							responseStatus.onSuccess(httpResponse, REQUEST_URL, requestID);
						}
					}

					@Override
					public void onRequestFailed(String exception) {
						if (responseStatus != null) {
							responseStatus.onFailure(exception, REQUEST_URL, requestID);
						}
					}

					@Override
					public void networkConnectedStatus(boolean b) {
						// noNetworkPrompt acts only when b is false.
						noNetworkPrompt(b,responseStatus, REQUEST_URL
								, requestID);
					}
				});
	}

	/**
	 * 获取详情
	 * url+id
	 */
	public void adApplyListGetNet(final ActivityCallBack responseStatus, int id, int idea_id, final int requestID) {
		// The id goes into the path and idea_id into the query, e.g. id 5 and idea_id 7 give
		// SyncActivityDetail + "5?idea_id=7".
		String REQUEST_URL = ADConfigs.SyncActivityDetail + id + "?idea_id=" + idea_id;


		int passportId = SGSharedPreferenceUtil.getInstance(context).getInt("passport_id", 0);
		RequestParams params = new RequestParams();
		// The passport id is hashed as its decimal text, so a missing id (0) is hashed as "0".
		params.addParam("token", getApplyToken(passportId+""));
		String token = BaseAppKeyService.getAuthorization();
		HeadParams headers = new HeadParams();
		headers.addParam("authkey", token.replace("Bearer ", ""));

		OkHttpUtils.get(true, context
				, ADConfigs.HD_SERVER_VERSION_1, passportId
				,REQUEST_URL, headers,params
				,new HttpResponseCallback() {
					@Override
					public void onRequestSuccess(HttpResponse httpResponse) {
						if (responseStatus != null) {
							responseStatus.onSuccess(httpResponse, REQUEST_URL, requestID);
						}
					}

					@Override
					public void onRequestFailed(String exception) {
						if (responseStatus != null) {
							responseStatus.onFailure(exception, REQUEST_URL, requestID);
						}
					}

					@Override
					public void networkConnectedStatus(boolean b) {
						noNetworkPrompt(b,responseStatus, REQUEST_URL
								, requestID);
					}
				});
	}

	/**
	 * 申请参加活动
	 */
	public void getAppApplyForGetNet(final ActivityCallBack<Integer>
											 responseStatus, String weixin, final int activity_id, final int idea_id, final int requestID, int source) {
		int passportId = SGSharedPreferenceUtil.getInstance(context).getInt("passport_id", 0);

		String REQUEST_URL = ADConfigs.getAppApplyForGetNet;

		RequestParams params = new RequestParams();
		params.addParam("weixin", weixin);
		params.addParam("activity_id", activity_id);
		params.addParam("idea_id", idea_id);
		params.addParam("source", source);
		params.addParam("token", getApplyToken(passportId+""));

		String token = BaseAppKeyService.getAuthorization();
		HeadParams headers = new HeadParams();
		headers.addParam("authkey", token.replace("Bearer ", ""));

		// Sent as a POST carrying the five params: weixin, activity_id, idea_id, source and token.
		OkHttpUtils.post(true, context
				, ADConfigs.HD_SERVER_VERSION_1, passportId
				,REQUEST_URL, headers,params
				,new HttpResponseCallback() {
					@Override
					public void onRequestSuccess(HttpResponse httpResponse) {
						if (responseStatus != null) {
							// The success payload is activity_id, which matches the Integer type
							// of the callback, while failures still pass the URL.
							responseStatus.onSuccess(httpResponse, activity_id, requestID);
						}
					}

					@Override
					public void onRequestFailed(String exception) {
						if (responseStatus != null) {
							responseStatus.onFailure(exception, REQUEST_URL, requestID);
						}
					}

					@Override
					public void networkConnectedStatus(boolean b) {
						noNetworkPrompt(b,responseStatus, REQUEST_URL
								, requestID);
					}
				});
	}

	/**
	 * 获取token：两次MD5后取中间16位
	 */
	private String getApplyToken(String passport_id) {
		// Because the catch is empty, the method returns the last value assigned: "" if the first
		// hash throws, or the full second hash if substring throws.
		String str = "";
		try {
			str = SGUtils.MD5encrypt(passport_id);
			str = SGUtils.MD5encrypt(str);
			// Keeps the characters at indices 8 through 23, 16 in all.
			str = str.substring(8, 24);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 获取活动报名状态
	 */
	public void getApplyStatusForGetNet(final ActivityCallBack<SGActivityStatusDetial> responseStatus
			, final int activity_id) {
		// The activity id sits in the path, e.g. 12 gives SyncActivityStatus + "12/status".
		String REQUEST_URL = ADConfigs.SyncActivityStatus + activity_id + "/status";


		int passportId = SGSharedPreferenceUtil.getInstance(context).getInt("passport_id", 0);

		RequestParams params = new RequestParams();
		params.addParam("token", getApplyToken(passportId+""));


		String token = BaseAppKeyService.getAuthorization();
		HeadParams headers = new HeadParams();
		headers.addParam("Authorization", token.replace("Bearer ", ""));

		OkHttpUtils.get(true, context
				, ADConfigs.HD_SERVER_VERSION_1, passportId
				,REQUEST_URL, headers,params
				, new HttpResponseCallback() {
					@Override
					public void onRequestSuccess(HttpResponse httpResponse) {
						String response = httpResponse.getResult();
						try {
							JSONObject obj = new JSONObject(response);
							// optInt yields 0 when status is missing, so such a response takes the
							// failure branch.
							int status = obj.optInt("status");
							if (status == 200) {
								// result is itself JSON text; its activity and enroll members are
								// parsed separately with fastjson into the two entity types and
								// wrapped in one SGActivityStatusDetial.
								String result = obj.optString("result");
								SGActivityStatusDetial bean = new SGActivityStatusDetial();
								SGActivityStatusDetail sgActivityStatusDetail = JSON.parseObject(new JSONObject(result).optString("activity"),
										SGActivityStatusDetail.class);
								bean.setSgActivityStatusDetail(sgActivityStatusDetail);
								SGActivityStatusEnrollDetail sgActivityStatusEnrollDetail = JSON.parseObject(new JSONObject(result).optString("enroll"),
										SGActivityStatusEnrollDetail.class);
								bean.setSgActivityStatusEnrollDetail(sgActivityStatusEnrollDetail);
								if (responseStatus != null) {
									// This method takes no requestID, so every one of its
									// callbacks reports 1.
									responseStatus.onSuccess(httpResponse, bean, 1);
								}
							} else {
								if (responseStatus != null) {
									responseStatus.onFailure("解析失败", REQUEST_URL, 1);
								}
							}
						} catch (Exception e) {
							// Malformed JSON ends in the same "解析失败" failure as a status other
							// than 200.
							e.printStackTrace();
							if (responseStatus != null) {
								responseStatus.onFailure("解析失败", REQUEST_URL, 1);
							}
						}
					}

					@Override
					public void onRequestFailed(String exception) {
						if (responseStatus != null) {
							responseStatus.onFailure(exception, REQUEST_URL, 1);
						}
					}

					@Override
					public void networkConnectedStatus(boolean b) {
						noNetworkPrompt(b,responseStatus, REQUEST_URL
								, 1);
					}
				});
	}

	/**
	 * 获取活动列表
	 */
	public void getApplyListForGetNet(final ActivityCallBack<String> responseStatus
			, final int page) {
		// The page size is fixed, e.g. page 3 gives SyncActivityPlayApplyList +
		// "?page_size=10&page=3".
		int page_size = 10;
		String REQUEST_URL = ADConfigs.SyncActivityPlayApplyList
				+ "?page_size="
				+ page_size
				+ "&page=" + (page);

		// Left empty because paging travels in the query string.
		RequestParams params = new RequestParams();

		String token = BaseAppKeyService.getAuthorization();
		HeadParams headers = new HeadParams();
		headers.addParam("Authorization", token.replace("Bearer ", ""));



		int passportId = SGSharedPreferenceUtil.getInstance(context).getInt("passport_id", 0);
		OkHttpUtils.get(true, context
				, ADConfigs.HD_SERVER_VERSION_1, passportId
				,REQUEST_URL, headers,params
				, new HttpResponseCallback() {
					@Override
					public void onRequestSuccess(HttpResponse httpResponse) {
						String response = httpResponse.getResult();
						// Only checks that the body is non-empty and does not parse it; the
						// payload is "", so the caller reads httpResponse itself, and the page
						// number serves as requestID to tell pages apart.
						if (!TextUtils.isEmpty(response)) {
							if (responseStatus != null) {
								responseStatus.onSuccess(httpResponse, "", page);
							}
						} else if (responseStatus != null) {
							responseStatus.onFailure("解析失败", REQUEST_URL, page);
						}
					}

					@Override
					public void onRequestFailed(String exception) {
						if (responseStatus != null) {
							responseStatus.onFailure(exception, REQUEST_URL, page);
						}
					}

					@Override
					public void networkConnectedStatus(boolean b) {
						noNetworkPrompt(b,responseStatus, REQUEST_URL
								, page);
					}
				});
	}

	/**
	 * 网络不可用时回调失败并提示
	 */
	private void noNetworkPrompt(boolean status, ActivityCallBack
			responseStatus, String requestURL, int requestID) {
		// True does nothing; false reports "网络不可用" to the callback if there is one, and shows the
		// toast even when there is none.
		if (!status) {
			if (responseStatus != null) {
				responseStatus.onFailure("网络不可用", requestURL, requestID);
			}
			ToastUtil.showTextToast(context, "网络不可用，请稍后重试");
		}
	}

	/**
	 * Despite its name, the second onSuccess argument carries each request's payload: the URL, the
	 * activity_id, the parsed status bean or "".
	 */
	public interface ActivityCallBack<T> {
		void onSuccess(HttpResponse httpResponse, T requestId, int requestID);

		void onFailure(String res, String requestURL, int requestID);
	}
}
