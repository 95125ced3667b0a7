/*
 * Plain holder of four view references that callers fill and read directly; it has no logic of its
 * own.
 */
package com.garrora.melrinia.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class EditViewHolder {
    public ImageView mDelImg;
    public ImageView mLogoImg;
    public TextView mName;
    public ImageView mAddImg;
}
