/*
 * Binds each study-room student into a row showing name, study time, the shared total count and a
 * circular avatar. The row at position 7 swaps to its second layout, and tapping that layout sends
 * the "room_checkall" analytics event and passes the position to the listener given to
 * setItemClickPositionListener. Tapping the avatar on any row sends "room_studyer" and opens a
 * user info dialog for that student's uid. The constructor's context is cast to AppCompatActivity
 * on avatar clicks, so it must be one.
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

public class StudyRoomStudentListAdapter extends BaseQuickAdapter<LearnStudyStudentItemBean, BaseViewHolder> {

    /**
     * Count written into tvTotalPosition on every bound row; it comes from the constructor and can
     * be replaced through setTotal.
     */
    private int total = 0;
    private StudyRoomStudentListAdapter mStudyRoomStudentListAdapter;
    /**
     * Kept for the avatar click, which casts it to AppCompatActivity to reach the support fragment
     * manager.
     */
    private Context context;
    /**
     * Invoked only from a click on the second layout of the row at position 7.
     */
    private ItemClickPositionListener itemClickPositionListener;
    public StudyRoomStudentListAdapter(Context activity, @LayoutRes int layoutResId, @Nullable List<LearnStudyStudentItemBean> data, int total) {
        super(layoutResId, data);
        this.context = activity;
        this.total = total;
    }

    /**
     * Only stores the value, so rows already on screen keep the old count until they are bound
     * again.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnStudyStudentItemBean item, final int position) {
        // For a null item nothing is set on the row.
        if (item != null) {
            helper.setText(R.id.tv_room_item_name, item.getUname());
            helper.setText(R.id.kylearn_room_time_item, item.getTimers());
            // Concatenating with "" turns the int into a String, so a total of 12 is shown as
            // "12".
            helper.setText(R.id.tvTotalPosition,total+"");
            ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.getView(R.id.kylearn_room_tools_itemimg), item.getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
            // Only the eighth row, position 7, shows the second layout. Both branches set both
            // views because rows are reused, and a reused position-7 row would otherwise keep its
            // second layout.
            if(position == 7){
                helper.setVisible(R.id.rl_room_layout1,false);
                helper.setVisible(R.id.rl_room_layout2,true);
            }else{
                helper.setVisible(R.id.rl_room_layout1,true);
                helper.setVisible(R.id.rl_room_layout2,false);
            }

            // Attached on every row, but the handler acts only when the position captured at this
            // bind is 7.
            helper.setOnClickListener(R.id.rl_room_layout2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ext = "";
                    if (position == 7) {
                        GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_checkall", ext);

                        // Always receives 7, because of the check above.
                        itemClickPositionListener.itemClickPositionListener(position);
                    }
                    // Runs on every click, including clicks where the position check fails.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            helper.setOnClickListener(R.id.kylearn_room_tools_itemimg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ext = "";
                    GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "room_studyer", ext);
                    // The dialog is built for this item's uid and shown only if getInstance
                    // returned a fragment that is not already resumed.
                    UserInfoDialogFragment dialogFragment = UserInfoDialogFragment.getInstance(item.getUid());
                    if (!dialogFragment.isResumed()) {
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
