/*
 * Supplies the rows of a list of reply notices, each showing the sender's avatar and pendant, a
 * time label, a dot, a notice line and the original post's title. getView reuses convertView
 * through a ViewHolder kept in its tag, then sets every field again from the SystemNoticeModel at
 * that position. The notice line is either a count of new replies or the sender's name, followed
 * for VIP senders by a colored name and an image mark, and then a fixed reply phrase.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.SystemNoticeModel;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;

public class SystemNoticeAdapter extends BaseAdapter {

	private List<SystemNoticeModel> dataList;
	private Context mContext;

	/**
	 * Appended after the sender's name, or after the VIP mark when there is one; not used in count
	 * rows.
	 */
	private final static String noticeMiddleStr = " 回复了你 ";
	/**
	 * Placeholder text that the VIP image span is drawn over; its five characters match the start
	 * + 5 span end below.
	 */
	private final static String vipFromateStr = "&*(^*";

	/**
	 * The list is kept by reference and may be null, which getCount treats as zero rows.
	 */
	public SystemNoticeAdapter(Context context, LinkedList<SystemNoticeModel> dataList) {
		super();
		this.dataList = dataList;
		mContext = context;
	}

	@Override
	public int getCount() {

		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public SystemNoticeModel getItem(int position) {
		// Returns null when the list is null; otherwise the list's own bounds apply.
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new view is inflated and given a holder; a recycled view already carries its
		// holder as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_system_notice_item_layout, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.mHeader = (ImageView) convertView.findViewById(R.id.systemnotice_item_userheader);
			holder.mNoticeText = (TextView) convertView.findViewById(R.id.systemnotice_item_noticetext);
			holder.mTimeText = (TextView) convertView.findViewById(R.id.systemnotice_item_noticetime);
			holder.mNewPoint = (ImageView) convertView.findViewById(R.id.systemnotice_item_new_point);
			holder.mOrginalText = (TextView) convertView.findViewById(R.id.systemnotice_item_orignal);
			holder.mPendant = (ImageView) convertView.findViewById(R.id.systemnotice_item_userheader_pendant);
			// 设置为默认值
			holder.mNewPoint.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		}

		final SystemNoticeModel mSystemNoticeModel = getItem(position);
		ViewHolder tag = (ViewHolder) convertView.getTag();
		//设置点
		if (mSystemNoticeModel.read > 0) {
			tag.mNewPoint.setVisibility(View.VISIBLE);
		}
		else {
			tag.mNewPoint.setVisibility(View.INVISIBLE);
		}

		// 格式化时间
		String createTimeStr =  TimeUtil.getThreadTimeFormat(mSystemNoticeModel.ctime * 1000L,System.currentTimeMillis());

		// ctime is multiplied by 1000L, so it is read as seconds and turned into milliseconds to
		// match System.currentTimeMillis; the long literal makes the product a long.
		tag.mTimeText.setText(createTimeStr);
		// 设置头像
		String userHeaderIamgeUrl =  ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl( mSystemNoticeModel.uid + "");
		ImageManager.loadImageBitmap(Glide.with(mContext),tag.mHeader, userHeaderIamgeUrl, R.drawable.melrinia_userinfo_header,  R.drawable.melrinia_userinfo_header,
				true);
		//设置挂件
		ArouterTurn.getUserInfoService().setUserPendantImg(mContext,mSystemNoticeModel.pendant,tag.mPendant);

		//设置头像点击事件
		View.OnClickListener clickListener = new View.OnClickListener() {
			// Shared by the avatar and the pendant, so a tap on either opens the same sender;
			// quick repeat taps are skipped, but every tap is still tracked.
			@Override
			public void onClick(View v) {
				if (!TimeUtil.isFastDoubleClick()) {
					ArouterTurn.getUserInfoService().onUserHeaderClick(String.valueOf(mSystemNoticeModel.uid), mSystemNoticeModel.vip);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		};

		tag.mHeader.setOnClickListener(clickListener);
		tag.mPendant.setOnClickListener(clickListener);

		// 处理显示
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// A positive num shows only a summary, e.g. num 3 gives "您有3条新回复", with no name or VIP
		// mark.
		if(mSystemNoticeModel.num>0){
			builder.append("您有").append(String.valueOf(mSystemNoticeModel.num)).append( "条新回复");
		}else{
			builder.append(mSystemNoticeModel.uname);
			if (ArouterTurn.getUserInfoService().isUserVIP(mSystemNoticeModel.vip)) {
				builder.append(" ");
				// start is taken after the space, so the image span covers only the placeholder
				// and not the space.
				int start = builder.length();
				builder.append(vipFromateStr);
				//添加颜色
				ForegroundColorSpan colorSpan_title = new ForegroundColorSpan(Color.parseColor( "#FF0000"));
				// The builder is empty before uname is appended, so the color span from 0 to
				// uname's length covers exactly the name.
				builder.setSpan(colorSpan_title, 0, mSystemNoticeModel.uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 添加vip标记
				CenteredImageSpan vipSpan = new CenteredImageSpan(mContext, R.drawable.melrinia_thread_list_vip);
				builder.setSpan(vipSpan, start, start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			builder.append(noticeMiddleStr);
		}


		tag.mNoticeText.setText(builder);

		// 设置原帖
		tag.mOrginalText.setText("原帖:" + mSystemNoticeModel.title);

		return convertView;
	}

	/**
	 * Caches the row's child views so getView looks them up once per inflated view.
	 */
	private static class ViewHolder {

		private ImageView mHeader;
		private TextView mNoticeText;
		private ImageView mNewPoint;
		private TextView mTimeText;
		private TextView mOrginalText;
		private ImageView mPendant;
	}

}
