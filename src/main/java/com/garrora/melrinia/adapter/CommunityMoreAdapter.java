/*
 * Shows one community question followed by its replies. Position 0 is a header row built from the
 * AnswerCommunityListBean: author, avatar, text, time, praise state and VIP badge. Each later
 * position n shows reply n-1 from the TeacherReplyBean list as one colored line. Clicks on header
 * areas and on replies go to the CommunityActionListener, and a long press on the question or a
 * reply opens a CopyDialog that puts the text on the clipboard.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.AnswerCommunityListBean;
import com.garrora.melrinia.bean.TeacherReplyBean;
import com.garrora.melrinia.iInterface.CommunityActionListener;
import com.garrora.melrinia.iInterface.CopyCallback;
import com.garrora.melrinia.ui.dialog.CopyDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garrora.melrinia.utils.PicUtil;
import com.garrora.melrinia.utils.LocalDataHelper;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class CommunityMoreAdapter extends BaseAdapter{

	private ArrayList<TeacherReplyBean> mData = null;
	/**
	 * These are the view type ids returned by getItemViewType; the switches in getView test the
	 * same values, 0 and 1, as literals.
	 */
	private int HEADER = 0;
	private int CONTENT = 1;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private AnswerCommunityListBean mListBean = null;
	private CommunityActionListener mCallBack = null;
    /**
     * When true, the close button is hidden and praise state is read with hasCommentPraise using
     * the string id, instead of hasPraised using the numeric id.
     */
    private boolean mIsNote = false;
	public CommunityMoreAdapter(Context context, ArrayList<TeacherReplyBean> data, AnswerCommunityListBean listBean,
								CommunityActionListener listener, boolean isNote) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListBean = listBean;
		mCallBack = listener;
        mIsNote = isNote;
        // This log call reads the list's size, so the constructor needs a non-null list.
        Log.d("log_kim","构造防范 size = "+mData.size());
	}
	
	/**
	 * The header bean is always replaced. The reply list is replaced, and a refresh requested,
	 * only when the new list is non-empty; a null or empty list keeps the old replies and triggers
	 * no refresh.
	 */
	public void notifyData(ArrayList<TeacherReplyBean> data, AnswerCommunityListBean listBean){
        // listBean is dereferenced here, so it must not be null.
        Log.d("kimber","count4 = "+listBean.getSums());
        mListBean = listBean;
		if (data != null && data.size() != 0) {
            mData = data;
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		Log.d("log_kim","getCount size = "+((mData!=null)?mData.size():0));
		// Adds one row for the header, and with no list only the header is counted. For example,
		// three replies give a count of 4.
		return (mData != null) ? mData.size() + 1 : 1;
	}

	@Override
	public TeacherReplyBean getItem(int position) {
		Log.d("log_kim","getItem");
		// Position 0 is the header and has no reply; position 3, for example, maps to reply index
		// 2.
		return (position == 0) ? null : mData.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		Log.d("log_kim","getItemId");
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two view types give the list separate recycle pools, so any convertView handed back has
		// the layout and holder fields of its own type.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return (position == 0) ? HEADER : CONTENT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 0: // Header
				convertView = mInflater.inflate(R.layout.item_community_more_header, null);
				holder.studentPic = (RoundedImageView) convertView.findViewById(R.id.item_student_icon);
				// The avatar is requested only when a header row is inflated; a reused header view
				// keeps the image it already shows.
				displayHeader(new PicUtil(mContext).getThumbPath(String.valueOf(mListBean.getUid())), holder.studentPic);
				holder.studentName = (TextView) convertView.findViewById(R.id.item_student_name);
				holder.askContent = (TextView) convertView.findViewById(R.id.item_ask_content);
				holder.askTime = (TextView) convertView.findViewById(R.id.item_ask_time);
				holder.vip = (ImageView) convertView.findViewById(R.id.item_vip);
				holder.communityPraise = (ImageView) convertView.findViewById(R.id.item_praise);
				holder.communityPraiseNum = (TextView) convertView.findViewById(R.id.item_praise_mount);
				holder.closeFragment = (RelativeLayout)convertView.findViewById(R.id.fragment_community_more_close);
                holder.praise = (RelativeLayout) convertView.findViewById(R.id.item_community_more_praise_area);
 				break;
			case 1:
				convertView = mInflater.inflate(R.layout.item_community_more, null);
				holder.discussContent = (TextView) convertView.findViewById(R.id.item_discuss_content);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are set again on every bind, so they act on the current position and bean
		// rather than on those from the row's previous use.
		switch (type) {
		case 0:
            if(mIsNote) {
                holder.closeFragment.setVisibility(View.INVISIBLE);
            }else{
                holder.closeFragment.setVisibility(View.VISIBLE);
            }
            holder.praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onPraiseAreaClick();
                }
            });
			holder.askContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallBack.onAskContentClick();
				}
			});
            // Opens a copy dialog whose copy action dismisses the dialog, writes the question text
            // to the clipboard and shows a toast. Returning false reports the long press as not
            // consumed.
            holder.askContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final CopyDialog dialog = new CopyDialog(mContext);
                    dialog.setContent("复制文字");
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.clearDim(true);
                    dialog.setCopyListener(new CopyCallback() {
                        @Override
                        public void copy() {
                            dialog.dismiss();
                            // Below Honeycomb only the older android.text ClipboardManager is
                            // available; newer API levels use the android.content one. Both come
                            // from the same system service.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(mListBean.getContent());
                            } else {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(mListBean.getContent());
                            }
                            ToastUtil.show("已经复制到剪贴板", 0);
                        }
                    });
                    dialog.show();
                    return false;
                }
            });
			holder.communityPraise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			holder.closeFragment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallBack.onCloseClick();
				}
			});
			holder.studentName.setText(mListBean.getUname());
			holder.askContent.setText(mListBean.getContent());
			// ctime is a string holding seconds; it is parsed and multiplied by 1000 to get
			// milliseconds before formatting, so a non-numeric value throws NumberFormatException.
			holder.askTime.setText(TimeUtil.formatTime(Long.parseLong(mListBean.getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
			// The praised check differs by mode: in note mode the id is looked up as a string,
			// otherwise it is parsed to an int first.
			if(mIsNote?LocalDataHelper.hasCommentPraise(mListBean.getId()):LocalDataHelper.hasPraised(Integer.parseInt(mListBean.getId()))){
				holder.communityPraise.setImageResource(R.drawable.already_praise);
                holder.communityPraiseNum.setVisibility(View.VISIBLE);
				// When the user has praised but the server's sum is 0, the count shows 1 so that
				// the user's own praise appears. For example, sums "0" shows "1" and sums "5"
				// shows "5".
				holder.communityPraiseNum.setText(Integer.parseInt(mListBean.getSums()) == 0?"1":mListBean.getSums());
                Log.d("kimber", "count3 = "+mListBean.getSums());
                holder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.blue_328eed));
			}else{
				holder.communityPraise.setImageResource(R.drawable.praise);
				// A post that is not praised and has a zero sum hides the count; INVISIBLE keeps
				// the count's space in the layout.
				if(Integer.parseInt(mListBean.getSums()) == 0){
					holder.communityPraiseNum.setVisibility(View.INVISIBLE);
				}else{
					holder.communityPraiseNum.setVisibility(View.VISIBLE);
					holder.communityPraiseNum.setText(""+mListBean.getSums());
                    holder.communityPraiseNum.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
				}
			}
			// isvip is a number, and any positive value shows the badge.
			holder.vip.setVisibility(mListBean.isvip() > 0 ? View.VISIBLE : View.INVISIBLE);
			holder.vip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallBack.onVipClick();
				}
			});
			break;
		case 1:
			// Reply rows read the bean at position - 1, because the header takes position 0.
			setColorText(holder.discussContent,mData.get(position - 1).getUname(),mData.get(position - 1).getReplyname(),mData.get(position - 1).getContent());
            holder.discussContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final CopyDialog dialog = new CopyDialog(mContext);
                    dialog.setContent("复制文字");
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.clearDim(true);
                    dialog.setCopyListener(new CopyCallback() {
                        @Override
                        public void copy() {
                            dialog.dismiss();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(mData.get(position - 1).getContent());
                            } else {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(mData.get(position - 1).getContent());
                            }
                            ToastUtil.show("已经复制到剪贴板", 0);
                        }
                    });
                    dialog.show();
                    return false;
                }
            });
			// The listener receives the row's list position with the header counted, not the reply
			// index, so position 1 means reply 0.
			holder.discussContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallBack.onDiscussItemClick(position);
				}
			});
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Builds "uname:content", or "uname回复replyname:content" when there is a reply target, with the
	 * names in one color and the rest in another. For example, uname "Ann", replyname "Bo" and
	 * content "hi" give the text "Ann回复Bo:hi" (length 10), with spans 0-3 for the name, 3-5 for
	 * the connector, 5-7 for the reply name, and 7-10 for the colon and content.
	 */
	private void setColorText(TextView view, String uname, String replyname, String content) {
		SpannableStringBuilder builder = null;
		ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(
				Color.parseColor("#3389df"));
		ForegroundColorSpan connectColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
		ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan namecolorreply = new ForegroundColorSpan(
                Color.parseColor("#3389df"));
		// A null or empty reply name gives the short form: for "Ann" and "hi" the text is
		// "Ann:hi", with the name span at 0-3 and the rest at 3-6.
		if(replyname==null||replyname.equals("")){
			builder = new SpannableStringBuilder(uname + ":" + content);
			builder.setSpan(nameColorSpan, 0, uname.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(connectColorSpan, uname.length(), uname.length() + 1+content.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			builder = new SpannableStringBuilder(uname + "回复" + replyname+":"+content);
			builder.setSpan(nameColorSpan, 0, uname.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The offset of 2 skips the two-character connector 回复 that sits between the two
			// names.
			builder.setSpan(namecolorreply, uname.length() + 2, uname.length() + 2 + replyname.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(connectColorSpan, uname.length(), uname.length() + 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(contentColorSpan, uname.length() + 2 + replyname.length(), uname.length() + 2 + replyname.length()+1+content.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(builder);
	}
	
	private void displayHeader(String path, ImageView header){
        // The same drawable serves as placeholder and error image, so the default avatar shows
        // while the image loads and when loading fails.
        Glide.with(mContext).asBitmap().load(path).centerCrop().dontAnimate().placeholder(R.drawable.melrinia_userinfo_header).error(R.drawable.melrinia_userinfo_header).into(header);
	}
	
	/**
	 * Both row types share this holder; only the fields for the row's own type are filled, and the
	 * rest stay null.
	 */
	private static class ViewHolder {
		TextView studentName, askContent, askTime, communityPraiseNum, discussContent;
		RoundedImageView studentPic;
		ImageView vip, communityPraise;
		RelativeLayout praise;
		RelativeLayout closeFragment;
	}
	
}
