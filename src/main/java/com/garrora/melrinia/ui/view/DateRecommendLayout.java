/*
 * Fills a vertical container with recommendation rows built from one shared item layout, and
 * forwards row clicks to a RecommendClickListener. bindList handles DateRecommendInfoModel items,
 * labels promoted ones and sends an analytics event when they are clicked. setData handles a
 * RecommendedModel top item followed by a list, and tells the listener which of the two was
 * clicked. Both paths clear the container first and share one lazily built set of image options.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.statistics.GAHelper;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DateRecommendInfoModel;
import com.garrora.melrinia.bean.RecommendedModel;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;

import java.util.ArrayList;
import java.util.List;

public class DateRecommendLayout extends LinearLayout {

    /**
     * Holds the last list given to bindList, so bindList(null) can rebuild the rows from it.
     */
    public ArrayList<DateRecommendInfoModel> recommendList = null;

    private LinearLayout contentLayout;
    private DisplayImageOptions displayOptions;
    /**
     * The interface has only default methods, so a listener implements just the callbacks for the
     * binding path it uses.
     */
    private RecommendClickListener listener;

    public DateRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DateRecommendLayout(Context context) {
        super(context);
        initViews();
    }

    public void setOnRecommendClickListener(RecommendClickListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_date_recommend_layout, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_contentlayout);
    }

    /**
     * 绑定数据
     *
     * @param list 推荐列表
     */
    public void bindList(ArrayList<DateRecommendInfoModel> list) {
        // A null list keeps the previous one: with an earlier list the rows are rebuilt from it,
        // and with none the container is left as it is.
        if (list != null) {
            recommendList = list;
        }
        if (recommendList != null) {
            contentLayout.removeAllViews();
            for (int i = 0; i < recommendList.size(); i++) {
                final DateRecommendInfoModel info = recommendList.get(i);
                if (info.isExtend()) {
                    // The position counts all rows from 1, not only promoted ones: a promoted item
                    // at index 2 gets 3, and its click sends event id "rili_3".
                    info.extendindex = i + 1;// 用于统计第几条推广
                }
                View view = View.inflate(getContext(), R.layout.view_date_recommend_info_item, null);
                ImageView image = (ImageView) view.findViewById(R.id.date_recommend_info_img);
                TextView title = (TextView) view.findViewById(R.id.date_recommend_info_title);
                TextView content = (TextView) view.findViewById(R.id.date_recommend_info_content);
                TextView time = (TextView) view.findViewById(R.id.date_recommend_info_time);

                title.setText(info.title);
                content.setText(info.intro);
                if (info.isExtend()) {
                    time.setText("推广");
                } else {
                    // Promoted rows show the fixed promotion label in place of their ctime.
                    time.setText(info.ctime);
                }
                // Built once, with the same placeholder for all three slots, and shared with
                // addRecommendedRow.
                if (displayOptions == null) {
                    displayOptions = ImageOptionsFactory.
                            create(R.drawable.melrinia_learn_course_item_default,
                                    R.drawable.melrinia_learn_course_item_default, R.drawable.melrinia_learn_course_item_default);
                }
                // Stops any earlier load into this ImageView before the new one starts.
                ImageLoader.getInstance().cancelDisplayTask(image);
                ImageLoader.getInstance().displayImage(info.icon, image, displayOptions);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeat taps are dropped before both the analytics event and the
                        // callback.
                        if (!TimeUtil.isFastClick()) {
                            if (info.isExtend()) {
                                String extendid = "rili_" + info.extendindex;
                                GAHelper.sendEvent("",
                                        extendid, info.title);
                            }
                            if (listener != null) {
                                listener.onRecommendClick(info);
                            }
                        }
                    }
                });
                contentLayout.addView(view);
            }
        }
    }

    /**
     * Binds the course recommendations: the top item first, then the list, one row each.
     */
    public void setData(RecommendedModel top, List<RecommendedModel> list) {
        // Clears the container even when both arguments are null, leaving it empty.
        contentLayout.removeAllViews();
        if (top != null) {
            addRecommendedRow(top, true);
        }
        if (list != null) {
            for (RecommendedModel model : list) {
                addRecommendedRow(model, false);
            }
        }
    }

    private void addRecommendedRow(final RecommendedModel model, final boolean isTop) {
        View view = View.inflate(getContext(), R.layout.view_date_recommend_info_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.date_recommend_info_img);
        ((TextView) view.findViewById(R.id.date_recommend_info_title)).setText(model.title);
        ((TextView) view.findViewById(R.id.date_recommend_info_content)).setText(model.intro);
        if (displayOptions == null) {
            displayOptions = ImageOptionsFactory.
                    create(R.drawable.melrinia_learn_course_item_default,
                            R.drawable.melrinia_learn_course_item_default, R.drawable.melrinia_learn_course_item_default);
        }
        ImageLoader.getInstance().cancelDisplayTask(image);
        ImageLoader.getInstance().displayImage(model.pic, image, displayOptions);
        // Unlike bindList rows, there is no fast-click check here; isTop picks onTopClick or
        // onItemClick.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (isTop) {
                        listener.onTopClick(model);
                    } else {
                        listener.onItemClick(model);
                    }
                }
            }
        });
        contentLayout.addView(view);
    }

    public interface RecommendClickListener {
        default void onRecommendClick(DateRecommendInfoModel info) {}

        default void onItemClick(RecommendedModel model) {}

        default void onTopClick(RecommendedModel model) {}
    }
}
