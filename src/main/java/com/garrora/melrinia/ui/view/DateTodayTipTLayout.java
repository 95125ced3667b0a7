/*
 * Renders a sorted map of tip groups as stacked cards. Each card is headed by an image and a name
 * taken from the group's first tip, and lists one clickable row per tip. setData rebuilds all
 * child views from the map, and loadImage fills each card's picture through the Universal Image
 * Loader singleton. Row clicks go to whichever TipClickListener is registered when the click
 * happens.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DateTodaytipsModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class DateTodayTipTLayout extends LinearLayout {
    /**
     * Last non-null map passed to setData, held by reference.
     */
    public TreeMap<String,ArrayList<DateTodaytipsModel>> groups;
    /**
     * Null until setOnTodayTipClickListener is called, and clicks are ignored while it is null.
     */
    private TipClickListener listener;

    public DateTodayTipTLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DateTodayTipTLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Both constructors call this, so cards always stack top to bottom even if the XML attributes
     * set another orientation.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null map is ignored and the current views stay. Otherwise every child is removed first, so
     * repeated calls do not stack duplicate cards. Cards follow the TreeMap's key order, and each
     * group needs at least one tip because its header reads element 0.
     */
    public void setData(TreeMap<String,ArrayList<DateTodaytipsModel>> newGroups) {
        if (newGroups != null) {
            groups=newGroups;
            removeAllViews();
            boolean isFirst=true;
            for (Map.Entry<String, ArrayList<DateTodaytipsModel>> entry : newGroups.entrySet()) {
                ArrayList<DateTodaytipsModel> group=entry.getValue();
                View item = View.inflate(getContext(), R.layout.activity_date_new_todaytips_item,null);
                View headerLine=item.findViewById(R.id.viewLine);
                RoundedImageView pic=(RoundedImageView) item.findViewById(R.id.ivTodaytipsPic);
                TextView pname=(TextView) item.findViewById(R.id.tvpTodaytipsPname);
                LinearLayout listLayout=(LinearLayout)item.findViewById(R.id.llTodaytipsItem);
                // Only the first card hides its top divider, so no line sits above the whole list.
                if(isFirst){
                    headerLine.setVisibility(GONE);
                    isFirst=false;
                }
                // 加载图片
                loadImage(pic, group.get(0).fid, false, R.drawable.melrinia_date_todaytips_default1);

                pname.setText(group.get(0).pname);
                for (int i = 0; i < group.size(); i++) {
                    View subItem = View.inflate(getContext(), R.layout.activity_date_new_todaytips_item_item, null);
                    final TextView title=(TextView) subItem.findViewById(R.id.tvTitle);
                    final TextView uname=(TextView) subItem.findViewById(R.id.tvUname);
                    final TextView extra=(TextView) subItem.findViewById(R.id.tvExtra);
                    View line=subItem.findViewById(R.id.ivLine);
                    final DateTodaytipsModel tip=group.get(i);

                    title.setText(tip.title);
                    // An empty or null uname hides the view so it takes no space.
                    uname.setVisibility(TextUtils.isEmpty(tip.uname)?GONE:VISIBLE);
                    uname.setText(tip.uname);
                    extra.setText(tip.extra);
                    // Likewise, the first row in a card has no separator above it.
                    if(i==0){
                        line.setVisibility(View.GONE);
                    }
                    // Each row captures its own final tip, so a click reports that row's model.
                    // The listener is read at click time, so one set after setData still works.
                    subItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTipClick(tip);
                            }
                        }
                    });
                    listLayout.addView(subItem);
                }
                addView(item);
            }
        }
    }


    public interface TipClickListener{
        void onTipClick(DateTodaytipsModel tip);
    }

    public void setOnTodayTipClickListener(TipClickListener l){
        this.listener=l;
    }
    /**
     * When isHttp is false, fid becomes a path under UrlConfig.apiBaseUrl. For example, fid "abc" gives
     * apiBase + "/atth/f/abc_50.png". setData always passes false.
     */
    private void loadImage(ImageView imageView, String fid,boolean isHttp,int defResId) {
        String imgUrl;
        if(isHttp){
            imgUrl=fid;
        }else{
            imgUrl = UrlConfig.apiBaseUrl + "/atth/f/" + fid + "_50.png";
        }
        // Cancels any pending load bound to this view, so an earlier request cannot overwrite the
        // new image.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        // The same defResId is shown while loading, for an empty URL and on failure, and results
        // are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(defResId)
                .showImageForEmptyUri(defResId)
                .showImageOnFail(defResId)
                .build();

        ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
    }
}
