/*
 * Feeds a RecyclerView with a mixed list of BaseDataProvider items and picks a row layout for each
 * one. ForumResponseItem rows use their own getType() as the view type. InquiryResResponse rows
 * become one of three header kinds, chosen by the mType given at construction. getItemViewType
 * produces an int, getNewsType maps it back to a NewsType constant, and onCreateViewHolder and
 * onBindViewHolder both switch on that constant to inflate and then fill the matching holder.
 * Every bound row stores its adapter position in its itemView tag, which the click handlers read
 * back before reporting to the item click listener.
 */
package com.garrora.melrinia.adapter;

import com.garrora.statistics.GAHelper;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.garrora.melrinia.adapter.holder.SchoolViewHolder;
import com.garrora.melrinia.adapter.holder.SpeViewHolder;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.httpinterface.ForumResponseItem;
import com.garrora.melrinia.bean.httpinterface.InquiryForSchoolDetailResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryResResponse;
import com.garrora.melrinia.ui.view.SlideViewPager;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.util.PicUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * onClick forwards every click to the column listener passed to the constructor, so that listener
 * must be non-null before this adapter is used as a click listener.
 */
public class NewsPagerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements View.OnClickListener {

	/**
	 * Rows in display order; the position of an item here is its adapter position.
	 */
	private List<BaseDataProvider> mData;

	private Context mContext;

	/**
	 * Selects the header kind for InquiryResResponse rows: 1 gives the slide header, 2 the school
	 * header, and any other value the major header. It also picks the word placed in the empty-row
	 * text.
	 */
	private int mType = 0;

	/**
	 * May stay null; in that case row clicks are ignored after their tag is read.
	 */
	private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

	/**
	 * Image options for news thumbnails and extend images, with the common default drawable in all
	 * three slots.
	 */
	private DisplayImageOptions options;

	/**
	 * Turns an item's onpic value into a sized image URL for news rows.
	 */
	private PicUtil picSizeUtil;

	/**
	 * Used by addTextView to inflate the grade tags on the school header.
	 */
	private LayoutInflater inflate;

	/**
	 * Receives clicks from the category strips built with ItemCateAdapter, from the school
	 * evaluate layout and from this adapter's own onClick.
	 */
	private View.OnClickListener mOnColumnClickListener;

	/**
	 * Used only for the school header background image.
	 */
	private DisplayImageOptions schOptions;

	/**
	 * Used only for the major header background image.
	 */
	private DisplayImageOptions speOptions;

	/**
	 * The list starts empty; rows appear only after addData or addClearData.
	 */
	public NewsPagerListAdapter(Context context, int type,
			View.OnClickListener listener) {
		mContext = context;
		mData = new ArrayList<BaseDataProvider>();
		mType = type;
		picSizeUtil = new PicUtil(context);
		inflate = LayoutInflater.from(mContext);
		mOnColumnClickListener = listener;

		options = ImageOptionsFactory.create(
				R.drawable.melrinia_common_default,
				R.drawable.melrinia_common_default,
				R.drawable.melrinia_common_default);

		schOptions = ImageOptionsFactory.create(
				R.drawable.melrinia_school_def, R.drawable.melrinia_school_def,
				R.drawable.melrinia_school_def);

		speOptions = ImageOptionsFactory.create(
				R.drawable.melrinia_spe_def, R.drawable.melrinia_spe_def,
				R.drawable.melrinia_spe_def);

	}

	public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
		mOnRecyclerViewItemClickListener = listener;
	}

	/**
	 * Appends to the current rows and refreshes the whole list; dataList must not be null because
	 * ArrayList.addAll throws on null.
	 */
	public void addData(List<BaseDataProvider> dataList) {
		if (mData == null) {
			mData = new ArrayList<BaseDataProvider>();
		}
		mData.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * Replaces all current rows with dataList, for example on a refresh, and redraws everything.
	 */
	public void addClearData(List<BaseDataProvider> dataList) {
		if (mData == null) {
			mData = new ArrayList<BaseDataProvider>();
		}else{
			mData.clear();
		}
		mData.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * The values double as RecyclerView view types. ForumResponseItem rows return 11 or 99 from
	 * getType(), while header and empty rows use values from 1000 upward.
	 */
	public enum NewsType {
		NOMAL_VIEW(1000), NULL_VIEW(1001), LOOP_HEADER_VIEW(1002), SCHOOL_HEADER_VIEW(1003), MAJOR_HEADER_VIEW(1004), COMMENT_VIEW(11), EXTEND_VIEW(99);

		int value = 0;

		NewsType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Inflates by type only; the data is filled in later by onBindViewHolder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder holder = null;
		NewsType newsType = getNewsType(type);
		if (newsType != null) {
			switch (newsType) {
			case NOMAL_VIEW:
				View view = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.news_item_layout, viewGroup, false);
				// The listener is attached once per created view, so it reads the position from
				// the tag that each bind rewrites instead of capturing it.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// If the tag is missing or not an Integer, the cast fails and the click is
						// reported as position 0.
						int position = 0;
						try {
							position = (Integer) v.getTag();
						} catch (Exception e) {
						}
						if (mOnRecyclerViewItemClickListener != null) {
							mOnRecyclerViewItemClickListener.onItemClick(v, position);
						}
					}
				});
				holder = new NormalViewHolder(view);
				break;
			// Both types share one layout; only the tip icon chosen in onBindViewHolder tells them
			// apart.
			case EXTEND_VIEW:
			case COMMENT_VIEW:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.news_item_extend_layout, viewGroup, false);
				holder = new ExtendViewHolder(view);
				break;
			case LOOP_HEADER_VIEW:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.news_item_orationheader_layout, viewGroup,
						false);
				holder = new SlideViewHolder(view);
				break;
			case SCHOOL_HEADER_VIEW:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.news_item_schoolheader_layout, viewGroup,
						false);
				holder = new SchoolViewHolder(view, this);
				break;
			case MAJOR_HEADER_VIEW:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.news_item_spe_layout, viewGroup, false);
				holder = new SpeViewHolder(view, this);
				break;
			case NULL_VIEW:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.view_commom_load_empty_layout, viewGroup,
						false);
				holder = new NullViewHolder(view);
				break;
			}
		}

		return holder;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
		// Written before anything else so that every click handler sees the position of the
		// current bind, not of an earlier use of this recycled view.
		holder.itemView.setTag(index);
		switch (getNewsType(getItemViewType(index))) {
		case NOMAL_VIEW:
			// The cast holds because only ForumResponseItem rows report the type values of these
			// cases.
			final ForumResponseItem item = (ForumResponseItem) mData.get(index);
			NormalViewHolder normHolder = (NormalViewHolder) holder;
			normHolder.mTitle.setMaxLines(2);
			normHolder.mTitle.setText(item.title);
			normHolder.mSumary.setMaxLines(2);
			normHolder.mSumary.setText(item.intro);
			long time = 0;
			try {
				// ctime holds seconds, and the formatter needs milliseconds. For example, "60"
				// becomes 60000; a null or non-numeric value leaves time at 0.
				time = Long.parseLong(item.ctime) * 1000;
			} catch (Exception e) {
			}
			String timeString = TimeUtil.formatTime(time, "yyyy-MM-dd");
			normHolder.mTime.setText(timeString);
			// Rows with a picture show the image and hide the summary; rows without one do the
			// reverse, so at most two text lines plus either an image or a summary are shown.
			if (item.onpic != null && !"".equals(item.onpic)
					&& item.onpic.length() > 0) {
				normHolder.mImage.setVisibility(View.VISIBLE);
				normHolder.mSumary.setVisibility(View.GONE);
				String url = picSizeUtil.getImageUrl(item.onpic,
						UrlConfig.imageWidthSmall, UrlConfig.imageWidthMedium);
				// Cancels any load still pending for this recycled ImageView, so an earlier row's
				// picture cannot arrive after this one starts.
				ImageLoader.getInstance().cancelDisplayTask(normHolder.mImage);
				ImageLoader.getInstance().displayImage(url, normHolder.mImage,
						options);
			} else {
				normHolder.mImage.setVisibility(View.GONE);
				normHolder.mSumary.setVisibility(View.VISIBLE);
			}
			break;
		case EXTEND_VIEW:
		case COMMENT_VIEW:
			final ForumResponseItem extend = (ForumResponseItem) mData
					.get(index);
			ExtendViewHolder extendHolder = (ExtendViewHolder) holder;

			// Extend rows record their current position so the click handler can build an
			// analytics id from it.
			if (extend.getType() == 99) {
				extend.index = index;
			}

			extendHolder.mSumary.setText(extend.intro);
			// Type 11 shows the comment icon and type 99 shows the extend icon.
			if (getItemViewType(index) == NewsType.COMMENT_VIEW.getValue()) {
				extendHolder.mTipiamge
						.setImageResource(R.drawable.melrinia_news_item_comment);
			} else {
				extendHolder.mTipiamge
						.setImageResource(R.drawable.melrinia_news_item_extend);
			}
			// A null picture clears the view and cancels any pending load so a recycled view shows
			// no stale image; an empty but non-null onpic is still passed to displayImage.
			if (extend.onpic != null) {
				ImageLoader.getInstance().displayImage(extend.onpic,
						extendHolder.mImage, options);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(extendHolder.mImage);
				extendHolder.mImage.setImageDrawable(null);
			}
			// Set again on every bind because the handler captures this row's item, which the
			// creation-time listener could not know.
			extendHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = 0;
					try {
						position = (Integer) v.getTag();
						// The event id is "news_" plus the stored position for type 99 rows, so a
						// row at position 4 sends "news_4"; comment rows send plain "news_". If
						// the tag cast fails, the event is skipped but the item click still fires,
						// with position 0.
						String id = "news_";
						if (extend.getType() == 99) {
							id = id + extend.index;
						}
						GAHelper.sendEvent(
								GAHelper.ga_event_category_news, id, extend.title);
					} catch (Exception e) {
					}

					if (mOnRecyclerViewItemClickListener != null) {
						mOnRecyclerViewItemClickListener.onItemClick(v, position);
					}
				}
			});
			break;
		case LOOP_HEADER_VIEW:
			// Slide header: the lunbo list feeds the carousel, and cate feeds a horizontal
			// category strip.
			InquiryResResponse res = (InquiryResResponse) mData.get(index);
			SlideViewHolder sliderHolder = ((SlideViewHolder) holder);
			if (res.lunbo != null && res.lunbo.size() > 0) {
				sliderHolder.showView.setVisibility(View.VISIBLE);
				// Removes the carousel's child views from any earlier bind before loading the new
				// image URLs.
				sliderHolder.showView.removeAllViews();
				sliderHolder.showView.setImagesUrl(res.lunbo);
			} else {
				sliderHolder.showView.setVisibility(View.GONE);
			}
			if (res.cate != null && res.cate.size() > 0) {
				sliderHolder.recyclerView.setVisibility(View.VISIBLE);
				// A new adapter and layout manager are built on every bind, so the strip always
				// matches this item's cate list.
				ItemCateAdapter adapter = new ItemCateAdapter(res.cate,
						mOnColumnClickListener);
				LinearLayoutManager layoutManager = new LinearLayoutManager(
						mContext);
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				sliderHolder.recyclerView.setLayoutManager(layoutManager);

				sliderHolder.recyclerView.setAdapter(adapter);
			} else {
				sliderHolder.recyclerView.setVisibility(View.GONE);
			}
			break;
		case NULL_VIEW:
			NullViewHolder nullHolder = (NullViewHolder) holder;
			// The resource is a format string taking one word: "学校" when mType is 2, and "专业"
			// otherwise.
			String emptyTipText = mContext
					.getString(R.string.school_nothing_detail);
			if (mType == 2) {
				nullHolder.emptyText.setText(String
						.format(emptyTipText, "学校"));
			} else {
				nullHolder.emptyText.setText(String
						.format(emptyTipText, "专业"));
			}
			nullHolder.emptyImg
					.setImageResource(R.drawable.melrinia_common_list_null_tip);
			break;
		case SCHOOL_HEADER_VIEW:
			SchoolViewHolder schoolHolder = (SchoolViewHolder) holder;
			InquiryResResponse response = (InquiryResResponse) mData
					.get(index);
			if (response.gufen != null) {

				// Numbers wrapped in color tags become orange font tags before Html.fromHtml
				// renders them. For example, "score <color>12.5</color>" becomes "score <font
				// color='#ff6600'>12.5</font>".
				String elementString = response.gufen.content;

				if (!TextUtils.isEmpty(elementString)) {
					// Highlight the numbers wrapped in <color> tags
					Pattern pattern = Pattern
							.compile("<color>([0-9\\.]*)</color>");
					Matcher matcher = pattern.matcher(elementString);
					StringBuffer sb = new StringBuffer();
					while (matcher.find()) {
						String appColor = "<font color='#ff6600'>";
						// The captured group holds only digits and dots, so appendReplacement
						// finds no '$' or '\' in it and copies it literally.
						matcher.appendReplacement(sb, appColor
								+ matcher.group(1) + "</font>");
					}
					// Copies the text after the last match, or the whole string when nothing
					// matched.
					matcher.appendTail(sb);
					schoolHolder.evaluateText.setText(Html.fromHtml(sb
							.toString()));
					schoolHolder.evaluateLayout.setVisibility(View.VISIBLE);
				}
				// A null or empty title hides the entrance label together with its layout and its
				// cancel view.
				if (response.gufen.title == null
						|| "".equals(response.gufen.title)) {
					schoolHolder.extranceLayout.setVisibility(View.GONE);
					schoolHolder.extrance.setVisibility(View.GONE);
					schoolHolder.extranceCacel.setVisibility(View.GONE);
				} else {
					schoolHolder.extrance.setText(response.gufen.title);
					schoolHolder.extrance.setVisibility(View.VISIBLE);
					schoolHolder.extranceLayout.setVisibility(View.VISIBLE);
					schoolHolder.extranceCacel.setVisibility(View.VISIBLE);
				}
				schoolHolder.evaluateLayout.setOnClickListener(mOnColumnClickListener);

			} else {
				schoolHolder.evaluateLayout.setVisibility(View.GONE);
			}
			// The info block shows the rank and the grade tags. The background image comes from
			// the first lunbo entry, and only when the lunbo list is non-empty.
			if (response.info != null) {
				schoolHolder.schoolInfoLayout.setVisibility(View.VISIBLE);
				schoolHolder.schoolRank.setText(response.info.rank);
				addSchoolDetail(schoolHolder.schoolGrade,
						response.info);
				if (response.lunbo != null && response.lunbo.size() > 0)
					ImageLoader.getInstance().displayImage(
							response.lunbo.get(0).onpic,
							schoolHolder.schoolBg, schOptions);
			} else {
				schoolHolder.schoolInfoLayout.setVisibility(View.GONE);
			}
			// Same horizontal category strip as the slide header, fed from this response's cate
			// list.
			if (response.cate != null && response.cate.size() > 0) {
				schoolHolder.recyclerView.setVisibility(View.VISIBLE);
				ItemCateAdapter schoolAdapter = new ItemCateAdapter(response.cate,
						mOnColumnClickListener);
				LinearLayoutManager schoolLayoutManager = new LinearLayoutManager(
						mContext);
				schoolLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				schoolHolder.recyclerView.setLayoutManager(schoolLayoutManager);
				schoolHolder.recyclerView.setAdapter(schoolAdapter);
			} else {
				schoolHolder.recyclerView.setVisibility(View.GONE);
			}
			break;
		case MAJOR_HEADER_VIEW:
			SpeViewHolder speHolder = (SpeViewHolder) holder;
			InquiryResResponse res1 = (InquiryResResponse) mData.get(index);
			// The major header shows the major name and the first lunbo image, and hides the block
			// when info is null.
			if (res1.info != null) {
				speHolder.speLayout.setVisibility(View.VISIBLE);
				speHolder.speName.setText(res1.info.name);
				if (res1.lunbo != null && res1.lunbo.size() > 0)
					ImageLoader.getInstance().displayImage(
							res1.lunbo.get(0).onpic, speHolder.speBg,
							speOptions);
			} else {
				speHolder.speLayout.setVisibility(View.GONE);
			}
			if (res1.cate != null && res1.cate.size() > 0) {
				speHolder.recyclerView.setVisibility(View.VISIBLE);
				ItemCateAdapter speAdapter = new ItemCateAdapter(res1.cate,
						mOnColumnClickListener);
				LinearLayoutManager speLayoutManager = new LinearLayoutManager(
						mContext);
				speLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				speHolder.recyclerView.setLayoutManager(speLayoutManager);
				speHolder.recyclerView.setAdapter(speAdapter);
			} else {
				speHolder.recyclerView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the tags left by an earlier bind, then adds one tag for each flag equal to "1", in a
	 * fixed order. For example, is985 "1", is211 "0" and isgraduate "1" give the tags "985" and
	 * "研究生院". A null flag adds no tag, since TextUtils.equals returns false.
	 */
	private void addSchoolDetail(LinearLayout grade,
			InquiryForSchoolDetailResponse detail) {
		grade.removeAllViews();
		if (TextUtils.equals(detail.is985, "1")) {
			addTextView("985", grade);
		}
		if (TextUtils.equals(detail.is211, "1")) {
			addTextView("211", grade);
		}
		if (TextUtils.equals(detail.isgraduate, "1")) {
			addTextView("研究生院", grade);
		}
		if (TextUtils.equals(detail.isscore, "1")) {
			addTextView("自主划线", grade);
		}

	}

	/**
	 * The tag is inflated without a parent, so its layout params are built here, with a left
	 * margin taken from the school_detail_left dimension.
	 */
	private void addTextView(String string, LinearLayout grade) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv = (TextView) inflate.inflate(R.layout.grade_item, null);
		params.leftMargin = (int) mContext.getResources().getDimension(R.dimen.school_detail_left);
		tv.setText(string);
		grade.addView(tv, params);
	}

	/**
	 * ForumResponseItem rows return getType() unchanged, so that value must match a NewsType
	 * constant. Any other class falls back to the default 0, which matches no constant.
	 */
	@Override
	public int getItemViewType(int position) {
		if (mData.get(position) instanceof ForumResponseItem) {
			ForumResponseItem item = (ForumResponseItem) mData.get(position);
			return item.getType();
		} else if (mData.get(position) instanceof InquiryResResponse) {
			if (mType == 1) {
				return NewsType.LOOP_HEADER_VIEW.getValue();
			} else if (mType == 2) {
				return NewsType.SCHOOL_HEADER_VIEW.getValue();
			} else {
				return NewsType.MAJOR_HEADER_VIEW.getValue();
			}
		}
		return super.getItemViewType(position);

	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * Returns null only when the list is empty; otherwise an out-of-range position throws.
	 */
	public BaseDataProvider getItem(int position) {
		if (mData != null && mData.size() > 0) {
			return mData.get(position);
		}
		return null;
	}

	static class NormalViewHolder extends RecyclerView.ViewHolder {

		private TextView mTitle;
		private TextView mSumary;
		private TextView mTime;
		private ImageView mImage;

		public NormalViewHolder(final View view) {
			super(view);
			mTitle = (TextView) view
					.findViewById(R.id.news_item_layout_newstitle_textview);
			mSumary = (TextView) view
					.findViewById(R.id.news_item_layout_summary_textview);
			mTime = (TextView) view
					.findViewById(R.id.news_item_layout_time_textview);
			mImage = (ImageView) view
					.findViewById(R.id.news_item_layout_imageview);
		}
	}
	static class ExtendViewHolder extends RecyclerView.ViewHolder {

		private ImageView mTipiamge;
		private ImageView mImage;
		private TextView mSumary;

		public ExtendViewHolder(View view) {
			super(view);
			mTipiamge = (ImageView) view
					.findViewById(R.id.new_item_extend_layout_tipiamge);
			mImage = (ImageView) view
					.findViewById(R.id.new_item_extend_layout_image);
			mSumary = (TextView) view
					.findViewById(R.id.new_item_extend_layout_sumary);
		}
	}
	static class SlideViewHolder extends RecyclerView.ViewHolder {

		private SlideViewPager showView;
		private RecyclerView recyclerView;

		public SlideViewHolder(View view) {
			super(view);

			showView = (SlideViewPager) view.findViewById(R.id.slideView);
			recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		}
	}

	static class NullViewHolder extends RecyclerView.ViewHolder {
		private ImageView emptyImg;
		private TextView emptyText;

		public NullViewHolder(View itemView) {
			super(itemView);
			emptyImg = (ImageView) itemView
					.findViewById(R.id.common_load_empty_tipimg);
			emptyText = (TextView) itemView
					.findViewById(R.id.common_load_empty_tiptext);
		}
	}

	@Override
	public void onClick(View v) {
		mOnColumnClickListener.onClick(v);
	}
	
	/**
	 * Linear search over the constants; for example, 1003 gives SCHOOL_HEADER_VIEW, and a value
	 * with no matching constant gives null.
	 */
	public NewsType getNewsType(int which) {
		for (NewsType t : NewsType.values()) {
			if (t.getValue() == which) {
				return t;
			}
		}
		return null;
	}

}
