/*
 * Header for a periodical detail page showing the title, read time, read count and up to three
 * reader avatars. Each constructor calls init, which inflates the layout into this view and caches
 * its children. setPeriodicalInfo then fills them. It can be called again with new data because it
 * resets every field and avatar it touches.
 */
package com.melrinia.kymcenter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.PeriodicalDetailModel;
import com.daldaza.image.ImageManager;

public class PeriodicalHeaderView extends LinearLayout {

    private TextView mTitle;
    private TextView mReadTime;
    private TextView mReadCount;
    private ImageView mReaderIcon1;
    private ImageView mReaderIcon2;
    private ImageView mReaderIcon3;

    public PeriodicalHeaderView(Context context) {
        super(context);
        init();
    }

    public PeriodicalHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriodicalHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * attachToRoot is true, so the inflated views become children of this LinearLayout and
     * findViewById on this view finds them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_periodical_header, this, true);
        mTitle = findViewById(R.id.periodical_header_title);
        mReadTime = findViewById(R.id.periodical_header_readtime);
        mReadCount = findViewById(R.id.periodical_header_readcount);
        mReaderIcon1 = findViewById(R.id.periodical_header_user1);
        mReaderIcon2 = findViewById(R.id.periodical_header_user2);
        mReaderIcon3 = findViewById(R.id.periodical_header_user3);
    }

    /**
     * A null model hides the whole header, and a later non-null call makes it visible again, so a
     * reused header recovers from an earlier null.
     */
    public void setPeriodicalInfo(PeriodicalDetailModel periodicalInfo) {
        if (periodicalInfo == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        mTitle.setText(periodicalInfo.title);
        // A duration or hit count of zero or less shows an empty string instead of the formatted
        // resource; a duration of 5 formats the readtime string with 5, while 0 leaves the field
        // blank.
        mReadTime.setText(periodicalInfo.duration > 0 ? getContext().getString(R.string.kymcenter_periodcal_detail_readtime, periodicalInfo.duration) : "");
        mReadCount.setText(periodicalInfo.hits > 0 ? getContext().getString(R.string.kymcenter_periodcal_detail_readcount, periodicalInfo.hits) : "");
        // All three avatars are hidden first so a shorter list than last time leaves no stale
        // icons; with two icons, avatars one and two show and the third stays hidden, while
        // entries past the third are ignored.
        mReaderIcon1.setVisibility(GONE);
        mReaderIcon2.setVisibility(GONE);
        mReaderIcon3.setVisibility(GONE);
        if (periodicalInfo.icons != null && periodicalInfo.icons.size() > 0) {
            if (periodicalInfo.icons.size() > 0) {
                mReaderIcon1.setVisibility(VISIBLE);
                loadIconImg(periodicalInfo.icons.get(0), mReaderIcon1);
            }
            if (periodicalInfo.icons.size() > 1) {
                mReaderIcon2.setVisibility(VISIBLE);
                loadIconImg(periodicalInfo.icons.get(1), mReaderIcon2);
            }
            if (periodicalInfo.icons.size() > 2) {
                mReaderIcon3.setVisibility(VISIBLE);
                loadIconImg(periodicalInfo.icons.get(2), mReaderIcon3);
            }
        }

    }

    /**
     * The same default user header drawable is passed as both drawable arguments of
     * ImageManager.loadImageBitmap.
     */
    private void loadIconImg(String imgUrl, ImageView imageView) {
        ImageManager.loadImageBitmap(Glide.with(getContext()), imageView, imgUrl, R.drawable.kaoyanmc_user_header, R.drawable.kaoyanmc_user_header, true);
    }


}
