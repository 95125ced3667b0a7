/*
 * Shows the home tip layout in a dialog with CommonDialogTheme. The close icon and the commit text
 * share the caller's listener, so the caller must tell them apart by view id. The dialog does not
 * dismiss itself; the caller must close it.
 */
package com.garrora.melrinia.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;

public class HomeSchoolTipDialog extends Dialog {
	public HomeSchoolTipDialog(Context context,View.OnClickListener previousListener) 
	{
		super(context, R.style.CommonDialogTheme);
		init(previousListener);
	}
	
	private void init(View.OnClickListener previousListener)
	{
		setContentView(R.layout.view_home_schtip_layout);
		ImageView melrinia_home_schtip_close = (ImageView)findViewById(R.id.melrinia_home_schtip_close);
		TextView melrinia_home_schtip_commit = (TextView)findViewById(R.id.melrinia_home_schtip_commit);
		// Neither view gets a dismiss of its own here.
		melrinia_home_schtip_close.setOnClickListener(previousListener);
		melrinia_home_schtip_commit.setOnClickListener(previousListener);
	}

	/**
	 * Adds nothing beyond the superclass behaviour.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
