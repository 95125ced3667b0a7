/*
 * Shows a centered dialog whose only text view displays the given content and calls the copy
 * callback when tapped. setContent and setCopyListener have to be called before the dialog is
 * first shown, because onCreate reads content once and the tap handler calls the listener
 * directly.
 */
package com.garrora.melrinia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.CopyCallback;

public class CopyDialog extends Dialog {
	
	private TextView		titleView		= null;
	private CopyCallback	copyListener	= null;
    private String          content         = null;

	public CopyDialog(Context context) {
		super(context, R.style.CommonDialog_an);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_copy_main);
		titleView = (TextView) findViewById(R.id.dialog_copy_title);
        // Content is read only here, so calling setContent after the dialog has been created does
        // not change the text.
        titleView.setText(content);
        titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// copyListener has to be set before the user can tap.
				copyListener.copy();
			}
		});
		getWindow().setGravity(Gravity.CENTER);
	}

    public void setContent(String content){
        this.content=content;
    }


	public void setCopyListener(CopyCallback copyListener) {
		this.copyListener = copyListener;
	}

    public void clearDim(boolean flag){
        if(flag) {
            Window window = this.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of 0 leaves the window behind undimmed; passing false keeps the theme's
            // dimming.
            params.dimAmount = 0.0f;
            window.setAttributes(params);
       }
    }
}
