/*
 * Renders one news or book entry from a NewsInfo provider. initViews inflates the layout and keeps
 * the four child views, and initData later fills them. Each initData call clears and restyles
 * those views before filling them, so a reused view keeps nothing from its previous entry. An
 * entry with a non-empty onpic shows the picture instead of the summary. A book entry (isbook "1")
 * turns the summary back on for the author and puts the publish text in the time slot.
 * setNewsViewClick sends a click on any child to one ItemActionListener, along with the view's
 * Integer tag and the current entry.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.iInterface.ItemActionListener;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 新闻或书籍通用显示的view
 */
@SuppressWarnings("deprecation")
public class NewsItemView extends BaseDataLayout{
    
    /**
     * Read when a click happens, not when it is wired, so the listener from the latest
     * setNewsViewClick call is the one used.
     */
    private ItemActionListener viewClickListener;
	/**
	 * Replaced only when the provider is a NewsInfo; while it is null the whole item stays hidden.
	 */
	private NewsInfo newsInfo;
	private CustomTextView newsTitleView;
	private CustomTextView summaryView;
	private ImageView imageView;
	private TextView timeView;
	
	public NewsItemView(Context context, BaseDataProvider provider) {
		super(context, provider);
	}
	
	@Override
	public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.news_item_layout, this);
        newsTitleView = (CustomTextView) findViewById(R.id.news_item_layout_newstitle_textview);
        summaryView = (CustomTextView) findViewById(R.id.news_item_layout_summary_textview);
        timeView = (TextView) findViewById(R.id.news_item_layout_time_textview);
        imageView = (ImageView) findViewById(R.id.news_item_layout_imageview);
        
        // These two-line caps are only starting values; initData sets the summary cap again on
        // every bind.
        newsTitleView.setMaxLines(2);
        summaryView.setMaxLines(2);
	}

    @Override
    public void initData() {
        if(dataProvider instanceof NewsInfo) {
            newsInfo = (NewsInfo) dataProvider;
        }
        if (newsInfo==null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        
        // Everything is cleared first so a reused view never shows the text or the image of the
        // entry it held before.
        imageView.setVisibility(View.GONE);
        newsTitleView.setText("");
        timeView.setText("");
        summaryView.setText("");
        // Applying the styles on every bind brings the three text views back to their base look
        // before new text goes in.
        TextViewCompat.setTextAppearance(newsTitleView, R.style.newsitem_title_style);
        TextViewCompat.setTextAppearance(summaryView, R.style.newsitem_summary_style);
        TextViewCompat.setTextAppearance(timeView, R.style.newsitem_from_style);
        newsTitleView.setText(newsInfo.title);
        // A null or empty onpic means no picture, so the summary takes that space; Glide.clear
        // also drops any pending or old load so a late image cannot land in this reused view.
        if (newsInfo.onpic==null||"".equals(newsInfo.onpic)||newsInfo.onpic.length()<=0) {
            summaryView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            Glide.with(context).clear(imageView);
        }else{
            imageView.setVisibility(View.VISIBLE);
            // Loads onpic into imageView; melrinia_common_default is passed to the chained calls.
            Glide.with(context).asBitmap().load(newsInfo.onpic).centerCrop().error(R.drawable.melrinia_common_default).placeholder(R.drawable.melrinia_common_default).into(imageView);
            summaryView.setVisibility(View.GONE);
        }
        // TextUtils.equals treats null safely, so a missing isbook value takes the news branch.
        if (TextUtils.equals(newsInfo.isbook, "1")) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText("编著 "+newsInfo.author);
            timeView.setText(newsInfo.publish);
            // Books show one summary line and news sets it back to two, so both branches must set
            // the cap.
            summaryView.setMaxLines(1);
        } else {

            //formatTime
            long timeStamp = 0;
            try {
                // ctime is read as seconds and scaled to milliseconds, e.g. 1500000000 becomes
                // 1500000000000; a null or non-numeric value throws, is caught, and leaves 0,
                // which shows an empty date.
                timeStamp = 1000 * Long.parseLong(newsInfo.ctime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String time = timeStamp == 0 ? "" : TimeUtil.formatTime(timeStamp, "yyyy-MM-dd");

            timeView.setText(time);
            summaryView.setText(newsInfo.intro);
            summaryView.setMaxLines(2);
        }

    }

    
    @Override
    public void setNewsViewClick(ItemActionListener onClickListener){
        super.setNewsViewClick(onClickListener);
        viewClickListener=onClickListener;
        // One shared listener serves all four children. The tag is read at click time, so a
        // position tag set after this call still counts. A missing or non-Integer tag throws
        // inside the try and falls back to 0.
        android.view.View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag=0;
                try {
                    tag=(Integer) getTag();
                } catch (Exception e) {
                }
                if (viewClickListener!=null) {
                    // newsInfo is also read at click time, so the listener always gets the entry
                    // bound most recently.
                    viewClickListener.onItemChildAction(v, tag, newsInfo);
                }
            }
        };
        findViewById(R.id.news_item_layout_imageview).setOnClickListener(listener);
        findViewById(R.id.news_item_layout_time_textview).setOnClickListener(listener);
        findViewById(R.id.news_item_layout_summary_textview).setOnClickListener(listener);
        findViewById(R.id.news_item_layout_newstitle_textview).setOnClickListener(listener);
    }

}
