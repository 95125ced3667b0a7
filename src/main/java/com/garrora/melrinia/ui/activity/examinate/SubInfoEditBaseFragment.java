/*
 * Collects form fields from a subclass and posts them to the UrlConfig tiaojiAddUrl endpoint.
 * Subclasses supply the fields through buildParams and react through onSubmitSuccess. A loading
 * indicator is shown when the request starts and hidden when it ends.
 */
package com.garrora.melrinia.ui.activity.examinate;

import com.garrora.melrinia.UrlConfig;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class SubInfoEditBaseFragment extends NewBaseFragment {

    /**
     * Form fields to submit; nothing is sent when this is null or empty.
     */
    public abstract HashMap<String, String> buildParams();

    public void submitForm() {
        HashMap<String, String> params = buildParams();
        if (params == null || params.size() == 0) {
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = params.entrySet()
                .iterator();
        // HttpClient.post takes a SimpleArrayMap, so the entries are copied over one by one.
        SimpleArrayMap<String, String> map = new SimpleArrayMap();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            map.put(entry.getKey(), entry.getValue());
        }
        UrlConfig constants = new UrlConfig();
        HttpClient.post(toString(),
                constants.tiaojiAddUrl,
                map,
                new HttpResponseCallback<InterfaceResponseBase>() {
                    @Override
                    public void onSuccess(int statusCode, final InterfaceResponseBase response) {
                        // The response can arrive after the fragment is detached; this check skips
                        // the UI calls in that case.
                        if (isAdded()) {
                            getLoadingLayout().hideProgress();
                            // Any state other than "0" counts as success, and so does a null
                            // state. For example, "1" calls onSubmitSuccess, while "0" only hides
                            // the progress.
                            if (response != null && !TextUtils.equals("0",
                                    response.state)) {
                                onSubmitSuccess();
                            }
                        }

                    }

                    @Override
                    public void onFailure(String errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        if (isAdded()) {
                            getLoadingLayout().hideProgress();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isAdded()) {
                            getLoadingLayout().showProgress();
                        }
                    }
                });
    }

    /**
     * Runs only after a successful response while the fragment is added, and after the progress
     * indicator is hidden.
     */
    public abstract void onSubmitSuccess();
}
