/*
 * Requests permissions through RxPermissions and sorts each result into granted, denied but
 * askable again, or denied with never-ask-again. When the stream completes, or setup throws, it
 * hands all three lists to the PermissionResult in the order accepted, denied, unnotice. The
 * request state lives in fields that every call resets, so an instance tracks one request at a
 * time.
 */
package com.daldaza.permission;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class PermissionRequester {


    private String[] mRequestPermissions;

    private PermissionResult mResult;

    private FragmentActivity mActivity;

    private ArrayList<String> mAcceptPermissions;
    private ArrayList<String> mDeniedPermissions;
    private ArrayList<String> mUnnoticePermissions;


    /**
     * Returns without calling the listener at all when the activity is null or finishing, or when
     * no permissions are given.
     */
    public void requestPermissions(FragmentActivity activity, PermissionResult listener, String... permissions) {
        this.mActivity = activity;
        mResult = listener;
        this.mRequestPermissions = permissions;

        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mRequestPermissions == null || mRequestPermissions.length == 0) {
            return;
        }
        // Fresh lists for each call, so results never carry over from an earlier request.
        mAcceptPermissions = new ArrayList<>();
        mDeniedPermissions = new ArrayList<>();
        mUnnoticePermissions = new ArrayList<>();
        try {
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            rxPermissions
                    .requestEach(mRequestPermissions)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                // `permission.name` is granted !
                                mAcceptPermissions.add(permission.name);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Denied permission without ask never again
                                mDeniedPermissions.add(permission.name);
                            } else {
                                // Denied permission with ask never again
                                // Need to go to the settings
                                mUnnoticePermissions.add(permission.name);
                            }
                        }

                    }, new Consumer<Throwable>() {
                        // Errors are swallowed. In RxJava an error ends the stream without
                        // onComplete, so the listener then gets no result.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }

                    }, new Action() {
                        // Runs once, after every requested permission has produced a result.
                        @Override
                        public void run() throws Exception {
                            //任何权限操作的处理逻辑
                            if (mResult != null) {
                                mResult.accetped(mAcceptPermissions);
                                mResult.denied(mDeniedPermissions);
                                mResult.unnotice(mUnnoticePermissions);

                            }
                        }
                    });
        } catch (Exception exception) {
            // If RxPermissions setup throws, the lists are reported as they are, which can mean
            // all of them are empty.
            if (mResult != null) {
                mResult.accetped(mAcceptPermissions);
                mResult.denied(mDeniedPermissions);
                mResult.unnotice(mUnnoticePermissions);

            }
        }
    }


    /**
     * PermissionHelper acts only on accetped; its denied and unnotice callbacks do nothing.
     */
    public interface PermissionResult {
        void accetped(ArrayList<String> accept);

        void denied(ArrayList<String> denied);

        void unnotice(ArrayList<String> unnoticed);
    }
}
