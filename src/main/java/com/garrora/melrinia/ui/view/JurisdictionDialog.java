/*
 * Shows view_jurisdiction_layout in a dialog that cannot be cancelled. Only a click on tv_ok
 * dismisses it, and that click is then reported to analytics.
 */
package com.garrora.melrinia.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.R;

public class JurisdictionDialog extends Dialog {
	public JurisdictionDialog(Context context) 
	{
		super(context, R.style.CommonDialogTheme);
		init();
	}
	
	private void init()
	{
		setContentView(R.layout.view_jurisdiction_layout);
		// Back press and outside touches no longer close the dialog, so tv_ok is the only way out.
		setCancelable(false);

		TextView tvOk = (TextView)findViewById(R.id.tv_ok);
		tvOk.setOnClickListener(view -> {
			JurisdictionDialog.this.dismiss();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
