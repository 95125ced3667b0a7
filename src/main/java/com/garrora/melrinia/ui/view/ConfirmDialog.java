/*
 * Adapts CommonDialog's commit and cancel callbacks to ConfirmDialogListener's onConfirm and
 * onCancel. Several alias methods forward to the same CommonDialog setters. A null listener is
 * allowed, and the buttons then do nothing.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;

/**
 * 确认弹窗：CommonDialog 的确定/取消形式，回调为 onConfirm/onCancel
 */
public class ConfirmDialog extends CommonDialog {

	public ConfirmDialog(Context context, boolean hideCancel, final ConfirmDialogListener listener, boolean dismissOnClick) {
		super(context, hideCancel, new CommonDialogListener() {
			@Override
			public void onCommit() {
				if (listener != null) {
					listener.onConfirm();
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

	public ConfirmDialog(Context context, boolean hideCancel, ConfirmDialogListener listener) {
		// The short form dismisses on click by default.
		this(context, hideCancel, listener, true);
	}

	/**
	 * 设置按钮的文字（左：确定，右：取消）
	 */
	public void setButtonText(String left, String right) {
		setButtonTexts(left, right);
	}

	/**
	 * Same as setButtonText: left is the confirm text and right is the cancel text.
	 */
	public void setButtons(String left, String right) {
		setButtonTexts(left, right);
	}

	public void setContent(String msg) {
		setMessage(msg);
	}

	/**
	 * 显示前准备布局：确认弹窗不带标题
	 */
	public void prepare() {
		// Both prepare and initLayout hide the title line, so either name works before showing.
		hideTitleLine();
	}

	public void initLayout() {
		prepare();
	}

	public interface ConfirmDialogListener {
		public void onConfirm();

		public void onCancel();
	}

	public interface ConfirmListener extends ConfirmDialogListener {
	}
}
