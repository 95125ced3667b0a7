/*
 * Renders a ranking list of study-time entries, with medal images for ranks 1 to 3 and plain
 * numbers for other ranks. The first row also shows a separate block with the current user's own
 * ranking, which comes from setMyRankInfo. The type given to the constructor, one of the three
 * STUDYROOM_RANKING constants, only decides which analytics action is sent when a row is tapped. A
 * tap opens UserInfoDialogFragment for that row's user, so the Context must be an
 * AppCompatActivity.
 */
package com.melrinia.kylearn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.StudyRoomRanking;
import com.melrinia.kylearn.ui.dialog.UserInfoDialogFragment;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class StudyRoomRankAdapter extends BaseQuickAdapter<StudyRoomRanking, BaseViewHolder> {

    /**
     * Used for Glide requests, and cast to AppCompatActivity on tap to reach the fragment manager.
     */
    private Context mContext;
    /**
     * The current user's own ranking. While it is null or its uid is empty, the block above the
     * first row stays in its reset state.
     */
    private StudyRoomRanking mMyRank;

    public static final int STUDYROOM_RANKING_TOTAL = 1;
    public static final int STUDYROOM_RANKING_SCH = 2;
    public static final int STUDYROOM_RANKING_ROOM = 3;

    /**
     * A source-only IntDef, so lint checks that callers pass one of the three constants as the
     * type.
     */
    @IntDef({STUDYROOM_RANKING_TOTAL, STUDYROOM_RANKING_SCH, STUDYROOM_RANKING_ROOM})
    @Retention(RetentionPolicy.SOURCE)
    @interface STUDYROOM_RANKING_TYPE {
    }

    /**
     * Overwritten by the constructor, which always receives a type.
     */
    private int mType = STUDYROOM_RANKING_TOTAL;

    public StudyRoomRankAdapter(Context activity, int layoutResId, List<StudyRoomRanking> datas, @STUDYROOM_RANKING_TYPE int type) {
        super(layoutResId, datas);
        this.mContext = activity;
        this.mType = type;
    }

    /**
     * Only stores the value. It appears the next time position 0 is bound, for example after the
     * list is notified of a change.
     */
    public void setMyRankInfo(StudyRoomRanking ranking) {
        this.mMyRank = ranking;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudyRoomRanking studyRoomRanking, int position) {
        if (studyRoomRanking == null)
            return;

        // The first item also shows the current user's own ranking
        helper.setGone(R.id.kylearn_studyroom_rank_mylayout, false);
        // The block is reset above for every row and filled only here, so recycled rows other than
        // 0 never keep row 0's data.
        if (position == 0 && mMyRank != null && !TextUtils.isEmpty(mMyRank.getUid())) {
            helper.setGone(R.id.kylearn_studyroom_rank_mylayout, true);
            // A rank below 1 shows "--" and a rank above 99 shows "99+". For example, 0 gives
            // "--", 42 gives "42" and 150 gives "99+".
            if (mMyRank.getRanking() < 1)
                helper.setText(R.id.kylearn_studyroom_rank_myrank, "--");
            else
                helper.setText(R.id.kylearn_studyroom_rank_myrank, (mMyRank.getRanking() > 99 ? "99+" : String.valueOf(mMyRank.getRanking())));
            ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.getView(R.id.kylearn_studyroom_rank_myheader), mMyRank.getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
            helper.setText(R.id.kylearn_studyroom_rank_myname, mMyRank.getUname());
            // The getSchname and getSpename values are joined with two spaces, the same format as
            // the row text below.
            helper.setText(R.id.kylearn_studyroom_rank_myinfo, mMyRank.getSchname() + "  " + mMyRank.getSpename());
            helper.setText(R.id.kylearn_studyroom_rank_myhour, mMyRank.getTimers_format());
        }

        // These defaults suit the medal case. A recycled row may still hold the numeric layout, so
        // they are reset before the switch.
        helper.setVisible(R.id.kylearn_studyroom_rank_ranknumimg, true);
        helper.setVisible(R.id.kylearn_studyroom_rank_ranknumtext, false);
        helper.setBackgroundRes(R.id.kylearn_studyroom_rank_rankheader, R.color.transparent);

        // Ranks 1, 2 and 3 each get their own medal image and avatar background. Any other value,
        // including 0 or a negative rank, shows the number as text on a transparent background;
        // for example, rank 7 shows "7".
        switch (studyRoomRanking.getRanking()) {
            case 1:
                helper.setImageResource(R.id.kylearn_studyroom_rank_ranknumimg, R.mipmap.kylearn_studyroom_rank1);
                helper.setBackgroundRes(R.id.kylearn_studyroom_rank_rankheader, R.drawable.kylearn_studyroom_ranking_1);
                break;
            case 2:
                helper.setImageResource(R.id.kylearn_studyroom_rank_ranknumimg, R.mipmap.kylearn_studyroom_rank2);
                helper.setBackgroundRes(R.id.kylearn_studyroom_rank_rankheader, R.drawable.kylearn_studyroom_ranking_2);
                break;
            case 3:
                helper.setImageResource(R.id.kylearn_studyroom_rank_ranknumimg, R.mipmap.kylearn_studyroom_rank3);
                helper.setBackgroundRes(R.id.kylearn_studyroom_rank_rankheader, R.drawable.kylearn_studyroom_ranking_3);
                break;
            default:
                helper.setVisible(R.id.kylearn_studyroom_rank_ranknumtext, true);
                helper.setVisible(R.id.kylearn_studyroom_rank_ranknumimg, false);
                helper.setText(R.id.kylearn_studyroom_rank_ranknumtext, String.valueOf(studyRoomRanking.getRanking()));
                helper.setBackgroundRes(R.id.kylearn_studyroom_rank_rankheader, R.color.transparent);
                break;
        }

        ImageManager.loadCircleBitmap(Glide.with(mContext), (ImageView) helper.getView(R.id.kylearn_studyroom_rank_rankheader), studyRoomRanking.getUicon(), R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false);
        helper.setText(R.id.kylearn_studyroom_name, studyRoomRanking.getUname());
        helper.setText(R.id.kylearn_studyroom_info, studyRoomRanking.getSchname() + "  " + studyRoomRanking.getSpename());
        helper.setText(R.id.kylearn_studyroom_rank_hour, studyRoomRanking.getTimers_format());
        // The online marker shows only when getOnline_tag() is positive.
        helper.setVisible(R.id.kylearn_studyroom_rank_online, studyRoomRanking.getOnline_tag() > 0);

        helper.getView(R.id.kylearn_studyroom_rank_ranklayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat tap inside TimeUtil's fast-click window opens nothing and sends no
                // ranking event, but the tap is still reported to the auto-track helper.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                UserInfoDialogFragment infoFragment = UserInfoDialogFragment.getInstance(studyRoomRanking.getUid());
                // If the adapter was built with a Context that is not an AppCompatActivity, this
                // cast throws ClassCastException at tap time.
                infoFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "UserInfoDialogFragment");
                // Sent after the dialog is shown, with the tapped row's rank as the third
                // argument.
                sendRankingEvent(studyRoomRanking.getRanking());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Maps mType to an action name for the study room event category. A type that matches none of
     * the cases keeps the initial value of event_action.
     */
    private void sendRankingEvent(int ranking) {
        String event_action = "";
        switch (mType) {
            case STUDYROOM_RANKING_TOTAL:
                event_action = "total_click";
                break;
            case STUDYROOM_RANKING_SCH:
                event_action = "major_click";
                break;
            case STUDYROOM_RANKING_ROOM:
                event_action = "room_rankuser";
                break;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, event_action, String.valueOf(ranking));
    }
}
