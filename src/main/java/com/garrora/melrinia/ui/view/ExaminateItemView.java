/*
 * A single form row whose layout is chosen by an integer type fixed at construction. Types 0 and 1
 * show a subject name and a score input: type 0 shows the name as a tappable label and type 1 as
 * free text. Types 2 and 3 show a tappable target-school or target-major label with an arrow. The
 * owner fills the row with setmData, reads it back with getData, and gets delete and edit taps
 * through OnItemActionListener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ExaminateScore;
import com.garrora.melrinia.bean.ExaminateSubscribeSchOrSubject;
import com.garrora.melrinia.utils.EditTextUtil;

import java.text.DecimalFormat;

public class ExaminateItemView extends LinearLayout implements View.OnClickListener{

	/**
	 * Layout selector from 0 to 3; the methods branch on it, and any other value inflates neither
	 * stub.
	 */
	private int type;
	private EditText nameInput, scoreInput;
	private TextView nameView;
	private ImageView deleteButton, arrowView;
	private BaseDataProvider data;
	
	private OnItemActionListener listener;
	
	public ExaminateItemView(Context context, int type, OnItemActionListener listener){
		super(context);
		this.listener = listener;
		this.type = type;
		LayoutInflater.from(context).inflate(R.layout.view_examinate_item, this);
		setupForType(type);
	}
	
	/**
	 * Runs once, from the constructor, because a ViewStub can only be inflated once; the lookups
	 * must come after inflate because the stub's children don't exist before it.
	 */
	private void setupForType(int type){
		switch(type){
		case 0:
		case 1:
			ViewStub subjectStub = (ViewStub) findViewById(R.id.view_item_fill_in_info_subject);
			subjectStub.inflate();
			nameView = (TextView) findViewById(R.id.view_item_edit_addpub_name);
			nameInput = (EditText) findViewById(R.id.view_item_edit_addpro_name);
			scoreInput = (EditText) findViewById(R.id.view_item_edit_addpro_score);
			deleteButton = (ImageView) findViewById(R.id.view_item_edit_addpro_del);
			
			nameView.setVisibility(View.GONE);
			nameInput.setVisibility(View.GONE);
			
			if(type == 0) {
				nameView.setVisibility(View.VISIBLE);
			}else {
				nameInput.setVisibility(View.VISIBLE);
			}
			deleteButton.setOnClickListener(this);
			nameView.setOnClickListener(this);
			findViewById(R.id.view_item_edit_addpub_name_layout).setOnClickListener(this);
			break;
		case 2:
		case 3:
			ViewStub schStub = (ViewStub) findViewById(R.id.view_item_fill_in_info_schandmajor);
			schStub.inflate();

			deleteButton = (ImageView) findViewById(R.id.view_item_edit_subscribe_sch_del);
			nameView = (TextView) findViewById(R.id.view_item_edit_subscribe_sch_name);
			arrowView = (ImageView) findViewById(R.id.view_item_edit_subscribe_sch_arrow);
			
			if(type == 2) {
				nameView.setHint("目标院校");
			}else {
				nameView.setHint("目标专业");
			}
			findViewById(R.id.view_item_edit_subscribe).setOnClickListener(this);
			nameView.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			break;
		}
	}
	
	/**
	 * A null argument changes nothing. The ExaminateScore branch writes to scoreInput, which only
	 * types 0 and 1 assign.
	 */
	public void setmData(BaseDataProvider data){
		if (data != null) {
			this.data = data;
			if (data instanceof ExaminateScore) {
				ExaminateScore sc = (ExaminateScore) data;
				if (type == 0) {
					nameView.setText(sc.name);
				} else {
					nameInput.setText(sc.name);
				}
				scoreInput.setText(sc.score);
			} else if (data instanceof ExaminateSubscribeSchOrSubject) {
				ExaminateSubscribeSchOrSubject sc = (ExaminateSubscribeSchOrSubject) data;
				if (sc != null && sc.name != null) {
					nameView.setText(sc.name);
				}
			}
		}
	}
	
	/**
	 * For types 0 and 1 this returns a fresh ExaminateScore built from the current inputs and also
	 * stores it; for types 2 and 3 it returns whatever setmData last stored, which may be null.
	 */
	public BaseDataProvider getData(){
		switch(type){
		case 0:
		case 1:
			ExaminateScore newScore = new ExaminateScore();
			newScore.type = String.valueOf(this.type);
			newScore.score = scoreInput.getText().toString().trim();
			if(type == 1) {
				// 自定义考试科目名称
				newScore.name = nameInput.getText().toString().trim();
			}else {
				//  原始数据
				if(data != null && data instanceof ExaminateScore){
					// Type 0 names can't be edited, so name and kid come from the stored score;
					// because data is then replaced by newScore, repeated calls carry them
					// forward.
					ExaminateScore original = (ExaminateScore) data;
					newScore.name = original.name;
					newScore.kid = original.kid;
				}
			}
			data = newScore;
			break;
		case 2:
		case 3:
			// 无数据
			break;
		}
		return data;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.view_item_edit_subscribe_sch_del:
		case R.id.view_item_edit_addpro_del:
			if(listener != null){
				listener.onDeleteRequested(this);
			}
			break;
		case R.id.view_item_edit_subscribe_sch_name:
		case R.id.view_item_edit_subscribe:
		case R.id.view_item_edit_addpub_name_layout:
		case R.id.view_item_edit_addpub_name:
			if(listener != null){
				listener.onEditRequested(this);
			}
			break;
		}
	}
	
	/**
	 * INVISIBLE keeps the icon's space, so the first row stays aligned with the others.
	 */
	public void setIsFirst(boolean isFirst) {
		if(deleteButton != null) {
			if(isFirst) {
				deleteButton.setVisibility(View.INVISIBLE);
			}else {
				deleteButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setEditState(boolean isEdit){
		EditTextUtil.setEditable(nameInput, isEdit);
		EditTextUtil.setEditable(scoreInput, isEdit);
		// Rounds the score to one decimal and drops a trailing ".0": "85" formats to "85.0",
		// parses to 85.0 and becomes "85", while "85.5" stays as it is; non-numeric text fails
		// parsing and skips the rounding.
		if(scoreInput != null) {
			String sc = scoreInput.getText().toString().trim();
			if(!TextUtils.isEmpty(sc)) {
				DecimalFormat df = new DecimalFormat("0.0");
				try {
					float scFloat = Float.valueOf(df.format(Float.valueOf(sc)));
					sc = String.valueOf(scFloat);
				} catch (Exception e) {}
				if(sc.indexOf(".0") != -1) {
					sc = sc.split("\\.")[0];
				}
				scoreInput.setText(sc);
			}
		}
		
		// Hidden icons use INVISIBLE so the row keeps its width.
		if(isEdit){
			if(deleteButton != null) {
				deleteButton.setVisibility(View.VISIBLE);
			}
			if(arrowView != null){
				arrowView.setVisibility(VISIBLE);
			}
		}else{
			if(deleteButton != null) {
				deleteButton.setVisibility(View.INVISIBLE);
			}
			if(arrowView != null){
				arrowView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public interface OnItemActionListener{
		public void onDeleteRequested(ExaminateItemView item);
		public void onEditRequested(ExaminateItemView item);
	}
	
}
