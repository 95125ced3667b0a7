/*
 * Full-screen dialog that pages three ranking lists of one live room. The room id and name are
 * read from the arguments in onCreateView. Each tab builds a LiveRoomRankingFragment with the room
 * id and the week tag at the tab's index. Swipe paging is off, so the tab strip is the way to
 * switch pages.
 */
package com.melrinia.kylearn.ui.dialog.livedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrinia.kylearn.R;
import com.melrinia.kylearn.ui.ranking.LiveRoomRankingFragment;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.NoPageScrollViewPager;

/**
 * The live room's rankings (today, week, all time) over the whole screen; a tap on the dimmed
 * background closes it.
 */
public class LiveRoomRankingDialogFragment extends DialogFragment {

    private static final String ROOM_ID = "ROOM_ID";
    private static final String ROOM_NAME = "ROOM_NAME";
    /**
     * TITLES and WEEK_TAGS run in parallel: tab 0 pairs with "2", tab 1 with "1" and tab 2 with
     * "0". getCount uses TITLES.length, so both arrays must keep the same length, or getItem would
     * index past WEEK_TAGS.
     */
    private static final String[] TITLES = {"今日排行榜", "周排行榜", "总排行榜"};
    private static final String[] WEEK_TAGS = {"2", "1", "0"};

    public static LiveRoomRankingDialogFragment getInstance(String roomID, String roomName) {
        Bundle bundle = new Bundle();
        bundle.putString(ROOM_ID, roomID);
        bundle.putString(ROOM_NAME, roomName);
        LiveRoomRankingDialogFragment fragment = new LiveRoomRankingDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set here, before the dialog is built, so the dialog takes the full-screen
        // theme.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is stretched to the whole screen, so the dimmed background view fills it and
        // taps outside the content land on that view.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View view = inflater.inflate(R.layout.fragment_studyroom_ranking_dialog, container, false);
        Bundle args = getArguments();
        // roomID is final because the adapter's getItem captures it.
        final String roomID = args == null ? "" : args.getString(ROOM_ID, "");
        String roomName = args == null ? "" : args.getString(ROOM_NAME, "");
        ((TextView) view.findViewById(R.id.kylearn_studyroom_rankingdialog_title)).setText(roomName + "TOP100");
        NoPageScrollViewPager pager = view.findViewById(R.id.kylearn_roomranking_viewpager);
        pager.setPagingEnabled(false);
        // The child fragment manager makes the pages belong to this dialog.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // School and specialty ids stay empty; the tab position picks the week tag, e.g.
                // position 1 gives "1".
                return LiveRoomRankingFragment.getInstance(roomID, "", "", WEEK_TAGS[position]);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((PagerSlidingTabStrip) view.findViewById(R.id.kylearn_roomranking_tabstrip)).setViewPager(pager);
        // A tap on the background view closes the dialog.
        view.findViewById(R.id.kylearn_studyroom_rankingdialog_bg).setOnClickListener(v -> dismiss());
        return view;
    }
}
