/*
 * Builds a full-width popup from popup_photo_pick with three buttons. The take-photo and pick
 * buttons both report to the caller's listener, which must tell them apart by view id. Cancel only
 * dismisses.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrora.melrinia.R;

/**
 * 选图弹窗：拍照、从相册选择（已选过图片时为删除照片）、取消
 */
public class PhotoPickPopup extends PopupWindow {

    public PhotoPickPopup(Context context, View.OnClickListener itemClickListener, boolean hasPickedPhoto) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_photo_pick, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemClickListener);
        TextView pickView = (TextView) view.findViewById(R.id.btn_pick_photo);
        // With a photo already picked, the second button's label changes to delete, but it still
        // goes to the same listener.
        pickView.setText(hasPickedPhoto ? R.string.photo_pick_delete : R.string.photo_pick_album);
        pickView.setOnClickListener(itemClickListener);
        view.findViewById(R.id.btn_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with the half-transparent black background set next, lets the
        // back key and touches outside the content dismiss the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
