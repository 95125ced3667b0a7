/*
 * A full-screen popup that, depending on isDelete fixed at construction, either deletes a thread
 * with a reason or sets its digest, highlight and top-or-raise flags. setThreadStatus loads the
 * check boxes from a comma-separated status string. The commit button builds a parameter map,
 * hands it to OnManageConfirmListener and then closes the popup. The field isTop remembers the
 * last position chosen, so unticking and reticking the position box brings it back.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.HashMap;

/**
 * 帖子管理
 * 
 */
public class ThreadManagePopup extends PopupWindow implements View.OnClickListener{

	// 背景布局
	private LinearLayout backLayout;
	// 标题
 	private TextView titleView;
	// 管理布局
 	private LinearLayout manageLayout;
	// 加精
 	private CheckBox digestBox;
	// 位置，高亮
 	private CheckBox topBox, highBox; 
 	// 内容
 	private View contentView;
 	// 置顶位置Group
 	private RadioGroup positionGroup;
 	// 置顶，提升
 	private RadioButton topRadio, rankRadio; 
 	// 删除原因
 	private EditText reasonInput, delkInput;
 	// 删除布局
 	private LinearLayout delLayout; 
 	// 确定，取消
 	private ImageView commitButton, cancelButton;
 	
 	private boolean isDelete; // 对话框标题是 删除 还是 管理
 	private OnManageConfirmListener listener;
 	
	public ThreadManagePopup(Activity context, boolean isDelete, OnManageConfirmListener listener) {
		super(context);
		this.listener = listener;
		this.isDelete = isDelete;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.view_thread_manage_layout, null);
		
		backLayout = (LinearLayout) contentView.findViewById(R.id.thread_manage_backlayout);
		titleView = (TextView) contentView.findViewById(R.id.thread_manage_title);
		manageLayout = (LinearLayout) contentView.findViewById(R.id.thread_manage_managelayout);
		digestBox = (CheckBox) contentView.findViewById(R.id.thread_manage_radiogroup_jiajing);
		topBox = (CheckBox) contentView.findViewById(R.id.thread_manage_radiogroup_weizhi);
		highBox = (CheckBox) contentView.findViewById(R.id.thread_manage_radiogroup_gaoliang);
		positionGroup = (RadioGroup) contentView.findViewById(R.id.thread_manage_position_radiogroup);
		topRadio = (RadioButton) contentView.findViewById(R.id.thread_manage_position_radiogroup_zhiding);
		rankRadio = (RadioButton) contentView.findViewById(R.id.thread_manage_position_radiogroup_tisheng);
		reasonInput = (EditText) contentView.findViewById(R.id.thread_manage_del_reason);
		delkInput = (EditText) contentView.findViewById(R.id.thread_manage_delk);
		delLayout = (LinearLayout) contentView.findViewById(R.id.thread_manage_del_layout);
		commitButton = (ImageView) contentView.findViewById(R.id.thread_manage_commit);
		cancelButton = (ImageView) contentView.findViewById(R.id.thread_manage_cancel);
		
		// 背景布局设置透明度
		backLayout.getBackground().setAlpha(165/* 0<=a<=255 */);
		
		// Only the section that matches the mode stays visible.
		if(this.isDelete){
			titleView.setText(R.string.thead_manage_del_string);
			manageLayout.setVisibility(View.GONE);
		}else{
			titleView.setText(R.string.thead_manage_manage_string);
			delLayout.setVisibility(View.GONE);
		}
		
		topBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The position radios can be clicked only while the position box is ticked;
				// ticking it reselects top or raise from isTop, and unticking clears the choice.
				setPositionEnabled(isChecked);
				if(!isChecked){
					positionGroup.clearCheck();
				}else{
					positionGroup.check(isTop ? topRadio.getId() : rankRadio.getId());
				}
			}
		});
		
		// These two listeners keep isTop in step with whichever radio the user or the code last
		// checked.
		topRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isTop = true;
				}
			}
		});
		rankRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isTop = false;
				}
			}
		});
		
		cancelButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// With a listener set, the inner card consumes its own taps, so they don't reach
		// backLayout, whose click closes the popup; onClick ignores this id.
		contentView.findViewById(R.id.thread_manage_contentlayout).setOnClickListener(this);
		contentView.findViewById(R.id.thread_manage_contentlayout).getBackground().setAlpha(255/* 0<=a<=255 */);
		
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
	}

	private void setPositionEnabled(boolean enabled){
		topRadio.setClickable(enabled);
		rankRadio.setClickable(enabled);
	}
	
	/**
	 * 设置帖子状态
	 * @param status
	 */
	public void setThreadStatus(String status){
		// Resets every control first, so any flag missing from status ends up cleared. These
		// setChecked calls also fire the topBox listener.
		digestBox.setChecked(false);
		highBox.setChecked(false);
		topBox.setChecked(false);
		positionGroup.clearCheck();
		setPositionEnabled(false);
		
		if(status == null){
			return;
		}
		// Tokens must match exactly, with no spaces; for example "digest,rank" ticks digest and
		// the position box, with raise selected.
		String []result = status.split(",");
		for(String temp : result){
			if("digest".equals(temp)){
				digestBox.setChecked(true);
			}else if("high".equals(temp)){
				highBox.setChecked(true);
			}else if("top".equals(temp)){
				// Ticking topBox makes its listener check a radio based on the old isTop; the
				// explicit check on the next line corrects it.
				topBox.setChecked(true);
				positionGroup.check(topRadio.getId());
				isTop = true;
			}else if("rank".equals(temp)){
				topBox.setChecked(true);
				positionGroup.check(rankRadio.getId());
				isTop = false;
			}
		}
	}
	
	/**
	 * Reused for every commit and cleared at the start of each one; the listener receives this
	 * same map, so its contents change on the next commit.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	
 	/**
 	 * Starts as false, so ticking the position box before any choice selects raise.
 	 */
 	private boolean isTop;
	
	@Override
	public void onClick(View v) {
		if(TimeUtil.isFastClick()){
			return;
		}
		switch(v.getId()){
		case R.id.thread_manage_contentlayout:
			// 拦截点击 不关闭
			break;
		case R.id.thread_manage_backlayout:
		case R.id.thread_manage_cancel:
			dismiss();
			break;
		case R.id.thread_manage_commit:
			params.clear();
			// Delete mode needs a non-empty reason; without one it shows a tip and keeps the popup
			// open. The delk text is sent even when it is empty.
			if(isDelete){
				String msg = reasonInput.getText().toString();
				String delk = delkInput.getText().toString();
				if(TextUtils.isEmpty(msg)){
					ToastUtils.showToast(R.string.thead_manage_del_nulltip_string, 1000);
					return;
				}
				
				params.put("type", "del");
				params.put("msg", msg);
				params.put("delk", delk);
			}else{
				// The type value joins three parts: with digest ticked, highlight not, and top
				// chosen it is "digest,unhigh,unrank,top"; with the position box unticked, top
				// stays "" and the value is "undigest,unhigh," for example.
				String digest = digestBox.isChecked() ? "digest" : "undigest";
				String high = highBox.isChecked() ? "high" : "unhigh";
				String top = "";
				if(topBox.isChecked()){
					switch(positionGroup.getCheckedRadioButtonId()){
					case R.id.thread_manage_position_radiogroup_zhiding:
						// 置顶
						top = "unrank,top";
						break;
					case R.id.thread_manage_position_radiogroup_tisheng:
						// 提升
						top = "rank,untop";
						break;
					}
				}
				
				// 参数
				params.put("type", digest + "," + high + "," + top);
			}
			
			// 设置完成 回调
			if(listener != null){
				listener.onConfirm(params);
			}
			dismiss();
			break;
		// Any other clicked id also closes the popup.
		default:
			dismiss();
			break;
		}
	}
	
	public interface OnManageConfirmListener{
		public void onConfirm(HashMap<String, String> params);
	}
	
}
