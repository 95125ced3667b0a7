package com.daldaza.widget;

import android.content.Context;

/**
 * The app's common two-button dialog (title, message, commit and cancel). It is the dialog that
 * AgreementDialog draws, with a listener type of its own name.
 */
public class CommonDialog extends AgreementDialog {

    /**
     * @param hideCancel     shows only the commit button
     * @param listener       hears the button taps
     * @param dismissOnClick whether a tap on a button also closes the dialog
     */
    public CommonDialog(Context context, boolean hideCancel, CommonDialogBtnListener listener, boolean dismissOnClick) {
        super(context, hideCancel, listener, dismissOnClick);
    }

    public CommonDialog(Context context, boolean hideCancel, CommonDialogBtnListener listener) {
        this(context, hideCancel, listener, true);
    }

    public void setCommonDialogBtnListener(CommonDialogBtnListener listener) {
        super.setCommonDialogBtnListener(listener);
    }

    public interface CommonDialogBtnListener extends AgreementDialog.CommonDialogBtnListener {
    }
}
