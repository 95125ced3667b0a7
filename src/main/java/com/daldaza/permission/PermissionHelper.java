/*
 * Checks and requests Android runtime permissions. requestPermissions asks for every key of a map
 * from permission to tip text through PermissionRequester. If all are granted it tells the
 * listener; otherwise, when the listener is null or its onHavePermissionDenied returns true, it
 * shows a PermissionTipDialog listing the tips of the ungranted ones. Confirming the dialog opens
 * the app settings screen and, if reCheckOnSettingResume is set, repeats the whole request when
 * the activity resumes.
 */
package com.daldaza.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.daldaza.R;
import com.daldaza.util.Utility;
import com.daldaza.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class PermissionHelper {

    /**
     * 检验权限是否可用
     */
    public static boolean checkPermission(Context context, String permission) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Before the two-way branch, the app's target SDK is read because granting differs for
            // apps targeting below 23.
            int miniVersion = context.getApplicationInfo().targetSdkVersion;
            if (miniVersion >= 23) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // PermissionChecker also checks the app-op, which is where a user's revocation
                // shows up for an app targeting below 23.
                return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            // Below API 23 permissions are granted at install, and ContextCompat handles the
            // check.
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }


    /**
     * 返回已授予的权限
     */
    public static HashSet<String> getGrantedPermissions(Context context) {
        HashSet<String> granted = new HashSet<String>();
        try {

            // requestedPermissions and requestedPermissionsFlags are parallel arrays, so index i
            // pairs a name with its grant flag.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            for (int i = 0; i < pi.requestedPermissions.length; i++) {
                if ((pi.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    granted.add(pi.requestedPermissions[i]);
                }
            }
        } catch (Exception ex) {
        }
        return granted;
    }


    /**
     * 调用系统权限选择框申请权限
     */
    public static void requestPermissions(final FragmentActivity activity, final HashMap<String, String> permissionMap, final PermissionRequestListener permissionRequestListener, final boolean reCheckOnSettingResume) {

        PermissionRequester permissionRequester = new PermissionRequester();

        permissionRequester.requestPermissions(activity, new PermissionRequester.PermissionResult() {
            @Override
            public void accetped(ArrayList<String> accept) {
                // Success is judged by count. For example, with two requested and one granted, 1 ≠
                // 2 and the denial path runs. The denied and unnotice lists are never consulted.
                if (accept != null && accept.size() == permissionMap.size()) {
                    if (permissionRequestListener != null) {
                        permissionRequestListener.onAllPermissionAccetped();
                    }
                } else {
                    // With no listener the tip dialog is always shown. A listener can return false
                    // from onHavePermissionDenied to skip it.
                    if (permissionRequestListener == null) {//传过来是空的默认为拒绝不再询问
                        handlerDeniedPermission(activity, accept, permissionMap, permissionRequestListener, reCheckOnSettingResume);
                    } else if (permissionRequestListener != null && permissionRequestListener.onHavePermissionDenied()) {
                        handlerDeniedPermission(activity, accept, permissionMap, permissionRequestListener, reCheckOnSettingResume);
                    }
                }
            }

            @Override
            public void denied(ArrayList<String> denied) {
            }

            @Override
            public void unnotice(ArrayList<String> unnotice) {
            }
        }, permissionMap.keySet().toArray(new String[permissionMap.size()]));
    }


    /**
     * 拒绝不再提示，处理提示框
     *
     * @param reCheckOnSettingResume    从设置界面回来的时候是否再次检查权限
     */
    private static void handlerDeniedPermission(final FragmentActivity activity, final ArrayList<String> accept, final HashMap<String, String> permissionMap, final PermissionRequestListener permissionRequestListener, final boolean reCheckOnSettingResume) {
        PermissionTipDialog permissionTipDialog = new PermissionTipDialog(activity, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                // Fired before the settings screen opens.
                if (permissionRequestListener != null) {
                    permissionRequestListener.onGoSettingActivity();
                }

                /**
                 * 如果是从设置回来后要继续检查权限，则在回来的时候监测
                 */
                if (reCheckOnSettingResume) {
                    // Registered before the settings screen opens. The ON_RESUME replayed at
                    // registration is skipped; the observer removes itself on the next ON_RESUME,
                    // so each registration asks again only once.
                    activity.getLifecycle().addObserver(new LifecycleObserver() {
                        private boolean skipInitialResume = activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);

                        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                        public void onResume() {
                            if (skipInitialResume) {
                                skipInitialResume = false;
                                return;
                            }
                            activity.getLifecycle().removeObserver(this);
                            // Reuses the same arguments, so another denial shows the dialog again
                            // and can register a fresh observer.
                            requestPermissions(activity, permissionMap, permissionRequestListener, reCheckOnSettingResume);
                        }
                    });
                }
                Utility.goAppingSettingView(activity);

            }

            @Override
            public void onCancelClick() {
                // Cancelling only notifies the listener; no retry is scheduled.
                if (permissionRequestListener != null) {
                    permissionRequestListener.onTipCancel();
                }
            }
        }, permissionMap, accept);
        permissionTipDialog.show();
    }


    /**
     * 请求存储卡权限
     */
    public static void requestStoragePermission(FragmentActivity activity, PermissionRequestListener permissionRequestListener, boolean reCheckOnSettingResume) {
        HashMap<String, String> hashMap = new HashMap<>();
        // A single-entry map, so "all accepted" simply means storage write access was granted.
        hashMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getString(R.string.permission_check_storage_tip));
        requestPermissions(activity, hashMap, permissionRequestListener, reCheckOnSettingResume);
    }
}
