/*
 * Binds each study-room student into a row with name, study time and a circular avatar. The row
 * always uses its first layout. Tapping the avatar sends an analytics event picked by the
 * constructor's type and then opens a user info dialog for that student's uid. The constructor's
 * context is cast to AppCompatActivity on that click, so it must be one.
 */
package com.melrinia.kylearn.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnStudyStudentItemBean;
import com.melrinia.kylearn.ui.dialog.UserInfoDialogFragment;
import com.melrinia.kylearn.ui.ilistenter.ItemClickPositionListener;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.List;

public class StudyRoomStudentListDiaogAdapter extends BaseQuickAdapter<LearnStudyStudentItemBean, BaseViewHolder> {

    private Context context;
    private ItemClickPositionListener itemClickPositionListener;
    /**
     * Fixed at construction. A value of 1 selects the "room_majorstudyer" event, and any other
     * value selects "room_allstudyer".
     */
    private int type;

    public StudyRoomStudentListDiaogAdapter(Context activity, @LayoutRes int layoutResId, @Nullable List<LearnStudyStudentItemBean> data,int type) {
        super(layoutResId, data);
        this.context = activity;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnStudyStudentItemBean item, final int position) {
        // For a null item nothing is set on the row.
        if (item != null) {
            helper.setText(R.id.tv_room_item_name, item.getUname());
            helper.setText(R.id.kylearn_room_time_item, item.getTimers());
            // Both views are set on every bind, so every row, reused or new, shows the first
            // layout and hides the second.
            helper.setVisible(R.id.rl_room_layout1,true);
            helper.setVisible(R.id.rl_room_layout2,false);
            ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.getView(R.id.kylearn_room_tools_itemimg), item.getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);

            helper.setOnClickListener(R.id.kylearn_room_tools_itemimg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, type 1 sends "room_majorstudyer", while type 0 or 2 sends
                    // "room_allstudyer". The event always goes out before the dialog opens.
                    if(type==1){
                        String ext = "";
                        GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_majorstudyer", ext);
                    }else{
                        String ext = "";
                        GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_allstudyer", ext);
                    }

                    // The dialog gets this item's uid and is shown only if getInstance returned a
                    // fragment that is not already resumed.
                    UserInfoDialogFragment dialogFragment = UserInfoDialogFragment.getInstance(item.getUid());
                    if (!dialogFragment.isResumed()) {
                        // Works only when the constructor's context is an AppCompatActivity.
                        dialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "UserInfoDialogFragment");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setItemClickPositionListener(ItemClickPositionListener itemClickPositionListener) {
        this.itemClickPositionListener = itemClickPositionListener;
    }
}
