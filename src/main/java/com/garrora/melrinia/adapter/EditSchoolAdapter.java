/*
 * Feeds a DragSortGridView with an editable list of UniversityModel entries, each shown as a name
 * with a logo, an add icon or a delete icon. The list is held by reference, so reorder and delete
 * change the caller's list directly. reorder notifies the grid itself; the delete icon instead
 * ends the grid's drag, removes the entry and passes a new LinkedList copy to OnEditSchool.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.holder.EditViewHolder;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.ui.view.DragSortGridView;
import com.garrora.melrinia.utils.PicUtil;

import java.util.LinkedList;

public class EditSchoolAdapter extends BaseAdapter {
	private LinkedList<UniversityModel > mEditSchoolList ;
	private PicUtil picUtil ;
	private Context mContext;
	private DragSortGridView mDSGrid;
	private OnEditSchool mOnEditSchool;
	public EditSchoolAdapter (LinkedList<UniversityModel > editSchoolList,
			Context context, DragSortGridView dsGrid,OnEditSchool onEditSchool){
		mEditSchoolList = editSchoolList;
		picUtil = new PicUtil(context);
		mContext = context;
		mDSGrid = dsGrid;
		mOnEditSchool = onEditSchool;
	}
	
	/**
	 * to is an index into the list after removal: [A, B, C] with reorder(0, 2) becomes [B, C] and
	 * then [B, C, A].
	 */
	public void reorder(int from, int to) {
		UniversityModel uni = mEditSchoolList.remove(from);
		mEditSchoolList.add(to, uni);
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mEditSchoolList == null ? 0 : mEditSchoolList.size();
	}

	@Override
	public UniversityModel getItem(int position) {
		return mEditSchoolList == null ? null : mEditSchoolList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_school_edit_layout, null);
			EditViewHolder holder = new EditViewHolder();
			holder.mDelImg = (ImageView) convertView.findViewById(R.id.home_add_school_delimg);
			holder.mLogoImg = (ImageView) convertView.findViewById(R.id.home_add_school_logo);
			holder.mAddImg = (ImageView) convertView.findViewById(R.id.home_add_school_addimg);
			holder.mName = (TextView) convertView.findViewById(R.id.home_add_school_name);
			convertView.setTag(holder);
		}
		EditViewHolder holder = (EditViewHolder) convertView.getTag();
		UniversityModel uni = getItem(position);
		holder.mName.setText(uni.name);
		// isShowDel decides the delete icon, but the placeholder branch below always hides it
		// again.
		if (uni.isShowDel) {
			holder.mDelImg.setVisibility(View.VISIBLE);
		}else {
			holder.mDelImg.setVisibility(View.GONE);
		}
		// the "-1" entry is the add-school placeholder
		if ("-1".equals(uni.id)) {
			holder.mAddImg.setVisibility(View.VISIBLE);
			holder.mLogoImg.setVisibility(View.GONE);
			holder.mDelImg.setVisibility(View.GONE);
		}else {
			holder.mAddImg.setVisibility(View.GONE);
			holder.mLogoImg.setVisibility(View.VISIBLE);
			// The logo path comes from PicUtil, looked up by school id.
			String url = picUtil.getImagePath(uni.id);
			setLogoImg(url, holder.mLogoImg);
		}
		// The listener captures this bind's position; removing that index shifts every later entry
		// down by one.
		holder.mDelImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any drag in progress is ended before the list shrinks.
				mDSGrid.endDrag();
				mEditSchoolList.remove(position);
				if (mOnEditSchool != null) {
					// The callback gets a copy, so later edits to the adapter's list do not change
					// what it received.
					mOnEditSchool.setEditSchool(new LinkedList<UniversityModel>(mEditSchoolList));
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Loads the logo as a center-cropped bitmap with no animation, showing the default drawable
	 * while loading and on failure.
	 */
	public void setLogoImg(String url, ImageView iv){
		Glide.with(mContext)
        .asBitmap().load(url)
        .centerCrop().dontAnimate().placeholder(R.drawable.melrinia_editschool_default)
        .error(R.drawable.melrinia_editschool_default).into(iv);
	}
	public interface OnEditSchool {
		public void setEditSchool(LinkedList<UniversityModel> uni);
	}
}
