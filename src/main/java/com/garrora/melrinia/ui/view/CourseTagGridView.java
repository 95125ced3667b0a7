/*
 * Shows course tags in a grid where a tap flips a tag's isSelected flag, and turning a tag on
 * clears every other tag, so that tag becomes the only one selected. Selection is stored both on
 * the CourseSubModel objects and as indices in selectedPositions. setDataList rebuilds the indices
 * from the flags, and toggleSelection keeps both in step before redrawing and notifying the
 * listener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.garrora.melrinia.adapter.LearnCourseTagAdapter;
import com.garrora.melrinia.bean.CourseSubModel;

import java.util.ArrayList;
import java.util.HashSet;

public class CourseTagGridView extends CustomGridView {

	private ArrayList<CourseSubModel> tagList;
	private LearnCourseTagAdapter tagAdapter;
	/**
	 * Indices into tagList of the selected tags; getSelectModel reads them in HashSet order, not
	 * list order.
	 */
	private HashSet<Integer> selectedPositions;
	private OnTagSelectedListener selectListener;
	
	public interface OnTagSelectedListener{
		void onTagSelected(CourseSubModel model);
	}
	
	public CourseTagGridView(Context context, OnTagSelectedListener listener) {
		super(context);
		selectListener = listener;
		init();
	}
	
	private void init(){
		
		selectedPositions  = new HashSet<Integer>();
		tagList = new ArrayList<CourseSubModel>();
		tagAdapter = new LearnCourseTagAdapter(getContext(), tagList);
		this.setAdapter(tagAdapter);
		
		// Passing null still installs the wrapper from the override below, so taps toggle
		// selection even if no outside listener is ever set.
		setOnItemClickListener(null);
	}
	
	public void setDataList(ArrayList<CourseSubModel> list){
		if (list == null) {
			this.tagList = new ArrayList<CourseSubModel>();
		}else {
			// The list is kept by reference, so isSelected changes made by taps show up in the
			// caller's models.
			tagList = list;
		}
		
		tagAdapter = new LearnCourseTagAdapter(getContext(), list);
		this.setAdapter(tagAdapter);
		selectedPositions.clear();
		for (int i = 0; i < tagList.size(); i++) {
			if (tagList.get(i).isSelected == true) {
				selectedPositions.add(i);
			}
		}
	}
	
	public ArrayList<CourseSubModel> getSelectModel(){
		ArrayList<CourseSubModel> arrayList = new ArrayList<CourseSubModel>();
		for (int position : selectedPositions) {
			arrayList.add(tagList.get(position));
		}
		return arrayList;
	}
	
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
				toggleSelection(position);
			}
		});
	}
	
	private void toggleSelection(int position){
		CourseSubModel model = tagList.get(position);
		model.isSelected = !model.isSelected;
		if (model.isSelected) {
			selectedPositions.add(position);
		}else{
			selectedPositions.remove(position);
		}
		
		// Example: B of A, B, C is selected and C is tapped. C turns on and index 2 is added, then
		// A and B are cleared and indices 0 and 1 removed, leaving {2}. Tapping C again removes 2
		// and skips this loop.
		if (model.isSelected) {
			for (int i = 0; i < tagList.size(); i++) {
				if (i != position) {
					tagList.get(i).isSelected = false;
					selectedPositions.remove(i);
				}
			}
		}
		tagAdapter.notifyDataSetChanged();
		if (selectListener != null) {
			selectListener.onTagSelected(model);
		}
	}
}
