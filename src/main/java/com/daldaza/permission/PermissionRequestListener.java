package com.daldaza.permission;

/**
 * Callbacks for PermissionHelper requests. By default onHavePermissionDenied returns true, which
 * lets the tip dialog appear after a denial.
 */
public abstract class PermissionRequestListener {

    public abstract void onAllPermissionAccetped();

    public abstract void onGoSettingActivity();

    public abstract void onTipCancel();
    public boolean onHavePermissionDenied(){
        return true;
    };

}
