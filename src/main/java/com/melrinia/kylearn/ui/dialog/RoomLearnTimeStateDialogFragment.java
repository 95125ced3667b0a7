/*
 * Shows a centered dialog that the user can't cancel, saying their study-room learning state was
 * removed, and lets them pick how long they actually studied, in seconds, between a lower bound
 * and the lower bound plus an extra amount. The constructor fixes the bounds and the default
 * choice, and onCreate and onSaveInstanceState carry them across recreation. initViewData renders
 * the texts and wires both buttons. Tapping the time opens RoomSelectTimeDialogFragment, whose
 * result is kept only if it falls inside the range. The close button then posts the chosen time
 * for the record, may end the running learning state, and dismisses.
 */
package com.melrinia.kylearn.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melrinia.kylearn.R;
import com.melrinia.kylearn.ui.manager.FloatManager;
import com.melrinia.kylearn.ui.studyroom.StudyRoomMainActivity;
import com.melrinia.kylearn.utils.SyncDataHelper;
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RoomLearnTimeStateDialogFragment extends DialogFragment {
    private Activity context;
    private TextView tvCloseDialog;

    private TextView tvOkDialog;

    private TextView tvCheckTime;

    /**
     * showTime is the upper bound in seconds and mUserSetTime is the value posted on close; the
     * constructor sets both to the sum of its two times.
     */
    private Long showTime = 0l,mUserSetTime=0l;

    private String recordid = "";
    /**
     * Default message, used when the no-argument constructor builds the fragment; the constructor
     * or the saved Bundle replaces it.
     */
    private String toastContent = "因把考研帮推出后台或锁屏超过2小时，您的学习状态被移除。请选择您的实际学习时长。";

    /**
     * preifxTime is the lowest selectable duration in seconds; suffixTime is only read once, to
     * build showTime, and is not written to the saved state.
     */
    private Long preifxTime=0l,suffixTime=0l;

    /**
     * A flag of 1 lets the close button also clear the helper's learning state; any other value
     * only posts the reset.
     */
    private int flag = 0;

    /**
     * The fragment manager uses this constructor when it recreates the dialog, and the fields are
     * then restored from the Bundle in onCreate.
     */
    public RoomLearnTimeStateDialogFragment() {
    }

   /**
    * Example: prefix 3600 and suffix 1800 give a range of 3600 to 5400 seconds, with 5400
    * preselected.
    */
   public  RoomLearnTimeStateDialogFragment(String prefixToast,Long prefixToastTime,Long suffixToastTime , String recordid, int flag){
        this.toastContent = prefixToast;
        this.preifxTime = prefixToastTime;
        this.suffixTime = suffixToastTime;
        this.showTime = prefixToastTime+suffixToastTime;
        this.mUserSetTime =this.showTime;
        this.recordid = recordid;
        this.flag = flag;
   }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style has to be set before the dialog is built, so it is applied ahead of
        // super.onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
        super.onCreate(savedInstanceState);
        // A rebuilt dialog shows the upper bound again, so the default goes back to it as well.
        if (savedInstanceState != null) {
            toastContent = savedInstanceState.getString("toastContent", toastContent);
            preifxTime = savedInstanceState.getLong("preifxTime", preifxTime);
            showTime = savedInstanceState.getLong("showTime", showTime);
            mUserSetTime = showTime;
            recordid = savedInstanceState.getString("recordid", recordid);
            flag = savedInstanceState.getInt("flag", flag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("toastContent", toastContent);
        outState.putLong("preifxTime", preifxTime);
        // showTime is saved after any 12-hour cap that initViewData has applied, so a rebuilt
        // dialog starts from the capped bound.
        outState.putLong("showTime", showTime);
        outState.putString("recordid", recordid);
        outState.putInt("flag", flag);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmentdialog_roomlearntime_state, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps are both blocked, so the user leaves through the close
        // button.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // Width is 80% of the display width, e.g. 864 px on a 1080 px screen.
        wl.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        // Kept so the close handler can tell whether the host is StudyRoomMainActivity.
        context = getActivity();
        initViewData(v);
        return v;
    }

    private void initViewData(View v) {
        TextView tvToastContent = v.findViewById(R.id.tvtoastContent);
        if (!TextUtils.isEmpty(toastContent)) {
            // Parsed as HTML so that markup in the supplied text is rendered.
            tvToastContent.setText(Html.fromHtml(toastContent));
        }
        tvCheckTime = v.findViewById(R.id.tvCheckTime);

        // Example: 5400 seconds gives hour 1 and minute (5400 - 3600) / 60 = 30; leftover seconds
        // are dropped by integer division. When showTime is zero, the label keeps its layout text.
        if(showTime>0l){
            // Anything above 43200 seconds is cut to 12 hours, and the default choice is cut with
            // it.
            if(showTime>12*60*60){  //不能超过12个小时
                showTime = 12*60*60l;
                mUserSetTime=12*60*60l;
            }
            int hour = (int) (showTime/60/60);
            int miunite = (int) ((showTime -(hour*60*60))/60);
            tvCheckTime.setText(hour + "小时" + miunite + "分钟" );
        }

        TextView tvMaxToast= v.findViewById(R.id.tvMaxToast);
        // The range label appears only when both bounds are positive; 3600 and 5400 render as
        // 1小时0分钟~1小时30分钟.
        if(this.preifxTime>0&&showTime>0){
            int hour1 = (int) (preifxTime/60/60);
            int hour2 = (int) (showTime/60/60);
            int miunite1 = (int) ((preifxTime -(hour1*60*60))/60);
            int miunite2 = (int) ((showTime -(hour2*60*60))/60);
            tvMaxToast.setText("时长调整范围："+hour1 + "小时" + miunite1 + "分钟"+"~"+hour2 + "小时" + miunite2 + "分钟" );
        }

        tvCheckTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeated tap is still tracked but opens nothing.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                RoomSelectTimeDialogFragment.getInstance(new RoomSelectTimeDialogFragment.RoomTimeSelectListener() {
                    @Override
                    public void onTimeSelected(int hour, int min) {
                        // The picker returns hours and minutes, which are turned into seconds to
                        // compare with the bounds; 1 h 15 min gives 4500, which lies inside
                        // 3600..5400 and becomes the value posted on close.
                        Long settime = (long) (hour * 60 * 60 + min * 60);
                        // Both bounds are inclusive. A time outside them keeps the previous choice
                        // and shows a toast.
                        if(preifxTime<=settime&&settime<=showTime){
                            tvCheckTime.setText(hour + "小时" + min + "分钟");
                            mUserSetTime =settime ;
                        }else{
                            CustomToast.makeText("设置的时间不在区间内！", Toast.LENGTH_SHORT);
                        }

                    }
                }).show(getFragmentManager(), "RoomSelectTimeDialogFragment");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvCloseDialog = v.findViewById(R.id.tvCloseDialog);

        tvCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The reset is posted only with a non-empty record id and more than 60 seconds
                // chosen; otherwise the dialog just closes.
                if(!TextUtils.isEmpty(recordid)&&mUserSetTime>60) {
                    SyncDataHelper.getInstance().poststudyroomInfoResetData(mUserSetTime, recordid, null);

                    // When flag is 1 and the helper holds a room id, the current learning state is
                    // cleared. A StudyRoomMainActivity host then refreshes, while any other host
                    // marks the helper as out of the study room and removes the floating view.
                    if(flag==1&& !TextUtils.isEmpty(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId)){
                        UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).clearLearningState();

                        if(context instanceof StudyRoomMainActivity){
                            ((StudyRoomMainActivity)context).refresh();
                        }else{

                            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = false;
                            FloatManager.getInstance(BaseApplication.getContext()).removeView();
                        }
                    }


                }
                // Dismiss runs in every branch, including when nothing was posted.
                RoomLearnTimeStateDialogFragment.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * These overrides run the base behaviour first and then report lifecycle and visibility
     * changes to the analytics fragment tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
