/*
 * Shows a course home screen as a grouped list: each CourseHomeItem in the data list is one group,
 * and its type decides the children it gets. PUBLIC groups list the openclass entries and
 * RECOMMEND groups list the recommendlist entries, and both kinds get a header with an icon and a
 * title. A footer with a "more" link appears whenever mIsHaveMore is set. The library calls the
 * count, layout and view-type methods first and then the bind methods, which fill the views
 * through the set*Info helpers. Taps are turned into calls on the one OnCourseHomeListener, which
 * is given this adapter's typeId and the group and child positions.
 */
package com.tortavex.xue.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeItem;
import com.tortavex.xue.model.bean.CourseHomeItemType;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseHomeSubBean;
import com.tortavex.xue.model.bean.CourseHomeTeacherBean;
import com.tortavex.xue.model.bean.CourseLessonTypeEnum;
import com.tortavex.xue.model.bean.CoursePublicLesson;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.listener.OnCourseHomeSubClick;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 课程列表适配器
 */
public class CourseHomeAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Used to resolve string resources and to start Glide loads for the recommend and teacher
     * images.
     */
    private Activity mActivity;
    /**
     * The backing groups, one per group position; it is swapped whole by setData and never edited
     * here.
     */
    private ArrayList<CourseHomeItem> mDataList;
    /**
     * May be null: every click path checks it before calling and otherwise does nothing.
     */
    private OnCourseHomeListener mOnCourseHomeListener;

    /**
     * The id of the page this adapter belongs to; it is passed unchanged as the ent_id argument of
     * the public and recommend click callbacks.
     */
    private int typeId = 0;

    /**
     * The list is kept by reference, so a caller that changes it must still call setData or a
     * refresh for the list to update.
     */
    public CourseHomeAdapter(Activity context, int id, ArrayList<CourseHomeItem> dataList) {
        super(context);
        mActivity = context;
        mDataList = dataList;
        typeId = id;
    }

    public void setOnCourseHomeListener(OnCourseHomeListener onCourseHomeListener) {
        mOnCourseHomeListener = onCourseHomeListener;
    }

    /**
     * Replaces the whole group list and asks the grouped adapter base to rebuild all positions; a
     * null list gives zero groups.
     */
    public void setData(ArrayList<CourseHomeItem> dataList) {
        mDataList = dataList;
        notifyDataChanged();
    }

    /**
     * 获取组的个数
     *
     * @return 组的个数
     */
    @Override
    public int getGroupCount() {
        // A null list counts as empty here, but the other methods read mDataList.size() directly.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 根据组的位置获取该组中子项的个数
     *
     * @param groupPosition 组的位置
     * @return 该组中子项的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions past the end of the list give no children, so a stale position during a
        // refresh binds nothing.
        if (groupPosition >= mDataList.size()) {
            return 0;
        }

        final CourseHomeItem item = mDataList.get(groupPosition);
        if (item.courseHomeItemType == null) {
            return 0;
        }
        // 根据组的位置获取该组中子项的个数
        switch (item.courseHomeItemType) {
            // Each public lesson in openclass becomes one child row; a null list gives zero rows.
            case PUBLIC:
                if (item.courseHomeResponseList.openclass == null) {
                    return 0;
                }
                return item.courseHomeResponseList.openclass.size();
            case RECOMMEND:
                if (item.courseHomeResponseList.recommendlist == null) {
                    return 0;
                }
                return item.courseHomeResponseList.recommendlist.size();
        }
        // Any other group type, such as a banner or entry group, has no child rows.
        return 0;
    }

    /**
     * 根据组的位置判断是否有组的内容
     *
     * @param groupPosition 组的位置
     * @return true:有头部
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        // Headers exist only for PUBLIC and RECOMMEND groups, so these are the only groups that
        // show the header icon and title.
        if (groupPosition >= mDataList.size()) {
            return false;
        }
        // 根据组的位置判断是否有组的内容
        final CourseHomeItem item = mDataList.get(groupPosition);
        if (item.courseHomeItemType == null) {
            return false;
        }
        switch (item.courseHomeItemType) {
            case PUBLIC:
            case RECOMMEND:
                return true;
        }
        return false;
    }

    /**
     * 根据组的位置判断是否有组的内容
     *
     * @param groupPosition 组的位置
     * @return true:有底部标题更多
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        if (groupPosition >= mDataList.size()) {
            return false;
        }
        // The footer depends only on the item's mIsHaveMore flag and not on its type, so a typed
        // group can still have a footer.
        final CourseHomeItem item = mDataList.get(groupPosition);
        // 根据组的位置判断是否有组的内容
        return item.mIsHaveMore;
    }

    /**
     * 根据组的位置获取组的头布局layout的id
     *
     * @param viewType 头部的类型
     * @return 组的头布局layout
     */
    @Override
    public int getHeaderLayout(int viewType) {
        // Every header uses the same layout, whatever the viewType.
        return R.layout.view_coursehome_itemheader;
    }

    /**
     * 根据组的位置获取组的底部布局layout的id
     *
     * @param viewType 底部的类型
     * @return 组的底部布局layout
     */
    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.view_coursehome_itemfooter;
    }

    /**
     * 根据组的位置与子项的位置获取该位置上子项的viewType，通过这个viewType可以创建对应的子项ChildViewHolder
     *
     * @param groupPosition 组的位置
     * @param childPosition 子项的位置
     * @return 不同的viewType创建不同类型的ChildViewHolder
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The view type is the enum's own value, and getChildLayout maps it back to a layout, so
        // the two methods must agree on the enum.
        if (groupPosition >= mDataList.size()) {
            return 0;
        }
        final CourseHomeItem item = mDataList.get(groupPosition);
        if (item.courseHomeItemType == null) {
            return 0;
        }
        // 根据组的位置与子项的位置获取该位置上子项的viewType，通过这个viewType可以创建对应的子项ChildViewHolder
        switch (item.courseHomeItemType) {
            case PUBLIC://免费公开课
                return CourseHomeItemType.PUBLIC.getValue();
            case RECOMMEND:
                return CourseHomeItemType.RECOMMEND.getValue();
        }
        return 0;
    }

    /**
     * 根据子项的类型viewType获取相应的布局layout的id
     *
     * @param viewType 子项的类型
     * @return 子项的布局layout
     */
    @Override
    public int getChildLayout(int viewType) {
        // An int that maps to no enum constant gives layout 0.
        final CourseHomeItemType currentItemType = CourseHomeItemType.getCourseHomeItemType(viewType);
        if (currentItemType == null) {
            return 0;
        }
        // 根据子项的位置viewType获取相应的布局layout的id
        switch (currentItemType) {
            case PUBLIC:
                return R.layout.view_coursehome_public_item;
            case RECOMMEND:
                return R.layout.view_course_lesson_item;
        }
        return 0;
    }

    /**
     * 绑定组的内容的holder
     *
     * @param holder        GroupViewHolder
     * @param groupPosition 组的位置
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        if (groupPosition >= mDataList.size()) {
            return;
        }
        final CourseHomeItem item = mDataList.get(groupPosition);
        if (item.courseHomeItemType == null) {
            return;
        }
        // 绑定组的内容
        ImageView imageView = holder.get(R.id.view_coursehome_header_icon);
        // Loads the group's tag image into the header icon with no placeholder or error image
        // (both 0).
        ImageManager.loadImageBitmap(
                Glide.with(mContext),
                imageView,
                item.courseHomeItemTagUrl,
                0,
                0,
                true);
        holder.setText(R.id.view_coursehome_header_title, item.courseHomeItemName);
    }

    /**
     * 绑定组的底部内容的holder
     *
     * @param holder        GroupViewHolder
     * @param groupPosition 组的位置
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, final int groupPosition) {
        if (groupPosition >= mDataList.size()) {
            return;
        }
        final CourseHomeItem item = mDataList.get(groupPosition);
        // 绑定组的内容
        TextView textViewTitle = holder.get(R.id.view_coursehome_footer_title);
        // The old listener is cleared before the type check, so a reused footer whose item has a
        // null type cannot fire a click meant for an earlier group.
        textViewTitle.setOnClickListener(null);
        if (item.courseHomeItemType == null) {
            return;
        }

        String showString;
        // Only PUBLIC has its own label; RECOMMEND and any other type share the general "more"
        // string.
        switch (item.courseHomeItemType) {
            case PUBLIC: {
                showString = mActivity.getString(R.string.bangxue_coursehome_footer_morepublic);
                break;
            }
            case RECOMMEND: {
                showString = mActivity
                        .getString(R.string.bangxue_coursehome_footer_more);
                break;
            }
            default:
                showString = mActivity
                        .getString(R.string.bangxue_coursehome_footer_more);
        }

        textViewTitle.setText(String.format("%s", showString));
        textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps and taps with no listener set are still reported to the
                // analytics helper, but they do not trigger a load-more call.
                if (TimeUtil.isFastDoubleClick() || mOnCourseHomeListener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mOnCourseHomeListener.onLoadMoreClick(groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 绑定子项的内容
     *
     * @param holder        ChildViewHolder
     * @param groupPosition 组的位置
     * @param childPosition 子项的位置
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The child lookups below use the child position directly, which relies on
        // getChildrenCount having given the same list sizes for this group.
        if (groupPosition >= mDataList.size()) {
            return;
        }

        final CourseHomeItem item = mDataList.get(groupPosition);
        if (item.courseHomeItemType == null) {
            return;
        }
        // 根据组的位置与子项的位置绑定响应子项的数据
        switch (item.courseHomeItemType) {
            case PUBLIC:
                setPublicCourseInfo(item.courseHomeResponseList.openclass.get(childPosition), holder, groupPosition, childPosition);
                break;
            case RECOMMEND:
                setRecommendCourseInfo(item.courseHomeResponseList.recommendlist.get(childPosition), holder, groupPosition, childPosition);
                break;
        }
    }

    /////////////////////////////////// 数据填充设置 ///////////////////////////////////////////////

    private int mBannerHeight;

    /**
     * 设置轮播数据
     *
     * @param courseHomeItem
     * @param holder
     * @param groupPosition
     */
    private void setBannerInfo(final CourseHomeItem courseHomeItem, BaseViewHolder holder, final int groupPosition) {
        // 轮播处理
        ConvenientBanner recyclerView = holder.get(R.id.course_home_banner);
        // The banner height is worked out once and reused at a 375:140 width ratio; for a 1080 px
        // wide screen, 1080 * 140 / 375 = 403 with integer division.
        if (mBannerHeight == 0) {
            final int width = Utility.getSystemDisplayMetrics().widthPixels;
            mBannerHeight = width * 140 / 375;
        }
        recyclerView.getLayoutParams().height = mBannerHeight;
        ArrayList<String> urls = new ArrayList<>();
        if (courseHomeItem.courseHomeResponseList.banner != null) {
            for (int i = 0; i < courseHomeItem.courseHomeResponseList.banner.size(); i++) {
                urls.add(courseHomeItem.courseHomeResponseList.banner.get(i).pic);
            }
        }
        // A single image gets a transparent indicator pair, so no dots show; zero or two or more
        // images get the normal dot drawables.
        if (urls.size() == 1) {
            recyclerView.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});
        } else {
            recyclerView.setPageIndicator(new int[]{R.drawable.xuetang_course_banner_dot_default, R.drawable.xuetang_course_banner_dot_select});
        }
        RecyclerView convenientBannerViewPager = recyclerView.findViewById(R.id.cbLoopViewPager);
        // The inner pager RecyclerView is passed to CourseBannerAdapter together with a default
        // banner image, and the collected picture URLs become the pages.
        recyclerView.setPages(new CourseBannerAdapter(
                        R.mipmap.xuetang_courselist_banner, true, convenientBannerViewPager),
                urls);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (TimeUtils.isFastDoubleClick()) {
                    return;
                }
                if (mOnCourseHomeListener != null) {
                    mOnCourseHomeListener.onBannerClick(position);
                }
            }
        });
        // Looping is enabled only with more than one image, and auto-turning every 5000 ms starts
        // only when it is not running already, so rebinding does not start it twice.
        recyclerView.setCanLoop(urls.size() > 1);
        if (!recyclerView.isTurning()) {
            recyclerView.startTurning(5000);
        }
    }

    /**
     * 推荐课程的入口数据
     *
     * @param setFixInfo
     * @param holder
     * @param groupPosition
     */
    private void setFixInfo(final CourseHomeItem setFixInfo, BaseViewHolder holder, final int groupPosition) {
        // 推荐课程的入口处理
        RecyclerView recyclerView = holder.get(R.id.course_home_subtype_layout);
        // The grid has one column per entry, so all entries fit in a single row; for four entries
        // the grid gets four spans.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, setFixInfo.courseHomeResponseList.ent.size()));
        CourseHomeSubAdapter homeSubAdapter = new CourseHomeSubAdapter(mActivity, setFixInfo.courseHomeResponseList.ent);
        homeSubAdapter.setOnCourseHomeSubClick(new OnCourseHomeSubClick() {
            @Override
            public void onSubClick(int subPosition, CourseHomeSubBean courseHomeSubBean) {
                // A tap that arrives without a bean is ignored; otherwise only the position is
                // passed on as onFixClick.
                if (courseHomeSubBean == null) {
                    return;
                }
                if (mOnCourseHomeListener != null) {
                    mOnCourseHomeListener.onFixClick(subPosition);
                }
            }
        });
        recyclerView.setAdapter(homeSubAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置公开课数据
     *
     * @param learnHomeOpenCourse
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    private void setPublicCourseInfo(final CoursePublicLesson learnHomeOpenCourse, BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // txtID is reused for each view id in turn; each text field of the lesson is written
        // straight into the matching view.
        int txtID = R.id.kylearn_home_public_title;
        holder.setText(txtID, learnHomeOpenCourse.name);
        txtID = R.id.kylearn_home_public_nums;
        holder.setText(txtID, learnHomeOpenCourse.enroll_people);
        txtID = R.id.kylearn_home_public_time;
        // The start time is shown after a localized date label, separated by one space.
        String timeStartString = mContext.getString(R.string.bangxue_coursehome_publiccourse_date) + " " + learnHomeOpenCourse.start_time;
        holder.setText(txtID, timeStartString);
        txtID = R.id.kylearn_home_public_teachername;
        holder.setText(txtID, learnHomeOpenCourse.teacher_name);
        txtID = R.id.kylearn_home_public_teacherheader;
        ImageView imageViewHeader = holder.get(txtID);
        ImageManager.loadImageBitmap(
                Glide.with(mContext),
                imageViewHeader,
                learnHomeOpenCourse.teacher_pic,
                R.mipmap.xuetang_user_header,
                R.mipmap.xuetang_user_header,
                true);
        txtID = R.id.kylearn_home_public_subtitle;
        holder.setText(txtID, learnHomeOpenCourse.subtitle1);
        // Each subtitle view is hidden when its text is null or empty, so a lesson with no
        // subtitles shows neither line.
        holder.setVisible(R.id.kylearn_home_public_subtitle, TextUtils.isEmpty(learnHomeOpenCourse.subtitle1) ? View.GONE : View.VISIBLE);
        txtID = R.id.kylearn_home_public_subtitle2;
        holder.setText(txtID, learnHomeOpenCourse.subtitle2);
        holder.setVisible(R.id.kylearn_home_public_subtitle2, TextUtils.isEmpty(learnHomeOpenCourse.subtitle2) ? View.GONE : View.VISIBLE);
        txtID = R.id.kylearn_home_public_go;
        holder.setText(txtID, learnHomeOpenCourse.status);
        LinearLayout linearLayoutBg = holder.get(R.id.kylearn_home_public_golayoiut);
        LottieAnimationView lottieAnimationView = holder.get(R.id.kylearn_home_public_goanimation);
        // Only status_value 2 shows and plays the Lottie animation; every other value hides it and
        // cancels it, so a reused row does not keep animating.
        if (learnHomeOpenCourse.status_value == 2) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();
        } else {
            lottieAnimationView.setVisibility(View.GONE);
            lottieAnimationView.cancelAnimation();
        }
        // The button background follows the same status: 1 uses the "already" drawable, 2 the
        // "live" drawable, and any other value the plain one.
        switch (learnHomeOpenCourse.status_value) {
            case 1: {
                linearLayoutBg.setBackgroundResource(R.drawable.bangxue_home_openitem_gobg_already);
                break;
            }
            case 2: {
                linearLayoutBg.setBackgroundResource(R.drawable.bangxue_home_openitem_gobg_live);
                break;
            }
            default:
                linearLayoutBg.setBackgroundResource(R.drawable.bangxue_home_openitem_gobg);
                break;
        }
        // The click reports typeId together with the group and child positions captured when this
        // row was bound.
        linearLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mOnCourseHomeListener != null) {
                    mOnCourseHomeListener.onPublicClick(typeId, groupPosition, childPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 推荐课程设置数据
     *
     * @param courseLessonItem
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    private void setRecommendCourseInfo(final CourseHomeLessonBean courseLessonItem, BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Binds one recommended lesson: title, subtitle, tag image, prices, sales count, tap
        // handling and up to three teachers.
        holder.setText(R.id.course_lesson_item_title, courseLessonItem.name);
        // 设置副标题
        holder.setText(R.id.course_lesson_item_subtitle, courseLessonItem.subtitle);
        ImageView imageViewTag = holder.get(R.id.course_lesson_item_flag);
        // The tag view is hidden when there is no tag URL, and its old image is cleared before the
        // load, so a reused row does not show the previous lesson's tag.
        imageViewTag.setVisibility(TextUtils.isEmpty(courseLessonItem.tagurl) ? View.GONE : View.VISIBLE);
        imageViewTag.setImageResource(0);
        ImageManager.loadImageBitmap(
                Glide.with(mActivity),
                imageViewTag,
                courseLessonItem.tagurl,
                0,
                0,
                true);
        // 原价
        View oldPriceLayout = holder.get(R.id.course_lesson_item_oldpricelayout);
        // The original price is hidden when oprice is empty or exactly "0"; for example "0" hides
        // it and "199" shows it, formatted through the price string.
        oldPriceLayout.setVisibility(
                TextUtils.isEmpty(courseLessonItem.oprice) || "0".equals(courseLessonItem.oprice) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.course_lesson_item_oldprice, mActivity.getString(R.string.bangxue_course_lesson_price, courseLessonItem.oprice));
        // 价格
        if (CourseLessonTypeEnum.getTypeEnum(courseLessonItem.ltype) == CourseLessonTypeEnum.ONE_BY_ONE) {//1对1
            holder.setText(R.id.course_lesson_item_price,
                    courseLessonItem.classhour + mActivity.getString(R.string.bangxue_course_lesson_onetooenhour));
            // One-to-one lessons show class hours plus a unit label in place of a price and always
            // hide the original price, overriding the check above.
            oldPriceLayout.setVisibility(View.GONE);
        } else {
            holder.setText(R.id.course_lesson_item_price, mActivity.getString(R.string.bangxue_course_lesson_price, courseLessonItem.price));
        }
        // 售卖人数
        holder.setVisible(R.id.course_lesson_item_nums,
                TextUtils.isEmpty(courseLessonItem.unums) || "0".equals(courseLessonItem.unums)
                        ? View.GONE : View.VISIBLE);
        // The sales count is hidden when unums is empty or "0", but its text is still set from the
        // format string.
        holder.setText(R.id.course_lesson_item_nums, mActivity.getString(R.string.bangxue_course_lesson_nums, courseLessonItem.unums));
        // 设置item点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Fast repeat taps are dropped before the listener is called; both paths still
                // report the tap to analytics.
                if (mOnCourseHomeListener != null) {
                    mOnCourseHomeListener.onRecommendClick(typeId, groupPosition, childPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 教师
        holder.setVisible(R.id.course_lesson_item_teachlayout1, View.GONE);
        holder.setVisible(R.id.course_lesson_item_teachlayout2, View.GONE);
        holder.setVisible(R.id.course_lesson_item_teachlayout3, View.GONE);
        // All three teacher slots were hidden above because holders are reused; a null or empty
        // tlist leaves them hidden, a list of two opens only slots one and two, and entries after
        // the third are not shown.
        if (courseLessonItem.tlist == null) {
            return;
        }

        if (courseLessonItem.tlist.size() > 0) {
            holder.setVisible(R.id.course_lesson_item_teachlayout1, View.VISIBLE);
            showTeacherInfo(
                    holder.get(R.id.course_lesson_item_teach1_name),
                    holder.get(R.id.course_lesson_item_teach1_img),
                    courseLessonItem.tlist.get(0));
        }
        if (courseLessonItem.tlist.size() > 1) {
            holder.setVisible(R.id.course_lesson_item_teachlayout2, View.VISIBLE);
            showTeacherInfo(
                    holder.get(R.id.course_lesson_item_teach2_name),
                    holder.get(R.id.course_lesson_item_teach2_img),
                    courseLessonItem.tlist.get(1));
        }
        if (courseLessonItem.tlist.size() > 2) {
            holder.setVisible(R.id.course_lesson_item_teachlayout3, View.VISIBLE);
            showTeacherInfo(
                    holder.get(R.id.course_lesson_item_teach3_name),
                    holder.get(R.id.course_lesson_item_teach3_img),
                    courseLessonItem.tlist.get(2));
        }
    }

    //教师填充
    private void showTeacherInfo(TextView nameTextView, ImageView image, CourseHomeTeacherBean teacherInfo) {
        // Sets the teacher name, then loads the avatar with the default user header as both
        // placeholder and error image.
        nameTextView.setText(teacherInfo.name);
        // Any exception from the image load is ignored, so a failed avatar load does not stop the
        // row from binding.
        try {
            ImageManager.loadImageBitmap(
                    Glide.with(mActivity),
                    image,
                    teacherInfo.img,
                    R.mipmap.xuetang_user_header,
                    R.mipmap.xuetang_user_header, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Callbacks for every tap this adapter handles; position means the group position and
     * subPosition the child position inside that group.
     */
    public interface OnCourseHomeListener {
        /**
         * 点击快捷入口
         */
        void onFixClick(int position);

        /**
         * banner点击
         */
        void onBannerClick(int position);

        /**
         * 公开课点击
         */
        void onPublicClick(int ent_id, int position, int subPosition);

        /**
         * 推荐Item点击
         */
        void onRecommendClick(int ent_id, int position, int subPosition);

        /**
         * 点击更多
         * @param position
         */
        void onLoadMoreClick(int position);
    }
}
