/*
 * Shows an attachment of a post (its name and a readable size) and requests its download link when
 * tapped. A tap passes a fast double-click check, then a login check, and then reaches downLoad.
 * downLoad disables the view and calls the coin download interface with the thread id and the
 * attachment source id. It then posts a DownLoadAttachmentsEvent on the default EventBus for
 * subscribers elsewhere. onFinish re-enables the view.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.DownLoadAttachmentsEvent;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.httpinterface.PostAttachmentResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.EventBus;

public class PostItemOtherView extends BaseCustomView implements View.OnClickListener {

    private TextView mTitle;
    private TextView mSize;

    private PostItemModel postItemModel;


    public PostItemOtherView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_post_item_other, this);

        mTitle = (TextView) findViewById(R.id.post_item_other_content);
        mSize = (TextView) findViewById(R.id.post_item_other_size);
        // The listener is on the whole view, so a tap anywhere in the row starts the download
        // flow.
        setOnClickListener(this);
    }

    @Override
    public void initViewsDate() {
        postItemModel = (PostItemModel) mDataProvider;
        mTitle.setText(postItemModel.postDetailModel.text);
        mSize.setText(getSize(postItemModel.postDetailModel.size));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are tracked but otherwise ignored.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        turnToTarget();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void turnToTarget() {
        // Users who are not logged in get the login dialog and no request is sent.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.getLoginService().showNoLoginDialog(mContext, mContext.getString(R.string.forum_dialog_follow_string));
            return;
        }
        downLoad();
    }

    private void downLoad() {
        // Disabling the view blocks a second request while one is running; onFinish enables it
        // again.
        setEnabled(false);

        // The URL template is filled with the thread id first and then the attachment source id.
        BaseHttpClient.get("", String.format(new Constant().INTERFACE_URL_GET_POSTDOWNLOADUTL_COIN, postItemModel.postModel.tid, postItemModel.postDetailModel.srcid)
                , new HttpLoadListener<PostAttachmentResponse>() {

                    @Override
                    public void onSuccess(int what, PostAttachmentResponse model) {
                        // A null model means the response could not be parsed into a
                        // PostAttachmentResponse.
                        if (model == null) {
                            CustomToast.makeText(mContext.getString(R.string.info_json_error), 1000);
                            return;
                        }
                        // State "1" with a result posts a success event carrying credits, link and
                        // message. State "0" posts a failure event with an empty coin count. Any
                        // other state posts nothing.
                        if ("1".equals(model.state)) {
                            if (model.res == null) {
                                CustomToast.makeText(mContext.getString(R.string.info_server_json_error), 1000);
                                return;
                            }
                            DownLoadAttachmentsEvent downLoadAttachmentsEvent = new DownLoadAttachmentsEvent();

                            downLoadAttachmentsEvent.isSucced = true;
                            downLoadAttachmentsEvent.numOfCoin = model.res.credits;
                            downLoadAttachmentsEvent.downLoadUrl = model.res.down_link;
                            downLoadAttachmentsEvent.errorMsg = model.errmsg;

                            //发送消息通知下载
                            EventBus.getDefault().post(downLoadAttachmentsEvent);

                        } else if ("0".equals(model.state)) {
                            DownLoadAttachmentsEvent downLoadAttachmentsEvent = new DownLoadAttachmentsEvent();
                            downLoadAttachmentsEvent.isSucced = false;
                            downLoadAttachmentsEvent.numOfCoin = "";
                            downLoadAttachmentsEvent.errorMsg = model.errmsg;
                            EventBus.getDefault().post(downLoadAttachmentsEvent);
                        }

                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        // The failure message from the HTTP layer is shown as a toast for 1000 ms.
                        CustomToast.makeText(errMsg, 1000);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        PostItemOtherView.this.setEnabled(true);
                    }
                });
    }

    /**
     * Converts a byte count given as text. 2097152 gives "2.00M", 1536 gives "1.50K", and 512
     * gives "512.0B" because the value is a double. Null or unparseable input gives "". Formatting
     * uses the default locale's decimal separator.
     */
    private String getSize(String size) {
        String result = "";
        try {
            double value = 0;
            value = Float.parseFloat(size);

            if (value >= 1024 * 1024) {
                result = String.format("%.2f", value / (1024 * 1024)) + "M";
            }
            if (value < 1024 * 1024 && value >= 1024) {
                result = String.format("%.2f", value / (1024)) + "K";
            }
            if (value < 1024) {
                result = value + "B";
            }

        } catch (Exception e) {
            result = "";
        }

        return result;

    }

}
