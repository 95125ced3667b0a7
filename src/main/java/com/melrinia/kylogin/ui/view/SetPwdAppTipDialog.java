/*
 * Bottom dialog that lists apps in a three-column grid under a caller-given title, with cancel and
 * commit buttons sharing one click listener. The constructor copies the app list into
 * mApplistBeans, and the inner adapter reads that copy for both its count and its binding. Because
 * of the copy, later changes to the caller's list do not show in the grid. show() is overridden to
 * skip showing when the context is null or the activity behind it is finishing.
 */
package com.melrinia.kylogin.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kylogin.R;
import com.daldaza.image.ImageManager;
import com.garrora.user.fusion.entity.TalAccResp;

import java.util.ArrayList;
import java.util.List;

public class SetPwdAppTipDialog extends Dialog {

    /**
     * Private copy of the items; each adapter position indexes straight into it.
     */
    ArrayList<TalAccResp.AccountSharedInfoResp.ApplistBean> mApplistBeans;

    public SetPwdAppTipDialog(Context context, String title, List<TalAccResp.AccountSharedInfoResp.ApplistBean> beans, View.OnClickListener listener) {
        super(context, R.style.CommonDialogTheme);
        init(title, beans, listener);
    }

    private void init(String title, List<TalAccResp.AccountSharedInfoResp.ApplistBean> beans, View.OnClickListener listener) {
        // Copying needs a non-null list; a null beans argument throws NullPointerException here.
        mApplistBeans = new ArrayList<>(beans);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_kylogin_setpwd_applit_tip, null);
        setContentView(rootView);
        RecyclerView recyclerView = rootView.findViewById(R.id.kylogin_setpwd_applist_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new AppListAdapter());

        TextView titleText =  rootView.findViewById(R.id.kylogin_setpwd_applist_title);
        titleText.setText(title);

        // One listener serves both buttons, so it has to tell them apart by view id. Neither
        // button dismisses the dialog by itself in this class.
        findViewById(R.id.kylogin_setpwd_applist_cancel).setOnClickListener(listener);
        findViewById(R.id.kylogin_setpwd_applist_commit).setOnClickListener(listener);

        // Pins the window to the bottom edge at full width, with height sized to content. The
        // attributes are read, changed and written back so that the window's other settings are
        // kept.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void show() {
        if (getContext() == null) {
            return;
        }
        // Returns without showing when the activity behind the context is finishing. A context
        // with no activity in its wrapper chain still shows.
        Activity activity = findActivity(getContext());
        if (activity != null && activity.isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity turns up. Returns
     * null once the chain reaches a context that is not a wrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class AppListAdapter extends RecyclerView.Adapter<AppListHolder> {
        @NonNull
        @Override
        public AppListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_kylogin_setpwd_applist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppListHolder holder, int position) {
            // Loads the icon through ImageManager, with Glide tied to the row's context, and
            // passes the same default drawable in both drawable slots.
            ImageManager.loadImageBitmap(Glide.with(holder.itemView.getContext()), holder.mAppIcon, mApplistBeans.get(position).icon, R.drawable.kylogin_pwd_applist_default, R.drawable.kylogin_pwd_applist_default, true);
            holder.mAppName.setText(mApplistBeans.get(position).name);
        }

        @Override
        public int getItemCount() {
            return mApplistBeans.size();
        }
    }

    private class AppListHolder extends RecyclerView.ViewHolder {
        public ImageView mAppIcon;

        public TextView mAppName;

        public AppListHolder(@NonNull View itemView) {
            super(itemView);
            mAppIcon = itemView.findViewById(R.id.kylogin_setpwd_applist_icon);
            mAppName = itemView.findViewById(R.id.kylogin_setpwd_applist_name);
        }
    }
}
