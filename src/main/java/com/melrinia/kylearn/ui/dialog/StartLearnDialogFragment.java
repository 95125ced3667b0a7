/*
 * Shows a notice text in the shared state-dialog layout with only the OK button, keeping the text
 * across recreation through the saved-instance bundle.
 */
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

import com.melrinia.kylearn.R;

/**
 * The study-room notice shown when the user starts studying; OK closes it.
 */
public class StartLearnDialogFragment extends DialogFragment {

    private String notice;

    /**
     * The framework recreates the dialog through this constructor, so notice stays null until the
     * saved bundle restores it.
     */
    public StartLearnDialogFragment() {
    }

    public StartLearnDialogFragment(String notice) {
        this.notice = notice;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "notice" so that the recreated instance, built with no argument, gets its
        // text back.
        outState.putString("notice", notice);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (savedInstanceState != null) {
            // The saved value replaces the field; the field is used only when the key is absent.
            notice = savedInstanceState.getString("notice", notice);
        }
        View view = inflater.inflate(R.layout.fragmentdialog_roomlearning_state, container, false);
        ((TextView) view.findViewById(R.id.toastContent)).setText(notice);
        // The shared layout's close button is hidden, so OK is the only button left.
        view.findViewById(R.id.tvCloseDialog).setVisibility(View.GONE);
        view.findViewById(R.id.tvOkDialog).setOnClickListener(v -> dismiss());
        return view;
    }
}
