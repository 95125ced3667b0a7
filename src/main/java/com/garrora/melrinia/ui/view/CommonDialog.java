/*
 * Confirm/cancel dialog with an optional title; its buttons call a listener and, by default,
 * dismiss it. A static currentDialog records the dialog most recently shown. The wrapped show and
 * dismiss listeners set and clear it, and detaching clears it only if it still points at this
 * instance. show does nothing when the context is null or is a finishing Activity.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;

/**
 * 公共的提示对话框
 * 
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	// 点击按钮后是否dismiss
	private boolean dismissOnClick = true;

	/**
	 * 当前显示的弹窗对象
	 */
	private static Dialog currentDialog;

	private Context context;

	// 标题布局
	private LinearLayout titleLayout;
	// 分割线
	private View titleLine;
	// 标题内容
	private TextView titleView;
	// 正文
	private TextView messageView;
	// 确定按钮
	private TextView commitButton;
	// 取消按钮
	private TextView cancelButton;
	// 点击回调
	private CommonDialogListener listener;
	// 隐藏左侧按钮
	private boolean hideCancel = false;

	/**
	 * 构造对话框
	 * 
	 * @param context
	 *            上下文
	 * @param hideCancel
	 *            是否隐藏左侧的取消按钮
	 * @param listener
	 *            点击按钮回调
	 * @param dismissOnClick
	 *            点击按钮后是否让dialog消失
	 */
	public CommonDialog(Context context, boolean hideCancel, CommonDialogListener listener, boolean dismissOnClick) {
		super(context, R.style.CommonDialogTheme);
		this.hideCancel = hideCancel;
		this.listener = listener;
		this.dismissOnClick = dismissOnClick;
		this.context = context;
		initViews();
	}

	/**
	 * 构造对话框，点击按钮会让dialog消失
	 * 
	 * @param context
	 *            上下文
	 * @param hideCancel
	 *            是否隐藏左侧的取消按钮
	 * @param listener
	 *            点击按钮回调
	 */
	public CommonDialog(Context context, boolean hideCancel, CommonDialogListener listener) {
		this(context, hideCancel, listener, true);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {

		View contentView = getLayoutInflater().inflate(R.layout.view_common_dialog, null);
		setContentView(contentView);
		titleLayout = (LinearLayout) contentView.findViewById(R.id.tip_title_layout);
		titleView = (TextView) contentView.findViewById(R.id.tip_title);
		titleLine = contentView.findViewById(R.id.tip_title_line);
		messageView = (TextView) contentView.findViewById(R.id.tip_message);
		cancelButton = (TextView) contentView.findViewById(R.id.tip_cancle);
		commitButton = (TextView) contentView.findViewById(R.id.tip_commit);
		if (hideCancel) {
			cancelButton.setVisibility(View.GONE);
		}
		cancelButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// Passing null still installs the wrapping listeners, so currentDialog is tracked even if
		// a caller never sets its own. A later call with a real listener keeps the tracking, since
		// that listener is wrapped too.
		this.setOnShowListener(null);
		this.setOnDismissListener(null);
		// The title area starts hidden; showTitle or setTitleAndShow make it visible.
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	public void setOnShowListener(final OnShowListener onShowListener) {
		super.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (onShowListener != null) {
					onShowListener.onShow(dialog);
				}
				if (currentDialog != null && currentDialog.isShowing()) {
					currentDialog = null;
				}
				// The caller's listener runs first, then this dialog becomes the current one
				// whatever was recorded before.
				currentDialog = CommonDialog.this;
			};
		});
	}

	@Override
	public void setOnDismissListener(final OnDismissListener onDismissListener) {
		super.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss(dialog);
				}
				currentDialog = null;
			}
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cleared only when this instance is the recorded one, so detaching an older dialog does
		// not drop a newer one that is still showing.
		if (currentDialog == this) {
			currentDialog = null;
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// 确定
		case R.id.tip_commit:
			if (listener != null) {
				listener.onCommit();
			}
			break;

		// 取消
		case R.id.tip_cancle:
			if (listener != null) {
				listener.onCancel();
			}
			break;
		default:
			break;
		}

		// 退出
		if (dismissOnClick) {
			this.dismiss();
		}

	}

	/**
	 * 设置内容，用资源id
	 * 
	 * @param msg
	 */
	public void setMessage(int msg) {
		messageView.setText(msg);
	}

	/**
	 * 设置内容，用文字
	 * 
	 * @param msg
	 */
	public void setMessage(String msg) {
		messageView.setText(msg);
	}

	/**
	 * 显示标题
	 */
	public void showTitle() {
		titleLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题，并且显示
	 * 
	 * @param titile
	 */
	public void setTitleAndShow(int titile) {
		titleView.setText(titile);
		titleLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置按钮的文字
	 * 
	 * @param left
	 *            左按钮的文字
	 * @param right
	 *            右按钮的文字
	 */
	public void setButtonTexts(String left, String right) {
		// The left text goes to the commit button and the right to the cancel button.
		// Concatenating with an empty string turns a null argument into the text null.
		commitButton.setText(left + "");
		cancelButton.setText(right + "");
	}

	/**
	 * 隐藏分割线
	 */
	public void hideTitleLine() {
		titleLine.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		// context为空或已经finish时不显示
		if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
			// Returning here leaves the dialog unshown, so the show listener does not fire and
			// currentDialog is unchanged.
			return;
		}
		super.show();
	}

	/**
	 * 
	 * 弹窗点击接口
	 * 
	 * 
	 */
	public interface CommonDialogListener {
		public void onCommit();

		public void onCancel();
	}

}
