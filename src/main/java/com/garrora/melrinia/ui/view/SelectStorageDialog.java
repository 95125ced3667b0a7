/*
 * A dialog for choosing between internal and external storage. On create it inflates its layout
 * and shows the free space on each. It pre-checks the box that matches the stored video path
 * setting, 0 for internal and 1 for external, and sets its width to 80% of the screen. Tapping a
 * row checks that row's box, clears the other, and notifies the listener only when the choice
 * actually changes. The click handler calls the listener without a null check, so
 * setOnStorageSelectListener must be called before the user can tap.
 */
package com.garrora.melrinia.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AccountPreferences2;

public class SelectStorageDialog extends Dialog {

	private Context context;
	private RelativeLayout outLayout,innerLayout;
	private CheckBox outCheckBox,innerCheckBox;
	private TextView innerLeftText,outLeftText;
	private OnStorageSelectListener listener;
	
	public SelectStorageDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	public void initViews(){
		View selectStorageView = LayoutInflater.from(context).inflate(R.layout.activity_downloaddetail_selectstorage, null);
		setContentView(selectStorageView);
		outLayout = (RelativeLayout)selectStorageView.findViewById(R.id.out_layout);
		innerLayout = (RelativeLayout)selectStorageView.findViewById(R.id.inner_layout);
		innerCheckBox = (CheckBox)selectStorageView.findViewById(R.id.inner_checkbox);
		outCheckBox = (CheckBox)selectStorageView.findViewById(R.id.out_checkbox);
		innerLeftText = (TextView)selectStorageView.findViewById(R.id.inner_left);
		outLeftText = (TextView)selectStorageView.findViewById(R.id.out_left);
		
		// Both rows use the same format string, filled with the size reported for each storage.
		innerLeftText.setText(String.format(context.getString(R.string.dialog_selectstorage_spaceleft_string),
				new AppCommonUtil().getAvailableStorageSize()));
		outLeftText.setText(String.format(context.getString(R.string.dialog_selectstorage_spaceleft_string),
				new AppCommonUtil().getExternalSdAvailableSize()));
		int selectStore = AccountPreferences2.getInstance(context).getVideoPathSetting();
		// Any stored value other than 0 or 1 leaves both boxes unchecked.
		if (selectStore == 0) {
			innerCheckBox.setChecked(true);
		}else if (selectStore == 1) {
			outCheckBox.setChecked(true);
		}
		outLayout.setOnClickListener(clickListener);
		innerLayout.setOnClickListener(clickListener);
		
		
		// 设置窗口大小为屏幕的80%
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParam = window.getAttributes();
		// The width is 80% of the display width in pixels, so 1080 px gives 864. The height keeps
		// the window's own setting.
		layoutParam.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		window.setAttributes(layoutParam);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.inner_layout) {
				// Tapping the row that is already checked does nothing, so the listener hears only
				// real changes.
				if (!innerCheckBox.isChecked() ) {
					innerCheckBox.setChecked(true);
					outCheckBox.setChecked(false);
					// Reports the layout id (inner_layout or out_layout), not the 0/1 value
					// AccountPreferences2 stores.
					listener.onStorageSelected(R.id.inner_layout);
				}
			}else if (v.getId() == R.id.out_layout) {
				if (outCheckBox.isChecked() == false) {
					innerCheckBox.setChecked(false);
					outCheckBox.setChecked(true);
					listener.onStorageSelected(R.id.out_layout);
				}
			}
		};
	};
	
	public interface OnStorageSelectListener {
		public void onStorageSelected(int storage);
	}
	
	public void setOnStorageSelectListener(OnStorageSelectListener listener){
		this.listener = listener;
	}
}
