/*
 * Builds a fresh AlertDialog in each onCreateDialog from a title, a message and a mustClick flag.
 * These are stored in the fragment's arguments, so they come back when the system recreates the
 * fragment. The button's taps go to an optional listener set after construction.
 */
package com.daldaza.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.daldaza.R;

/**
 * A notice with a title, a message and one button. With mustClick the notice closes only through
 * its button (not by back or a tap outside); the button's listener hears the tap.
 */
public class BaseToastDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MUST_CLICK = "mustClick";

    public interface WellDialogClick {
        void WellEvent();
    }

    /**
     * Held only in this field, not in the arguments, so an instance the system recreates has no
     * listener until one is set again.
     */
    private WellDialogClick wellClickListener;

    /**
     * The framework recreates the fragment through this constructor and then restores the saved
     * arguments. Called directly, it leaves the fragment with no arguments.
     */
    public BaseToastDialogFragment() {
    }

    public BaseToastDialogFragment(String title, String message) {
        this(title, message, false);
    }

    public BaseToastDialogFragment(String title, String message, boolean mustClick) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_MUST_CLICK, mustClick);
        setArguments(args);
    }

    public void setWellClickListener(WellDialogClick listener) {
        this.wellClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, the title and message are null and mustClick reads false, so the
        // dialog can be cancelled.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        setCancelable(!args.getBoolean(ARG_MUST_CLICK));
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(R.string.daldaza_dialog_well, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (wellClickListener != null) {
                            wellClickListener.WellEvent();
                        }
                    }
                })
                .create();
    }
}
