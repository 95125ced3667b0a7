/*
 * Binds ranking entries for one of three ranking kinds chosen at construction. The row at position
 * 0 also shows the current user's own rank block when setMyRankInfo has supplied a ranking with a
 * non-empty uid. Each row shows a medal image for ranks 1 to 3 and the number as text for any
 * other rank, plus avatar, name, the getSchname and getSpename values, formatted time and an
 * online badge. Tapping a rank row, unless it is a fast double click, opens a live user info
 * dialog and sends an analytics event whose action depends on the ranking kind and whose label is
 * the rank.
 */
package com.melrinia.kylearn.ui.adapter.liveadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.StudyRoomRanking;
import com.melrinia.kylearn.ui.dialog.livedialog.LiveUserInfoDialogFragment;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LiveRoomRankAdapter extends BaseQuickAdapter<StudyRoomRanking, BaseViewHolder> {
    /**
     * These three values are the only ones the STUDYROOM_RANKING_TYPE annotation accepts for the
     * constructor's type. sendRankingEvent maps each of them to its own event action.
     */
    public static final int STUDYROOM_RANKING_TOTAL = 1;
    public static final int STUDYROOM_RANKING_SCH = 2;
    public static final int STUDYROOM_RANKING_ROOM = 3;

    /**
     * With source retention, the annotation serves only compile-time checks and does not exist at
     * run time.
     */
    @IntDef({STUDYROOM_RANKING_TOTAL, STUDYROOM_RANKING_SCH, STUDYROOM_RANKING_ROOM})
    @Retention(RetentionPolicy.SOURCE)
    @interface STUDYROOM_RANKING_TYPE {

    }
    /**
     * Set from the constructor, used for Glide and cast to AppCompatActivity on row clicks, so it
     * must be one.
     */
    private Context mContext;
    /**
     * Stays null until setMyRankInfo is called; while it is null, the own-rank block is never
     * filled.
     */
    private StudyRoomRanking mMyRank;
    private int mType = STUDYROOM_RANKING_TOTAL;

    public LiveRoomRankAdapter(Context activity, @LayoutRes int layoutResId, @Nullable List<StudyRoomRanking> data, @STUDYROOM_RANKING_TYPE int type) {
        super(layoutResId, data);
        this.mContext = activity;
        this.mType = type;
    }

    /**
     * Only stores the value, so the block in row 0 changes only when that row is bound again.
     */
    public void setMyRankInfo(StudyRoomRanking studyRoomRanking) {
        this.mMyRank = studyRoomRanking;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudyRoomRanking studyRoomRanking, int position) {
        if (studyRoomRanking == null) return;
        // Reset to false on every bind and set to true only for position 0 when own-rank data
        // exists, so a reused row never keeps the block.
        helper.setGone(R.id.kylearn_studyroom_rank_mylayout, false);
        if (position == 0 && mMyRank != null && !TextUtils.isEmpty(mMyRank.getUid())) {
            helper.setGone(R.id.kylearn_studyroom_rank_mylayout, true);
            // A rank below 1 shows "--", a rank above 99 shows "99+", and any other rank shows its
            // number, so 42 shows "42" and 150 shows "99+".
            if (mMyRank.getRanking() < 1) {
                helper.setText(R.id.kylearn_studyroom_rank_myrank, "--");
            } else {
                helper.setText(R.id.kylearn_studyroom_rank_myrank, mMyRank.getRanking() > 99 ? "99+" : String.valueOf(mMyRank.getRanking()));
            }
            ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.getView(R.id.kylearn_studyroom_rank_myheader), mMyRank.getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
            helper.setText(R.id.kylearn_studyroom_rank_myname, mMyRank.getUname());
            helper.setText(R.id.kylearn_studyroom_rank_myinfo, mMyRank.getSchname() + "  " + mMyRank.getSpename());
            helper.setText(R.id.kylearn_studyroom_rank_myhour, mMyRank.getTimers_format());
        }

        // The image is the default on each bind, and the switch's default case swaps it for text.
        helper.setVisible(R.id.kylearn_studyroom_rank_ranknumimg, true);
        helper.setVisible(R.id.kylearn_studyroom_rank_ranknumtext, false);
        // Ranks 1, 2 and 3 use the three medal images. Any other value, such as 5 or 0, shows its
        // number, "5" or "0", as text.
        switch (studyRoomRanking.getRanking()) {
            case 1:
                helper.setImageResource(R.id.kylearn_studyroom_rank_ranknumimg, R.mipmap.kylearn_studyroom_rank1);
                break;
            case 2:
                helper.setImageResource(R.id.kylearn_studyroom_rank_ranknumimg, R.mipmap.kylearn_studyroom_rank2);
                break;
            case 3:
                helper.setImageResource(R.id.kylearn_studyroom_rank_ranknumimg, R.mipmap.kylearn_studyroom_rank3);
                break;
            default:
                helper.setVisible(R.id.kylearn_studyroom_rank_ranknumtext, true);
                helper.setVisible(R.id.kylearn_studyroom_rank_ranknumimg, false);
                helper.setText(R.id.kylearn_studyroom_rank_ranknumtext, String.valueOf(studyRoomRanking.getRanking()));
                break;
        }
        ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.getView(R.id.kylearn_studyroom_rank_rankheader), studyRoomRanking.getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        helper.setText(R.id.kylearn_studyroom_name, studyRoomRanking.getUname());
        helper.setText(R.id.kylearn_studyroom_info, studyRoomRanking.getSchname() + "  " + studyRoomRanking.getSpename());
        helper.setText(R.id.kylearn_studyroom_rank_hour, studyRoomRanking.getTimers_format());
        // The badge is visible only for a positive tag: tag 1 uses the online2 image and tag 2 the
        // online1 image.
        helper.setVisible(R.id.kylearn_studyroom_rank_online, studyRoomRanking.getOnline_tag() > 0);
        if (studyRoomRanking.getOnline_tag() == 1) {
            helper.setImageResource(R.id.kylearn_studyroom_rank_online, R.mipmap.kylearn_liveroom_ranking_online2);
        } else if (studyRoomRanking.getOnline_tag() == 2) {
            helper.setImageResource(R.id.kylearn_studyroom_rank_online, R.mipmap.kylearn_liveroom_ranking_online1);
        }
        helper.getView(R.id.kylearn_studyroom_rank_ranklayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fast second tap returns early: it is still tracked, but it opens no dialog and
                // sends no event.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The dialog gets the ranked user's uid plus the fixed argument "0".
                LiveUserInfoDialogFragment dialogFragment = LiveUserInfoDialogFragment.getInstance(studyRoomRanking.getUid(), "0");
                dialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(),"LiveUserInfoDialogFragment");
                sendRankingEvent(studyRoomRanking.getRanking());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Maps mType to the event action, and the ranking becomes the label. For example,
     * STUDYROOM_RANKING_SCH with ranking 3 sends "major_click" with label "3". For a type outside
     * the three constants, the action stays "".
     */
    private void sendRankingEvent(int ranking) {
        String action = "";
        switch (mType) {
            case STUDYROOM_RANKING_TOTAL:
                action = "total_click";
                break;
            case STUDYROOM_RANKING_SCH:
                action = "major_click";
                break;
            case STUDYROOM_RANKING_ROOM:
                action = "room_rankuser";
                break;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, action, String.valueOf(ranking));
    }

}
