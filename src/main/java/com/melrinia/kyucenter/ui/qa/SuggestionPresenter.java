/*
 * Runs the feedback screen. setInitMessage stores the launch options, and onStart uses them to
 * fill the view with a hint, device and version lines, the saved contact, any prefilled text and a
 * title. onCommitClick checks the message, and postSuggestion builds a form map, checks the
 * contact, remembers it and posts. A positive state in the response is stored locally as a
 * suggestion record, and the screen closes. The isSending flag stops duplicate submissions.
 */
package com.melrinia.kyucenter.ui.qa;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.db.SuggestionItemOperate;
import com.melrinia.kyucenter.model.SuggestionItemBean;
import com.melrinia.kyucenter.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyucenter.util.UCenterSettings;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.qz.network.utils.QZSystemUtil;

public class SuggestionPresenter implements SuggestionConstract.Presenter {
	private SuggestionConstract.View mView;
	/**
	 * Raised in the listener's onStart and cleared in onFinish; postSuggestion returns early while
	 * it is true.
	 */
	private boolean isSending = false;
	private String acceptText;
	/**
	 * Launch flags from setInitMessage; isRank switches the title, hint and right button, and
	 * isMajor or isSchool prefill the message.
	 */
	private boolean isRank, isMajor, isSchool;

	SuggestionPresenter(SuggestionConstract.View mView) {
		this.mView = mView;
	}

	@Override
	public void onStart() {
		// A null or empty accept text falls back to the default hint string.
		mView.setMessageHint(TextUtils.isEmpty(acceptText) ? BaseApplication.getApplication().getString(R.string.suggestion_content_hint_string) : acceptText);
		mView.setDeviceInfo("设备: " + QZSystemUtil.getDeviceBrand(BaseApplication.getApplication()) + " "
				+ QZSystemUtil.getSystemModel(BaseApplication.getApplication()));
		mView.setOSInfo("系统: " + QZSystemUtil.getSystemVersion(BaseApplication.getApplication()));
		mView.setAppVerInfo("客户端版本: " + Utility.getVersionName());
		mView.setContactInfo(UCenterSettings.getInstance().getSuggestContact());

		String replayArea = BaseApplication.getApplication().getString(R.string.suggestion_replay_area);
		// When isMajor and isSchool are both set, the second setMessageInfo overwrites the first,
		// so the school text is what remains.
		if (isMajor) {
			mView.setMessageInfo(replayArea + BaseApplication.getApplication().getString(R.string.suggestion_replay_major));
		}
		if (isSchool) {
			mView.setMessageInfo(replayArea + BaseApplication.getApplication().getString(R.string.suggestion_replay_school));
		}
		if (isRank) {
			// Rank mode replaces the hint set earlier in this method with its own.
			mView.setAppTitle(BaseApplication.getApplication().getString(R.string.actiity_brower_right));
			mView.setMessageHint(BaseApplication.getApplication().getString(R.string.spe_suggestion));
		} else {
			mView.setAppTitle(BaseApplication.getApplication().getString(R.string.suggestion_title_string));
		}
		if ( isRank){
			// A blank right button matches onMySuggestionClick, which does nothing in rank mode.
			mView.setAppRightText(Constant.BLANK);
		}else {
			mView.setAppRightText(BaseApplication.getApplication().getString(R.string.suggestion_title_mysuggest_string));
		}
	}

	@Override
	public void onViewDestory() {
		BaseHttpClient.cancelRequest(null, getClass().getSimpleName());

	}

	@Override
	public void onBackPress() {
		mView.doFinish();
	}

	@Override
	public void onCommitClick() {
		String message = mView.getMessageInfo();
		// The view returns trimmed text, so whitespace-only input gets the empty-message toast and
		// no request.
		if (TextUtils.isEmpty(message)) {
			mView.showToastTip(BaseApplication.getApplication().getString(R.string.suggestion_null_message_string));
			return;
		}
		postSuggestion(message);
	}

	@Override
	public void onMySuggestionClick() {
		//从排名进入时不跳转到我的建议
		if (isRank) return;
		mView.goMySuggestion();
	}

	@Override
	public boolean setInitMessage(String text, boolean isRank, boolean isMajor, boolean isSchool) {
		acceptText = text;
		this.isRank = isRank;
		this.isMajor = isMajor;
		this.isSchool = isSchool;
		return true;
	}

	/**
	 * 提交建议请求
	 */
	private void postSuggestion(String message) {

		if (isSending)
			return;

		String url = new Constant().INTERFACE_URL_SUGGESTION;
		// Spaces are stripped from the network type label before it is sent.
		String network = new Utility().getWifiOr2gOr3G(BaseApplication.getApplication()).replaceAll(" ", "");
		SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
		map.put("oswlan", network);
		map.put("ossystem", "android");
		map.put("appversion", Utility.getVersionName());
		map.put("osversion", QZSystemUtil.getSystemVersion(BaseApplication.getApplication()));
		map.put("content", message);
		map.put("type", Constant.SUGGESTION_TYPE);

		// The contact is checked only after the map is built; an empty contact shows a toast and
		// returns without sending, and isSending is unchanged.
		String contact = mView.getContactInfo();
		if (TextUtils.isEmpty(contact)) {
			mView.showToastTip("请留下一个联系方式吧");
			return;
		}
		map.put("contact", contact);
		// The contact is saved before the request, so onStart prefills it next time even if the
		// post fails.
		UCenterSettings.getInstance().setSuggestContact(contact);
		BaseHttpClient.post(getClass().getSimpleName(), url, map, new HttpLoadListener<InterfaceResponseBase>() {

			@Override
			public void onStart() {
				super.onStart();
				isSending = true;
                mView.showProgress();
			}

			@Override
			public void onFinish() {
				mView.hideProgress();
				isSending = false;
			}

			@Override
			public void onSuccess(int statusCode, InterfaceResponseBase resultModel) {
				// A non-200 status or null body produces no toast; only onFinish runs and hides
				// progress.
				if (statusCode == 200 && null != resultModel) {
					try {
						// state must parse as an integer. For example, "15" is taken as success
						// and stored as suggestion id "15", while "0" shows errmsg. A non-numeric
						// state throws and shows the JSON error toast.
						if (Integer.parseInt(resultModel.state) > 0) {

							SuggestionItemBean item = new SuggestionItemBean();
							item.setSuggestionid(resultModel.state);
							item.setStime(System.currentTimeMillis());
							SuggestionItemOperate.saveSuggestionItemBean(item);

							mView.showToastTip(BaseApplication.getContext().getString(R.string.info_suggestion_sccuess));
                            // Outside rank mode, success also opens the submitted list before this
                            // screen finishes.
                            if(!isRank) mView.goMySuggestion();
							mView.doFinish();
						} else {
                            mView.showToastTip(resultModel.errmsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
                        mView.showToastTip(BaseApplication.getContext().getString(R.string.info_json_error));
					}
				}
			}
		});
	}

}
