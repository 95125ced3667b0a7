/*
 * Drives a grouped RecyclerView for a learning home page, where each LearnHomeItem in the list
 * becomes one group and its mLearnHomeItemEnum decides the child count, whether a header shows,
 * which child layout is used and which binder fills it. onBindChildViewHolder sends each type to a
 * private set*Info method that fills the views and wires click handlers. Most handlers drop rapid
 * repeat clicks through TimeUtil.isFastDoubleClick and forward to the LearHomeListener set by
 * setLearHomeListener. Two flags shared across binds make the room image resize and the study-room
 * analytics event happen once per adapter instance. The free-course inner adapter is kept in a
 * field so notifyFreeItem can refresh one of its items.
 */
package com.melrinia.kylearn.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnHomeFlag;
import com.melrinia.kylearn.model.LearnHomeFreeCourse;
import com.melrinia.kylearn.model.LearnHomeInCourse;
import com.melrinia.kylearn.model.LearnHomeItem;
import com.melrinia.kylearn.model.LearnHomeItemEnum;
import com.melrinia.kylearn.model.LearnHomeOpenCourse;
import com.melrinia.kylearn.model.LearnHomeRoomInfo;
import com.melrinia.kylearn.model.LearnHomeTools;
import com.melrinia.kylearn.utils.LearnSensorUtils;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.recyclerview.KYRecyclerItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LearnHomeAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Activity used to build layout managers and inner adapters, to read string resources and to
     * scope Glide loads.
     */
    private Activity mContext;
    /**
     * Group positions index straight into this list, which is the caller's own reference, so the
     * caller's later edits show up at the next rebind.
     */
    private ArrayList<LearnHomeItem> mDataList;
    /**
     * May stay null; every click path checks it before calling, so clicks then do nothing beyond
     * analytics.
     */
    private LearHomeListener mLearHomeListener;
    /**
     * Replaced on every bind of a FREE child, so it always points at the most recently bound
     * free-course adapter.
     */
    private LearnHomeFreeItemAdapter mLearnHomeFreeItemAdapter;
    private boolean mIsHaveSetImgHeight;//是否已经设置过图片的高度
    /**
     * Set on the first STUDYROOM bind and never reset, so the event goes out at most once per
     * adapter.
     */
    private boolean mIsHaveSendRoomShowEvent = false;//是否已经发送过房间的埋点

    public LearnHomeAdapter(Activity _context, ArrayList<LearnHomeItem> _datalist) {
        super(_context);
        mContext = _context;
        mDataList = _datalist;
    }

    public void setLearHomeListener(LearHomeListener _listener) {
        mLearHomeListener = _listener;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so nothing is drawn.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mDataList == null || groupPosition >= mDataList.size())
            return 0;
        LearnHomeItem itemDate = mDataList.get(groupPosition);
        // Single-view types give one child each; LEARN and PUBLIC give one child per course, e.g.
        // three in_course entries make three children, and a null course list makes zero.
        switch (itemDate.mLearnHomeItemEnum) {
            case FLAG:
            case TOOLS:
            case FREE:
            case NONE:
            case STUDYROOM:
            case LIVECOURSE:
                return 1;
            case LEARN:
                return itemDate.model.in_course != null ? itemDate.model.in_course.size() : 0;
            case PUBLIC:
                return itemDate.model.public_course != null ? itemDate.model.public_course.size() : 0;
        }
        // Enum values not listed above get no children.
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        if (mDataList == null || groupPosition >= mDataList.size())
            return false;
        LearnHomeItem itemDate = mDataList.get(groupPosition);
        // FLAG and TOOLS groups have no header; every other listed type does.
        switch (itemDate.mLearnHomeItemEnum) {
            case FREE:
            case NONE:
            case STUDYROOM:
            case LIVECOURSE:
            case LEARN:
            case PUBLIC:
                return true;
        }
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // The footer depends only on mIsHaveMore, but onBindFooterViewHolder fills it in only for
        // PUBLIC groups.
        return mDataList.get(groupPosition).mIsHaveMore;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // Every group shares one header layout; onBindHeaderViewHolder changes its contents per
        // type.
        return R.layout.view_learnhome_itemheader;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.view_learnhome_itemfooter;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The child view type is the enum's integer value, and getChildLayout maps it back with
        // getLearnHomeItemEnum, so both must stay in step.
        if (groupPosition < mDataList.size()) {
            return mDataList.get(groupPosition).mLearnHomeItemEnum.getValue();
        }
        return super.getChildViewType(groupPosition, childPosition);
    }

    @Override
    public int getChildLayout(int viewType) {
        LearnHomeItemEnum typeEnum = LearnHomeItemEnum.getLearnHomeItemEnum(viewType);
        // An unknown view type yields layout id 0.
        if (typeEnum == null)
            return 0;
        switch (typeEnum) {
            case NONE:
                return R.layout.view_learnhome_nulltip;
            case TOOLS:
                return R.layout.view_learnhome_tools;
            case LEARN:
                return R.layout.view_learnhome_inlearn_item;
            case PUBLIC:
                return R.layout.view_learnhome_public_item;
            case FLAG:
                return R.layout.view_learnhome_flag;
            case STUDYROOM:
                return R.layout.view_learnhome_studyroom;
            case FREE:
                return R.layout.view_learnhome_freecourse;
            case LIVECOURSE:
                return R.layout.view_learnhome_livecourse;
        }
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        if (mDataList == null || groupPosition >= mDataList.size())
            return;
        final LearnHomeItem itemDate = mDataList.get(groupPosition);
        holder.setVisible(R.id.view_learnhome_header_title, true);
        holder.setVisible(R.id.view_learnhome_header_todaycourse, true);
        // im_right starts hidden on every bind; only the LIVECOURSE case shows it again.
        holder.setVisible(R.id.im_right, false);
        TextView myTextView = holder.get(R.id.view_learnhome_header_todaycourse);
        // On the first bind the layout's own text is cached in the view tag, then restored on
        // every bind. Headers are recycled, and FREE and LIVECOURSE overwrite this text, so
        // without the restore a reused header would keep the other group's text.
        if (myTextView.getTag() == null)
            myTextView.setTag(myTextView.getText());
        myTextView.setText((CharSequence) myTextView.getTag());
        switch (itemDate.mLearnHomeItemEnum) {
            case FREE:
                holder.setText(R.id.view_learnhome_header_title, R.string.kylearn_learnhome_header_freecourse);
                // FREE and LIVECOURSE set im_right themselves. Other types keep the hidden state
                // and the layout text restored above.
                holder.setVisible(R.id.im_right, false);
                // FREE blanks the secondary text instead of showing the layout default.
                holder.setText(R.id.view_learnhome_header_todaycourse, "");
                break;
            case LEARN:
            case NONE:
                holder.setText(R.id.view_learnhome_header_title, R.string.kylearn_learnhome_header_incourse);
                break;
            case PUBLIC:
                holder.setText(R.id.view_learnhome_header_title, R.string.kylearn_learnhome_header_publiccourse);
                break;
            case STUDYROOM:
                holder.setText(R.id.view_learnhome_header_title, "考研云教室");
                // STUDYROOM hides both title and secondary text; the title string is still set.
                holder.setVisible(R.id.view_learnhome_header_title, false);
                holder.setVisible(R.id.view_learnhome_header_todaycourse, false);
                break;
            case LIVECOURSE:
                holder.setText(R.id.view_learnhome_header_title, R.string.kylearn_learnhome_header_live);
                holder.setVisible(R.id.im_right, true);
                // Written directly to the view, not the tag, so the next bind of this holder puts
                // the cached layout text back.
                myTextView.setText("全部课程");
                break;
        }
        LottieAnimationView anim = holder.get(R.id.view_learnhome_header_anim);
        // This runs after the switch, so its VISIBLE or GONE overrides whatever visibility the
        // switch set on the secondary text view.
        if (itemDate.mIsShowTodayCourse) {
            myTextView.setVisibility(View.VISIBLE);
            anim.setVisibility(View.VISIBLE);
            // todayhave of 1 plays the animation; any other value stops it.
            final int haveTodayCourse = itemDate.model.todayhave;
            if (haveTodayCourse == 1) {//有
                anim.playAnimation();
            } else {//无
                anim.cancelAnimation();
            }
            myTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fast repeat click is still reported to Sensors tracking but triggers
                    // nothing else.
                    if (TimeUtil.isFastDoubleClick()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The analytics call runs for every group type, before the listener check.
                    LearnSensorUtils.getInstance().handleStudyPageClickClickBuriedPoint("学习页面","我的直播","全部课程");

                    if (mLearHomeListener != null) {
                        // LIVECOURSE opens the course page through ArouterTurn instead of the
                        // listener, but only when a listener is set.
                        if (itemDate.mLearnHomeItemEnum != LearnHomeItemEnum.LIVECOURSE) {
                            mLearHomeListener.onTodayCourseClick(itemDate);
                        } else {
                            ArouterTurn.goMyCourse("");
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // The click handler is removed so a recycled, hidden header cannot fire a handler
            // bound for an earlier group.
            myTextView.setVisibility(View.GONE);
            anim.setVisibility(View.GONE);
            anim.cancelAnimation();//隐藏的时候不播放动画
            myTextView.setOnClickListener(null);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        LearnHomeItemEnum typeEnum = mDataList.get(groupPosition).mLearnHomeItemEnum;
        // Footers of other types keep whatever text and handler the layout or a previous bind
        // left.
        if (typeEnum == LearnHomeItemEnum.PUBLIC) {
            holder.setText(R.id.view_learnhome_footer_title, R.string.kylearn_learnhome_footer_publicmore);
            holder.get(R.id.view_learnhome_footer_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called only when the click is not a fast repeat and a
                    // listener exists; tracking runs either way.
                    if (!TimeUtil.isFastDoubleClick() && mLearHomeListener != null)
                        mLearHomeListener.onLoadMorePublic();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LearnHomeItemEnum typeEnum = mDataList.get(groupPosition).mLearnHomeItemEnum;
        if (typeEnum == null)
            return;
        LearnHomeItem itemData = mDataList.get(groupPosition);
        if (itemData == null)
            return;
        // Each case passes the parts of the group model its binder needs; LEARN and PUBLIC use
        // childPosition to pick one course.
        switch (typeEnum) {
            case FLAG:
                setFlagInfo(itemData.model.flag, itemData.model.study_room_info, holder);
                break;
            case NONE:
                setNullCourseTipInfo(itemData, holder);
                break;
            case TOOLS:
                setToolsInfo(itemData.model.icon, holder);
                break;
            case LEARN:
                // childPosition is below the list size because getChildrenCount returned that size
                // for this group.
                LearnHomeInCourse inCourseItem = itemData.model.in_course.get(childPosition);
                setInCourseInfo(inCourseItem, holder, childPosition);
                break;
            case PUBLIC:
                LearnHomeOpenCourse openItem = itemData.model.public_course.get(childPosition);
                setPublicCourseInfo(openItem, holder, childPosition);
                break;
            case STUDYROOM:
                setStudyRoomInfo(itemData, holder);
                break;
            case FREE:
                setFreeCourseInfo(itemData.model.free_course, holder);
                break;
            case LIVECOURSE:
                setLiveCourseInfo(itemData, holder);
                break;
        }
    }

    private void setLiveCourseInfo(LearnHomeItem learnHomeItem, BaseViewHolder holder) {
        // The list shows only when there is at least one live course; otherwise the empty-state
        // view with its button is shown.
        if (learnHomeItem != null && learnHomeItem.model != null && learnHomeItem.model.live_course_info != null && learnHomeItem.model.live_course_info.size() > 0){
            // Only the first entry is tagged, and a new adapter and layout manager are created on
            // every bind.
            learnHomeItem.model.live_course_info.get(0).setTag("学习页");
            MyLiveCourseAdapter adapter = new MyLiveCourseAdapter(learnHomeItem.model.live_course_info,1);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);

            RecyclerView recycler = holder.get(R.id.kylearn_learnhome_toolsview);
            recycler.setLayoutManager(manager);
            recycler.setAdapter(adapter);
            holder.get(R.id.kylearn_learnhome_toolsview).setVisibility(View.VISIBLE);
            holder.get(R.id.no_data).setVisibility(View.GONE);

        } else {
            holder.get(R.id.kylearn_learnhome_toolsview).setVisibility(View.GONE);
            holder.get(R.id.no_data).setVisibility(View.VISIBLE);
            // The empty-state button opens home tab index 4.
            holder.get(R.id.gotoCourse).setOnClickListener(v -> {

                LearnSensorUtils.getInstance().handleStudyPageClickClickBuriedPoint("学习页面","我的直播","去看看课程");

                //去看看课程
                ArouterTurn.goToHomeTabIndexActivity(4);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    //设置标签的信息
    private void setFlagInfo(final LearnHomeFlag flagInfo, LearnHomeRoomInfo roomInfo, BaseViewHolder viewHolder) {

        // A null or empty flag is replaced with "" in the model object itself, not only in the
        // view.
        if (TextUtils.isEmpty(flagInfo.flag))
            flagInfo.flag = "";
        viewHolder.setText(R.id.kylearn_learnhome_flagcontent, flagInfo.flag);

        viewHolder.get(R.id.kylearnhome_flag_contentlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastDoubleClick() && mLearHomeListener != null)
                    mLearHomeListener.onFlagClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The flag text area and the room area have separate click handlers and separate listener
        // callbacks.
        viewHolder.get(R.id.kylearnhome_flag_roomlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastDoubleClick() && mLearHomeListener != null)
                    mLearHomeListener.onRoomClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The default subtitle string is used when there is no room info or its subtitle is empty.
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.subtitle)) {
            viewHolder.setText(R.id.kylearnhome_flag_roomsubtitle, roomInfo.subtitle);
        } else
            viewHolder.setText(R.id.kylearnhome_flag_roomsubtitle, BaseApplication.getContext().getString(R.string.kylearn_room_subtitle_default));

        // Because the flag is an adapter field, only the first FLAG bind registers the resize
        // listener, even if the view is later rebound or recreated.
        if (!mIsHaveSetImgHeight){
            mIsHaveSetImgHeight = true;

            View imgView = viewHolder.get(R.id.kylearnhome_flag_roomimg);
            final ImageView targetView = (ImageView) imgView;

            // The width is 0 until the view has been laid out, so the height is computed in a
            // global layout callback that removes itself so it runs once.
            viewHolder.get(R.id.kylearnhome_flag_roomimg).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int with = targetView.getWidth();
                    // Keeps a 327:80 width-to-height ratio in integer math, multiplying before
                    // dividing to keep precision; e.g. width 654 gives 654*80/327 = 160.
                    int height = with * 80/327;
                    targetView.getLayoutParams().height = height;
                    targetView.requestLayout();
                }
            });
        }
    }


    /*
    设置tools信息
     */
    private void setToolsInfo(final ArrayList<LearnHomeTools> toolsDataList, BaseViewHolder viewHolder) {
        RecyclerView rec = viewHolder.get(R.id.kylearn_learnhome_toolsview);
        // Five columns; a new grid manager and adapter are created each time this child binds.
        rec.setLayoutManager(new GridLayoutManager(mContext, 5));
        LearnHomeFixItemAdapter toolsAdapter = new LearnHomeFixItemAdapter(mContext, toolsDataList, new KYRecyclerItemClickListener() {
            @Override
            public void onItemClick(int _position) {
                if (mLearHomeListener != null) {

                    // The position is sent as a string, e.g. position 2 becomes "2", together with
                    // the tool's icon_name.
                    HashMap map = new HashMap<>();
                    map.put("click_position",_position+"");
                    map.put("page_category","学习页面");
                    map.put("click_name",toolsDataList.get(_position).icon_name);
                    LearnSensorUtils.getInstance().handleKingkongClickBuriedPoint(map);


                    // Analytics and the callback run only when a listener is set; this handler has
                    // no fast-click check.
                    mLearHomeListener.onFixItemClick(toolsDataList.get(_position), _position);
                }
            }
        });
        rec.setAdapter(toolsAdapter);
    }

    /*
    设置课程信息
     */
    private void setInCourseInfo(final LearnHomeInCourse itemData, BaseViewHolder viewHolder, final int _position) {
        viewHolder.setText(R.id.kylearn_home_inlearn_title, itemData.name);
        // endtime is in seconds. It is a long, so multiplying by 1000 cannot overflow as int
        // arithmetic would for any value above 2,147,483.
        String timestr = mContext.getString(R.string.kylearn_learnhome_incourse_end) + TimeUtil.formateMillis(itemData.endtime * 1000, mContext.getString(R.string.kylearn_learnhome_incourse_endformate));
        viewHolder.setText(R.id.kylearn_home_inlearn_time, timestr);
        // class_times is put into a formatted string resource as text.
        String numestr = mContext.getString(R.string.kylearn_learnhome_incourse_nums, String.valueOf(itemData.class_times));
        viewHolder.setText(R.id.kylearn_home_inlearn_nums, numestr);
        ImageView view = viewHolder.get(R.id.kylearn_home_inlearn_img);
        // The same default drawable serves as placeholder and error image.
        ImageManager.loadImageBitmap(Glide.with(mContext), view, itemData.listpic, R.drawable.kylearn_home_incourse_default, R.drawable.kylearn_home_incourse_default, true);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastDoubleClick() && mLearHomeListener != null) {
                    // The click opens the course only while the current time in milliseconds is
                    // before endtime scaled by 1000L; once past, only the expired toast shows.
                    if (System.currentTimeMillis() < (itemData.endtime * 1000L))
                        mLearHomeListener.onInCourseClick(itemData, _position);
                    else
                        CustomToast.makeText("课程已过期", Toast.LENGTH_SHORT);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /*
   设置free课程信息
    */
    private void setFreeCourseInfo(final ArrayList<LearnHomeFreeCourse> itemDataList, BaseViewHolder viewHolder) {
        RecyclerView rec = viewHolder.get(R.id.kylearn_learnhome_freeview);
        // Horizontal, non-reversed list of free courses.
        rec.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Kept in the field so notifyFreeItem can refresh a single free item later without
        // rebinding the group.
        mLearnHomeFreeItemAdapter = new LearnHomeFreeItemAdapter(mContext, itemDataList, new KYRecyclerItemClickListener() {
            @Override
            public void onItemClick(int _position) {
                if (mLearHomeListener != null) {
                    // Like the tools grid, this handler has no fast-click check, and analytics is
                    // sent only when a listener is set.
                    LearnSensorUtils.getInstance().handleStudyPageClickClickBuriedPoint("学习页面","免费课程","免费课程");
                    mLearHomeListener.onFreeItemClick(itemDataList.get(_position), _position);
                }
            }
        });
        rec.setAdapter(mLearnHomeFreeItemAdapter);
    }

    public void notifyFreeItem(int pos)
    {
        // Does nothing if no FREE group has been bound yet or pos is not below the inner adapter's
        // item count.
        if (mLearnHomeFreeItemAdapter != null && mLearnHomeFreeItemAdapter.getItemCount() > pos)
        {
            mLearnHomeFreeItemAdapter.notifyItemChanged(pos);
        }
    }

    /*
    设置公开课信息
     */
    private void setPublicCourseInfo(final LearnHomeOpenCourse itemData, BaseViewHolder viewHolder, final int _position) {
        viewHolder.setText(R.id.kylearn_home_public_title, itemData.name);
        viewHolder.setText(R.id.kylearn_home_public_nums, itemData.enroll_people);
        // The enrolment count area is hidden when enroll_people is empty or the string "0".
        boolean isShowCou = !TextUtils.isEmpty(itemData.enroll_people) && !"0".equals(itemData.enroll_people);
        viewHolder.setVisible(R.id.kylearn_home_public_numslayout, isShowCou);
        // The label, a space and start_time exactly as received make up the time line.
        String timeExplain = mContext.getString(R.string.kylearn_learnhome_publiccourse_date) + " ";
        String timestr = timeExplain + itemData.start_time;
        viewHolder.setText(R.id.kylearn_home_public_time, timestr);

        viewHolder.setText(R.id.kylearn_home_public_teachername, itemData.teacher_name);
        ImageView header = viewHolder.get(R.id.kylearn_home_public_teacherheader);
        ImageManager.loadImageBitmap(Glide.with(mContext), header, itemData.teacher_pic, R.drawable.kylearn_user_header, R.drawable.kylearn_user_header, true);

        viewHolder.setText(R.id.kylearn_home_public_go, itemData.status);

        LinearLayout goBG = viewHolder.get(R.id.kylearn_home_public_golayoiut);
        LottieAnimationView goAnim = viewHolder.get(R.id.kylearn_home_public_goanimation);
        // status_value 2 shows and plays the animation; 1 and 2 each pick their own button
        // background, and any other value uses the default background.
        if (itemData.status_value == 2) {//直播标志
            goAnim.setVisibility(View.VISIBLE);
            goAnim.playAnimation();
        } else {
            goAnim.setVisibility(View.GONE);
            goAnim.cancelAnimation();//隐藏的时候不播放动画
        }

        switch (itemData.status_value) {
            case 1:
                goBG.setBackgroundResource(R.drawable.kylearn_home_openitem_gobg_already);
                break;
            case 2:
                goBG.setBackgroundResource(R.drawable.kylearn_home_openitem_gobg_live);
                break;
            default:
                goBG.setBackgroundResource(R.drawable.kylearn_home_openitem_gobg);
        }
        // Only the button area is clickable here, not the whole row.
        goBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastDoubleClick() && mLearHomeListener != null)
                    mLearHomeListener.onPublicItemClick(itemData, _position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.setText(R.id.kylearn_home_public_subtitle, itemData.subtitle1);
        // Each subtitle is hidden when its text is empty, so a row can show zero, one or two
        // subtitles.
        viewHolder.setVisible(R.id.kylearn_home_public_subtitle, TextUtils.isEmpty(itemData.subtitle1) ? View.GONE : View.VISIBLE);

        viewHolder.setText(R.id.kylearn_home_public_subtitle2, itemData.subtitle2);
        viewHolder.setVisible(R.id.kylearn_home_public_subtitle2, TextUtils.isEmpty(itemData.subtitle2) ? View.GONE : View.VISIBLE);
    }

    /*
    无课时的课表提示
     */
    private void setNullCourseTipInfo(LearnHomeItem _model, BaseViewHolder viewHolder) {
        // Only the button is wired; the item data is not read.
        viewHolder.get(R.id.view_learnhome_nulltip_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mLearHomeListener != null) {
                    mLearHomeListener.onNullTipClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /*
    考研云教室
     */
    private void setStudyRoomInfo(LearnHomeItem _model, BaseViewHolder viewHolder) {
        // The event fires only on the first STUDYROOM bind of this adapter, however often it
        // rebinds; first_study is "true" when the learn service reports no learning record.
        if (!mIsHaveSendRoomShowEvent)
        {
            mIsHaveSendRoomShowEvent = true;
            HashMap<String, Object> kyScanBuryMap = new HashMap<>();
            kyScanBuryMap.put("first_study",ArouterTurn.getLearnService().isHaveLearnRecord() ? "false":"true");
            kyScanBuryMap.put("study_source","学习页");
            GAHelper.sendEvent("KYscanStudyroom", kyScanBuryMap);//考研云教室模块进入埋点
        }

        // The whole item and both room sections start hidden, and each section is shown only when
        // its info object is non-null, so a group with neither room stays GONE.
        viewHolder.itemView.setVisibility(View.GONE);
        viewHolder.setVisible(R.id.learn_home_liveroom_layout, false);
        viewHolder.setVisible(R.id.learn_home_learnroom_layout, false);
        if (_model.model.live_room_info != null) {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            // This sets learn_home_liveroom_layout and learn_home_liveroom_titlename visible.
            viewHolder.setVisible(R.id.learn_home_liveroom_layout, true);
            viewHolder.setVisible(R.id.learn_home_liveroom_titlename, true);
            viewHolder.setText(R.id.learn_home_liveroom_userinfo, _model.model.live_room_info.getCountstr());
            viewHolder.setText(R.id.learn_home_liveroom_closeinfo, _model.model.live_room_info.getCountstr());
            // Both labels get the same count text; state 0 shows the close label, and any other
            // state shows the user label.
            if (_model.model.live_room_info.getState() == 0) {//关闭
                viewHolder.setVisible(R.id.learn_home_liveroom_userinfo, false);
                viewHolder.setVisible(R.id.learn_home_liveroom_closeinfo, true);
            } else {
                viewHolder.setVisible(R.id.learn_home_liveroom_userinfo, true);
                viewHolder.setVisible(R.id.learn_home_liveroom_closeinfo, false);
            }
            viewHolder.get(R.id.learn_home_liveroom_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (mLearHomeListener != null) {
                        mLearHomeListener.onLiveRoomClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
        if (_model.model.time_room_info != null) {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.setVisible(R.id.learn_home_learnroom_layout, true);
            viewHolder.setText(R.id.learn_home_learnroom_userinfo, _model.model.time_room_info.getCountstr());
            // The user-count label is hidden when the count string is empty.
            viewHolder.setVisible(R.id.learn_home_learnroom_userinfo, !TextUtils.isEmpty(_model.model.time_room_info.getCountstr()));
            viewHolder.get(R.id.learn_home_learnroom_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (mLearHomeListener != null) {
                        mLearHomeListener.onTimeRoomClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Host callbacks for this page's clicks; course callbacks get the tapped entry and its
     * position, while onTodayCourseClick gets the whole group item.
     */
    public interface LearHomeListener {
        void onTodayCourseClick(LearnHomeItem _model);

        void onInCourseClick(LearnHomeInCourse _model, int _position);

        void onPublicItemClick(LearnHomeOpenCourse _model, int _position);

        void onFreeItemClick(LearnHomeFreeCourse _model, int _position);

        void onLoadMorePublic();

        void onFixItemClick(LearnHomeTools _model, int _position);

        void onRoomClick();

        void onFlagClick();

        void onNullTipClick();

        void onLiveRoomClick();

        void onTimeRoomClick();
    }
}
