package com.garrora.melrinia.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garrora.melrinia.R;

/**
 * The guide shown once per app version to a user without a bound phone: one picture; a tap on it
 * hands over to the listener (which opens the binding page) and closes the guide.
 */
public class GuideImageDialog extends Dialog {

    public interface OnImageClickListener {
        void onClick(View view);
    }

    private OnImageClickListener onImageClickListener;

    public GuideImageDialog(Context context) {
        super(context, R.style.CommonDialog_an);
        setContentView(R.layout.dialog_guide_image);
        findViewById(R.id.dialog_guide_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    onImageClickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }
}
