/*
 * Renders public live class rows for a BaseQuickAdapter list: start time, title, content, a
 * background chosen by subject line, the teacher's avatar, and a status area. The status area
 * shows join, reserve, reserved or ended by comparing the current epoch second with the class's
 * start and end. A logged-in tap on reserve schedules a local reminder, sends an analytics event,
 * marks the bean reserved and syncs reservation 1. A tap on the reserved label cancels the
 * reminder and syncs 0. Each change edits the shared bean and then calls notifyItemChanged, so
 * convert redraws the row from the bean.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.assemblylibrary.utils.BaseSensorsUtils;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.Configs.Const;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager;
import com.dorlerio.kmf.servicegrouplibrary.http.KotlinLiveSyncDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.PublicRemindReceiver;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.StringUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;

public class CoursePublicLiveAdapter extends BaseQuickAdapter<Course2publicLiveBean, BaseViewHolder> {
    private Context mContext;
    /**
     * 0 puts the "show more" entry on the last row; any other value puts the no-more-data footer
     * there instead.
     */
    private int fromWhere = 0;
    /**
     * The same list handed to the superclass; it is used only to find the last position.
     */
    List<Course2publicLiveBean> data;

    public CoursePublicLiveAdapter(Context context, int layoutResId, @Nullable List<Course2publicLiveBean> data, int fromWhere) {
        super(layoutResId, data);
        this.fromWhere = fromWhere;
        this.mContext = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Course2publicLiveBean item, final int postion) {
        //将数据填充
        helper.setText(R.id.public_today1_time1, DateUtils.getDateToStringShiFen(StringUtil.getLongFromString(item.getStime())));
        final TextView buttonRemind = helper.convertView.findViewById(R.id.button_remind);
        final TextView buttonJoin = helper.convertView.findViewById(R.id.button_join);
        final TextView tv = helper.convertView.findViewById(R.id.course2_pub_have_tv);
        helper.setText(R.id.public_today1_title, StringUtil.checkIsNull(item.getTitle()));
        helper.setText(R.id.public_today1_content, StringUtil.checkIsNull(item.getContent()));

        RelativeLayout bgLay = helper.convertView.findViewById(R.id.public_today_live_ada_lay1);
        // Maps the item's site to a product-line key. The key picks the background, and any
        // unrecognised key falls back to the same image as "toefl".
        String site = Const.getSubjectLine(item.getSite());

        if ("toefl".equals(site)) {
            bgLay.setBackgroundResource(R.mipmap.image_bg_site_subject_1);
        } else if ("gmat".equals(site)) {
            bgLay.setBackgroundResource(R.mipmap.image_bg_site_subject_2);
        } else if ("gre".equals(site)) {
            bgLay.setBackgroundResource(R.mipmap.image_bg_site_subject_3);
        } else if ("ielts".equals(site)) {
            bgLay.setBackgroundResource(R.mipmap.image_bg_site_subject_4);
        } else {
            bgLay.setBackgroundResource(R.mipmap.image_bg_site_subject_1);
        }

        // The label joins the site name and the subject name, with checkIsNull guarding each part.
        helper.setText(R.id.public_today_live_ada_tv1, StringUtil.checkIsNull(item.getSite_cn())
                + StringUtil.checkIsNull(item.getSubject_cn()));
        // No image request is made when the item has no teacher bean.
        if (item.getTeacherBean() != null) {
            Glide.with(mContext)
                    .load(item.getTeacherBean().getHead_pic())
                    .into((ImageView) helper.convertView.findViewById(R.id.public_today1_teacher_head));
        }

        // Footer choice: in a list of 5 rows, only position 4 shows the footer selected by
        // fromWhere, and the other footer stays hidden.
        if (fromWhere == 0) {
            helper.setVisible(R.id.course2_no_load_more, false);
            if (data.size() - 1 == postion) {
                helper.setVisible(R.id.rl_show_more_open_class, true);
            } else {
                helper.setVisible(R.id.rl_show_more_open_class, false);
            }
        } else {
            helper.setVisible(R.id.rl_show_more_open_class, false);
            if (data.size() - 1 == postion) {
                helper.setVisible(R.id.course2_no_load_more, true);
            } else {
                helper.setVisible(R.id.course2_no_load_more, false);
            }
        }

        // Hides the divider on the first row only.
        helper.setVisible(R.id.public_layout1_lay1_view1, postion != 0);

        // Times are in seconds, so 600 is ten minutes. With stime 10000, now 9500 gives 9400 <
        // 9500, which enters this branch. From there, a now up to etime shows as live, and a now
        // past etime shows as ended.
        if (StringUtil.getLongFromString(item.getStime()) - 600 < System.currentTimeMillis() / 1000L) {

            if (getLiveFlag(item.getStime(), item.getEtime())) {//正在直播
                helper.setText(R.id.public_today1_time2, "直播中...");
                buttonJoin.setVisibility(View.VISIBLE);
                buttonRemind.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
            } else if (StringUtil.getLongFromString(item.getEtime()) < System.currentTimeMillis() / 1000L) {
                helper.setText(R.id.public_today1_time2, "");
                buttonRemind.setVisibility(View.GONE);
                buttonJoin.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("已结束");
            }
        } else {
            // Before the ten-minute window opens, a reservation value of 1 shows the reserved
            // label; any other value offers the reserve button.
            if (item.getReservation() == 1) {
                buttonRemind.setVisibility(View.GONE);
                buttonJoin.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                helper.setText(R.id.public_today1_time2, "");
                tv.setText("已预约");
            } else {
                buttonRemind.setVisibility(View.VISIBLE);
                buttonRemind.setText("预约");
                buttonJoin.setVisibility(View.GONE);
                helper.setText(R.id.public_today1_time2, "");
                tv.setVisibility(View.GONE);
            }
        }


        // A new listener is set on every bind, replacing the recycled view's old one, so it always
        // captures this row's item and position.
        buttonRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs only when the context is an Activity. An id of 0 or less
                // sends the user to log in; a logged-in user reserves the class (local reminder
                // and server reservation).
                if (mContext instanceof Activity) {
                    long id = BaseAppKeyService.getPassPortID();
                    if (id <= 0) {
                        SGUtils.jumpLoginActivity(true);
                    } else {
                        // Local state is updated and the row redrawn first; the server sync
                        // follows.
                        handleTip(item, postion);
                        KotlinLiveSyncDataHelper.getInstance().reservationLiveClass(1, item.getId());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View msg) {
                // Cancels the local reminder matched by title, clears the flag, syncs reservation
                // 0 for this id, then redraws the row. The ended label does nothing.
                if ("已结束".contentEquals(tv.getText())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(msg);
                    return;
                }
                long id = BaseAppKeyService.getPassPortID();
                if (id > 0) {
                    PublicRemindReceiver.cancelRemind(mContext, item.getTitle());
                    item.setReservation(0);
                    KotlinLiveSyncDataHelper.getInstance().reservationLiveClass(0, item.getId());
                    // After the reservation is reset to 0, convert shows the reserve button again.
                    notifyItemChanged(postion);
                } else {
                    SGUtils.jumpLoginActivity(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(msg);
            }
        });
        buttonJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View msg) {
                // Opens the live class with the platform, title, product line, the site key
                // computed above, id, teacher list and platform parameters.
                SGUtils.jumpGLOLiveOpenClassActivity(mContext, item.getPlatform(), item.getTitle(), item.getSiteProductLine(), site, item.getId(), item.getLiveTeacherInformationBeans(), item.getPlatformParamsBean());
                SensorsDataAutoTrackHelper.trackViewOnClick(msg);
            }
        });

        //添加事件，实现跳转
        helper.getView(R.id.showmore_class1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the entry click event, then opens the open-class screen through
                // KMFSCCourseManager.
                SGUtils.UmengEvent(mContext, "recompublicclasses_clic", "推荐公开课入口点击");
                KMFSCCourseManager.gotoSCOpenClassActivity(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Marks a class as reserved: it schedules the reminder, reports the event, then sets the flag
     * and redraws.
     */
    private void handleTip(Course2publicLiveBean item, int postion) {

        // Long.parseLong throws NumberFormatException if the start time is not a plain number.
        long utime = Long.parseLong(item.getStime());

        // The reminder fires two minutes before start, in milliseconds; for example, stime 10000
        // gives (10000 - 120) * 1000 = 9880000.
        PublicRemindReceiver.addRemind(mContext, item.getTitle(), (utime - 2 * 60) * 1000);

        // A teacher id of 0 is reported when the item has no teacher bean.
        int teacherId = 0;
        if (item.getTeacherBean() != null) {
            teacherId = item.getTeacherBean().getId();
        }
        SensorLiveAppointEvent(Integer.valueOf(item.getId()),item.getSubject_cn(),teacherId);
        // Setting the flag and redrawing makes convert show the reserved label instead of the
        // reserve button.
        item.setReservation(1);
        notifyItemChanged(postion);
    }

    /**
     * Returns true from ten minutes before the start through the end, both ends inclusive. For
     * example, with stime 1000 and etime 4600, any now from 400 to 4600 counts as live.
     */
    public Boolean getLiveFlag(String stime, String etime) {

        return StringUtil.getLongFromString(stime) - 600 <= System.currentTimeMillis() / 1000 && StringUtil.getLongFromString(etime) >= System.currentTimeMillis() / 1000;
    }

    /**
     * Builds the "liveAppointEvent" properties. live_id and teacher_id are sent as strings. A FLAG
     * of 3 adds gmat_subject_id, a FLAG of 4 or 6 adds gre_subject_id, and every other value adds
     * no subject key.
     */
    private void SensorLiveAppointEvent(int live_id,String subject_cn,int teacher_id){
        HashMap<String,Object> sensorsMap = new HashMap<>();
        sensorsMap.put("live_id",live_id+"");
        switch (ADConfigs.FLAG){
            case 1:
                break;
            case 2:
                break;
            case 3:
                sensorsMap.put("gmat_subject_id",subject_cn);
                break;
            case 4:
                sensorsMap.put("gre_subject_id",subject_cn);
                break;
            case 5:
                break;
            case 6:
                sensorsMap.put("gre_subject_id",subject_cn);
                break;
            case 7:
                break;
        }
        sensorsMap.put("teacher_id",teacher_id+"");
        BaseSensorsUtils.SensorTrackEvent("liveAppointEvent",sensorsMap);
    }

}
