/*
 * Presenter for a sign-in screen that drives its view through SignInConstract.View and pushes
 * parsed server data back to it. It makes three kinds of request: a sign-in call, a query for this
 * week's sign-in history, and a paged list of sign-in records. onStart must run before any list
 * request, because it creates dataList and mEarlyList, which the list callbacks fill and the
 * adapter shares. The paged list keeps isLoading, mLastTime and dataList in step: a refresh resets
 * the offset and timestamp, while loading more uses the current list size as the offset. The
 * presenter also maps scroll offset to title alpha and routes back presses through the keyboard
 * panels before finishing.
 */
package com.melrinia.kysignin.ui.sign;

import android.text.TextUtils;
import android.widget.Toast;

import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.model.SignHistoryResponse;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.Constant;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.db.SigninSubjectOperate;
import com.melrinia.kysignin.model.SignInfoModel;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.model.SigninSubjectModel;
import com.melrinia.kysignin.model.httpinterface.SigninListResponse;
import com.melrinia.kysignin.util.SigninUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignInPresenter implements SignInConstract.Presenter {
	private SignInConstract.View mView;
	private String mSignCount;
	/**
	 * Set in the list listener's onStart and cleared in onFinish; getSigninContent returns early
	 * while it is true, which keeps overlapping list requests from being started.
	 */
	private boolean isLoading;//正在加载列表数据
	private String mUserName, mUserHeader, mCurrentSelectedDay;
	private int mCountNum;
	//顶部渐变处理
	private int mScrollLimit = -1;
	private float mLastAlphaValue = 0;
	//列表翻页的时间戳
	private long mLastTime = 0;
	//是否已处理过返回的列表数据
	private boolean mIsHaveHandleHeader;
	//列表数据
	private ArrayList<SigninInfo> dataList;
	private ArrayList<SigninInfo> mEarlyList;
	private SignInfoModel signInfoModel;

	/**
	 * Only stores the view; the lists stay null until onStart runs.
	 */
	SignInPresenter(SignInConstract.View view) {
		mView = view;
	}

	@Override
	public void onStart() {
		dataList = new ArrayList<SigninInfo>();
		mEarlyList = new ArrayList<>();
		//生成适配器
		mView.createAdapter(dataList);

		// The device clock gives the selected day until a list response supplies the server time.
		createCurrentDayStr(System.currentTimeMillis());
		mUserName = ArouterTurn.getLoginService().getUName();
		mUserHeader = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(ArouterTurn.getLoginService().getUID());
		// Fills in the default count text when setInitParams did not set one.
		setSignCountInfo();

		//重置状态
		mView.setEarlyList(null);
		mView.setLastTitleVisiable(false);
		mView.showEmptyView(false);
		mView.setTitleAlphaValue(0f);

	}

	@Override
	public void onViewDestory() {
		// Cancels by the class's simple name, the same tag getSigninContent passes to
		// BaseHttpClient.get.
		BaseHttpClient.cancelRequest(null, getClass().getSimpleName());//取消请求
	}

	@Override
	public void onBackPress() {
		//如果键盘已显示
		if (mView.isKeyboardPoped()) {
			mView.initKeyBoradLayout();
			mView.showSoftinput(false);
			return;
		} else if (mView.hideKeyboardLayout()) {
			return;
		} else {
			mView.doFinish();
		}
	}

	@Override
	public void setInitParams(String signCount) {
		// An empty count leaves mSignCount unchanged, so setSignCountInfo later supplies the
		// default text.
		if (TextUtils.isEmpty(signCount)) {
			return;
		}
		mSignCount = mView.getNowActivity().getString(R.string.signin_home_signcount, signCount);
	}

	@Override
	public void signIn() {
		OkHttpUtils.get("v1", KyBaseApp.getApplication(), "https://api.signin.example/api-cpp/sign-in", new HttpResponseCallback() {

			@Override
			public void onRequestSuccess(HttpResponse response) {
				try {
					if (response != null && mView != null) {
						String result = response.getResult();
						JSONObject item = new JSONObject(result);
						// optInt gives 0 when status is missing, so such a body takes the
						// error-toast branch; any JSON or Gson exception is only printed.
						int status = item.optInt("status");
						if (status == 200) {
							Type type = new TypeToken<SignInfoModel>() {
							}.getType();
							// The nested "result" field is deserialised on its own and kept in
							// signInfoModel before the view is told.
							signInfoModel = BaseApplication.getApplication().getGson().fromJson(item.optString("result"), type);
							//签到回调
							mView.signInSuccess(signInfoModel);
						} else {
							CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFailed(String message) {
				CustomToast.makeText(message, Toast.LENGTH_SHORT);
			}

			@Override
			public void networkConnectedStatus(boolean isConnected) {
				if (!isConnected) {
					CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	@Override
	public void signInHistory() {
		RequestParams params = new RequestParams();
		String dataMonday = DateUtils.getDataMonday();
		String dataSunday = DateUtils.getDataSunday();
		// The week's days are computed before the request and captured by the callback, so the
		// view gets the same Monday-to-Sunday list on both branches.
		final ArrayList days = DateUtils.getDays(dataMonday, dataSunday);
		params.addParam("start_day", dataMonday);
		params.addParam("end_day", dataSunday);
		OkHttpUtils
				.get(
						true,
						KyBaseApp.getApplication(),
						"v1",
						0,
						"https://api.signin.example/api-cpp/sign-record",
						null,
						params,
						new HttpResponseCallback() {

							@Override
							public void onRequestSuccess(HttpResponse response) {

								if (response != null && response.getResult() != null && mView != null) {
									try {
										SignHistoryResponse signHistoryResponse;
										String result = response.getResult();
										JSONObject item = new JSONObject(result);
										int status = item.optInt("status");
										if (status == 200) {
											Type type = new TypeToken<SignHistoryResponse>() {
											}.getType();
											signHistoryResponse = BaseApplication.getApplication().getGson().fromJson(item.optString("result"), type);
											// 返回数据
											mView.signInHistorySuccess(signHistoryResponse, days);
										} else {
											// A non-200 status still reaches the view, with a null
											// response, so the week can be drawn without records.
											mView.signInHistorySuccess(null, days);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}

							@Override
							public void onRequestFailed(String message) {
								CustomToast.makeText(message, Toast.LENGTH_SHORT);
							}

							@Override
							public void networkConnectedStatus(boolean isConnected) {
								if (!isConnected) {
									CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
								}
							}
						});

	}

	@Override
	public void onEmptyClick() {
		getSigninContent(true);
	}

	@Override
	public void onSoftinputChange(boolean isPopup) {
		if (isPopup) {
			mView.setKeyboardLayoutInfo(true);
		} else {
			if (mView.isShowkeyboardImgVisiable()) {
				mView.setKeyboardLayoutInfo(false);
			} else {
				mView.setKeyboardLayoutInfo(false);
			}
		}
	}

	@Override
	public void onShowkeyboardClick() {
		mView.showEmojiLayout(false);
		mView.showSoftinput(true);
	}

	@Override
	public void onShowemojiClick() {
		mView.showSoftinput(false);
		mView.showEmojiLayout(true);
	}

	@Override
	public void onSubjectClick() {
		mView.addEmptySubject();
	}

	@Override
	public void onScrollChanged(int dy) {
		if (mScrollLimit <= 0) {
			mScrollLimit = mView.getTopScrollLimit();
		}
		// Worked example: with a limit of 300, dy 150 gives alpha 0.5, and dy 600 is clamped to
		// 300, giving 1.0. A zero limit or zero dy resets the alpha to 0.
		if (mScrollLimit == 0 || dy == 0) {
			mLastAlphaValue = 0;
			mView.setTitleAlphaValue(0);
			return;
		}
		if (dy > mScrollLimit) {
			dy = mScrollLimit;
		}
		float result = dy / (mScrollLimit * 1.0f);
		// An unchanged alpha skips the view call, so repeated scroll events with the same offset
		// cost nothing.
		if (mLastAlphaValue == result) {
			return;
		} else {
			mLastAlphaValue = result;
			mView.setTitleAlphaValue(result);
		}
	}

	/**
	 * 签到成功刷新数据
	 * @param event
     */
	@Override
	public void onSignSuccessEvent(SigninSuccessEvent event) {
		if (null == event) {
			return;
		}
		// A refresh after sign-in happens only while the view is still valid.
		if (null != mView && mView.isViewValid()) {
			getSigninContent(true);
		}
	}

	@Override
	public void onInfoListRequestMore() {
		getSigninContent(false);
	}

	@Override
	public void getSigninContent(final boolean isRefresh) {
		// For example, with 20 items loaded, loading more asks for offset 20 with the stored
		// timestamp, while a refresh forces both to 0.
		int skip = dataList.size();
		if (isLoading) {
			return;
		}
		if (isRefresh) {
			mLastTime = 0;
			skip = 0;
		}
		String temp = new Constant().INTERFACE_URL_GET_SIGNIN_LIST;
		// The offset is passed as a string and the timestamp as a long into the format template
		// held by Constant.
		String url = String.format(temp, String.valueOf(skip), mLastTime);
		BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<SigninListResponse>() {
			@Override
			public void onStart() {
				isLoading = true;
				mView.showProgress();
				mView.showEmptyView(false);
			}

			@Override
			public void onFinish() {
				isLoading = false;
				mView.hideProgress();
				mView.stopRefreshStatus();
			}

			@Override
			public void onFailure(String t, String strMsg) {
				super.onFailure(t, strMsg);
				if (!mIsHaveHandleHeader) {
					mView.showEmptyView(true);
				}
			}

			@Override
			public void onSuccess(int requestType, SigninListResponse bean) {
				// A missing body or res shows the empty view, even when earlier pages are on
				// screen.
				if (bean == null || bean.res == null) {
					mView.showEmptyView(true);
					return;
				}
				handleResult(bean, isRefresh);
			}
		});
	}

	/**
	 * 结果处理
	 * @param bean
	 * @param isRefresh
	 */
	private void handleResult(SigninListResponse bean, boolean isRefresh) {
		if (bean == null || bean.res == null) {
			return;
		}
		if (!mView.isViewValid()) {
			return;
		}
		if (!mIsHaveHandleHeader) {
			mIsHaveHandleHeader = true;
		}
		mCountNum = bean.res.days;
		mSignCount = mView.getNowActivity().getString(R.string.signin_home_signcount, String.valueOf(bean.res.days));
		// currenttime is multiplied by 1000 to turn it into milliseconds, and the L suffix keeps
		// that multiplication in long arithmetic.
		createCurrentDayStr(bean.res.currenttime*1000L);
		setSignCountInfo();
		//科目列表
		if (bean.res.subjects != null && bean.res.subjects.size() > 0) {
			List<SigninSubjectModel> list = SigninSubjectOperate.getSubjectList();
			// Server subjects are stored locally only when the local store is empty, each with the
			// current uid and time; an existing store is never merged.
			if (list == null || list.size() == 0) {
				String phone = ArouterTurn.getLoginService().getUID();
				int size = bean.res.subjects.size();
				for (int i = 0; i < size; i++) {
					SigninSubjectModel model = new SigninSubjectModel();
					model.setUid(phone);
					model.setCtime(System.currentTimeMillis());
					model.setSubject(bean.res.subjects.get(i));
					SigninSubjectOperate.insertSigninSubjectModel(model);
				}
			}
		}
		//设置记录信息
		if (bean.res.info == null) {
			// The first argument to showInputView is true only when the response carries no info
			// record.
			mView.showInputView(true, mCurrentSelectedDay, false, SigninUtil.getIsSigninEightNow());
		} else {
			mView.setSigninInfo(bean.res.info);
			mView.showInputView(false, mCurrentSelectedDay, false, SigninUtil.getIsSigninEightNow());
		}

		// The local copy is cleared and refilled, but the view receives the response's own list,
		// which may be null.
		mEarlyList.clear();
		if (bean.res.earlylist != null) {
			mEarlyList.addAll(bean.res.earlylist);
		}
		mView.setEarlyList(bean.res.earlylist);
		// The skip value echoed by the server decides whether to clear the list, so a "0" response
		// replaces the list no matter what isRefresh was.
		if ("0".equals(bean.res.skip)) {
			dataList.clear();
		}

		if (bean.res.newlist != null) {
			dataList.addAll(bean.res.newlist);
		}
		mView.notifyOnDatasetChange();
		mView.setLastTitleVisiable(dataList.size() > 0 ? true : false);
		mView.showEmptyView(false);

		//记录第一条的时间戳
		if ("0".equals(bean.res.skip) && dataList.size() > 0) {
			mLastTime = dataList.get(0).ctime;
		}

		// 学习室信息
		mView.setRoomInfo(bean.res.studyroominfo);

		mView.startTopAnim();

	}

	/**
	 * 根据毫秒生成当前日期的字符串
	 */
	private void createCurrentDayStr(long mills) {
		// The "yyyy-MM-dd" pattern gives the day string that showInputView receives.
		mCurrentSelectedDay = TimeUtil.formateMillis(mills, "yyyy-MM-dd");
	}

	private void setSignCountInfo() {
		// An invalid view leaves mSignCount untouched.
		if (!mView.isViewValid()) {
			return;
		}
		//签到天数文案为空时使用默认文案
		if (TextUtils.isEmpty(mSignCount)) {
			mSignCount = mView.getNowActivity().getString(R.string.signin_home_signcount, "");
		}
	}
}
