/*
 * Binds each study room record into a list row with the host's round avatar, names, a cover image,
 * up to three member avatars and two count labels, and makes a tap on the info area open that room
 * and send an analytics event. The base quick adapter calls convert for each row it binds, passing
 * a holder that may be recycled. Because of that, every view state set here is set again on each
 * bind. All image loads go through ImageManager, with Glide scoped to the stored Activity.
 */
package com.melrinia.kylearn.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.StudyRoomInfo;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyRoomListAdapter extends BaseQuickAdapter<StudyRoomInfo, BaseViewHolder> {

    /**
     * Activity that owns every Glide request made in convert.
     */
    private Activity mActivity;

    public StudyRoomListAdapter(Activity activity, int layoutResId, List<StudyRoomInfo> datas) {
        super(layoutResId, datas);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudyRoomInfo studyRoomInfo, int position) {
        // A null entry returns early and leaves the row showing whatever it was last bound to.
        if (studyRoomInfo == null)
            return;

        ImageManager.loadCircleBitmap(Glide.with(mActivity), (ImageView) helper.getView(R.id.view_studyroom_item_roomheader), studyRoomInfo.getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        helper.setText(R.id.view_studyroom_item_roomname, studyRoomInfo.getUname());
        helper.setText(R.id.view_studyroom_item_roomtitle, studyRoomInfo.getStname());

        ImageManager.loadImageBitmap(Glide.with(mActivity), (ImageView) helper.getView(R.id.view_studyroom_item_roomimg), studyRoomInfo.getSturl(), R.mipmap.kylearn_studyroom_list_default, R.mipmap.kylearn_studyroom_list_default, true);

        // A recycled row may still show avatars from an earlier room, so all three slots are
        // hidden first and shown again below only for members that exist.
        helper.getView(R.id.view_studyroom_item_roomuser1).setVisibility(View.GONE);
        helper.getView(R.id.view_studyroom_item_roomuser2).setVisibility(View.GONE);
        helper.getView(R.id.view_studyroom_item_roomuser3).setVisibility(View.GONE);

        // getUlist() must not be null here; an empty list hides the whole avatar strip.
        helper.setVisible(R.id.view_studyroom_item_roomuserlayout, studyRoomInfo.getUlist().size() > 0);
        // Only the first three members are drawn. For example, a list of five fills all three
        // slots and ignores the rest, and a list of two leaves slot three hidden.
        if (studyRoomInfo.getUlist().size() > 0) {
            helper.getView(R.id.view_studyroom_item_roomuser1).setVisibility(View.VISIBLE);
            ImageManager.loadCircleBitmap(Glide.with(mActivity), (ImageView) helper.getView(R.id.view_studyroom_item_roomuser1), studyRoomInfo.getUlist().get(0).getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        }
        if (studyRoomInfo.getUlist().size() > 1) {
            helper.getView(R.id.view_studyroom_item_roomuser2).setVisibility(View.VISIBLE);
            ImageManager.loadCircleBitmap(Glide.with(mActivity), (ImageView) helper.getView(R.id.view_studyroom_item_roomuser2), studyRoomInfo.getUlist().get(1).getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        }
        if (studyRoomInfo.getUlist().size() > 2) {
            helper.getView(R.id.view_studyroom_item_roomuser3).setVisibility(View.VISIBLE);
            ImageManager.loadCircleBitmap(Glide.with(mActivity), (ImageView) helper.getView(R.id.view_studyroom_item_roomuser3), studyRoomInfo.getUlist().get(2).getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        }

        // Each count label is hidden when its string is null or empty, but its text is set in
        // either case.
        helper.setVisible(R.id.view_studyroom_item_usernum, !TextUtils.isEmpty(studyRoomInfo.getTotal_str()));
        helper.setText(R.id.view_studyroom_item_usernum, studyRoomInfo.getTotal_str());
        helper.setVisible(R.id.view_studyroom_item_userfollow, !TextUtils.isEmpty(studyRoomInfo.getCount_str()));
        helper.setText(R.id.view_studyroom_item_userfollow, studyRoomInfo.getCount_str());

        // A new listener is attached on every bind, so it always captures the room currently bound
        // to this row.
        helper.getView(R.id.view_studyroom_item_info_infolayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat tap inside TimeUtil's fast-click window is dropped but still reported
                // to the auto-track helper, just as the normal path does at its end.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The room screen is requested first, and the event is built and sent afterwards.
                ArouterTurn.gotoStudyRoomMainActivity(studyRoomInfo.getSid());
                Map<String, Object> osParams = new HashMap<>();
                // first_study is "true" when the learn service reports no learning record yet, and
                // "false" otherwise.
                osParams.put("first_study", ArouterTurn.getLearnService().isHaveLearnRecord() ? "false" : "true");
                osParams.put("study_source", "计时自习室列表页");
                // The room id is turned into text by string concatenation.
                osParams.put("room_id", studyRoomInfo.getSid() + "");
                osParams.put("room_type", "计时自习室");
                GAHelper.sendEvent("KYclickStudyroomEvent", osParams);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
