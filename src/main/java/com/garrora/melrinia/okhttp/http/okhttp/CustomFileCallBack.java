/*
 * Adapts the OkHttpUtils file-download callback to an HttpLoadListener<File>. It saves into the
 * directory and file name the listener carries, then forwards start, progress, finish, failure and
 * the saved File. Error codes map to messages as in CustomCallBack.
 */
package com.garrora.melrinia.okhttp.http.okhttp;

import android.text.TextUtils;

import com.garrora.melrinia.okhttp.R;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Request;

public class CustomFileCallBack<T extends File> extends FileCallBack {

	HttpLoadListener<File> listener;

	/**
	 * The directory and name are read in the super call, so they must be set first. A null
	 * listener throws here, and KOKHttpClient.getFile catches that exception.
	 */
	public CustomFileCallBack(HttpLoadListener<File> httpLoadListener) throws Exception {
		super(httpLoadListener.getmFileDir(), httpLoadListener.getmFileName());
        this.listener = httpLoadListener;
    }

	@Override
	public void onBefore(Request request, int id) {
		if (listener != null)
			listener.onStart();
	}

	@Override
	public void onAfter(int id) {
		if (listener != null)
			listener.onFinish();
	}

	@Override
	public void inProgress(float progress, long total, int id) {
		if (listener != null)
			listener.inProgress(progress);
	}

	@Override
	public void onError(Request request, String responseSting, Exception e, int id) {
         if ("-101".equals(responseSting)) {
             return;
         }
		if (listener != null) {
			if ("-100".equals(responseSting)&&e!=null&&!TextUtils.isEmpty(e.getMessage())) {
				listener.onFailure(responseSting + "", e.getMessage(),null);
			} else {
				listener.onFailure(responseSting + "", BaseHttpClient.getContext().getString(R.string.connect_server_fail),null);
			}
		}
	}

	@Override
	public void onResponse(int responseCode, File response, int id) {
		if (listener != null) {
			listener.onSuccess(responseCode,response);
		}
	}

}
