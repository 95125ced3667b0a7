/*
 * Binds SystemNoticeModel entries to rows through a ViewHolder. Each row shows the replier's name
 * followed by a fixed phrase, a friendly time, the post title, a dot driven by the read field, and
 * the avatar that Glide loads from the thumbnail path PicUtil builds for the replier's uid.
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
import com.garrora.melrinia.bean.SystemNoticeModel;
import com.garrora.melrinia.utils.PicUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.List;

/**
 * Reply notices: who replied (with the replier's avatar), when, to which post, and a dot on the
 * unread ones.
 */
public class SystemNoticeAdapter extends BaseAdapter {

	/**
	 * Padded with spaces so it stands apart from the name before it.
	 */
	private final static String noticeMiddleStr = " 回复了你 ";

	private List<SystemNoticeModel> dataList;
	private Context mContext;
	private PicUtil picUtil;

	public SystemNoticeAdapter(Context context, List<SystemNoticeModel> dataList) {
		this.dataList = dataList;
		mContext = context;
		picUtil = new PicUtil(context);
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public SystemNoticeModel getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_system_notice_item_layout, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.mHeader = (ImageView) convertView.findViewById(R.id.systemnotice_item_userheader);
			holder.mNoticeText = (TextView) convertView.findViewById(R.id.systemnotice_item_noticetext);
			holder.mTimeText = (TextView) convertView.findViewById(R.id.systemnotice_item_noticetime);
			holder.mNewPoint = (ImageView) convertView.findViewById(R.id.systemnotice_item_new_point);
			holder.mOrginalText = (TextView) convertView.findViewById(R.id.systemnotice_item_orignal);
			convertView.setTag(holder);
		}
		SystemNoticeModel notice = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The dot shows when read is above zero; INVISIBLE rather than GONE keeps the row's layout
		// the same either way.
		holder.mNewPoint.setVisibility(notice.read > 0 ? View.VISIBLE : View.INVISIBLE);
		// ctime is in seconds. Multiplying by 1000L keeps the product long, since 3,000,000
		// seconds times an int 1000 would already pass the int limit.
		holder.mTimeText.setText(TimeUtil.getFriendlyTimeOrDate(notice.ctime * 1000L, System.currentTimeMillis()));
		// The default avatar is both the placeholder and the error image, so a recycled row does
		// not keep showing the previous replier's avatar while the new one loads or after a failed
		// load.
		Glide.with(mContext).asBitmap().load(picUtil.getThumbPath(String.valueOf(notice.uid)))
				.placeholder(R.drawable.melrinia_userinfo_header).error(R.drawable.melrinia_userinfo_header)
				.into(holder.mHeader);
		holder.mNoticeText.setText(notice.uname + noticeMiddleStr);
		holder.mOrginalText.setText("原帖:" + notice.title);
		return convertView;
	}

	private static class ViewHolder {
		ImageView mHeader;
		TextView mNoticeText;
		ImageView mNewPoint;
		TextView mTimeText;
		TextView mOrginalText;
	}
}
