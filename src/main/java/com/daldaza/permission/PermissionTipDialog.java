package com.daldaza.permission;

import android.content.Context;

import com.daldaza.R;
import com.daldaza.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows a dialog that the user must answer with a button, listing the tip text of every requested
 * permission not yet granted, followed by a settings hint. The two button actions go to the given
 * CommonDialog listener.
 */
public class PermissionTipDialog {


    private CommonDialog.CommonDialogBtnListener mDialogListener;
    private Context mContext;

    private HashMap<String, String> mPermissionMap;
    private ArrayList<String> mAccept;

    public PermissionTipDialog(Context context, CommonDialog.CommonDialogBtnListener listener, HashMap<String, String> permissionMap, ArrayList<String> accept) {
        this.mContext = context;
        this.mDialogListener = listener;
        this.mPermissionMap = permissionMap;
        mAccept = accept;
    }

    public void show() {
        // A null accepted list counts as nothing granted, so every tip is shown.
        if (mAccept == null) {
            mAccept = new ArrayList<>();
        }
        StringBuilder message = new StringBuilder();
        // The tips are concatenated with no separator, in the map's iteration order.
        for (String key : mPermissionMap.keySet()) {
            if (mAccept.contains(key)) {//已经同意的权限
                continue;
            }
            message.append(mPermissionMap.get(key));
        }
        message.append(mContext.getString(R.string.permission_check_setting_tip));
        CommonDialog dialog = new CommonDialog(mContext, false, mDialogListener, true);
        dialog.setButtonTextRes(mContext.getString(R.string.permission_check_tip_setting), mContext.getString(R.string.permission_check_tip_cancel));
        dialog.setHideTitleLine();
        dialog.showTitle("提醒");
        dialog.showMessage(message.toString());
        // Back and outside touches cannot dismiss the dialog, so closing it always goes through
        // one of the listener's two callbacks.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
