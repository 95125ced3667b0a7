/*
 * Shows a question's explanation text and, when the explanation has a video, a video entry.
 * setExplainText stores the model, fills the PicTextView and shows or hides the video area. A
 * click on that area reads the stored model and posts an ExamClickEvent of type 4. It then starts
 * CourseVideoActivity when the model's vip is "1"; otherwise a dialog offers to open the VIP page
 * in BrowserActivity.
 */
package com.garrora.melrinia.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.ExamClickEvent;
import com.garrora.melrinia.bean.ExplainModel;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.school.CourseVideoActivity;

import de.greenrobot.event.EventBus;

public class ExplainView extends LinearLayout {

    private PicTextView explainContent;
    private RelativeLayout videoLayout;
    private TextView videoTimeView;

    /**
     * Set only by setExplainText; the video click reads it, so a click before that call finds it
     * null.
     */
    private ExplainModel explainModel;

    public ExplainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExplainView(Context context) {
        super(context);
        init();


    }

    private void init() {
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.activity_option_explain, this, true);
        videoLayout = (RelativeLayout) layout.findViewById(R.id.explain_video_layout);
        explainContent = (PicTextView) layout.findViewById(R.id.explain_picimgtext);
        videoTimeView = (TextView) layout.findViewById(R.id.tv_explain_video_time);
        videoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ExamClickEvent event = new ExamClickEvent();
                event.mType = 4;
                EventBus.getDefault().post(event);
                // The isEmpty check also covers a null vip, and any value other than "1" leads to
                // the dialog.
                if (!TextUtils.isEmpty(explainModel.vip) && explainModel.vip//
                        .equals("1")) {
                    // An empty section is passed along with the video id from uniqid, isOpenHalf
                    // false and an empty title.
                    CourseChapterSection section = new CourseChapterSection();
                    Intent intent = new Intent(getContext(),
                            CourseVideoActivity.class);
                    intent.putExtra("videoId", explainModel.uniqid);
                    intent.putExtra("isOpenHalf", false);
                    intent.putExtra("videotitle", "");
                    intent.putExtra("sectionModel", section);
                    getContext().startActivity(intent);
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("视频解析为VIP专享，开通会员即刻享有哦")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        // Cancel adds nothing to the dialog's own dismissal.
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // The VIP page gets subjectIdF as channelid, while the
                                            // comment list's VIP badge uses subjectIdA.
                                            String url = new UrlConfig().vipUrl + "?channelid="
                                                    + TikuUrls.subjectIdF;
                                            Intent intent = new Intent(getContext(),
                                                    BrowserActivity.class);
                                            intent.putExtra("BROWSER_URL_INFO",
                                                    url);
                                            getContext().startActivity(intent);
                                        }
                                    }).create()
                            .show();
                }
            }
        });
    }

    public void setExplainText(ExplainModel model) {
        explainModel = model;
        // appcontent goes straight to the PicTextView's setDataList.
        explainContent.setDataList(model.appcontent);
        // With no video id the video area is hidden. Otherwise it is shown and its duration text
        // is filled from video_extra.
        if (TextUtils.isEmpty(model.uniqid)) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            videoTimeView.setText(model.video_extra);
        }
    }

}
