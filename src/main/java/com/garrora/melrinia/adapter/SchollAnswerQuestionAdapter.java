/*
 * Shows a list of questions with optional answers, picking one of four row layouts by whether the
 * question has a picture and whether a reply exists. getItemViewType derives the type from those
 * two facts, and getViewTypeCount returns four, so ListView only recycles a row into a position of
 * the same type. The init methods build up the ViewHolder in layers, so each type's holder has
 * exactly the views its layout uses. getView then fills the shared fields (asker, avatar, VIP
 * badge, content, time, a two-colour source line) and, for replied rows, the teacher's name,
 * reply, time, praise state and optional reply picture. Question and reply images load through
 * displayImg with Glide.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.AnswerCommunityListBean_Temp;
import com.garrora.melrinia.ui.activity.FullScreenPhotoVActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garrora.melrinia.utils.LocalDataHelper;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.PicUtil;

import java.util.ArrayList;

public class SchollAnswerQuestionAdapter extends BaseAdapter {

    private ArrayList<AnswerCommunityListBean_Temp> mData = null;

    /**
     * These four values are returned by getItemViewType and must stay inside 0..TYPE_MAX_COUNT-1,
     * which is what ListView requires of view types.
     */
    private final int NO_PIC_NO_REPLY = 0;
    private final int NO_PIC_YES_REPLY = 1;
    private final int YES_PIC_NO_REPLY = 2;
    private final int YES_PIC_YES_REPLY = 3;

    private final int TYPE_MAX_COUNT = 4;

    private Context mContext = null;

    private LayoutInflater mInflater = null;

    public SchollAnswerQuestionAdapter(Context context, ArrayList<AnswerCommunityListBean_Temp> data) {
        this.mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * @Title: notifyData
     * @Description: 刷新数据
     */
    public void notifyData(ArrayList<AnswerCommunityListBean_Temp> data) {
        // A null or empty list is ignored, so the current rows stay on screen and no refresh
        // happens.
        if (data == null || data.size() == 0) {
            return;
        }
        mData = data;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public AnswerCommunityListBean_Temp getItem(int position) {
        // There is no null check here, unlike getCount; this is only reached when getCount reports
        // rows.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A pic that is null or "" counts as no picture, and a null reply counts as no reply. For
     * example, pic "" with a reply gives NO_PIC_YES_REPLY (1), and pic "a.jpg" with no reply gives
     * YES_PIC_NO_REPLY (2).
     */
    @Override
    public int getItemViewType(int position) {
        AnswerCommunityListBean_Temp list = mData.get(position);
        if (list.getPic() == null || list.getPic().equals("")) {
            if (list.getReply() == null) {
                return NO_PIC_NO_REPLY;
            } else {
                return NO_PIC_YES_REPLY;
            }
        } else {
            if (list.getReply() == null) {
                return YES_PIC_NO_REPLY;
            } else {
                return YES_PIC_YES_REPLY;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        // A recycled convertView always has the same type as this position, so its tag holds a
        // holder with the fields this type needs.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case NO_PIC_NO_REPLY:
                    // A null root means the row is inflated without parent layout params.
                    convertView = mInflater.inflate(R.layout.item_answer_question_no_pic_no_reply, null);
                    initNoPicNoReplyView(holder, convertView);
                    break;
                case NO_PIC_YES_REPLY:
                    convertView = mInflater.inflate(R.layout.item_answer_question_no_pic_yes_reply, null);
                    initNoPicYesReplyView(holder, convertView);
                    break;
                case YES_PIC_NO_REPLY:
                    convertView = mInflater.inflate(R.layout.item_answer_question_yes_pic_no_reply, null);
                    initYesPicNoReplyView(holder, convertView);
                    break;
                case YES_PIC_YES_REPLY:
                    convertView = mInflater.inflate(R.layout.item_answer_question_yes_pic_yes_reply, null);
                    initYesPicYesReplyView(holder, convertView);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // askImage only exists in the picture layouts, so the listener is attached only for those
        // types. It is rebuilt on each bind to capture the current position.
        if (type == YES_PIC_NO_REPLY || type == YES_PIC_YES_REPLY) {
            holder.askImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FullScreenPhotoVActivity.class);
                    // The full-screen viewer receives the raw pic value as a one-element array
                    // under the "image" extra, not the resized URL used for the thumbnail.
                    String[] images = new String[]{mData.get(position).getPic()};
                    intent.putExtra("image", images);
                    mContext.startActivity(intent);
                }
            });
        }
        holder.studentName.setText(mData.get(position).getUname());

        // The avatar URL comes from the uid through PicUtil.getThumbPath and not from a field of
        // the entry. On failure the default user header is shown.
        Glide.with(mContext)
                .asBitmap().load(new PicUtil(mContext).getThumbPath(mData.get(position).getUid()))
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.melrinia_userinfo_header)
                .error(R.drawable.melrinia_userinfo_header)
                .into(holder.studentPic);

        // INVISIBLE keeps the badge's space, so names line up whether or not the asker is VIP.
        holder.vip.setVisibility(mData.get(position).isvip() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.askContent.setText(mData.get(position).getContent());
        Log.d("log_demo", "content = " + mData.get(position).getContent());
        // ctime must be a numeric string of seconds; it is scaled by 1000 to milliseconds, and
        // Long.parseLong throws on anything else.
        holder.askTime.setText(TimeUtil.formatTime(Long.parseLong(mData.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        // Shows the source as the label "来自" followed by the entry's name, in two colours.
        setColorText(holder.chapter, "来自", mData.get(position).getNname());
        switch (type) {
            case NO_PIC_NO_REPLY:
            case YES_PIC_NO_REPLY:
                // Only the picture variant of the no-reply types has askImage, so the question
                // picture is loaded only for YES_PIC_NO_REPLY.
                if (type == YES_PIC_NO_REPLY) {
                    displayImg(new com.garrora.melrinia.util.PicUtil(mContext).getImageUrl(mData.get(position).getPic(), 200, 200), holder.askImage);
                }
                break;
            case NO_PIC_YES_REPLY:
            case YES_PIC_YES_REPLY:
                // When the reply id is stored locally as praised, the filled icon and count are
                // always shown. A server sum of 0 is shown as "1" so that the local praise is
                // counted.
                if (LocalDataHelper.hasPraised(mData.get(position).getReply().getId())) {// 已赞

                    holder.teacherPraise.setImageResource(R.drawable.already_praise);
                    holder.teacherPraiseNum.setVisibility(View.VISIBLE);

                    holder.teacherPraiseNum.setText((mData.get(position).getReply().getSums() == 0) ? "1" : String
                            .valueOf(mData.get(position).getReply().getSums()));

                } else {// 未赞

                    holder.teacherPraise.setImageResource(R.drawable.praise);
                    // For replies that are not praised, a zero count is made INVISIBLE rather than
                    // GONE, so the layout does not shift.
                    if (mData.get(position).getReply().getSums() == 0) {
                        holder.teacherPraiseNum.setVisibility(View.INVISIBLE);
                    } else {
                        holder.teacherPraiseNum.setVisibility(View.VISIBLE);
                        holder.teacherPraiseNum.setText(mData.get(position).getReply().getSums() + "");
                    }

                }
                holder.teacherName.setText(mData.get(position).getReply().getUname());
                holder.replyContent.setText(mData.get(position).getReply().getContent());
                holder.replyTime.setText(TimeUtil.formatTime(Long.parseLong(mData.get(position).getReply().getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));

                if (type == YES_PIC_YES_REPLY) {
                    displayImg(new com.garrora.melrinia.util.PicUtil(mContext).getImageUrl(mData.get(position).getPic(), 200, 200), holder.askImage);
                }

                // The reply picture is shown only when it is non-null and non-empty. Otherwise it
                // is set to GONE, because a recycled row of the same type may still show an
                // earlier entry's picture.
                if(!(mData.get(position).getReply().getPic() == null || mData.get(position).getReply().getPic().equals(""))) {
                    holder.teacherReplyPic.setVisibility(View.VISIBLE);
                    displayImg(new com.garrora.melrinia.util.PicUtil(mContext).getImageUrl(mData.get(position).getReply().getPic(), 200, 200), holder.teacherReplyPic);
                }
                else{
                    // 重置
                    holder.teacherReplyPic.setVisibility(View.GONE);
                }
                break;

        }
        return convertView;
    }

    /**
     * Binds the views that all four layouts share. The other init methods call it, or call
     * initNoPicYesReplyView, before adding their own views.
     */
    private void initNoPicNoReplyView(ViewHolder holder, View view) {
        holder.studentPic = (RoundedImageView) view.findViewById(R.id.item_student_icon);
        holder.studentName = (TextView) view.findViewById(R.id.item_student_name);
        holder.askContent = (TextView) view.findViewById(R.id.item_ask_content);
        holder.askTime = (TextView) view.findViewById(R.id.item_ask_time);
        holder.vip = (ImageView) view.findViewById(R.id.item_vip);
        holder.chapter = (TextView) view.findViewById(R.id.item_chapter);
    }

    /**
     * Adds the reply views on top of the shared ones; initYesPicYesReplyView reuses this and then
     * adds askImage.
     */
    private void initNoPicYesReplyView(ViewHolder holder, View view) {
        initNoPicNoReplyView(holder, view);
        holder.teacherName = (TextView) view.findViewById(R.id.item_teacher_name);
        holder.teacherPraise = (ImageView) view.findViewById(R.id.item_praise);
        holder.teacherPraiseNum = (TextView) view.findViewById(R.id.item_praise_mount);
        holder.replyContent = (TextView) view.findViewById(R.id.item_answer_content);
        holder.replyTime = (TextView) view.findViewById(R.id.item_teacher_time);
        holder.teacherReplyPic = (ImageView)view.findViewById(R.id.item_answer_pic);
    }

    private void initYesPicNoReplyView(ViewHolder holder, View view) {
        initNoPicNoReplyView(holder, view);
        holder.askImage = (ImageView) view.findViewById(R.id.item_ask_pic);
    }

    private void initYesPicYesReplyView(ViewHolder holder, View view) {
        initNoPicYesReplyView(holder, view);
        holder.askImage = (ImageView) view.findViewById(R.id.item_ask_pic);
    }

    /**
     * Fields that a row's layout lacks stay null. getView only touches them for the types whose
     * init method set them.
     */
    private static class ViewHolder {
        RoundedImageView studentPic;// 学生头像
        TextView studentName;// 学生名字
        TextView askContent;// 提问内容
        TextView askTime;// 提问时间
        ImageView vip;// vip
        TextView chapter;// 来源
        TextView teacherName;// 老师名字
        ImageView teacherPraise;// 老师赞
        TextView teacherPraiseNum;// 老师赞数量
        TextView replyContent;// 回复内容
        TextView replyTime;// 回复时间
        ImageView askImage;// 提问的图片
        ImageView teacherReplyPic;
    }

    /**
     * @Title: setColorText
     * @Description: 拼接带颜色的字符串
     */
    private void setColorText(TextView text, String titleChinese, String String) {
        // If either part is null, the TextView is cleared and the method returns.
        if (titleChinese == null || String == null) {
            text.setText("");
            return;
        }

        // The first span covers the title plus the colon, and the second covers the name. For
        // example, a 2-char title and "Unit 3" give "来自:Unit 3", with spans 0..3 and 3..9. If
        // either part is null, the text is cleared and nothing more is done.
        int startSize1 = 0, endSize1 = titleChinese.length() + 1, startSize2 = endSize1, endSize2 = titleChinese.length
                () + 1 + String.length();
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#3389df"));
        ForegroundColorSpan greenSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
        SpannableStringBuilder style = new SpannableStringBuilder(titleChinese + ":" + String);
        style.setSpan(greenSpan, startSize1, endSize1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(greenSpan2, startSize2, endSize2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(style);

    }

    /**
     * Glide loads the image centre-cropped with no animation, and shows the common default image
     * both while loading and on error.
     */
    private void displayImg(String url, ImageView view) {
        Glide.with(mContext)
                .asBitmap().load(url)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.melrinia_common_default)
                .error(R.drawable.melrinia_common_default).into(view);
    }
}
