package com.melrinia.kylearn.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melrinia.kylearn.R;

/**
 * Shown on the home screen when the server still holds a study session of this user: state 0
 * while the session is being resumed, state 1 when it could not be resumed (then OK closes it).
 */
public class HomeLearningStateDialogFragment extends DialogFragment {

    private int state;
    private View mView;

    public HomeLearningStateDialogFragment() {
    }

    public HomeLearningStateDialogFragment(int state) {
        this.state = state;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", state);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state", state);
            // A restored state 0 dialog is no longer the one its caller moves on, so it closes.
            if (state == 0) {
                dismissAllowingStateLoss();
            }
        }
        mView = inflater.inflate(R.layout.fragmentdialog_roomlearning_state, container, false);
        mView.findViewById(R.id.tvCloseDialog).setVisibility(View.GONE);
        mView.findViewById(R.id.tvOkDialog).setOnClickListener(v -> dismissAllowingStateLoss());
        chageState(state);
        return mView;
    }

    /** Switches the dialog to state 0 (resuming) or 1 (resume failed). */
    public void chageState(int state) {
        this.state = state;
        if (mView == null) {
            return;
        }
        ((TextView) mView.findViewById(R.id.toastContent)).setText(state == 0
                ? "检测到你有未结束的自习，正在为你恢复学习状态…" : "学习状态恢复失败，本次自习已结束");
        mView.findViewById(R.id.tvOkDialog).setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        setCancelable(state != 0);
    }

    /** Shows the dialog even after the host saved its state (the prompt comes from a network reply). */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
