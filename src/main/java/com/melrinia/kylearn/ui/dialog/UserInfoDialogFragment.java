/*
 * Shows one member's card in a dialog. onCreateView inflates the card, then asks the server for
 * the user named in the arguments, and show() fills the card when the answer arrives. cardUrl()
 * builds the request address, and subclasses override it to add more ids, so getInstance's bundle
 * keys and cardUrl's keys must match. The inflated view is kept in mView because show() runs later
 * from the HTTP callback and must reach the same views.
 */
package com.melrinia.kylearn.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.StudyRoomUserBean;
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT;
import com.daldaza.image.ImageManager;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

/**
 * The card of a study-room member (avatar, name, school and specialty, ranking, time studied),
 * fetched from the room's user-card address when the dialog opens.
 */
public class UserInfoDialogFragment extends DialogFragment {

    /**
     * Bundle key of the user id. It is protected so that subclasses write and read the same key.
     */
    protected static final String USER_ID = "USER_ID";
    private View mView;

    public static UserInfoDialogFragment getInstance(String uid) {
        UserInfoDialogFragment fragment = new UserInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The address of the card of this dialog's user. */
    protected String cardUrl(Bundle args) {
        // The id is put into the address template; a missing id becomes "", so the request still
        // goes out, with an empty id.
        return String.format(new Constant().INTERFACE_URL_GET_STUDYROOMUSERCARD, args.getString(USER_ID, ""));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets only the card layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mView = inflater.inflate(R.layout.kylearn_dialog_user_card, container, false);
        mView.findViewById(R.id.kylearn_usercard_close).setOnClickListener(v -> dismiss());
        // An empty bundle stands in for missing arguments, so cardUrl can read its defaults
        // without a null check.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        BaseHttpClient.get(getClass().getSimpleName(), cardUrl(args), new HttpLoadListener<InterfaceResponseBaseT<StudyRoomUserBean>>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBaseT<StudyRoomUserBean> data) {
                // The card is filled only when the answer carries a user and the fragment is still
                // attached; an answer that arrives after dismissal is dropped.
                if (data != null && data.res != null && isAdded()) {
                    show(data.res);
                }
            }
        });
        return mView;
    }

    private void show(StudyRoomUserBean user) {
        ImageManager.loadCircleBitmap(Glide.with(this), (ImageView) mView.findViewById(R.id.kylearn_usercard_icon), user.getUicon(),
                R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        ((TextView) mView.findViewById(R.id.kylearn_usercard_name)).setText(user.getUname());
        ((TextView) mView.findViewById(R.id.kylearn_usercard_info)).setText(user.getSchname() + "  " + user.getSpename());
        ((TextView) mView.findViewById(R.id.kylearn_usercard_rank)).setText(user.getRanking());
        ((TextView) mView.findViewById(R.id.kylearn_usercard_time)).setText(user.getTimers_str());
    }
}
