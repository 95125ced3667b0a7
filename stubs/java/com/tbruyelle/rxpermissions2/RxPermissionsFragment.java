// Stand-in for RxPermissions 2 (not served by any registry): the headless fragment that asks the system for permissions and hands each answer to the waiting stream.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

    /**
     * No onCreate here: the library's fragment calls setRetainInstance(true) there, but this stub
     * is not retained, so a recreated activity gets a fresh fragment with no waiting subjects.
     */
    public RxPermissionsFragment() {
    }

    PublishSubject<Permission> subjectFor(String permission) {
        PublishSubject<Permission> subject = subjects.get(permission);
        if (subject == null) {
            subject = PublishSubject.create();
            subjects.put(permission, subject);
        }
        return subject;
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
