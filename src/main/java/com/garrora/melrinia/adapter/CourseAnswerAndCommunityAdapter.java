/*
 * Binds a list of question-and-answer or community-discussion entries to a `ListView`, choosing
 * one of fourteen row layouts per entry. `getItemViewType` sorts each `AnswerCommunityListBean` by
 * mode (answer or community), whether it has a picture, whether it is locked, and how many replies
 * it carries. `getView` uses that type to inflate a layout and fill a `ViewHolder` through a chain
 * of `init*View` helpers, then binds the shared header and the type's reply, praise and image
 * views. Clicks on praise areas, replies, the lock button and the "more" view are passed to the
 * `CourseAnswerCallBack` with the entry and, for praises and replies, a reply index. Long presses
 * open a `CopyDialog` that copies the pressed text to the system clipboard.
 */
package com.garrora.melrinia.adapter;

import com.garrora.melrinia.utils.ImageUrls;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.CopyCallback;
import com.garrora.melrinia.callback.CourseAnswerCallBack;
import com.garrora.melrinia.bean.AnswerCommunityListBean;
import com.garrora.melrinia.bean.TeacherReplyBean;
import com.garrora.melrinia.ui.activity.FullScreenPhotoVActivity;
import com.garrora.melrinia.ui.dialog.CopyDialog;
import com.garrora.melrinia.ui.fragment.MediaPlayerCommunityMoreCommentFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.LocalDataHelper;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class CourseAnswerAndCommunityAdapter extends BaseAdapter {

	/**
	 * Shared by every method: `getView` reads it by position while binding, and each click
	 * listener reads it again by position when the click happens, so handlers see whatever list
	 * `notifyData` last installed. The list reference is kept as given by the constructor and by
	 * `notifyData`.
	 */
	private ArrayList<AnswerCommunityListBean> mData = null;
	/**
	 * These values double as the view type ids returned to the `ListView`, so together they must
	 * cover 0 to 13 with no gaps and each must stay below `TYPE_MAX_COUNT`. The answer types are
	 * split by picture (NO_PIC/YES_PIC), lock state and reply count of 1 to 3.
	 */
	private final int ANSWER_NO_PIC_NO_REPLY = 0;
	private final int ANSWER_NO_PIC_ONE_REPLY = 1;
	private final int ANSWER_NO_PIC_TWO_REPLY = 2;
	private final int ANSWER_NO_PIC_THREE_REPLY = 3;
	private final int ANSWER_YES_PIC_ONE_REPLY = 4;
	private final int ANSWER_YES_PIC_TWO_REPLY = 5;
	private final int ANSWER_YES_PIC_THREE_REPLY = 6;

	/**
	 * Community types ignore pictures and locks. MORE_REPLY covers both an entry that holds more
	 * than two replies and one that holds two while its `getReplynums` total is above two.
	 */
	private final int COMMUNITY_NO_REPLY = 7;
	private final int COMMUNITY_ONE_REPLY = 8;
	private final int COMMUNITY_TWO_REPLY = 9;
	private final int COMMUNITY_MORE_REPLY = 10;
	private final int ANSWER_YES_PIC_NO_REPLY = 11;
	private final int ANSWER_YES_PIC_LOCK = 12;
	private final int ANSWER_NO_PIC_LOCK = 13;
	/**
	 * Evaluates to 13 + 1 = 14. It relies on `ANSWER_NO_PIC_LOCK` being the largest type constant,
	 * so a new type with a larger value would also need this expression changed.
	 */
	private final int TYPE_MAX_COUNT = ANSWER_NO_PIC_LOCK + 1;
	private Context mContext = null;
	/**
	 * Chooses which family of types `getItemViewType` can return: answer types when true,
	 * community types when false.
	 */
	private boolean mIsAnswer = false;
	private LayoutInflater mInflater = null;
	/**
	 * Placeholder options: `mHeadOption` for the student avatar, `mImageOption` for question and
	 * reply pictures.
	 */
	private DisplayImageOptions mHeadOption = null;
	private DisplayImageOptions mImageOption =null;


	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private MediaPlayerCommunityMoreCommentFragment mCommnetFragment = null;

	private CourseAnswerCallBack mCallBack = null;
	/**
	 * Only affects community rows: it picks `LocalDataHelper.hasCommentPraise` with the string id
	 * over `hasPraised` with the id parsed as an int.
	 */
	private boolean mIsNote = false;

	/**
	 * Both display-option sets are built once here with the same drawable passed for all three of
	 * the factory's arguments, so every row shares them instead of creating options per bind.
	 */
	public CourseAnswerAndCommunityAdapter(boolean isAnswer, Context context,
			ArrayList<AnswerCommunityListBean> data,
			CourseAnswerCallBack callBack,boolean isNote) {
		mData = data;
		mContext = context;
		this.mIsAnswer = isAnswer;
		mInflater = LayoutInflater.from(context);
		mImageOption = ImageOptionsFactory.create(R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default);
		mHeadOption = ImageOptionsFactory.create(R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header);
		this.mCallBack = callBack;
		this.mIsNote = isNote;
	}

	// refresh data
	public void notifyData(ArrayList<AnswerCommunityListBean> data) {

		// A null or empty list is ignored and the previous data keeps showing, so the list cannot
		// be emptied through this method.
		if (data == null || data.size() == 0) {
			return;
		}
		mData = data;
		notifyDataSetChanged();

	}


	@Override
	public int getCount() {
		// Null-safe, so the adapter reports zero rows before any data has been set.
		return mData != null ? mData.size() : 0;
	}



	@Override
	public AnswerCommunityListBean getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay attached to an entry when the list is
		// replaced or reordered.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Starts as 0, which equals `ANSWER_NO_PIC_NO_REPLY`. In answer mode, an unlocked entry
		// without a picture whose reply list is empty or longer than three matches none of the
		// branches below and keeps this value.
		int type = 0;
		AnswerCommunityListBean itemBean = mData.get(position);
		if (mIsAnswer) {


			// A picture counts only when the string is non-null and not empty. The lock check runs
			// before any reply count, so a locked entry never shows replies, whatever its reply
			// list holds.
			if(itemBean.getPic() != null &&
					!itemBean.getPic().equals("")){

				if(itemBean.islock()){
					type = ANSWER_YES_PIC_LOCK;
				}else{

					// For picture entries, a null list, an empty list, or one with more than three
					// replies all end up as `ANSWER_YES_PIC_NO_REPLY` through the final else.
					if (itemBean.getReply() == null) {
						type = ANSWER_YES_PIC_NO_REPLY;
					} else if (itemBean.getReply().size() == 1) {
						type = ANSWER_YES_PIC_ONE_REPLY;
					} else if (itemBean.getReply().size() == 2) {
						type = ANSWER_YES_PIC_TWO_REPLY;
					} else if (itemBean.getReply().size() == 3) {
						type = ANSWER_YES_PIC_THREE_REPLY;
					} else {
						type = ANSWER_YES_PIC_NO_REPLY;
					}
				}
			}else{

				if(itemBean.islock()){
					type = ANSWER_NO_PIC_LOCK;
				}else{


				// This chain has no else. Sizes 0 and 4 or more keep the initial 0, which is the
				// same NO_PIC_NO_REPLY type.
				if (itemBean.getReply() == null) {
					type = ANSWER_NO_PIC_NO_REPLY;
				} else if (itemBean.getReply().size() == 1) {
					type = ANSWER_NO_PIC_ONE_REPLY;
				} else if (itemBean.getReply().size() == 2) {
					type = ANSWER_NO_PIC_TWO_REPLY;
				} else if (itemBean.getReply().size() == 3) {
					type = ANSWER_NO_PIC_THREE_REPLY;
				}
				}
			}
		} else {
			// Community example: two replies with `getReplynums` 5 gives `COMMUNITY_MORE_REPLY`,
			// and two replies with `getReplynums` 2 gives `COMMUNITY_TWO_REPLY`. Three or more
			// held replies always give MORE, and an empty non-null list falls to the final else as
			// NO_REPLY.
			if (itemBean.getReply() == null) {
				type = COMMUNITY_NO_REPLY;
			} else if (itemBean.getReply().size() == 1) {
				type = COMMUNITY_ONE_REPLY;
			} else if (itemBean.getReply().size() == 2) {
				if(itemBean.getReplynums() > 2){
					type = COMMUNITY_MORE_REPLY;
				}else{
					type = COMMUNITY_TWO_REPLY;
				}
			} else if (itemBean.getReply().size() > 2) {

					type = COMMUNITY_MORE_REPLY;

			} else {
				type = COMMUNITY_NO_REPLY;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct ids `getItemViewType` can return. The `ListView` keeps
		// one recycle pool per id and only hands back a `convertView` of the same type.
		return TYPE_MAX_COUNT;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Computed once and used twice: to pick the layout to inflate and to pick the binding
		// branch. The two stay consistent because both read the same value.
		final int type = getItemViewType(position);
		// A new holder is built only for a fresh view. A recycled view comes from the same type's
		// pool, so the holder in its tag already has the fields this type's binding code uses.
		if (null == convertView) {
			viewHolder = new ViewHolder();


		switch (type) {
		case ANSWER_NO_PIC_NO_REPLY:
			// Inflating with a null parent means the layout's root parameters are not resolved
			// against the list. Each case then calls the matching `init*View` helper to fill the
			// holder with that layout's views.
			convertView = mInflater
					.inflate(R.layout.item_answer_no_pic_no_reply, null);
			initNoPicNoReplyView(viewHolder,convertView);
			break;
		case ANSWER_NO_PIC_ONE_REPLY:
			convertView = mInflater.inflate(R.layout.item_answer_no_pic_one_reply,
					null);
			// Only the one-reply answer layouts fill teacherReplyPic here. They are
			// also the only answer types that use teacherReplyPic below.
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);
			viewHolder.teacherReplyPic = (ImageView) convertView.findViewById(R.id.item_answer_pic);
			initNoPicOneReplyView(viewHolder,convertView);
			break;
		case ANSWER_NO_PIC_TWO_REPLY:
			convertView = mInflater.inflate(
					R.layout.item_answer_no_pic_two_reply, null);
			// Only layouts whose binding code sets a praise listener look up the praise area. The
			// no-reply and lock answer layouts leave `viewHolder.praise` null, and their binding
			// branches never touch it.
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);
			initNoPicTwoReplyView(viewHolder,convertView);
			break;
		case ANSWER_NO_PIC_THREE_REPLY:
			convertView = mInflater.inflate(
					R.layout.item_answer_no_pic_three_reply, null);
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);
			initNoPicThreeReplyView(viewHolder,convertView);
			break;

		case ANSWER_YES_PIC_ONE_REPLY:
			convertView = mInflater.inflate(
					R.layout.item_answer_yes_pic_one_reply, null);
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);
			viewHolder.teacherReplyPic = (ImageView) convertView.findViewById(R.id.item_answer_pic);
			initYesPicOneReplyView(viewHolder,convertView);
			break;
		case ANSWER_YES_PIC_TWO_REPLY:
			convertView = mInflater.inflate(
					R.layout.item_answer_yes_pic_two_reply, null);
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);
			initYesPicTwoReplyView(viewHolder,convertView);
			break;
		case ANSWER_YES_PIC_THREE_REPLY:
			convertView = mInflater.inflate(
					R.layout.item_answer_yes_pic_three_reply, null);
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);
			initYesPicThreeReplyView(viewHolder,convertView);
			break;

		case COMMUNITY_NO_REPLY:
			convertView = mInflater.inflate(R.layout.item_community_no_reply,
					null);
			// Here the praise area is looked up after the init call. The order does not matter
			// because none of the community init helpers touch `praise`.
			initCommunityNoReplyView(viewHolder,convertView);
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);

			break;
		case COMMUNITY_ONE_REPLY:
			convertView = mInflater
					.inflate(R.layout.item_community_one_reply, null);
			initCommunityOneReplyView(viewHolder,convertView);
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);

			break;
		case COMMUNITY_TWO_REPLY:
			convertView = mInflater
					.inflate(R.layout.item_community_two_reply, null);
			initCommunityTwoReplyView(viewHolder,convertView);
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);

			break;
		case COMMUNITY_MORE_REPLY:
			convertView = mInflater.inflate(R.layout.item_community_more_reply,
					null);
			initCommunityMoreReplyView(viewHolder,convertView);
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);

			break;

		case ANSWER_YES_PIC_NO_REPLY:
			convertView = mInflater.inflate(
					R.layout.item_answer_yes_pic_no_reply, null);
			initYesPicNoReplyView(viewHolder,convertView);
			break;

		case ANSWER_YES_PIC_LOCK:
			convertView = mInflater.inflate(R.layout.item_answer_yes_pic_lock, null);
			initYesPicLockView(viewHolder,convertView);
			break;

		case ANSWER_NO_PIC_LOCK:
			convertView = mInflater.inflate(R.layout.item_answer_no_pic_lock, null);
			initNoPicLockView(viewHolder,convertView);
			break;
		}
			// Storing the holder in the tag is what lets the else branch below skip every
			// `findViewById` when the view is recycled.
			convertView.setTag(viewHolder);
		} else {

			// Recycled view: reuse the cached holder. Every listener and visibility below is set
			// again because the view may last have shown a different position.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//大图显示


		if(type == ANSWER_YES_PIC_LOCK || type == ANSWER_YES_PIC_NO_REPLY || type == ANSWER_YES_PIC_ONE_REPLY
		     || type == ANSWER_YES_PIC_TWO_REPLY || type == ANSWER_YES_PIC_THREE_REPLY){

			// Set only for the five picture types, which are the only ones whose holders have
			// `askImage` filled. The click reads `getPic()` at click time and passes it to
			// `FullScreenPhotoVActivity` as a one-element array under the "image" key.
			viewHolder.askImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FullScreenPhotoVActivity.class);
					String[] images = {mData.get(position).getPic()};
					intent.putExtra("image", images);
					mContext.startActivity(intent);
				}
			});
		}

		if(type == COMMUNITY_NO_REPLY || type == COMMUNITY_ONE_REPLY || type == COMMUNITY_TWO_REPLY ||
				type == COMMUNITY_MORE_REPLY){

			// In community rows, tapping the question text is forwarded to the callback with the
			// entry itself rather than its position.
			viewHolder.askContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mCallBack.onAskContentClick(mData.get(position));
					
				}
			});
		}




		// 设置头像图片
		viewHolder.studentName.setText(mData.get(position).getUname());
		// Runs for every type, because every init chain begins with `initNoPicNoReplyView` and so
		// fills `studentName`, `studentPic`, `askContent`, `askTime` and `vip`. The avatar URL is
		// built from the user id, not from a URL field on the entry.
		mImageLoader.displayImage(ImageUrls.buildImageUrlBySize(mData.get(position).getUid(), 2) ,
	            viewHolder.studentPic, mHeadOption);

		// `isvip()` returns a number here, and any value above 0 shows the badge. INVISIBLE rather
		// than GONE keeps the badge's space, so the header layout does not shift between VIP and
		// non-VIP rows.
		viewHolder.vip.setVisibility(mData.get(position).isvip() > 0 ? View.VISIBLE : View.INVISIBLE);

		viewHolder.vip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mCallBack.onVipClick();
			}
		});




		//提问内容
		viewHolder.askContent.setText(mData.get(position).getContent());

		// Long-pressing the question text opens a copy dialog; the text copied is read from the
		// entry again when the copy button fires.
		viewHolder.askContent.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {

				// A new dialog is built for each long press and is dismissed inside its own copy
				// callback before the clipboard is written.
				final CopyDialog dialog = new CopyDialog(mContext);
				dialog.setTitle("复制文字");
				dialog.setCanceledOnTouchOutside(true);
				dialog.clearDim(true);
				dialog.setCopyListener(new CopyCallback() {

					@Override
					public void copy() {
						dialog.dismiss();
						// Below Honeycomb the clipboard service is the older
						// `android.text.ClipboardManager`, so the cast must match the running
						// platform or it fails with a `ClassCastException`.
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(mData.get(position).getContent());
						} else {
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(mData.get(position).getContent());
						}
						ToastUtil.show("已经复制到剪贴板",Toast.LENGTH_SHORT);
					}
				});
				dialog.show();
				// Returning false leaves the long press unconsumed, so the view's click listener,
				// where one is set, can still run when the finger lifts.
				return false;
			}
		});
		Log.d("log_wen","content = "+mData.get(position).getContent());
		// `getCtime()` is a string of seconds, so it is parsed and multiplied by 1000 to get
		// milliseconds: "1500000000" becomes 1500000000000. A non-numeric string makes `parseLong`
		// throw.
		viewHolder.askTime.setText(TimeUtil
				.formatTime(Long.parseLong(mData.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
		// Per-type binding. Each branch may only touch holder fields that its type's init chain
		// filled, since all other fields are null.
		switch (type) {
		case ANSWER_YES_PIC_NO_REPLY:
		case ANSWER_NO_PIC_NO_REPLY:

			// The no-reply answer types share this branch, and only the picture variant has an
			// `askImage` to load.
			if(type == ANSWER_YES_PIC_NO_REPLY){
				mImageLoader.displayImage(
						ImageUrls.buildProxyImageUrl(mData.get(position)
								.getPic(), 200, 200), viewHolder.askImage, mImageOption);
			}

			break;
		case ANSWER_NO_PIC_ONE_REPLY:
		case ANSWER_YES_PIC_ONE_REPLY:

			// Praise display rule for a reply: if it is already praised locally, show the filled
			// icon and a count of at least 1 in the blue colour resource. If not, show the plain
			// icon and hide the count when it is 0. Example: praised with `getSums()` 0 shows "1";
			// not praised with `getSums()` 4 shows "4" in the grey colour resource.
			if(LocalDataHelper.hasPraised(mData.get(position).getReply().get(0).getId())){
				viewHolder.firstTeacherPraise.setImageResource(R.drawable.already_praise);
				viewHolder.firstTeacherPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.firstTeacherPraiseNum.setText(
						mData.get(position).getReply().get(0).getSums() == 0 ? "1" :
								mData.get(position).getReply().get(0).getSums()+"");
				viewHolder.firstTeacherPraiseNum.setTextColor(mContext.getResources().getColor(R.color.blue_328eed));
			}else{
				viewHolder.firstTeacherPraise.setImageResource(R.drawable.praise);
				if(mData.get(position).getReply().get(0).getSums() == 0){
					viewHolder.firstTeacherPraiseNum.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.firstTeacherPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.firstTeacherPraiseNum.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
					viewHolder.firstTeacherPraiseNum.setText("" +mData.get(position).getReply().get(0).getSums()+"");
				}
			}

			//点赞
			viewHolder.praise.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mCallBack.onPraiseClick(position,v, mData.get(position), 0);
					
				}
			});

			viewHolder.firstTeacherName.setText(mData.get(position).getReply().get(0).getUname());
			viewHolder.firstReplyContent.setText(mData.get(position)
					.getReply().get(0).getContent());
			// Long-press copy for the first reply's text. The other answer branches set no
			// long-press handler on their reply text.
			viewHolder.firstReplyContent.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					final CopyDialog dialog = new CopyDialog(mContext);
					dialog.setTitle("复制文字");
					dialog.setCanceledOnTouchOutside(true);
					dialog.clearDim(true);

					dialog.setCopyListener(new CopyCallback() {

						@Override
						public void copy() {
							dialog.dismiss();
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(0).getContent());
							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(0).getContent());
							}
							ToastUtil.show("已经复制到剪贴板",Toast.LENGTH_SHORT);
						}
					});
					dialog.show();
					return false;
				}
			});
			// The reply's `ctime` is seconds too and goes through the same ×1000 conversion as the
			// question time.
			viewHolder.firstReplyTime.setText(TimeUtil
					.formatTime(Long.parseLong(mData.get(position).getReply().get(0).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));


			// The question picture is loaded after the reply text; the 200, 200 arguments are the
			// same for every proxied picture in this adapter.
			if(type == ANSWER_YES_PIC_ONE_REPLY){
				mImageLoader.displayImage(
						ImageUrls.buildProxyImageUrl(mData.get(position)
								.getPic(), 200, 200), viewHolder.askImage,mImageOption);
			}


			// The reply picture's visibility is set on every bind, because a recycled one-reply
			// view may still be showing the previous row's picture.
			if(mData.get(position).getReply().get(0).getPic() != null &&
			!mData.get(position).getReply().get(0).getPic().equals("")){
				viewHolder.teacherReplyPic.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(
						ImageUrls.buildProxyImageUrl(mData.get(position)
								.getReply().get(0).getPic(), 200, 200), viewHolder.teacherReplyPic,mImageOption);

				// The full-screen viewer receives the reply's picture, read again by position at
				// click time.
				viewHolder.teacherReplyPic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,FullScreenPhotoVActivity.class);
						String[] images = {mData.get(position).getReply().get(0).getPic()};
						intent.putExtra("image", images);
						mContext.startActivity(intent);
					}
				});
			}else{
				viewHolder.teacherReplyPic.setVisibility(View.GONE);
			}
			break;
		case ANSWER_NO_PIC_TWO_REPLY:
		case ANSWER_YES_PIC_TWO_REPLY:

			// Same praise rule as the one-reply branch, applied to reply 0 here and to reply 1
			// just below.
			if(LocalDataHelper.hasPraised(mData.get(position).getReply().get(0).getId())){
				viewHolder.firstTeacherPraise.setImageResource(R.drawable.already_praise);
				viewHolder.firstTeacherPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.firstTeacherPraiseNum.setText(
						mData.get(position).getReply().get(0).getSums() == 0 ? "1" :
								mData.get(position).getReply().get(0).getSums() + "");
				viewHolder.firstTeacherPraiseNum.setTextColor(mContext.getResources().getColor(R.color.blue_328eed));
			}else{
				viewHolder.firstTeacherPraise.setImageResource(R.drawable.praise);
				if(mData.get(position).getReply().get(0).getSums() == 0){
					viewHolder.firstTeacherPraiseNum.setVisibility(View.INVISIBLE);

				}else{
					viewHolder.firstTeacherPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.firstTeacherPraiseNum.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
					viewHolder.firstTeacherPraiseNum.setText("" + mData.get(position).getReply().get(0).getSums() + "");
				}
			}

			if(LocalDataHelper.hasPraised(mData.get(position).getReply().get(1).getId())){
				viewHolder.secondTeacherPraise.setImageResource(R.drawable.already_praise);
				viewHolder.secondTeacherPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.secondTeacherPraiseNum.setText(
						mData.get(position).getReply().get(1).getSums() == 0 ? "1" :
								mData.get(position).getReply().get(1).getSums() + "");

			}else{
				viewHolder.secondTeacherPraise.setImageResource(R.drawable.praise);
				if(mData.get(position).getReply().get(1).getSums() == 0){
					viewHolder.secondTeacherPraiseNum.setVisibility(View.INVISIBLE);

				}else{

					viewHolder.secondTeacherPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.secondTeacherPraiseNum.setText("" + mData.get(position).getReply().get(1).getSums() + "");
				}
			}



			//点赞
			viewHolder.praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onPraiseClick(position, v, mData.get(position), 0);

				}
			});

			viewHolder.secondTeacherPraise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onPraiseClick(position, v, mData.get(position), 1);

				}
			});

			// Name, content and time are bound for both replies. These branches set no copy or
			// picture handling for the reply text.
			viewHolder.firstTeacherName.setText(mData.get(position).getReply().get(0).getUname());
			viewHolder.firstReplyContent.setText(mData.get(position).getReply()
					.get(0).getContent());
			viewHolder.firstReplyTime.setText(TimeUtil
					.formatTime(Long.parseLong(mData.get(position).getReply().get(0).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
			viewHolder.secondTeacherName.setText(mData.get(position).getReply().get(1).getUname());
			viewHolder.secondReplyContent.setText(mData.get(position).getReply()
					.get(1).getContent());
			viewHolder.secondReplyTime.setText(TimeUtil
					.formatTime(Long.parseLong(mData.get(position).getReply().get(1).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));


			// The question picture is loaded only for the picture variant; the no-picture layout
			// has no `askImage`.
			if(type == ANSWER_YES_PIC_TWO_REPLY){
				mImageLoader.displayImage(
						ImageUrls.buildProxyImageUrl(mData.get(position)
								.getPic(), 200, 200), viewHolder.askImage,mImageOption);
			}
			break;
		case ANSWER_NO_PIC_THREE_REPLY:
		case ANSWER_YES_PIC_THREE_REPLY:



			// Three-reply branch: the same praise rule is repeated for replies 0, 1 and 2.
			if(LocalDataHelper.hasPraised(mData.get(position).getReply().get(0).getId())){
				viewHolder.firstTeacherPraise.setImageResource(R.drawable.already_praise);
				viewHolder.firstTeacherPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.firstTeacherPraiseNum.setText(
						mData.get(position).getReply().get(0).getSums() == 0 ? "1" :
						mData.get(position).getReply().get(0).getSums()+"");

			}else{
				viewHolder.firstTeacherPraise.setImageResource(R.drawable.praise);
				if(mData.get(position).getReply().get(0).getSums() == 0){
					viewHolder.firstTeacherPraiseNum.setVisibility(View.INVISIBLE);

				}else{

					viewHolder.firstTeacherPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.firstTeacherPraiseNum.setText("" + mData.get(position).getReply().get(0).getSums() + "");
				}
			}


			if(LocalDataHelper.hasPraised(mData.get(position).getReply().get(1).getId())){
				viewHolder.secondTeacherPraise.setImageResource(R.drawable.already_praise);
				viewHolder.secondTeacherPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.secondTeacherPraiseNum.setText(
						mData.get(position).getReply().get(1).getSums() == 0 ? "1" :
								mData.get(position).getReply().get(1).getSums() + "");

			}else{
				viewHolder.secondTeacherPraise.setImageResource(R.drawable.praise);
				if(mData.get(position).getReply().get(1).getSums() == 0){
					viewHolder.secondTeacherPraiseNum.setVisibility(View.INVISIBLE);

				}else{

					viewHolder.secondTeacherPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.secondTeacherPraiseNum.setText("" + mData.get(position).getReply().get(1).getSums() + "");
				}
			}

			if(LocalDataHelper.hasPraised(mData.get(position).getReply().get(2).getId())){
				viewHolder.thirdTeacherPraise.setImageResource(R.drawable.already_praise);
				viewHolder.thirdTeacherPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.thirdTeacherPraiseNum.setText(
						mData.get(position).getReply().get(2).getSums() == 0 ? "1" :
						mData.get(position).getReply().get(2).getSums() + "");

			}else{
				viewHolder.thirdTeacherPraise.setImageResource(R.drawable.praise);
				if(mData.get(position).getReply().get(2).getSums() == 0){
					viewHolder.thirdTeacherPraiseNum.setVisibility(View.INVISIBLE);

				}else{

					viewHolder.thirdTeacherPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.thirdTeacherPraiseNum.setText("" + mData.get(position).getReply().get(2).getSums() + "");
				}
			}



			//点赞
			viewHolder.praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onPraiseClick(position, v, mData.get(position), 0);

				}
			});

			viewHolder.secondTeacherPraise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onPraiseClick(position, v, mData.get(position), 1);

				}
			});

			viewHolder.thirdTeacherPraise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onPraiseClick(position, v, mData.get(position), 2);

				}
			});

			viewHolder.firstTeacherName.setText(mData.get(position).getReply().get(0).getUname());
			viewHolder.firstReplyContent.setText(mData.get(position).getReply()
					.get(0).getContent());
			viewHolder.firstReplyTime.setText(TimeUtil
					.formatTime(Long.parseLong(mData.get(position).getReply().get(0).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
			viewHolder.secondTeacherName.setText(mData.get(position).getReply().get(1).getUname());
			viewHolder.secondReplyContent.setText(mData.get(position).getReply()
					.get(1).getContent());
			viewHolder.secondReplyTime.setText(TimeUtil
					.formatTime(Long.parseLong(mData.get(position).getReply().get(1).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
			viewHolder.thirdTeacherName.setText(mData.get(position).getReply().get(2).getUname());
			viewHolder.thirdReplyContent.setText(mData.get(position).getReply()
					.get(2).getContent());
			viewHolder.thirdReplyTime.setText(TimeUtil
					.formatTime(Long.parseLong(mData.get(position).getReply().get(2).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));

			// As in the other answer branches, the question picture loads only for the picture
			// variant.
			if(type == ANSWER_YES_PIC_THREE_REPLY){
				mImageLoader.displayImage(
						ImageUrls.buildProxyImageUrl(mData.get(position)
								.getPic(), 200, 200), viewHolder.askImage,mImageOption);
			}
			break;

		case COMMUNITY_NO_REPLY:

			// Community praise state. In note mode the string id goes to `hasCommentPraise`;
			// otherwise the id is parsed to an int for `hasPraised`. `getSums()` is a string here
			// and is parsed before the zero test, so "0" hides the count unless the entry is
			// praised, in which case "1" shows.
			if (mIsNote ? !LocalDataHelper.hasCommentPraise(mData.get(position).getId()) : !LocalDataHelper.hasPraised(Integer.parseInt(mData.get(position).getId()))) {
				viewHolder.communityPraise.setImageResource(R.drawable.praise);

				if (Integer.parseInt(mData.get(position).getSums()) == 0) {
					viewHolder.communityPraiseNum.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.communityPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
					viewHolder.communityPraiseNum.setText(""
							+ mData.get(position).getSums() + "");
				}
			} else {
				viewHolder.communityPraise.setImageResource(R.drawable.already_praise);
				viewHolder.communityPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.communityPraiseNum.setText(Integer.parseInt(mData.get(position).getSums()) == 0 ? "1" :
				mData.get(position).getSums());
				viewHolder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.blue_328eed));
			}

			//点赞

			viewHolder.praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Community praise reports the whole entry with no reply index, unlike the
					// answer rows.
					mCallBack.onCommunityPraiseClick(position, v, mData.get(position));

				}
			});

			break;
		case COMMUNITY_ONE_REPLY:

			if (mIsNote ? !LocalDataHelper.hasCommentPraise(mData.get(position).getId()) : !LocalDataHelper.hasPraised(Integer.parseInt(mData.get(position).getId()))) {
				viewHolder.communityPraise.setImageResource(R.drawable.praise);
				if (Integer.parseInt(mData.get(position).getSums()) == 0) {
					viewHolder.communityPraiseNum.setVisibility(View.INVISIBLE);

				} else {
					viewHolder.communityPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
					viewHolder.communityPraiseNum.setText(""
							+ mData.get(position).getSums() + "");
				}
			} else {
				viewHolder.communityPraise.setImageResource(R.drawable.already_praise);
				viewHolder.communityPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.communityPraiseNum.setText(Integer.parseInt(mData.get(position).getSums()) == 0 ? "1" :
				mData.get(position).getSums()+"");
				viewHolder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.blue_328eed));
			}
			//点赞
			viewHolder.praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onCommunityPraiseClick(position, v,
							mData.get(position));

				}
			});

			// The reply is drawn as one coloured line of replier, optional target name and
			// content, built by `setColorText`.
			setColorText(viewHolder.firstDiscussContent, mData.get(position).getReply().get(0).getUname(),
					mData.get(position).getReply().get(0).getReplyname(),mData.get(position).getReply().get(0).getContent());
			// `holder` refers to the same object as `viewHolder`; it is used only to attach the
			// long-press handler below.
			final ViewHolder holder = viewHolder;
			viewHolder.firstDiscussContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a reply line reports the entry and the reply's index, 0 for the
					// first line.
					mCallBack.onDiscussClick(mData.get(position), 0);
				}
			});
			holder.firstDiscussContent.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							final CopyDialog dialog = new CopyDialog(mContext);
							dialog.setTitle("复制文字");
							dialog.setCanceledOnTouchOutside(true);
							dialog.clearDim(true);
							dialog.setCopyListener(new CopyCallback() {

								@Override
								public void copy() {
									dialog.dismiss();
									if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
										android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
										clipboard.setText(mData.get(position).getReply().get(0).getContent());
									} else {
										android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
										clipboard.setText(mData.get(position).getReply().get(0).getContent());
									}
									ToastUtil.show("已经复制到剪贴板",Toast.LENGTH_SHORT);
								}
							});
							dialog.show();
							return false;
						}
					});
			break;
		// The two-reply branch repeats the one-reply praise and first-line binding, and adds the
		// second line with index 1.
		case COMMUNITY_TWO_REPLY:

			if (mIsNote ? !LocalDataHelper.hasCommentPraise(mData.get(position).getId()) : !LocalDataHelper.hasPraised(Integer.parseInt(mData.get(position).getId()))) {
				viewHolder.communityPraise.setImageResource(R.drawable.praise);
				if (Integer.parseInt(mData.get(position).getSums()) == 0) {
					viewHolder.communityPraiseNum.setVisibility(View.INVISIBLE);

				} else {
					viewHolder.communityPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
					viewHolder.communityPraiseNum.setText(""
							+ mData.get(position).getSums() + "");
				}
			} else {
				viewHolder.communityPraise.setImageResource(R.drawable.already_praise);
				viewHolder.communityPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.communityPraiseNum.setText(Integer.parseInt(mData.get(position).getSums())  == 0 ? "1" :
				mData.get(position).getSums());
				viewHolder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.blue_328eed));
			}
			//点赞
			viewHolder.praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onCommunityPraiseClick(position, v,
							mData.get(position));

				}
			});

			setColorText(viewHolder.firstDiscussContent, mData.get(position).getReply().get(0).getUname(),
					mData.get(position).getReply().get(0).getReplyname(),
					mData.get(position).getReply().get(0).getContent());
			viewHolder.firstDiscussContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mCallBack.onDiscussClick(mData.get(position), 0);
				}
			});
			setColorText(viewHolder.secondDiscussContent,
					mData.get(position).getReply().get(1).getUname(),
					mData.get(position).getReply().get(1).getReplyname(),
					mData.get(position).getReply().get(1).getContent());
			viewHolder.secondDiscussContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onDiscussClick(mData.get(position), 1);
				}
			});

			// The long-press copy handlers take the text from the reply list, not from the
			// coloured line, so the names and separator are not copied.
			viewHolder.firstDiscussContent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					final CopyDialog dialog = new CopyDialog(mContext);
					dialog.setTitle("复制文字");
					dialog.setCanceledOnTouchOutside(true);
					dialog.clearDim(true);
					dialog.setCopyListener(new CopyCallback() {

						@Override
						public void copy() {
							dialog.dismiss();
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(0).getContent());
							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(0).getContent());
							}
							ToastUtil.show("已经复制到剪贴板",Toast.LENGTH_SHORT);
						}
					});
					dialog.show();
					return false;
				}
			});
			viewHolder.secondDiscussContent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					final CopyDialog dialog = new CopyDialog(mContext);
					dialog.setTitle("复制文字");
					dialog.setCanceledOnTouchOutside(true);
					dialog.clearDim(true);
					dialog.setCopyListener(new CopyCallback() {

						@Override
						public void copy() {
							dialog.dismiss();
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(1).getContent());
							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(1).getContent());
							}
							ToastUtil.show("已经复制到剪贴板",Toast.LENGTH_SHORT);
						}
					});
					dialog.show();
					return false;
				}
			});
			break;
		// Also used when only two replies are held but `getReplynums` is above two. Only the first
		// two replies are drawn, and the extra view opens the rest.
		case COMMUNITY_MORE_REPLY:
			if (mIsNote ? !LocalDataHelper.hasCommentPraise(mData.get(position).getId()) : !LocalDataHelper.hasPraised(Integer.parseInt(mData.get(position).getId()))) {
				viewHolder.communityPraise.setImageResource(R.drawable.praise);
				if (Integer.parseInt(mData.get(position).getSums()) == 0) {
					viewHolder.communityPraiseNum.setVisibility(View.INVISIBLE);

				} else {
					viewHolder.communityPraiseNum.setVisibility(View.VISIBLE);
					viewHolder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
					viewHolder.communityPraiseNum.setText(""
							+ mData.get(position).getSums() + "");
				}
			} else {
				viewHolder.communityPraise.setImageResource(R.drawable.already_praise);
				viewHolder.communityPraiseNum.setVisibility(View.VISIBLE);
				viewHolder.communityPraiseNum.setText(Integer.parseInt(mData.get(position).getSums()) == 0 ? "1" :
				mData.get(position).getSums()+"");
				viewHolder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.blue_328eed));
			}
			//点赞
			viewHolder.praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onCommunityPraiseClick(position, v,
							mData.get(position));

				}
			});

			setColorText(viewHolder.firstDiscussContent, mData.get(position).getReply().get(0).getUname(),
					mData.get(position).getReply().get(0).getReplyname(),
					mData.get(position).getReply().get(0).getContent());
			viewHolder.firstDiscussContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onDiscussClick(mData.get(position), 0);
				}
			});
			setColorText(viewHolder.secondDiscussContent,
					mData.get(position).getReply().get(1).getUname(),
					mData.get(position).getReply().get(1).getReplyname(),
					mData.get(position).getReply().get(1).getContent());

			viewHolder.secondDiscussContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallBack.onDiscussClick(mData.get(position), 1);
				}
			});
			// The "more" view hands the entry to `onCommunityMoreClick`. It is the only type whose
			// layout supplies `communityMore`.
			viewHolder.communityMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("log_wen","community more");
					mCallBack.onCommunityMoreClick(mData.get(position));
				}
			});
			viewHolder.firstDiscussContent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					final CopyDialog dialog = new CopyDialog(mContext);
					dialog.setTitle("复制文字");
					dialog.setCanceledOnTouchOutside(true);
					dialog.clearDim(true);
					dialog.setCopyListener(new CopyCallback() {

						@Override
						public void copy() {
							dialog.dismiss();
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(0).getContent());
							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(0).getContent());
							}
							ToastUtil.show("已经复制到剪贴板",Toast.LENGTH_SHORT);
						}
					});
					dialog.show();
					return false;
				}
			});

			viewHolder.secondDiscussContent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final CopyDialog dialog = new CopyDialog(mContext);
					dialog.setTitle("复制文字");
					dialog.setCanceledOnTouchOutside(true);
					dialog.clearDim(true);
					dialog.setCopyListener(new CopyCallback() {

						@Override
						public void copy() {
							dialog.dismiss();
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(1).getContent());
							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(mData.get(position).getReply().get(1).getContent());
							}
							ToastUtil.show("已经复制到剪贴板",Toast.LENGTH_SHORT);
						}
					});
					dialog.show();
					return false;
				}
			});
			break;

		// Locked answers show no replies or praise. The only action left is the lock button, and
		// its click goes to `onLockClick`.
		case ANSWER_NO_PIC_LOCK:
		case ANSWER_YES_PIC_LOCK:



			viewHolder.lock.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d("log_wen","lock");
					mCallBack.onLockClick(mData.get(position));
				}
			});

			if(type == ANSWER_YES_PIC_LOCK){
				mImageLoader.displayImage(
						ImageUrls.buildProxyImageUrl(mData.get(position)
								.getPic(), 200, 200), viewHolder.askImage,mImageOption);
			}
			break;

		}
		return convertView;
	}

	/**
	 * Caches one row's child views so recycled rows skip `findViewById`. Which fields are set
	 * depends on the init helper used for the row's type, and unused fields stay null for the life
	 * of the view.
	 */
	private static class ViewHolder {

		// head start
		RoundedImageView studentPic; // 学生头像
		TextView studentName; // 学生姓名
		TextView askTime; // 提问时间
		ImageView vip;
		// head end
		TextView askContent; // 提问内容
		TextView firstReplyTime; // 老师回复时间

		TextView firstTeacherName;
		ImageView firstTeacherPraise; // 第一个回复老师点赞按钮
		TextView firstTeacherPraiseNum; // 第一个回复老师点赞数量
		TextView secondTeacherName;
		ImageView secondTeacherPraise; // 第二个回复老师点赞按钮
		TextView secondTeacherPraiseNum; // 第二个回复老师点赞数量
		TextView thirdTeacherName;
		ImageView thirdTeacherPraise; // 第三个回复老师点赞按钮
		TextView thirdTeacherPraiseNum; // 第三个回复老师点赞数量
		TextView firstReplyContent; // 第一个回复老师回复内容
		TextView secondReplyContent; // 第二个回复老师回复内容
		TextView secondReplyTime; // 第二个回复老师回复时间
		TextView thirdReplyContent; // 第三个回复老师回复内容
		TextView thirdReplyTime; // 第三个回复老师回复时间
		ImageView communityPraise; // 社区点赞
		TextView communityPraiseNum; // 社区点赞数量
		ImageView askImage; // 提问图片
		TextView firstDiscussName;
		TextView firstDiscussContent; // 第一条社区回复
		TextView secondDiscussName;
		TextView secondDiscussContent; // 第二条社区回复
		TextView thirdDiscussName;
		TextView thirdDiscussContent; // 第三条社区回复
		TextView communityMore; // 社区更多回复

		ImageButton lock;
		RelativeLayout praise;
		ImageView teacherReplyPic;

	}

	/**
	 * Base of every init chain: it fills the header and question fields that `getView` binds for
	 * all fourteen types.
	 */
	private void initNoPicNoReplyView(ViewHolder viewHolder,View view){
		viewHolder.studentPic = (RoundedImageView) view
				.findViewById(R.id.item_student_icon);
		viewHolder.studentName = (TextView) view
				.findViewById(R.id.item_student_name);
		viewHolder.askContent = (TextView) view
				.findViewById(R.id.item_ask_content);
		viewHolder.askTime = (TextView) view.findViewById(R.id.item_ask_time);

		viewHolder.vip = (ImageView) view.findViewById(R.id.item_vip);
	}
	/**
	 * Each reply-count helper calls the one below it, so the three-reply holder also has every
	 * one- and two-reply field.
	 */
	private void initNoPicOneReplyView(ViewHolder viewHolder,View view){
		initNoPicNoReplyView(viewHolder,view);
		viewHolder.firstTeacherName = (TextView) view
				.findViewById(R.id.item_teacher_name);
		viewHolder.firstTeacherPraise = (ImageView) view
				.findViewById(R.id.item_praise);
		viewHolder.firstTeacherPraiseNum = (TextView) view
				.findViewById(R.id.item_praise_mount);
		viewHolder.firstReplyContent = (TextView) view
				.findViewById(R.id.item_answer_content);
		viewHolder.firstReplyTime = (TextView) view
				.findViewById(R.id.item_teacher_time);
	}
	private void initNoPicTwoReplyView(ViewHolder viewHolder,View view){
		initNoPicOneReplyView(viewHolder,view);
		viewHolder.secondTeacherName = (TextView) view
				.findViewById(R.id.item_teacher_name_two);
		viewHolder.secondTeacherPraise = (ImageView) view
				.findViewById(R.id.item_praise_two);
		viewHolder.secondTeacherPraiseNum = (TextView) view
				.findViewById(R.id.item_praise_mount_two);
		viewHolder.secondReplyContent = (TextView) view
				.findViewById(R.id.item_answer_content_two);
		viewHolder.secondReplyTime = (TextView) view
				.findViewById(R.id.item_teacher_time_two);
	}
	private void initNoPicThreeReplyView(ViewHolder viewHolder,View view){
		initNoPicTwoReplyView(viewHolder,view);

		viewHolder.thirdTeacherName = (TextView) view
				.findViewById(R.id.item_teacher_name_three);
		viewHolder.thirdTeacherPraise = (ImageView) view
				.findViewById(R.id.item_praise_three);
		viewHolder.thirdTeacherPraiseNum = (TextView) view
				.findViewById(R.id.item_praise_mount_three);
		viewHolder.thirdReplyContent = (TextView) view
				.findViewById(R.id.item_answer_content_three);
		viewHolder.thirdReplyTime = (TextView) view
				.findViewById(R.id.item_teacher_time_three);
	}

	/**
	 * Picture variants reuse the matching no-picture chain and add `askImage`; the lock picture
	 * variant builds on this one.
	 */
	private void initYesPicNoReplyView(ViewHolder viewHolder,View view){
		initNoPicNoReplyView(viewHolder,view);
		viewHolder.askImage = (ImageView) view.findViewById(R.id.item_ask_pic);
	}
	private void initYesPicOneReplyView(ViewHolder viewHolder,View view){
		initNoPicOneReplyView(viewHolder,view);
		viewHolder.askImage = (ImageView) view.findViewById(R.id.item_ask_pic);
	}
	private void initYesPicTwoReplyView(ViewHolder viewHolder,View view){
		initNoPicTwoReplyView(viewHolder,view);
		viewHolder.askImage = (ImageView) view.findViewById(R.id.item_ask_pic);
	}
	private void initYesPicThreeReplyView(ViewHolder viewHolder,View view){
		initNoPicThreeReplyView(viewHolder,view);
		viewHolder.askImage = (ImageView) view.findViewById(R.id.item_ask_pic);
	}

	private void initNoPicLockView(ViewHolder viewHolder,View view){
		initNoPicNoReplyView(viewHolder,view);
		viewHolder.lock = (ImageButton) view.findViewById(R.id.item_lock);
	}
	private void initYesPicLockView(ViewHolder viewHolder,View view){
		initYesPicNoReplyView(viewHolder,view);
		viewHolder.lock = (ImageButton) view.findViewById(R.id.item_lock);
	}

	/**
	 * Community praise reads the same view ids as the first reply's praise in the answer layouts,
	 * but stores them in separate holder fields.
	 */
	private void initCommunityNoReplyView(ViewHolder viewHolder,View view){
		initNoPicNoReplyView(viewHolder,view);

		viewHolder.communityPraise = (ImageView) view
				.findViewById(R.id.item_praise);
		viewHolder.communityPraiseNum = (TextView) view
				.findViewById(R.id.item_praise_mount);
	}
	private void initCommunityOneReplyView(ViewHolder viewHolder,View view){
		initCommunityNoReplyView(viewHolder,view);
		viewHolder.firstDiscussContent = (TextView) view
				.findViewById(R.id.item_discuss_content);
	}
	private void initCommunityTwoReplyView(ViewHolder viewHolder,View view){
		initCommunityOneReplyView(viewHolder,view);
		viewHolder.secondDiscussContent = (TextView) view
				.findViewById(R.id.item_discuss_content_two);
	}
	/**
	 * Reached only from `initCommunityMoreReplyView`, so the more-reply layout must contain the
	 * third discussion view id as well as the "more" view.
	 */
	private void initCommunityThreeReplyView(ViewHolder viewHolder, View view){
		initCommunityTwoReplyView(viewHolder,view);
		viewHolder.thirdDiscussContent = (TextView) view
				.findViewById(R.id.item_discuss_content_three);
	}
	private void initCommunityMoreReplyView(ViewHolder viewHolder, View view){
		initCommunityThreeReplyView(viewHolder,view);
		viewHolder.communityMore = (TextView) view
				.findViewById(R.id.item_discuss_more);

	}

	/**
	 * Builds "name回复target:content", or "name:content" when there is no target. Offsets are
	 * character counts, and "回复" is two characters, which is where the +2 comes from.
	 */
	private void setColorText(TextView view, String firstName,
			String oppositeName, String content) {



		// An empty name or content returns without calling `setText`, so the `TextView` keeps
		// whatever it last showed.
		if(TextUtils.isEmpty(firstName) || TextUtils.isEmpty(content)){
			return;
		}

		ForegroundColorSpan span1 = new ForegroundColorSpan(Color
				.parseColor("#3389df"));
		ForegroundColorSpan span2 = new ForegroundColorSpan(Color
				.parseColor("#333333"));
		ForegroundColorSpan span3 = new ForegroundColorSpan(Color
				.parseColor("#333333"));
		ForegroundColorSpan span4 = new ForegroundColorSpan(Color
				.parseColor("#3389df"));
		SpannableStringBuilder sp;
		// Example: "Ann", "Bo", "hi" gives "Ann回复Bo:hi", 10 characters long. `span1` covers 0 to
		// 3, `span2` covers 3 to 5, `span4` covers 5 to 7, and `span3` covers 7 to 10, including
		// the colon.
		if (oppositeName != null && !oppositeName.equals("")) {
			sp = new SpannableStringBuilder(firstName + "回复" +
					oppositeName + ":" + content);
			sp.setSpan(span1, 0, firstName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置被回复人名字的颜色
			sp.setSpan(span4, firstName.length() + 2, firstName.length() + 2
							+ oppositeName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置"回复"的颜色
			sp.setSpan(span2, firstName.length(), firstName.length() + 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置内容的颜色
			sp.setSpan(span3,
					firstName.length() + 2 + oppositeName.length(),
					firstName.length() + 2 + oppositeName.length() + 1
							+ content.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// Example: "Ann", "hi" gives "Ann:hi". `span1` colours 0 to 3 and `span2` colours 3 to
			// 6, the colon and the content.
			sp = new SpannableStringBuilder(firstName + ":" + content);
			sp.setSpan(span1, 0, firstName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(span2, firstName.length(),
					firstName.length() + 1 + content.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// A `SpannableStringBuilder` is a `CharSequence`, so the spans go to the `TextView` along
		// with the text.
		view.setText(sp);
	}



}
