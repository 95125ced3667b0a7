/*
 * Shows a feedback dialog with a text field, a contact-service link, a submit button and a back
 * icon. The flag picks the mode: with 1 the back key and outside touches cannot close it, and
 * every close through doDismiss also finishes the host activity. With any other value it behaves
 * as an ordinary cancelable dialog. Each button first skips fast double taps and taps after the
 * fragment is detached, then clears isStudayRoom before acting. Submit checks the trimmed text and
 * leaves the dialog open on bad input. The flag is saved in the instance state under the key
 * "flag" and read back in onCreate.
 */
package com.melrinia.kylearn.ui.dialog;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.utils.FeedbackUpLoader;
import com.melrinia.kylearn.utils.LearnSettings;
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class FeedbackDialogFragment extends DialogFragment {

    private TextView tvContactService, tvWell;
    private ImageView ivBackTop;
    private EditText etContent;
    /**
     * 1 means blocking mode, where the dialog cannot be cancelled and closing it finishes the
     * activity; any other value means a normal dialog.
     */
    private int flag = 0;
    private Activity context;

    /**
     * The framework uses this constructor when it recreates the fragment, and onCreate then
     * restores the flag from the saved state.
     */
    public FeedbackDialogFragment() {

    }

    /**
     * flag is kept in a field and saved with the instance state, so it survives when the
     * framework recreates the fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public FeedbackDialogFragment(int flag) {
        this.flag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the default, so a bundle without the key leaves flag
            // unchanged.
            flag = savedInstanceState.getInt("flag", flag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", flag);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentdialog_feedback, container, false);
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 点击边缘无效
        if (flag == 1) {
            getDialog().setCancelable(false);// 防止用户按返回键关闭此页面
            getDialog().setCanceledOnTouchOutside(false);// 防止触摸屏幕
        }
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;// 中间位置
        // Same 80% width rule as the window set up above: a 1080 px screen gives 864 px.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.80);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        // Kept so doDismiss can finish the activity, which means doDismiss must not run before the
        // view has been created.
        context = getActivity();
        initViewData(view);
        return view;
    }

    private void initViewData(View mRootView) {
        tvContactService = (TextView) mRootView.findViewById(R.id.tvContactService);
        ivBackTop = (ImageView) mRootView.findViewById(R.id.ivBackTop);
        tvWell = (TextView) mRootView.findViewById(R.id.tvWell);
        etContent = (EditText) mRootView.findViewById(R.id.eTFeedback);
        tvContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Early return still reports the tap to analytics, so every tap is tracked. The
                // isAdded check drops taps that arrive after the fragment has been detached.
                if (TimeUtil.isFastDoubleClick() || !isAdded()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = false;
                // Opens the feedback URL from LearnSettings through the app's URL handler, then
                // closes the dialog, which also finishes the activity in blocking mode.
                ArouterTurn.getAppService().analysisUrl(getContext(), LearnSettings.getInstance().getStudyRoomFeedbackContent());
                doDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvWell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick() || !isAdded()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The study-room flag is cleared even when the check below fails and the dialog
                // stays open.
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = false;
                // The dialog closes only when doFeedback accepts and sends the text; on bad input
                // a toast is shown and the user can edit and try again.
                if (doFeedback()) {
                    doDismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick() || !isAdded()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The back icon closes the dialog without sending anything, and in blocking mode
                // this also finishes the activity.
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = false;
                doDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void doDismiss() {
        FeedbackDialogFragment.this.dismiss();
        // In blocking mode closing the dialog always ends the host activity.
        if (flag == 1) {
            context.finish();
        }
    }


    private boolean doFeedback() {
        // Leading and trailing whitespace is removed first, so input made only of spaces counts as
        // empty.
        String content = etContent.getEditableText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            CustomToast.makeText("反馈内容不能为空", Toast.LENGTH_LONG);
            return false;
        }

        // The limit counts UTF-16 chars of the trimmed text, so 200 passes and 201 is rejected.
        if (content.length() > 200) {
            CustomToast.makeText("反馈内容不能超过200个字", Toast.LENGTH_LONG);
            return false;
        }

        // doFeedback returns true as soon as this call returns, without looking at any result of
        // the upload.
        FeedbackUpLoader.sendStudyRoomFeedbackContent(content);

        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Lifecycle and visibility events are passed to the analytics helper after super, the same
        // as in the other dialogs.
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
