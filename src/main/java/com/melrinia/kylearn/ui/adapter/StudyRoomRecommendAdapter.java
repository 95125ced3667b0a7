/*
 * Turns a list of study-room recommendation entries into a grouped RecyclerView: each
 * StudyRoomHomeListItem in mDataList becomes one group with a header, no footer, and one child row
 * per room in either its live list or its learn list, chosen by the entry's type. The group's type
 * value is also the child view type, which getChildLayout maps to a live-room card or the
 * learn-room card, and onBindChildViewHolder routes the same way to bindLiveItem or
 * bindLearnnItem. Header and row taps open screens through ArouterTurn and send analytics events,
 * and each click handler first drops fast repeat taps. The adapter holds the caller's list by
 * reference, so callers change that list and then notify the adapter.
 */
package com.melrinia.kylearn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.StudyRoomHomeListItem;
import com.melrinia.kylearn.model.StudyRoomHomeListType;
import com.melrinia.kylearn.model.StudyRoomInfo;
import com.melrinia.kylearn.model.StudyRoomUserBean;
import com.melrinia.kylearn.model.livemodel.LiveStudyRoom;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class StudyRoomRecommendAdapter extends GroupedRecyclerViewAdapter {
    private Context mContext;

    /**
     * Caller-owned list, one element per group; a null list is read as zero groups by
     * getGroupCount.
     */
    private ArrayList<StudyRoomHomeListItem> mDataList;

    public StudyRoomRecommendAdapter(Context context, ArrayList<StudyRoomHomeListItem> dataList) {
        super(context);
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only LIVE and LEARN groups have children; a group of any other type still gets a header,
        // since hasHeader is true for all groups, but has zero rows.
        if (mDataList.get(groupPosition).getType() == StudyRoomHomeListType.LIVE){
            return mDataList.get(groupPosition).getHomeInfo().getLivelist().size();

        }else if (mDataList.get(groupPosition).getType() == StudyRoomHomeListType.LEARN){
            return mDataList.get(groupPosition).getHomeInfo().getLearnlist().size();
        }
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.view_studyroom_homeheader;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // hasFooter is false for every group, so no footer layout is requested from this method.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        // The viewType here is the group's type value from getChildViewType; LIVE gets the
        // live-room card and every other value, LEARN included, falls back to the learn-room card.
        if (viewType == StudyRoomHomeListType.LIVE.getValue()) {
            return R.layout.view_videoroom_recommendlive_item;
        }
        return R.layout.view_studyroom_homeitem;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // All children of one group share a single view type, the numeric value of the group's
        // type.
        return mDataList.get(groupPosition).getType().getValue();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        // LIVE groups get the live-room title; every other type, not only LEARN, gets the second
        // title.
        holder.setText(R.id.studyroom_homeheader_title, mDataList.get(groupPosition).getType() == StudyRoomHomeListType.LIVE ? "直播自习室" : "学习计时小组");
        // The listener captures groupPosition at bind time and reads the group's type again at
        // click time, so it depends on the list not being reordered between bind and click without
        // a rebind.
        holder.get(R.id.studyroom_homeheader_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside TimeUtil's fast-click window are only tracked and do not navigate;
                // the same guard opens every click handler in this file.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Each exit path calls trackViewOnClick exactly once, so every tap is tracked
                // whichever branch runs.
                if (mDataList.get(groupPosition).getType() == StudyRoomHomeListType.LIVE) {
                    // The list screen gets 1 for LIVE groups and 2 for LEARN groups; other types
                    // only record the tap.
                    ArouterTurn.gotoStudyRoomList(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (mDataList.get(groupPosition).getType() == StudyRoomHomeListType.LEARN) {
                    ArouterTurn.gotoStudyRoomList(2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Rows of types other than LIVE and LEARN bind nothing, which matches getChildrenCount
        // giving such groups no rows.
        if (mDataList.get(groupPosition).getType() == StudyRoomHomeListType.LIVE) {
            bindLiveItem(holder, mDataList.get(groupPosition).getHomeInfo().getLivelist().get(childPosition));
        } else if (mDataList.get(groupPosition).getType() == StudyRoomHomeListType.LEARN) {
            bindLearnnItem(holder, mDataList.get(groupPosition).getHomeInfo().getLearnlist().get(childPosition));
        }
    }

    /**
     * Fills a live-room card with the name, opening time, occupied/total counts for the two seat
     * kinds, full badges, up to three user avatars and one info line; a null holder or item leaves
     * the row untouched.
     */
    private void bindLiveItem(BaseViewHolder holder, final LiveStudyRoom item) {
        if (holder == null || item == null) {
            return;
        }
        holder.setText(R.id.videoroom_list_title, item.getName());
        holder.setText(R.id.videoroom_list_time, item.getOpentime());

        // Counts are shown as occupied/total, e.g. 3 taken of 8 shows "3/8"; the full badge below
        // appears only when the two numbers are equal.
        holder.setText(R.id.videoroom_list_videonum, item.getOccupantlivenum() + "/" + item.getLivenum());
        holder.setText(R.id.videoroom_list_learnnum, item.getOccupantnlivenum() + "/" + item.getNlivenum());

        holder.setVisible(R.id.videoroom_list_videofull, item.getLivenum() == item.getOccupantlivenum());
        holder.setVisible(R.id.videoroom_list_learnfull, item.getNlivenum() == item.getOccupantnlivenum());

        // Avatars and their container are hidden first because holders are recycled, so a previous
        // room's avatars would otherwise stay on screen.
        holder.setVisible(R.id.videoroom_list_learn_user1, false);
        holder.setVisible(R.id.videoroom_list_learn_user2, false);
        holder.setVisible(R.id.videoroom_list_learn_user3, false);
        holder.setVisible(R.id.videoroom_list_learn_userlayout, false);

        // State 0 is treated as closed: the cover and the closed notice show, no avatars are
        // loaded, and a tap shows a toast instead of opening the room.
        holder.setVisible(R.id.videoroom_list_statecover, item.getState() == 0);


        if (item.getState() == 0) {
            holder.setText(R.id.videoroom_list_learninginfo, "目前在非开放时间，自习室已关闭");
        } else {
            // Avatar slot i shows only when ulist has more than i entries, so two users fill slots
            // 1 and 2 and leave slot 3 hidden; entries after the third are not shown.
            if (item.getUlist() != null && item.getUlist().size() > 0) {
                holder.setVisible(R.id.videoroom_list_learn_user1, true);
                holder.setVisible(R.id.videoroom_list_learn_userlayout, true);

                ImageManager.loadImageBitmap(Glide.with(mContext), (ImageView) holder.get(R.id.videoroom_list_learn_user1),
                        item.getUlist().get(0), R.drawable.kylearn_user_header, R.drawable.kylearn_user_header, true);
            }
            if (item.getUlist() != null && item.getUlist().size() > 1) {
                holder.setVisible(R.id.videoroom_list_learn_user2, true);
                holder.setVisible(R.id.videoroom_list_learn_userlayout, true);

                ImageManager.loadImageBitmap(Glide.with(mContext), (ImageView) holder.get(R.id.videoroom_list_learn_user2),
                        item.getUlist().get(1), R.drawable.kylearn_user_header, R.drawable.kylearn_user_header, true);
            }
            if (item.getUlist() != null && item.getUlist().size() > 2) {
                holder.setVisible(R.id.videoroom_list_learn_user3, true);
                holder.setVisible(R.id.videoroom_list_learn_userlayout, true);

                ImageManager.loadImageBitmap(Glide.with(mContext), (ImageView) holder.get(R.id.videoroom_list_learn_user3),
                        item.getUlist().get(2), R.drawable.kylearn_user_header, R.drawable.kylearn_user_header, true);
            }

            // The info line is count_str plus four spaces, then visitor_str when present; uv_str
            // is used only when both are empty. E.g. count "12" with an empty visitor string gives
            // "12    ", which is not empty, so uv_str is skipped.
            String toast_top1 = "";
            if (!TextUtils.isEmpty(item.getCount_str())) {
                toast_top1 = item.getCount_str() + "    ";
            }
            if (!TextUtils.isEmpty(item.getVisitor_str())) {
                toast_top1 += item.getVisitor_str();
            }
            if (TextUtils.isEmpty(toast_top1)) {
                toast_top1 = item.getUv_str();
            }

            holder.setText(R.id.videoroom_list_learninginfo, toast_top1);
        }

        // The listener is set again on every bind and captures this row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A closed room only shows a toast, while an open room is opened by id and a
                // liveroom_click event is sent; both branches still send the KYclickStudyroomEvent
                // below.
                if (item.getState() == 0) {
                    CustomToast.makeText("目前自习室处于关闭状态，开放时间再来吧~", Toast.LENGTH_SHORT);
                } else {
                    ArouterTurn.gotoLiveRoom("" + item.getId());
                    GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "liveroom_click", "1");
                }

                HashMap<String,Object> gaMap = new HashMap<String, Object>();
                // first_study is sent as the string "true" when the learn service reports no learn
                // record yet, and "false" otherwise.
                gaMap.put("first_study", ArouterTurn.getLearnService().isHaveLearnRecord()?"false":"true");
                gaMap.put("study_source","推荐列表页");
                gaMap.put("room_id", "" + item.getId());
                gaMap.put("room_type","直播自习室");
                GAHelper.sendEvent("KYclickStudyroomEvent",gaMap);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills a learn-room card with the owner avatar and name, room title, cover image, up to three
     * member avatars and two optional texts; getUlist() must be non-null because its size is read
     * without a check.
     */
    private void bindLearnnItem(BaseViewHolder helper, final StudyRoomInfo studyRoomInfo) {
        if (studyRoomInfo == null) {
            return;
        }

        ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.get(R.id.view_studyroom_item_roomheader), studyRoomInfo.getUicon(),
                R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        helper.setText(R.id.view_studyroom_item_roomname, studyRoomInfo.getUname());
        helper.setText(R.id.view_studyroom_item_roomtitle, studyRoomInfo.getStname());

        ImageManager.loadImageBitmap(Glide.with(mContext), (ImageView) helper.get(R.id.view_studyroom_item_roomimg), studyRoomInfo.getSturl(),
                R.mipmap.kylearn_studyroom_list_default, R.mipmap.kylearn_studyroom_list_default, true);

        // All three member slots are reset to GONE before any are shown again, since a recycled
        // holder can still carry another room's avatars.
        helper.get(R.id.view_studyroom_item_roomuser1).setVisibility(View.GONE);
        helper.get(R.id.view_studyroom_item_roomuser2).setVisibility(View.GONE);
        helper.get(R.id.view_studyroom_item_roomuser3).setVisibility(View.GONE);
        helper.setVisible(R.id.view_studyroom_item_roomuserlayout, studyRoomInfo.getUlist().size() > 0);

        // As with live rooms, slot i shows only when ulist has more than i members; e.g. a single
        // member shows slot 1 only.
        if (studyRoomInfo.getUlist().size() > 0) {
            helper.get(R.id.view_studyroom_item_roomuser1).setVisibility(View.VISIBLE);
            ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.get(R.id.view_studyroom_item_roomuser1),
                    studyRoomInfo.getUlist().get(0).getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        }
        if (studyRoomInfo.getUlist().size() > 1) {
            helper.get(R.id.view_studyroom_item_roomuser2).setVisibility(View.VISIBLE);
            ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.get(R.id.view_studyroom_item_roomuser2),
                    studyRoomInfo.getUlist().get(1).getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        }
        if (studyRoomInfo.getUlist().size() > 2) {
            helper.get(R.id.view_studyroom_item_roomuser3).setVisibility(View.VISIBLE);
            ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.get(R.id.view_studyroom_item_roomuser3),
                    studyRoomInfo.getUlist().get(2).getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        }
        // Each text view is hidden when its string is null or empty, so a room without total_str
        // shows no member number.
        helper.setVisible(R.id.view_studyroom_item_usernum, !TextUtils.isEmpty(studyRoomInfo.getTotal_str()));
        helper.setText(R.id.view_studyroom_item_usernum, studyRoomInfo.getTotal_str());

        helper.setVisible(R.id.view_studyroom_item_userfollow, !TextUtils.isEmpty(studyRoomInfo.getCount_str()));
        helper.setText(R.id.view_studyroom_item_userfollow, studyRoomInfo.getCount_str());

        // Only the info layout is clickable here, not the whole row; a tap opens the room by sid
        // and sends the same event as live rooms, with the learn-room type label.
        helper.get(R.id.view_studyroom_item_info_infolayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ArouterTurn.gotoStudyRoomMainActivity(studyRoomInfo.getSid());

                HashMap<String,Object> gaMap = new HashMap<String, Object>();
                gaMap.put("first_study", ArouterTurn.getLearnService().isHaveLearnRecord()?"false":"true");
                gaMap.put("study_source","推荐列表页");
                gaMap.put("room_id", "" + studyRoomInfo.getSid());
                gaMap.put("room_type","计时自习室");
                GAHelper.sendEvent("KYclickStudyroomEvent",gaMap);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
