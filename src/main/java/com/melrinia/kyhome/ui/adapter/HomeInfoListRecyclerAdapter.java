/*
 * Turns a list of DateRecommendInfoModel entries into rows of a RecyclerView, with each entry's
 * numeric type choosing one of eight row layouts and matching view holders. onCreateViewHolder
 * inflates a layout by type, and onBindViewHolder then dispatches on the holder's class to a bind
 * method. Each bind method fills text, loads images through ImageManager and Glide, rebuilds
 * teacher rows, sets the divider margins and installs a click listener. Every click goes through
 * handleJumpAndStatistics, which records advertising and analytics events and then opens a web
 * page, a URL handler or an ad handler. The constructor derives pixel sizes and the last index
 * once, and setViewLineWidth relies on both.
 */
package com.melrinia.kyhome.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.melrinia.kyad.AdUtility;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyhome.R;
import com.melrinia.kyhome.model.DateRecommendInfoModel;
import com.melrinia.kyhome.model.DateTeacherModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Extends the raw RecyclerView.Adapter, so every bind method receives a plain ViewHolder and casts
 * it to the concrete holder that onCreateViewHolder built for that type.
 */
public class HomeInfoListRecyclerAdapter extends RecyclerView.Adapter {
    // item类型常量
    private static final int TYPE_LIST_ITEM_INFORMATION = 1;
    /**
     * getItemViewType returns model.type unchanged, so these values must match the type numbers in
     * the data. handleJumpAndStatistics sends types 2 to 5 through the advertising branch, and
     * every other value, including unknown ones, goes through the plain URL or ad path.
     */
    private static final int TYPE_LIST_ITEM_PUBLIC_CLASS = 2;
    private static final int TYPE_LIST_ITEM_TRAIN = 3;
    private static final int TYPE_LIST_ITEM_GRAPHIC = 4;
    private static final int TYPE_LIST_ITEM_GENERAL = 5;
    private static final int TYPE_LIST_ITEM_POST = 6;
    private static final int TYPE_LIST_ITEM_SILK = 7;
    private static final int TYPE_LIST_ITEM_EXPERIENCE = 8;

    // dp信息
    private static int dp8;
    /**
     * The dp fields are static, so each new adapter overwrites the values every instance reads.
     * dp24 is derived from dp12, not converted separately. For example, at a density of 2.0, dp12
     * becomes 24 px and dp24 becomes 48 px.
     */
    private static int dp12;
    private static int dp24;

    // 默认日期格式化
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
    /**
     * Holds only the month and day. bindListItemPublicClass formats today with this pattern and
     * replaces that substring in the longer dateFormat output with the word for today.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());

    private Context mContext;
    private ArrayList<DateRecommendInfoModel> mDataList;
    private LayoutInflater layoutInflater;
    /**
     * The index of the last item, computed once in the constructor and compared in
     * setViewLineWidth. For 10 items it is 9. For an empty list it is -1, so no position matches.
     * For a null list it is 0.
     */
    private int lastPosition;

    /**
     * Keeps the caller's list reference rather than a copy, so getItemCount sees later changes to
     * that list, but lastPosition keeps the value computed here.
     */
    HomeInfoListRecyclerAdapter(Context context, ArrayList<DateRecommendInfoModel> list) {
        this.mDataList = list;
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Converts density-independent sizes to pixels once, so the bind methods can pass pixel
        // radii and margins without converting again.
        dp8 = Utility.dp2px(8, mContext);
        dp12 = Utility.dp2px(12, mContext);
        dp24 = dp12 * 2;
        lastPosition = mDataList == null ? 0 : mDataList.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_LIST_ITEM_INFORMATION:
                // Inflates with attachToRoot false, so the parent's layout parameters apply but
                // RecyclerView itself adds the view to the list.
                view = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_information, viewGroup, false);
                viewHolder = new HomeInfoItemInformationViewHolder(view);
                break;

            case TYPE_LIST_ITEM_PUBLIC_CLASS:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_public_class, viewGroup, false);
                viewHolder = new HomeInfoItemPublicClassViewHolder(view);
                break;

            case TYPE_LIST_ITEM_TRAIN:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_train, viewGroup, false);
                viewHolder = new HomeInfoItemTrainViewHolder(view);
                break;
            case TYPE_LIST_ITEM_GRAPHIC:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_graphic, viewGroup, false);
                viewHolder = new HomeInfoItemGraphicViewHolder(view);
                break;


            case TYPE_LIST_ITEM_GENERAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_general, viewGroup, false);
                viewHolder = new HomeInfoItemGeneralViewHolder(view);
                break;

            case TYPE_LIST_ITEM_POST:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_post, viewGroup, false);
                viewHolder = new HomeInfoItemPostViewHolder(view);
                break;

            case TYPE_LIST_ITEM_SILK:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_silkbag, viewGroup, false);
                viewHolder = new HomeInfoItemSilkViewHolder(view);
                break;

            case TYPE_LIST_ITEM_EXPERIENCE:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_experience, viewGroup, false);
                viewHolder = new HomeInfoItemExperienceViewHolder(view);
                break;

            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_information, viewGroup, false);
                viewHolder = new HomeInfoItemInformationViewHolder(view);
                break;

        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, because size() is called without a check.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type value drives which layout onCreateViewHolder inflates for this
        // position.
        return mDataList.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's runtime class, not on the type value, so each holder always
        // reaches the binder that matches its fields.
        final DateRecommendInfoModel model = mDataList.get(position);

        if (holder instanceof HomeInfoItemInformationViewHolder) {
            bindListItemInformation((HomeInfoItemInformationViewHolder) holder, model, position);
        } else if (holder instanceof HomeInfoItemPublicClassViewHolder) {
            bindListItemPublicClass((HomeInfoItemPublicClassViewHolder) holder, model, position);
        } else if (holder instanceof HomeInfoItemTrainViewHolder) {
            bindListItemTrain((HomeInfoItemTrainViewHolder) holder, model, position);
        } else if (holder instanceof HomeInfoItemGraphicViewHolder) {
            bindListItemGraphic((HomeInfoItemGraphicViewHolder) holder, model, position);
        } else if (holder instanceof HomeInfoItemGeneralViewHolder) {
            bindListItemGeneral((HomeInfoItemGeneralViewHolder) holder, model, position);
        } else if (holder instanceof HomeInfoItemPostViewHolder) {
            bindListItemPost((HomeInfoItemPostViewHolder) holder, model, position);
        } else if (holder instanceof HomeInfoItemSilkViewHolder) {
            bindListItemSilk((HomeInfoItemSilkViewHolder) holder, model, position);
        } else if (holder instanceof HomeInfoItemExperienceViewHolder) {
            // Java resolves this call to the bindListItemSilk overload whose parameter is
            // HomeInfoItemExperienceViewHolder, because overloads are chosen by the argument's
            // static type.
            bindListItemSilk((HomeInfoItemExperienceViewHolder) holder, model, position);
        }
    }

    /**
     * 绑定帖子
     *
     * @param holder item
     * @param model  数据信息
     */
    private void bindListItemPost(final HomeInfoItemPostViewHolder holder, final DateRecommendInfoModel model, final int position) {
        // Fills a post row. The relative time label, the optional picture and the placement of
        // tvTime all depend on the data of this model.
        holder.tvName.setText(model.cname);
        holder.tvTitle.setText(model.title);

        if (!TextUtils.isEmpty(model.ctime)) {

            // ctime is in seconds and is multiplied by 1000 to get milliseconds. If now_time falls
            // on the current day and more than 24 hours have passed since ctime, the label is
            // forced to "1天前" (one day ago). A non-numeric ctime makes Long.parseLong throw while
            // binding.
            if (TimeUtil.isSameDay(model.now_time, System.currentTimeMillis())
                    && TimeUtil.countMillisHour(Long.parseLong(model.ctime) * 1000, System.currentTimeMillis()) > 24) {
                // 同一天并且时差大于24小时则为昨天
                holder.tvTime.setText("1天前");
            } else {
                // For example, a ctime of "1000" becomes 1,000,000 ms, and TimeUtil formats the
                // gap between that moment and now.
                holder.tvTime.setText(TimeUtil.getThreadTimeFormat(Long.parseLong(model.ctime) * 1000, System.currentTimeMillis()));
            }
        } else {
            // An empty ctime is formatted as a zero gap, because the current time is passed as
            // both the start and the end.
            holder.tvTime.setText(TimeUtil.getThreadTimeFormat(System.currentTimeMillis(), System.currentTimeMillis()));
        }

        // 帖子图片可能为空
        ImageManager.loadRoundBitmap(Glide.with(mContext), holder.ivPicture, model.img,
                dp8, 0, 0, false, DecodeFormat.PREFER_RGB_565, new RequestListener<Bitmap>() {
                    // The picture may be missing or fail to load. In that case the picture is
                    // hidden and tvTime is re-anchored so the row collapses.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        holder.ivPicture.setVisibility(View.GONE);
                        // Holders are recycled, so each branch sets every constraint the other
                        // branch changed. Otherwise a row that had a picture would keep its old
                        // anchoring after it is rebound to an item without one.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.tvTime.getLayoutParams();
                        layoutParams.constrainedWidth = true;
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.topToBottom = holder.tvTitle.getId();
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        holder.tvTime.setLayoutParams(layoutParams);
                        // Returning false lets Glide carry on with its normal handling of the
                        // target after this callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // When the picture loads, the image is shown again and tvTime is pinned to
                        // the top of the parent with the below-title anchor cleared. This undoes
                        // the failure layout left by an earlier bind.
                        holder.ivPicture.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.tvTime.getLayoutParams();
                        layoutParams.constrainedWidth = true;
                        layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        holder.tvTime.setLayoutParams(layoutParams);
                        return false;
                    }
                });

        // followers is inserted as a string, for example "12" gives "12人关注" (12 following).
        holder.tvCount.setText(String.format("%s人关注", model.followers));

        // 点击事件
        holder.clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model and position are captured when the row is bound. The click reports and
                // navigates for the item shown at that moment.
                handleJumpAndStatistics(model, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Applies the divider margins last, after the content, using the captured position.
        setViewLineWidth(holder.viewLine, position);
    }

    /**
     * 绑定普通公开课数据信息
     *
     * @param holder item
     * @param model  数据信息
     */
    private void bindListItemGeneral(HomeInfoItemGeneralViewHolder holder, final DateRecommendInfoModel model, final int position) {
        // Fills a regular class row with name, title, intro, price, enrolment count and teacher
        // rows.
        holder.tvName.setText(model.cname);
        holder.tvTitle.setText(model.title);
        holder.tvIntro.setText(model.intro);
        // The %S conversion prints the price in upper case after the "¥ " prefix.
        holder.tvPrice.setText(String.format("¥ %S", model.price));
        // unums is inserted as text, for example "30" gives "30人已经报名" (30 already enrolled).
        holder.tvCount.setText(String.format("%s人已经报名", model.unums));

        // 老师信息，初始化移除
        holder.llTeacher.removeAllViews();
        // The teacher rows are cleared first because the LinearLayout is reused between items.
        // Without clearing, teacher views from earlier binds would pile up. An empty or null list
        // leaves the container empty.
        if (model.tlist != null && model.tlist.size() > 0) {
            setTeacherInformation(holder.llTeacher, model.tlist);
        }

        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // item's click target.
        holder.clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJumpAndStatistics(model, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setViewLineWidth(holder.viewLine, position);
    }

    /**
     * 绑定图文直播数据信息
     *
     * @param holder item
     * @param model  数据信息
     */
    private void bindListItemGraphic(HomeInfoItemGraphicViewHolder holder, final DateRecommendInfoModel model, final int position) {
        // A graphic-live row shows only a name and a rounded picture.
        holder.tvName.setText(model.cname);
        // The same default drawable is used as both the placeholder and the error image, so a
        // failed load still fills the slot with the 12 dp corner radius.
        ImageManager.loadRoundImage(Glide.with(mContext), holder.ivPicture, model.img,
                dp12, R.drawable.melrinia_home_item_default,
                R.drawable.melrinia_home_item_default, false);

        // 点击事件
        holder.clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJumpAndStatistics(model, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setViewLineWidth(holder.viewLine, position);
    }

    /**
     * 绑定集训营数据信息
     *
     * @param holder item
     * @param model  数据信息
     */
    private void bindListItemTrain(HomeInfoItemTrainViewHolder holder, final DateRecommendInfoModel model, final int position) {
        // Fills a training-camp row. status_text goes into tvFree, and the picture falls back to
        // the activity icon.
        holder.tvName.setText(model.cname);
        holder.tvTitle.setText(model.title);
        holder.tvIntro.setText(model.intro);
        holder.tvFree.setText(model.status_text);
        ImageManager.loadRoundImage(Glide.with(mContext), holder.ivPicture, model.img,
                dp8, R.mipmap.icon_score_activity,
                R.mipmap.icon_score_activity, false);

        holder.clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJumpAndStatistics(model, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setViewLineWidth(holder.viewLine, position);
    }

    /**
     * 绑定经验数据信息
     *
     * @param holder item
     * @param model  数据信息
     */
    private void bindListItemSilk(HomeInfoItemExperienceViewHolder holder, final DateRecommendInfoModel model, final int position) {
        // Fills an experience row. This layout has no divider, so no margin call follows.
        holder.tvExperiEnceItemTitle.setText(model.title);
        // Joins author, school and major with " | ". An empty middle part is collapsed, for
        // example "A |  | B" becomes "A | B". A null part is concatenated as the text "null".
        holder.tvExperiEnceStuDes.setText((model.author + " | " + model.sch_name + " | " + model.spe_name).replace("|  |", "|"));
        holder.tvSeeNumber.setText(model.followers);
        holder.tvDianzanNumber.setText(model.collects);

        holder.clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJumpAndStatistics(model, position);

                // Experience clicks send an extra GA event tagged with a fixed entrance value, in
                // addition to the shared jump and statistics handling.
                HashMap<String, Object> params = new HashMap<>();
                params.put("entrance", "日历-信息流");
                GAHelper.sendEvent("KYclickExperience", params);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 绑定锦囊数据信息
     *
     * @param holder item
     * @param model  数据信息
     */
    private void bindListItemSilk(HomeInfoItemSilkViewHolder holder, final DateRecommendInfoModel model, final int position) {
        // Fills a silk-bag row with name, title, status, collect count, author and view count.
        holder.tvName.setText(model.cname);
        holder.tvTitle.setText(model.title);
        holder.tvFree.setText(model.status_text);
        holder.tvCollectNumber.setText(model.collects);
        holder.tvTeacherName.setText(model.author);
        holder.tvSeeNumber.setText(model.followers);
        holder.tvFree.setText(model.status_text);


        // Loads onpic rather than img. ky_silk_list_fail serves as both the placeholder and the
        // error image.
        ImageManager.loadRoundImage(Glide.with(mContext), holder.ivPicture, model.onpic,
                dp8, R.mipmap.ky_silk_list_fail,
                R.mipmap.ky_silk_list_fail, false);

        holder.clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJumpAndStatistics(model, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setViewLineWidth(holder.viewLine, position);
    }

    /**
     * 绑定资讯信息
     *
     * @param holder item
     * @param model  item数据信息
     */
    private void bindListItemInformation(HomeInfoItemInformationViewHolder holder, final DateRecommendInfoModel model, final int position) {
        // The information layout shows cname in tvTitle and title in tvContent.
        holder.tvTitle.setText(model.cname);
        holder.tvContent.setText(model.title);

        holder.tvCount.setText(String.format("%s人关注", model.followers));

        if (!TextUtils.isEmpty(model.ctime)) {

            // Uses the same relative-time rule as post rows. When now_time is the current day and
            // more than 24 hours have passed since ctime (in seconds), the label is "1天前" (one day
            // ago). Otherwise TimeUtil formats the gap.
            if (TimeUtil.isSameDay(model.now_time, System.currentTimeMillis())
                    && TimeUtil.countMillisHour(Long.parseLong(model.ctime) * 1000, System.currentTimeMillis()) > 24) {
                // 同一天并且时差大于24小时则为昨天
                holder.tvTime.setText("1天前");
            } else {
                holder.tvTime.setText(TimeUtil.getThreadTimeFormat(Long.parseLong(model.ctime) * 1000, System.currentTimeMillis()));
            }

        } else {
            holder.tvTime.setText(TimeUtil.getThreadTimeFormat(System.currentTimeMillis(), System.currentTimeMillis()));
        }

        // 点击事件
        holder.clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJumpAndStatistics(model, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setViewLineWidth(holder.viewLine, position);
    }

    /**
     * 绑定公开课信息
     *
     * @param holder item
     * @param model  公开课数据信息
     */
    private void bindListItemPublicClass(HomeInfoItemPublicClassViewHolder holder, final DateRecommendInfoModel model, final int position) {
        // Fills a public-class row. The time shows "今天" (today) for the current day, and teacher
        // rows are rebuilt.
        holder.tvName.setText(model.cname);
        holder.tvTitle.setText(model.title);
        holder.tvIntro.setText(model.intro);
        holder.tvPrice.setText(model.status_text);
        holder.tvCount.setText(String.format("%s人已经报名", model.unums));

        // 如果无详情则隐藏介绍信息
        if (TextUtils.isEmpty(model.intro)) {
            // Visibility is set in both branches, because a recycled row hidden for an empty intro
            // must become visible again for the next item.
            holder.tvIntro.setVisibility(View.GONE);
        } else {
            holder.tvIntro.setVisibility(View.VISIBLE);
        }

        // 当天的日期显示为“今天”
        String currentDateFormat = dateTimeFormat.format(new Date());
        // An empty ctime chooses the current time. Otherwise open_time, in seconds, supplies the
        // displayed moment.
        if (TextUtils.isEmpty(model.ctime)) {
            // dateFormat produces "MM.dd HH:mm". When its month and day equal today's, that prefix
            // is replaced, so today's date followed by 19:30 becomes "今天 19:30".
            String dateResultFormat = dateFormat.format(new Date(System.currentTimeMillis())).replace(currentDateFormat, "今天");
            holder.tvTime.setText(dateResultFormat);
        } else {
            // open_time is multiplied by 1000 before the Date is built. A non-numeric value makes
            // parseLong throw during the bind.
            String dateResultFormat = dateFormat.format(new Date(Long.parseLong(model.open_time) * 1000)).replace(currentDateFormat, "今天");
            holder.tvTime.setText(dateResultFormat);
        }

        // 老师信息，初始化移除
        holder.llTeacher.removeAllViews();
        // Teacher rows are built only for a non-empty list, after the container has been cleared.
        if (model.tlist != null && model.tlist.size() > 0) {
            setTeacherInformation(holder.llTeacher, model.tlist);
        }

        holder.clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJumpAndStatistics(model, position);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setViewLineWidth(holder.viewLine, position);
    }

    /**
     * 根据position设置间隔线边距，列表最后一个元素的结束边距为0
     *
     * @param viewLine view
     * @param position item position
     */
    private void setViewLineWidth(View viewLine, int position) {
        // Sets a 24 dp start margin on each divider and an end margin of 24 dp, except for the
        // last item, whose end margin is 0.
        ViewGroup.LayoutParams layoutParams = viewLine.getLayoutParams();

        // Only LinearLayout and ConstraintLayout parameters are handled. A divider inside any
        // other parent keeps its margins unchanged.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            linearParams.setMarginStart(dp24);
            // With 10 items, lastPosition is 9, so only position 9 gets an end margin of 0.
            if (position == lastPosition) {
                linearParams.setMarginEnd(0);
            } else {
                linearParams.setMarginEnd(dp24);
            }
            viewLine.setLayoutParams(linearParams);
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
            constraintParams.setMarginStart(dp24);
            if (position == lastPosition) {
                constraintParams.setMarginEnd(0);
            } else {
                constraintParams.setMarginEnd(dp24);
            }
            viewLine.setLayoutParams(constraintParams);
        }
    }

    /**
     * 设置老师信息，不超过3
     *
     * @param llTeacher   布局容器
     * @param teacherList 老师信息（老师头像、老师名）
     */
    private void setTeacherInformation(LinearLayout llTeacher, ArrayList<DateTeacherModel> teacherList) {
        // 最多显示3个老师信息
        View view;

        // Exactly one teacher uses the horizontal layout. Two or more use vertical layouts, capped
        // at three. The callers pass only non-empty lists.
        if (teacherList.size() == 1) {
            // 单个老师布局（横向）
            DateTeacherModel model = teacherList.get(0);

            // Inflating with a null root means the layout's own root layout_ attributes are not
            // applied. addView then gives the view the container's default parameters.
            view = layoutInflater.inflate(R.layout.view_home_teacher_horizontal, null, false);

            ImageView ivHead = view.findViewById(R.id.ivHead);
            ImageManager.loadCircleBitmap(Glide.with(mContext), ivHead, model.img,
                    R.drawable.melrinia_home_item_default, R.drawable.melrinia_home_item_default, false);

            TextView tvName = view.findViewById(R.id.tvName);
            tvName.setText(model.name);

            llTeacher.addView(view);
        } else {
            // 多个老师布局（纵向，不超过三个）
            int index = 0;
            for (DateTeacherModel model : teacherList) {
                index++;
                // index is incremented before the check, so a list of 5 adds teachers 1 to 3 and
                // stops when index reaches 4.
                if (index > 3) {
                    break;
                }

                view = layoutInflater.inflate(R.layout.view_home_teacher_vertical, null, false);

                ImageView ivHead = view.findViewById(R.id.ivHead);
                ImageManager.loadCircleBitmap(Glide.with(mContext), ivHead, model.img,
                        R.drawable.melrinia_home_item_default, R.drawable.melrinia_home_item_default, false);

                TextView tvName = view.findViewById(R.id.tvName);
                tvName.setText(model.name);

                llTeacher.addView(view);
            }
        }
    }

    /**
     * 根据记录得到的详情，跳转到相关界面，并进行数据统计
     *
     * @param model    item详情
     * @param position item position
     */
    private void handleJumpAndStatistics(DateRecommendInfoModel model, final int position) {
        // Every failure is caught and printed, including a null qingzhou_advertise on types 2 to
        // 5. A failed click therefore only logs a stack trace and does not navigate.
        try {
            // Class, training, graphic and general types first report the advertising click with
            // the qingzhou_advertise id, and then choose a destination.
            if (model.type == TYPE_LIST_ITEM_PUBLIC_CLASS
                    || model.type == TYPE_LIST_ITEM_TRAIN
                    || model.type == TYPE_LIST_ITEM_GRAPHIC
                    || model.type == TYPE_LIST_ITEM_GENERAL) {

                // 对班级和集训营进行统计
                KMFSGAdvertisingManager.SyncAdvertisingDataClick(mContext, model.qingzhou_advertise.id);

                // A show_type of "3" sends the item through the same URL or ad path as the other
                // types, and then returns before the web page opens.
                if ("3".equals(model.qingzhou_advertise.show_type)) {
                    if (TextUtils.isEmpty(model.ad_id)) {
                        // Without an ad_id, the URL is handed to the app service to resolve.
                        ArouterTurn.getAppService().analysisUrl(mContext, model.url);
                    } else {
                        // GA统计设置
                        GAHelper.sendEvent(GAHelper.ga_event_category_gg,
                                "rili_" + (position + 1), model.title);

                        // An ad click sends a GA event labelled "rili_" plus the one-based
                        // position, for example position 0 gives "rili_1". It then passes area,
                        // url and ad_id to AdUtility for the jump.
                        NewsExtendModel newsExtendModel = new NewsExtendModel();
                        newsExtendModel.area = model.area;
                        newsExtendModel.url = model.url;
                        newsExtendModel.id = model.ad_id;
                        new AdUtility().handleAdTurn(mContext, newsExtendModel);
                    }
                    // The return stops the fall-through to gotoQzWebViewActivity, so a show_type
                    // "3" item never opens the web page as well.
                    return;
                }

                // GA统计设置
                if (!TextUtils.isEmpty(model.ad_id)) {
                    // Records the GA ad event only when ad_id is present. The web page opens
                    // either way.
                    GAHelper.sendEvent(GAHelper.ga_event_category_gg,
                            "rili_" + (position + 1), model.title);
                }

                try {
                    // Opens the web page for data_id. An UnsupportedEncodingException is printed
                    // and the click does nothing further.
                    ArouterTurn.gotoQzWebViewActivity(mContext, model.qingzhou_advertise.data_id);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Types outside 2 to 5 skip the advertising report. They go straight to the URL
                // handler, or to the ad handler when ad_id is set.
                if (TextUtils.isEmpty(model.ad_id)) {
                    ArouterTurn.getAppService().analysisUrl(mContext, model.url);
                } else {
                    // GA统计设置
                    GAHelper.sendEvent(GAHelper.ga_event_category_gg,
                            "rili_" + (position + 1), model.title);

                    NewsExtendModel newsExtendModel = new NewsExtendModel();
                    newsExtendModel.area = model.area;
                    newsExtendModel.url = model.url;
                    newsExtendModel.id = model.ad_id;
                    new AdUtility().handleAdTurn(mContext, newsExtendModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // region ViewHolder
    private static class HomeInfoItemInformationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder looks up its views once, when it is created, so the bind methods only set
         * values on these cached references.
         */
        private TextView tvTitle, tvTime, tvContent, tvCount;
        private ConstraintLayout clParent;
        private View viewLine;

        private HomeInfoItemInformationViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvCount = itemView.findViewById(R.id.tvCount);
            clParent = itemView.findViewById(R.id.clParent);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }

    private static class HomeInfoItemPublicClassViewHolder extends RecyclerView.ViewHolder {
        /**
         * The public-class holder includes llTeacher, which is cleared and refilled on every bind.
         */
        private ConstraintLayout clParent;
        private LinearLayout llTeacher;
        private TextView tvName, tvTitle, tvIntro, tvTime, tvCount, tvPrice;
        private View viewLine;

        private HomeInfoItemPublicClassViewHolder(View itemView) {
            super(itemView);
            clParent = itemView.findViewById(R.id.clParent);
            tvName = itemView.findViewById(R.id.tvName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvIntro = itemView.findViewById(R.id.tvIntro);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            llTeacher = itemView.findViewById(R.id.llTeacher);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }

    private static class HomeInfoItemTrainViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clParent;
        private ImageView ivPicture;
        private TextView tvName, tvTitle, tvIntro, tvFree;
        private View viewLine;

        private HomeInfoItemTrainViewHolder(View itemView) {
            super(itemView);

            clParent = itemView.findViewById(R.id.clParent);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvName = itemView.findViewById(R.id.tvName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvIntro = itemView.findViewById(R.id.tvIntro);
            tvFree = itemView.findViewById(R.id.tvFree);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }

    private static class HomeInfoItemGraphicViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clParent;
        private ImageView ivPicture;
        private TextView tvName;
        private View viewLine;

        private HomeInfoItemGraphicViewHolder(View itemView) {
            super(itemView);
            clParent = itemView.findViewById(R.id.clParent);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvName = itemView.findViewById(R.id.tvName);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }

    private static class HomeInfoItemGeneralViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clParent;
        private TextView tvName, tvTitle, tvIntro, tvCount, tvPrice;
        private LinearLayout llTeacher;
        private View viewLine;

        private HomeInfoItemGeneralViewHolder(View itemView) {
            super(itemView);
            clParent = itemView.findViewById(R.id.clParent);
            tvName = itemView.findViewById(R.id.tvName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvIntro = itemView.findViewById(R.id.tvIntro);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            llTeacher = itemView.findViewById(R.id.llTeacher);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }

    private static class HomeInfoItemPostViewHolder extends RecyclerView.ViewHolder {
        /**
         * ivPicture and tvTime are changed by the Glide listener in bindListItemPost, which
         * switches the picture's visibility and tvTime's constraints.
         */
        private ConstraintLayout clParent;
        private ImageView ivPicture;
        private TextView tvName, tvTitle, tvTime;
        private TextView tvCount;
        private View viewLine;

        private HomeInfoItemPostViewHolder(View itemView) {
            super(itemView);
            clParent = itemView.findViewById(R.id.clParent);
            tvName = itemView.findViewById(R.id.tvName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvCount = itemView.findViewById(R.id.tvCount);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }


    private static class HomeInfoItemSilkViewHolder extends RecyclerView.ViewHolder {
        /**
         * tvFree shows status_text. tvSeeNumber and tvCollectNumber receive the followers and
         * collects strings.
         */
        private ConstraintLayout clParent;
        private ImageView ivPicture;
        private TextView tvName, tvTitle;
        private TextView tvTeacherName;
        private TextView tvFree;
        private TextView tvSeeNumber;
        private TextView tvCollectNumber;
        private View viewLine;

        private HomeInfoItemSilkViewHolder(View itemView) {
            super(itemView);
            clParent = itemView.findViewById(R.id.clParent);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvName = itemView.findViewById(R.id.tvName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTeacherName = itemView.findViewById(R.id.tvTeacherName);
            tvFree = itemView.findViewById(R.id.tvFree);
            tvSeeNumber = itemView.findViewById(R.id.tvSeeNumber);
            tvCollectNumber = itemView.findViewById(R.id.tvCollectNumber);
            viewLine = itemView.findViewById(R.id.viewLine);

        }
    }


    private static class HomeInfoItemExperienceViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clParent;
        private TextView tvExperiEnceItemTitle, tvExperiEnceStuDes, tvExperItem, tvSeeNumber, tvDianzanNumber, tvExperiEnceTime;

        private HomeInfoItemExperienceViewHolder(View itemView) {
            super(itemView);
            // clParent comes from R.id.itemview in this layout. There is no viewLine field, which
            // is why the experience binder sets no divider margins.
            clParent = itemView.findViewById(R.id.itemview);
            tvExperiEnceItemTitle = itemView.findViewById(R.id.tvExperiEnceItemTitle);
            tvExperiEnceStuDes = itemView.findViewById(R.id.tvExperiEnceStuDes);
            tvExperItem = itemView.findViewById(R.id.tvExperItem);
            tvSeeNumber = itemView.findViewById(R.id.tvSeeNumber);
            tvDianzanNumber = itemView.findViewById(R.id.tvDianzanNumber);
            tvExperiEnceTime = itemView.findViewById(R.id.tvExperiEnceTime);
        }
    }

    // endregion
}
