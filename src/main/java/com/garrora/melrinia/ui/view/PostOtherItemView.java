/*
 * Shows an attachment entry with its name and formatted size; tapping anywhere on the row starts a
 * download request. The tap is throttled first, then login is required, and then the server is
 * asked for a download link built from the thread id and the attachment's srcid. The outcome is
 * posted as a DownLoadAttachmentsEvent on the default EventBus for a subscriber to handle. The
 * view is disabled while the request runs.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.DownLoadAttachmentsEvent;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.httpinterface.PostAttachmentResponse;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;

public class PostOtherItemView extends BaseDataLayout implements View.OnClickListener {

    private TextView contentText;
    private TextView sizeText;

    private PostItemModel postItem;

    public PostOtherItemView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_post_item_other, this);
        contentText = (TextView) findViewById(R.id.post_item_other_content);
        sizeText = (TextView) findViewById(R.id.post_item_other_size);
        // The whole layout is the click target, not a child view.
        setOnClickListener(this);
    }

    @Override
    public void initData() {
        postItem = (PostItemModel) dataProvider;
        contentText.setText(postItem.postDetailModel.text);
        sizeText.setText(formatSize(postItem.postDetailModel.size));
    }

    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastClick()) {
            return;
        }
        checkLoginAndDownload();
    }

    private void checkLoginAndDownload() {
        if (!LoginHelper.checkLoggedIn()) {
            //未登录
            LoginHelper.requireLogin(context, context.getString(R.string.forum_dialog_follow_string));
        } else {
            downloadAttachment();
        }
    }

    /**
     * 下载附件
     */
    private void downloadAttachment() {
        // The row stays disabled until onFinish, so repeated taps cannot start parallel requests.
        setEnabled(false);
        String downUrl = new UrlConfig().kdownUrl;
        // The url template is filled with tid first and then srcid.
        downUrl = String.format(downUrl, postItem.postModel.tid, postItem.postDetailModel.srcid);
        Http.get("", downUrl, new ResultCallback<PostAttachmentResponse>() {
            @Override
            public void onSuccess(int statusCode, PostAttachmentResponse response) {
                handleResponse(statusCode, response);
            }

            void handleResponse(int statusCode, PostAttachmentResponse response) {
                // A null response, or state "1" with no res, only shows a toast. State "1" with
                // res posts a success event with credits and link, and state "0" posts a failure
                // event with errmsg. Any other state posts nothing.
                if (response == null) {
                    ToastUtils.showToast(context.getString(R.string.info_json_error), 1000);
                } else if ("1".equals(response.state)) {
                    if (response.res == null) {
                        ToastUtils.showToast(context.getString(R.string.info_server_json_error), 1000);
                    } else {
                        //下载链接请求成功
                        DownLoadAttachmentsEvent models = new DownLoadAttachmentsEvent();
                        models.isSucced = true;
                        models.numOfCoin = response.res.credits;
                        models.downLoadUrl = response.res.down_link;
                        models.errorMsg = response.errmsg;
                        EventBus.getDefault().post(models);
                    }
                } else if ("0".equals(response.state)) {
                    DownLoadAttachmentsEvent models = new DownLoadAttachmentsEvent();
                    models.isSucced = false;
                    models.numOfCoin = "";
                    models.errorMsg = response.errmsg;
                    EventBus.getDefault().post(models);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Re-enables the row once the request ends.
                PostOtherItemView.this.setEnabled(true);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A network failure also posts a failure event, carrying the error message.
                DownLoadAttachmentsEvent models = new DownLoadAttachmentsEvent();
                models.isSucced = false;
                models.numOfCoin = "";
                models.errorMsg = errorMessage;
                EventBus.getDefault().post(models);
            }
        });
    }

    /**
     * 格式化大小
     */
    private String formatSize(String size) {
        // Returns "" when size is not a number.
        String ret = "";
        float ff;
        try {
            ff = Float.parseFloat(size);
        } catch (Exception e) {
            return ret;
        }
        double value = ff;

        // Sizes of 1048576 bytes and up are shown in M, and sizes from 1024 up are shown in K,
        // both with two decimals: 1572864 gives "1.50M" and 1536 gives "1.50K". Below 1024 the
        // double is printed as it is, so 500 gives "500.0B". String.format uses the default
        // locale, so the decimal separator may be a comma.
        if (value >= 1024 * 1024) {
            ret = String.format("%.2f", value / (1024 * 1024));
            ret += "M";
        } else {
            if (value < 1024 * 1024 && value >= 1024) {
                ret = String.format("%.2f", value / 1024);
                ret += "K";
            }
            if (value < 1024) {
                ret = value + "B";
            }
        }

        return ret;
    }

}
