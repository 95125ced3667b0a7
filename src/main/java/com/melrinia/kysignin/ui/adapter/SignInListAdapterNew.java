/*
 * A RecyclerView adapter that frames the caller's sign-in list with a header and a footer. Adapter
 * positions are shifted by one: position 0 is the single header view, positions 1 to size map to
 * mDatas.get(position - 1), and the last position is a blank spacer. onCreateViewHolder builds
 * views by type, and onBindViewHolder fills only the item rows.
 */
package com.melrinia.kysignin.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.view.SigninHomeHeaderNew;
import com.melrinia.kysignin.ui.view.SigninListItemView;

import java.util.ArrayList;

/**
 * The sign-in screen's list: the header (mHomeHeader) at position 0, one SigninListItemView per
 * sign-in post, and a footer as tall as the navigation bar, because the screen draws under it.
 * The list is the caller's own, so notifyDataSetChanged shows its changes.
 */
public class SignInListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Public so that the screen can update the header directly; the header holder always uses this
     * one instance.
     */
    public SigninHomeHeaderNew mHomeHeader;
    private final Activity mActivity;
    private final ArrayList<SigninInfo> mDatas;
    /**
     * The footer's height in pixels, taken from the navigation bar height given by the caller.
     */
    private final int mFooterHeight;

    public SignInListAdapterNew(Activity activity, ArrayList<SigninInfo> datas, int navigationHeight) {
        mActivity = activity;
        mDatas = datas;
        mFooterHeight = navigationHeight;
        mHomeHeader = new SigninHomeHeaderNew(activity);
        mHomeHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With 3 posts the count is 5: 0 is the header, 1 to 3 are posts, and 4 is the footer.
        // With an empty or null list, position 1 is already the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = mHomeHeader;
        } else if (viewType == TYPE_FOOTER) {
            view = new View(mActivity);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
        } else {
            view = new SigninListItemView(mActivity);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only post rows are bound; the header and footer hold no per-position data. The minus one
        // skips the header, so position 1 shows mDatas.get(0).
        if (holder.itemView instanceof SigninListItemView) {
            ((SigninListItemView) holder.itemView).setSigninInfo(mDatas.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The two extra slots are the header and the footer, which are present even when the list
        // is null or empty.
        return (mDatas == null ? 0 : mDatas.size()) + 2;
    }
}
