/*
 * Recycler adapter for a row of sign-in history cells. Each cell is sized to one seventh of a
 * width taken from the screen. onBindViewHolder gives signed entries a single medal icon with one
 * background, and unsigned entries a medal chosen by position with another background. It then
 * sets the date title. The data list is held by reference and may be null, in which case the
 * adapter reports no items.
 */
package com.melrinia.kysignin.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SignInDateInfo;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
    private List<SignInDateInfo> mDataList;
    /**
     * Base for the cell width in pixels: the screen width minus 280, computed once in the
     * constructor.
     */
    int width = 0;

    /**
     * context must be an Activity, because getScreenWidth casts it to one.
     */
    public ListAdapter(Context context, List<SignInDateInfo> listDatas) {
        mDataList = listDatas;
        width = getScreenWidth(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_signin_history_item, parent, false);
        // Each cell takes a seventh of the width. For example, a 1080 px screen gives (1080 - 280)
        // / 7 = 114 px after integer division.
        view.getLayoutParams().width = width / 7;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mDataList != null) {
            SignInDateInfo data = mDataList.get(position);
            // Signed cells use the same medal at every position.
            if (data.getSignIn()) {
                holder.iv_icon.setImageResource(R.drawable.melrinia_sign_xunzhang);
                holder.parent.setBackgroundResource(R.drawable.melrinia_signin_history_item_bg);
            } else {
                // Unsigned cells get the medal image chosen for their position.
                int resId = getImageRes(position);
                holder.iv_icon.setImageResource(resId);
                holder.parent.setBackgroundResource(R.drawable.melrinia_signin_history_item_bg2);
            }
            // Empty or null titles clear the date text.
            if (!TextUtils.isEmpty(data.getTitle()))
                holder.tv_date.setText(data.getTitle());
            else
                holder.tv_date.setText("");
        }
    }

    /**
     * Maps positions 0 to 6 onto medals 1 to 7. Any other position, 7 and above included, falls
     * back to medal 1.
     */
    public int getImageRes(int position) {
        int result = R.drawable.melrinia_sign_xunzhang1;
        switch (position) {
            case 0:
                result = R.drawable.melrinia_sign_xunzhang1;
                break;
            case 1:
                result = R.drawable.melrinia_sign_xunzhang2;
                break;
            case 2:
                result = R.drawable.melrinia_sign_xunzhang3;
                break;
            case 3:
                result = R.drawable.melrinia_sign_xunzhang4;
                break;
            case 4:
                result = R.drawable.melrinia_sign_xunzhang5;
                break;
            case 5:
                result = R.drawable.melrinia_sign_xunzhang6;
                break;
            case 6:
                result = R.drawable.melrinia_sign_xunzhang7;
                break;
        }
        return result;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding happens.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Reads the metrics of the default display of the Activity's window, then subtracts a fixed
     * 280 px before the cells are sized.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels - 280;
    }

    /**
     * Holds the medal icon, date label and background container of one history cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_date;
        RelativeLayout parent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.im_sign_icon);
            tv_date = itemView.findViewById(R.id.tv_sign_date);
            parent = itemView.findViewById(R.id.rl_item_parent);

        }
    }
}
