/*
 * Binds CourseSubject entries into rows showing a picture, the name, chapter and point counts,
 * study progress and a shortcut to the last studied section. How progress is shown depends on the
 * user record from UserInfoStore and its vip value. The last section is a JSON string kept per
 * subject id in AccountPreferences2; it is parsed with Gson when the row is bound, and parsed
 * again when the row is tapped, so the tap uses whatever is stored at that moment. A tap opens
 * CourseVideoActivity with that section and the course id given to the constructor.
 */
package com.garrora.melrinia.adapter;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.CourseSubject;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.ui.activity.school.CourseVideoActivity;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AccountPreferences2;

import java.util.ArrayList;

public class CourseSubjectAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CourseSubject> dataList;
	private AccountPreferences2 appSettings;
	private String courseId;

	public CourseSubjectAdapter(Context context, ArrayList<CourseSubject> list ,String courseId) {
		mContext = context;
		dataList = list;
		this.courseId = courseId;
		appSettings = AccountPreferences2.getInstance(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public CourseSubject getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_course_subject_item_layout, null);
			ViewHolder holder = new ViewHolder();
			holder.mImage = (ImageView) convertView.findViewById(R.id.course_subject_item_img);
			holder.mName = (TextView) convertView.findViewById(R.id.course_subject_item_name);
			holder.mChapterNum = (TextView) convertView.findViewById(R.id.course_subject_chapter_num);
			holder.mLastLayout = (RelativeLayout) convertView.findViewById(R.id.course_subject_point_last_layout);
			holder.mLastTitle = (TextView) convertView.findViewById(R.id.course_subject_point_last_title);
			holder.mPoints = (TextView) convertView.findViewById(R.id.course_subject_point_num);
			holder.mTvProgress= (TextView) convertView.findViewById(R.id.course_subject_tv_progress);
			holder.mPbProgress= (ProgressBar) convertView.findViewById(R.id.course_subject_pb_progressBar);

			// Bold text is set once when the view is inflated; recycled views keep it.
			holder.mPoints.getPaint().setFakeBoldText(true);
			holder.mChapterNum.getPaint().setFakeBoldText(true);
			convertView.setTag(holder);
		}
		final CourseSubject courseSubject =getItem(position);
		LogUtil.log(courseSubject.toString());
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mName.setText(courseSubject.name);
		holder.mChapterNum.setText(courseSubject.cnum);
		holder.mPoints.setText(courseSubject.tnum);
		// User info is read only when EnglishClockManager.getInstance returns non-null. Without
		// it, neither progress branch runs, so the bar stays hidden and mTvProgress is left
		// empty.
		UserBasicInfoModel userBasicInfoModel=null;
		if (EnglishClockManager.getInstance(KYApplication.getInstance()) != null) {
			userBasicInfoModel = UserInfoStore.getUserInfo();
		}
		// The bar and text are reset on every bind so a recycled row does not show the previous
		// subject's progress. With no user record, the bar stays hidden.
		holder.mPbProgress.setMax(100);
		holder.mPbProgress.setVisibility(View.GONE);
		holder.mTvProgress.setText("");
		// vip defaults to 0, and a value that is not a number is ignored, so that user counts as a
		// non-member.
		int vip=0;
		if (userBasicInfoModel!=null){
			try {
				vip =Integer.parseInt(userBasicInfoModel.vip);
			} catch (NumberFormatException e) {
			}
		}
		// Members see the raw progress string in the text. The bar gets the parsed value
		// truncated, so "45.8" gives 45, and an unparsable value gives 0.
		if (userBasicInfoModel!=null&&vip>0){
			holder.mPbProgress.setVisibility(View.VISIBLE);
			holder.mTvProgress.setText("学习进度:"+courseSubject.progress+"%");
			double d=0.0;
			try {
 				d=Double.parseDouble(courseSubject.progress);
			} catch (NumberFormatException e) {
			}
			holder.mPbProgress.setProgress((int)d);
		}else if (userBasicInfoModel!=null&&vip<=0){
			holder.mTvProgress.setText("开通会员可以查看进度");
			holder.mPbProgress.setProgress(0);
			holder.mPbProgress.setVisibility(View.VISIBLE);
			holder.mPbProgress.setProgress(0);
		}
		
		// Any failure reading or parsing the stored JSON leaves the model null, which hides the
		// shortcut below.
		CourseChapterSection lastSelectedChapterSectionModel = null;
		try {
			String temp = appSettings.getLastSection(courseSubject.id);
			lastSelectedChapterSectionModel = new GsonBuilder().create().fromJson(temp,
					CourseChapterSection.class);
		} catch (Exception e) {
		}
		// The shortcut is shown only for a stored section whose id is non-empty and not "0".
		if (lastSelectedChapterSectionModel != null
				&& !TextUtils.isEmpty(lastSelectedChapterSectionModel.id)
				&& !"0".equals(lastSelectedChapterSectionModel.id)) {

			String sectionUniqid_cc = lastSelectedChapterSectionModel.id;
			String sectionTitle = !TextUtils.isEmpty(lastSelectedChapterSectionModel.name) ? lastSelectedChapterSectionModel.name
							: "";
			// The stored name is rendered as HTML; a missing name gives an empty title.
			holder.mLastTitle.setText(Html.fromHtml(sectionTitle));
			holder.mLastLayout.setVisibility(View.VISIBLE);
			holder.mLastLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isFastClick drops rapid repeat taps so only one video screen is started.
					if (!TimeUtil.isFastClick()) {
						// Re-reads the stored section at tap time instead of using the copy parsed
						// during binding.
						CourseChapterSection lastSelectedChapterSectionModel = null;
						try {
							String temp=appSettings.getLastSection(courseSubject.id);
							lastSelectedChapterSectionModel=new GsonBuilder().create().fromJson(temp, CourseChapterSection.class);
						} catch (Exception e) {
						}
						if (lastSelectedChapterSectionModel == null) {
							return;
						}
						// sid is filled with the subject id before the section is handed to the
						// video screen.
						lastSelectedChapterSectionModel.sid=courseSubject.id;
						Intent intent=new Intent(mContext, CourseVideoActivity.class);
						intent.putExtra("SECTION_IS_FROM_LAST_LEARN", true);
						intent.putExtra("videoId", lastSelectedChapterSectionModel.uniqid_cc);
						intent.putExtra("sectionModel", lastSelectedChapterSectionModel);
						intent.putExtra("COURSE_ID", courseId);
						mContext.startActivity(intent);
					}
				}
			});
		}else {
			// Hidden when there is no valid last section, so a recycled row does not show another
			// subject's shortcut.
			holder.mLastLayout.setVisibility(View.GONE);
		}
		
		// Cancels any load still pending for this recycled ImageView so an earlier row's picture
		// cannot land here.
		ImageLoader.getInstance().cancelDisplayTask(holder.mImage);
		// Pictures are cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(getItem(position).onpic, holder.mImage, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The loaded bitmap is set directly on the holder's image view.
				holder.mImage.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView mImage;
		public TextView mName;
		public TextView mChapterNum;
		public RelativeLayout mLastLayout;
		public TextView mLastTitle;
		public TextView mPoints;
		public TextView mTvProgress;
		public ProgressBar	mPbProgress;
	}

}
