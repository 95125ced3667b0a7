/*
 * Sends two kinds of collection requests for a CollectionEntity over HTTP POST and reports
 * progress through the owning BaseActivity and an optional callback. Each method builds form
 * parameters from the entity and posts them to a URL read from a new UrlConfig. An anonymous
 * handler then shows and hides the activity's progress indicator when asked and forwards start and
 * finish to the callback. A response body is parsed as InterfaceResponseBase: state "1" passes the
 * same entity that was sent to the callback's onSuccess, and the server's errmsg is toasted
 * whenever parsing yields a response. Network failures only toast a connection error.
 */
package com.garrora.melrinia.ui.activity;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CollectionEntity;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.daldaza.widget.ToastUtil;

    /**
     * 网络请求：收藏
     */
    public class CollectionRequester {
        /**
         * Supplies the status tip, the Gson instance and the application context used for toasts;
         * the handlers use it after the request returns, so it is held for the requester's
         * lifetime.
         */
        private BaseActivity activity;

        /**
         * Callback for addCollection; its onSuccess receives the entity the caller passed in, not
         * data read from the server.
         */
        public interface CollectionCallback {

            void onRequestStart();

            void onSuccess(CollectionEntity entity);

            void onRequestFinish();
        }

        /**
         * Same three methods as CollectionCallback, used by addCollectionToFolder.
         */
        public interface CollectionRequestCallback {

            void onRequestStart();

            /**
             * 收藏
             */
            void onSuccess(CollectionEntity entity);

            void onRequestFinish();
        }

        public CollectionRequester(BaseActivity baseActivity) {
            this.activity = baseActivity;
        }

        /**
         * 添加收藏
         * 参数说明：
         * id：收藏对象的id
         * idtype：收藏对象的type
         * title：收藏对象的title
         */
        public void addCollection(final CollectionEntity entity, final boolean showLoading, final CollectionCallback callback) {
            // A null entity makes the call a no-op: no request, no callbacks and no progress
            // indicator.
            if (entity == null) {
                return;
            }
            RequestParams params = new RequestParams();
            // The entity's id, idtype and title are sent as form fields.
            params.put("id", entity.id);
            params.put("idtype", entity.idtype);
            params.put("title", entity.title);

            try {
                String url = new UrlConfig().collAddUrl;
                HttpHelper.post(url, params,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                // Paired with hideProgress in onFinish under the same showLoading
                                // flag, so a shown indicator is also hidden.
                                if (showLoading) {
                                    activity.getStatusTip().showProgress();
                                }
                                // The callback is optional; each use is null-checked.
                                if (callback != null) {
                                    callback.onRequestStart();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (showLoading) {
                                    activity.getStatusTip().hideProgress();
                                }
                                if (callback != null) {
                                    callback.onRequestFinish();
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                super.onSuccess(statusCode, content);
                                // The body is parsed unless the status is 200 and the body is
                                // empty. For example, 200 with "" does nothing, while 200 with a
                                // JSON body, or any other status, goes on to parsing.
                                if (statusCode != 200 || !TextUtils.isEmpty(content)) {
                                    InterfaceResponseBase response = null;
                                    try {
                                        // If parsing throws, response stays null, so only the JSON
                                        // error toast appears and onSuccess is not called.
                                        response = activity.gson.fromJson(content,
                                                InterfaceResponseBase.class);
                                    } catch (Exception te) {
                                        ToastUtil.showToast(activity.getApplicationContext(), R.string.info_json_error, 1000);
                                    }
                                    if (response != null) {
                                        // Only state "1" counts as success; any other state,
                                        // including null, skips the callback. Calling equals on
                                        // the literal keeps a null state from throwing.
                                        if ("1".equals(response.state) && callback != null) {
                                            callback.onSuccess(entity);
                                        }
                                        // errmsg is toasted for success and non-success states
                                        // alike.
                                        ToastUtil.showToast(activity.getApplicationContext(), response.errmsg, 1000);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,
                                                  String content) {
                                super.onFailure(error, content);
                                // No onSuccess reaches the callback here; in the loopj handler
                                // onFinish still runs afterwards, so onRequestFinish and
                                // hideProgress still happen.
                                ToastUtil.showToast(activity.getApplicationContext(), R.string.inf_connect_server_fail, 1000);
                            }
                        });
            } catch (Exception e) {
            }
        }

        /**
         * Posts collid, id and idtype to the collDelUrl endpoint. Progress, callback and response
         * handling follow the same rules as addCollection, but use CollectionRequestCallback.
         */
        public void addCollectionToFolder(final CollectionEntity entity, final boolean showLoading, final CollectionRequestCallback callback) {
            if (entity == null) {
                return;
            }
            RequestParams params = new RequestParams();
            // Unlike addCollection, collid is sent and title is not.
            params.put("collid", entity.collid);
            params.put("id", entity.id);
            params.put("idtype", entity.idtype);
            try {
                UrlConfig appUrls = new UrlConfig();
                HttpHelper.post(appUrls.collDelUrl, params,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                if (showLoading) {
                                    activity.getStatusTip().showProgress();
                                }
                                if (callback != null) {
                                    callback.onRequestStart();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (showLoading) {
                                    activity.getStatusTip().hideProgress();
                                }
                                if (callback != null) {
                                    callback.onRequestFinish();
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                super.onSuccess(statusCode, content);
                                // Same parse condition as in addCollection: a 200 status with an
                                // empty body is ignored.
                                if (statusCode != 200 || !TextUtils.isEmpty(content)) {
                                    InterfaceResponseBase response = null;
                                    try {
                                        response = activity.gson.fromJson(content,
                                                InterfaceResponseBase.class);
                                    } catch (Exception te) {
                                        // A parse failure leaves response null, so the callback is
                                        // not told of success.
                                        ToastUtil.showToast(activity.getApplicationContext(), R.string.info_json_error, 1000);
                                    }
                                    if (response != null) {
                                        // Only state "1" calls onSuccess, with the entity that was
                                        // sent.
                                        if ("1".equals(response.state) && callback != null) {
                                            callback.onSuccess(entity);
                                        }
                                        ToastUtil.showToast(activity.getApplicationContext(), response.errmsg, 1000);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,
                                                  String content) {
                                super.onFailure(error, content);
                                // The connection error toast is the only feedback; onFinish still
                                // ends the progress indicator.
                                ToastUtil.showToast(activity.getApplicationContext(), R.string.inf_connect_server_fail, 1000);
                            }
                        });
            } catch (Exception e) {
            }
        }
    }
