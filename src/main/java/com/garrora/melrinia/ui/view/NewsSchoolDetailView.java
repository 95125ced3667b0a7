/*
 * Shows a school header card with a rank badge, follower counts, grade tags and a background image
 * taken from a NewsSchoolIndexResponseList, and routes taps to the school's url. initViews
 * inflates the layout once from the constructors and also fixes the root height. bindData can then
 * run again and again, because on each call it shows, hides or rebuilds each part it fills.
 * addGradeTags empties and refills gradeLayout, and addGradeItem spaces each tag after the first.
 * The text area and the image share one tap listener, which asks for a login before routing.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.utils.AppCommonUtil;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.InquiryForSchoolDetailResponse;
import com.garrora.melrinia.bean.httpinterface.NewsSchoolIndexResponseList;
import com.garrora.melrinia.iInterface.NewsViewClickListener;
import com.garrora.melrinia.utils.TimeUtil;
import com.melrinia.kynews.util.NewsUtility;
import com.garrora.melrinia.utils.UrlRouter;

public class NewsSchoolDetailView extends RelativeLayout {
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Public so callers can reach the tag row; addGradeTags clears it on each bind.
     */
    public LinearLayout gradeLayout;

    private TextView rankText, followText, followMajorText;

    private ImageView bgImage, rankIcon;

    public NewsSchoolDetailView(Context context) {
        this(context, null);
    }

    public NewsSchoolDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_news_schoolheader_layout, this);
        rootView = findViewById(R.id.school_detail_root);
        bgImage = (ImageView) findViewById(R.id.school_detail_bg);
        rankText = (TextView) findViewById(R.id.pager_school_detail_rank);
        followText = (TextView) findViewById(R.id.pager_school_detail_follow);
        followMajorText = (TextView) findViewById(R.id.pager_school_detail_follow_major);
        gradeLayout = (LinearLayout) findViewById(R.id.school_detail_grade);
        rankIcon = (ImageView) findViewById(R.id.pager_school_detail_rankicon);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // The context must be an Activity because of this cast; the root height comes from
        // NewsUtility, not from the XML.
        lp.height = NewsUtility.getSchoolDetailViewHight((Activity) getContext());
        rootView.setLayoutParams(lp);
    }

    /**
     * A null list or a null info hides the whole view; otherwise each optional field hides its own
     * widget when empty, so a rebind with less data shows no stale text.
     */
    public void bindData(final NewsSchoolIndexResponseList indexList) {
        if (indexList == null || indexList.info == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The icon and the text go together: an empty rank hides both.
            if (TextUtils.isEmpty(indexList.info.rank)) {
                rankIcon.setVisibility(GONE);
                rankText.setVisibility(GONE);
            } else {
                rankIcon.setVisibility(VISIBLE);
                rankText.setVisibility(VISIBLE);
                rankText.setText(indexList.info.rank);
            }

            if (TextUtils.isEmpty(indexList.info.schnum)) {
                followText.setVisibility(GONE);
            } else {
                followText.setVisibility(VISIBLE);
                // The follow_school format string gets schnum as its only argument; follow_major
                // below gets majnum and then majorname.
                followText.setText(String.format(getContext().getResources().getString(R.string.follow_school), indexList.info.schnum));
            }

            if (TextUtils.isEmpty(indexList.info.majnum)) {
                followMajorText.setVisibility(GONE);
            } else {
                followMajorText.setVisibility(VISIBLE);
                followMajorText.setText(String.format(getContext().getResources().getString(R.string.follow_major), indexList.info.majnum, indexList.info.majorname));
            }
            addGradeTags(gradeLayout, indexList.info);
            Glide.with(getContext()).asBitmap()
                    .load(indexList.info.icon)
                    .centerCrop()
                    .placeholder(R.drawable.melrinia_school_def)
                    .error(R.drawable.melrinia_school_def)
                    .dontAnimate()
                    .into(bgImage);

            // The listener captures this call's indexList, so each bind replaces the earlier
            // listener and routes to the newest url; taps flagged by TimeUtil.isFastClick are
            // dropped.
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TimeUtil.isFastClick()) {
                        if(!AppCommonUtil.isLoggedIn()){
                            new AppCommonUtil().checkLoginOrShowDialog(getContext(), getContext().getString(R.string.news_gufen_string));
                        }else{
                            new UrlRouter().handleUrl(getContext(),indexList.info.url);
                        }
                    }
                }
            };
            findViewById(R.id.pager_school_detail_layout).setOnClickListener(listener);
            bgImage.setOnClickListener(listener);
        }
    }

    /**
     * A null response leaves the current tags in place; otherwise the row is emptied first so
     * repeated binds do not stack tags. Tags are added in the fixed order 985, 211, 自主划线, each
     * only when its flag equals exactly "1".
     */
    private void addGradeTags(LinearLayout layout, InquiryForSchoolDetailResponse response) {
        if (response != null) {
            layout.removeAllViews();
            if (TextUtils.equals(response.is985, "1")) {
                addGradeItem("985", layout);
            }
            if (TextUtils.equals(response.is211, "1")) {
                addGradeItem("211", layout);
            }
            if (TextUtils.equals(response.isscore, "1")) {
                addGradeItem("自主划线", layout);
            }
        }
    }

    private void addGradeItem(String gradeText, LinearLayout layout) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the item's root layout params, which is why explicit
        // WRAP_CONTENT params are built above.
        TextView tv = (TextView) inflater.inflate(R.layout.grade_item, null);
        // Only tags after the first get the school_detail_left margin: with is985 and is211 both
        // "1", "985" sits flush and "211" is offset.
        if (layout.getChildCount() != 0) {
            lp.leftMargin = (int) getContext().getResources().getDimension(R.dimen.school_detail_left);
        }

        tv.setText(gradeText);
        layout.addView(tv, lp);
    }

    public void setClickListener(NewsViewClickListener listener) {
    }
}
