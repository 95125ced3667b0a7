package com.melrinia.kylearn.ui.dialog.livedialog;

import android.os.Bundle;

import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.ui.dialog.UserInfoDialogFragment;

/**
 * The card of a live-room member, who is known by the account id and the live (dxs) user id.
 */
public class LiveUserInfoDialogFragment extends UserInfoDialogFragment {

    private static final String DXS_USER_ID = "DXS_USER_ID";

    public static LiveUserInfoDialogFragment getInstance(String uid, String dxsUserId) {
        LiveUserInfoDialogFragment fragment = new LiveUserInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, uid);
        bundle.putString(DXS_USER_ID, dxsUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String cardUrl(Bundle args) {
        return String.format(new Constant().INTERFACE_URL_GET_STUDYROOMUSERCARD1, args.getString(USER_ID, ""), args.getString(DXS_USER_ID, ""));
    }
}
