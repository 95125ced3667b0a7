/*
 * Maps CommonDialog's commit and cancel callbacks onto OnLoginTipListener's onLogin and onCancel.
 * With a null listener the buttons do nothing. init hides the title line.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;

/**
 * 未登录提示弹窗：CommonDialog 的去登录/取消形式
 */
public class LoginTipDialog extends CommonDialog {

	public LoginTipDialog(Context context, boolean hideCancel, final OnLoginTipListener listener, boolean dismissOnClick) {
		super(context, hideCancel, new CommonDialogListener() {
			@Override
			public void onCommit() {
				if (listener != null) {
					listener.onLogin();
				}
			}

			@Override
			public void onCancel() {
				if (listener != null) {
					listener.onCancel();
				}
			}
		}, dismissOnClick);
	}

	/**
	 * 显示前准备布局：提示不带标题
	 */
	public void init() {
		hideTitleLine();
	}

	public interface OnLoginTipListener {
		public void onLogin();

		public void onCancel();
	}
}
