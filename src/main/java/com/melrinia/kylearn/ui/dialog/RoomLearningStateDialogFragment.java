/*
 * Shows a fixed-width notice about the user's study-room state that cannot be cancelled, and sends
 * the user onward from its two buttons. The int flag chosen at construction picks the message;
 * onSaveInstanceState writes it and onCreate reads it back, so a recreated dialog keeps it.
 * onCreateView sizes the window and captures the host activity, which the confirm handler later
 * tests to choose between refreshing that activity and navigating to the room. Both handlers read
 * the current room ID from the shared UpdateTimerLoadHelper instance and show a toast instead of
 * navigating when that ID is empty.
 */
package com.melrinia.kylearn.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.ui.manager.FloatManager;
import com.melrinia.kylearn.ui.studyroom.StudyRoomMainActivity;
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RoomLearningStateDialogFragment extends DialogFragment {
    private TextView tvCloseDialog;
    private TextView tvOkDialog;
    private Activity context;
    /**
     * Selects the message text: 1, the default, is the connection-timeout notice and 2 is the
     * long-study rest reminder; any other value leaves the layout's own text in place.
     */
    private int flag = 1;

    /**
     * The framework uses this constructor when it rebuilds the fragment, so a rebuilt dialog gets
     * its flag only from the saved state read in onCreate.
     */
    public RoomLearningStateDialogFragment() {
    }

    public RoomLearningStateDialogFragment(int flag) {
        this.flag =flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set here so the style is in place before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // If the key is absent, the flag keeps its current value.
            flag = savedInstanceState.getInt("flag", flag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", flag);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragmentdialog_roomlearning_state, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back button nor a touch outside closes the dialog, so the user has to pick
        // one of the two buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // This is 80% of the display width, truncated by the int cast; a 1080 px display gives 864
        // px, and a 1079 px display gives 863.
        int screenWidth = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.width = screenWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Kept for the confirm handler, which checks whether the host is the study-room main
        // activity.
        context= getActivity();
        initViewData(view);
        return view;
    }

    private void initViewData(View view) {
        TextView tvContent = view.findViewById(R.id.toastContent);
        if (flag ==1){
            tvContent.setText("因网络连接不稳定，服务器连接超时。导致您的学习状态被移除。很抱歉中断了您的专注学习～");
        }else if (flag ==2){
            tvContent.setText("您已经学习了12小时啦，起来休息一下。劳逸结合才是王道喔～");
        }
        tvCloseDialog = view.findViewById(R.id.tvCloseDialog);
        tvCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the debounce window are ignored but are still reported to
                // the analytics tracker, as on every path of this handler.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Exit removes the floating view first, then opens the finish page for the stored
                // room if a room ID exists, and dismisses in either case.
                FloatManager.getInstance(BaseApplication.getContext()).removeView();
                if (!TextUtils.isEmpty(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId)) {
                    ArouterTurn.gotoStudyRoomFinish(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId);
                } else {
                    CustomToast.makeText("进入结束页失败", Toast.LENGTH_SHORT);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvOkDialog = view.findViewById(R.id.tvOkDialog);
        tvOkDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Confirm dismisses first, then refreshes the host in place when it is the
                // study-room activity, or opens that room's main activity from any other host.
                dismiss();
                if (!TextUtils.isEmpty(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId)) {
                    if (context instanceof StudyRoomMainActivity) {
                        ((StudyRoomMainActivity) context).refresh();
                    } else {
                        ArouterTurn.gotoStudyRoomMainActivity(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId);
                    }
                } else {
                    CustomToast.makeText("进入房间失败", Toast.LENGTH_SHORT);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Adds nothing to the base behaviour; the lifecycle overrides after it only add analytics
     * tracking once the base class has run.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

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
