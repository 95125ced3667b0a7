/*
 * Reacts to a CommonDialog's buttons for a BrowserActivity: commit opens the login screen, cancel
 * finishes the browser activity.
 */
package com.garrora.melrinia.ui.activity;

import android.content.Intent;

import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.view.CommonDialog;

class LoginDialogListener implements CommonDialog.CommonDialogListener {
	/**
	 * Must be set before the dialog calls back, since both handlers use it.
	 */
	BrowserActivity activity;

	@Override
	public void onCommit() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onCancel() {
		activity.finish();
	}

}
