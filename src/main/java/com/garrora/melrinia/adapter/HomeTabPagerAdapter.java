/*
 * Feeds a ViewPager2 with the five home tabs and records each tab fragment it creates, by
 * position, so callers can reach it later. The class also acts as the colleges callback.
 * clickItemCallback maps a tapped entry title either to an in-app screen or to a web page built
 * from a Constant URL template with the college id and the login service's spec id.
 * jumpSelectedCollegesCallback stores ids that are later handed to the search screen, and
 * removeCollegesCallback forwards to whatever RemoveCollegesCallback was set. clean() nulls the
 * fragment map that createFragment and getFragmentInPosition use, so it belongs after the adapter
 * is done.
 */
package com.garrora.melrinia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.qzplatformhome.fragment.PlatFormFlowMainFragment;
import com.example.qzplatformuni.fragment.ProfessionFragment;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyelderstu.bean.AudioInformationBean;
import com.melrinia.kyelderstu.bean.CollegesInformation;
import com.melrinia.kyelderstu.bean.CollegesInformationBean;
import com.melrinia.kyelderstu.interfaces.CollegesJumpCallback;
import com.melrinia.kylearn.ui.learn.LearnCenterFragment;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.db.NewTipModelOperate;
import com.melrinia.kynews.model.NewTipModel;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.ui.school.CollegesProfessionActivity;
import com.melrinia.kynews.ui.school.SchoolNewsActivity;
import com.melrinia.kynews.ui.school.SchoolScoreLineActivity;
import com.melrinia.kynews.util.UserUtil;
import com.melrinia.kyuserinfo.ui.search.SearchUniversityActivity;
import com.daldaza.base.KyBaseFragment;
import com.garrora.melrinia.ui.fragment.SeniorFragment;

import org.jetbrains.annotations.NotNull;

public class HomeTabPagerAdapter extends FragmentStateAdapter implements CollegesJumpCallback {

    /**
     * Context used to start every screen opened from clickItemCallback.
     */
    private final Activity activity;
    private RemoveCollegesCallback collegesCallback;
    /**
     * Holds the ids last reported through jumpSelectedCollegesCallback. It is empty until then,
     * and its value is passed unchanged to the search screen.
     */
    private String jumpSchoolIds = "";
    /**
     * Filled by createFragment; when ViewPager2 recreates a tab, put replaces the older entry for
     * that position.
     */
    private SimpleArrayMap<Integer, KyBaseFragment> mFragmentMap = new SimpleArrayMap<>();

    public HomeTabPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = fragmentActivity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // getItemCount returns 5, which keeps the positions ViewPager2 requests within the five
        // cases below.
        KyBaseFragment fragment = null;
        switch (position){
            case 0:
                fragment = PlatFormFlowMainFragment.newInstance();
                break;
            case 1:
                fragment = ProfessionFragment.newInstance();
                break;
            case 2:
                fragment = new SeniorFragment();
                break;
            case 3:
                fragment = new LearnCenterFragment();
                break;
            case 4:
                // The cast needs the router's user-center fragment to be a KyBaseFragment; any
                // other type throws ClassCastException here.
                fragment = (KyBaseFragment) ArouterTurn.getUCenterMainFragment();
                break;
        }
        // Recording the new instance lets getFragmentInPosition return the latest fragment for
        // this tab.
        mFragmentMap.put(position, fragment);
        return fragment;
    }


    /**
     * Returns null for a position whose fragment has not been created yet.
     */
    public KyBaseFragment getFragmentInPosition(int position) {
        return mFragmentMap.get(position);
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the number of cases in createFragment.
        return 5;
    }


    @Override
    public void clickItemCallback(@NotNull String title, @NotNull CollegesInformationBean info) {
        // When info has no college, the model keeps a null id and name, and those nulls flow into
        // the screens and URL templates below.
        CollegesInformation college = info.getInfo();
        UniversityModel model = new UniversityModel();
        if (college != null) {
            model.id = String.valueOf(college.getId());
            model.name = college.getName();
        }
        
        // Titles are compared after trim, so surrounding spaces don't matter; a title matching no
        // case does nothing.
        switch (title.trim()) {
            case "专业":
                CollegesProfessionActivity.Companion.startCollegesProfessionActivity(activity);
                break;
            case "报录比":
                // A flag of 0 opens the score-line screen in mode 2; any other value opens the
                // report web page for this college.
                if (info.is_baolubi_jump() == 0) {
                    SchoolScoreLineActivity.startSchoolScoreLineActivity(activity, model, 2);
                } else {
                    // The template gets the college id first and the user's spec id second.
                    String url = String.format(new Constant().INTERFACE_URL_REPORT, model.id,
                            ArouterTurn.getLoginService().getSpecID());
                    com.melrinia.kynews.util.UserUtil.goSuggest(activity, url, null);
                }
                break;
            case "备考经验":
                // cid and scid are set before branching so the news screen receives them inside
                // the serialized model.
                model.cid = "105";
                model.scid = "1041";
                // A positive count means there are entries to list in-app; 0 or less falls back to
                // the web page.
                if (info.getJingyan_total() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("UNIVERSITY_MODEL", model);
                    bundle.putSerializable("UNIVERSITY_TITLE", "备考经验");
                    intentTo(SchoolNewsActivity.class, bundle);
                } else {
                    String url = String.format(new Constant().INTERFACE_URL_SENIOR, model.id,
                            ArouterTurn.getLoginService().getSpecID());
                    com.melrinia.kynews.util.UserUtil.goSuggest(activity, url, null);
                }
                break;
            case "添加院校":
                Intent search_intent = new Intent();
                search_intent.setClass(activity, SearchUniversityActivity.class);
                // Passes the already-selected college ids so the search screen knows them; the
                // flag is "0".
                search_intent.putExtra(SearchUniversityActivity.SELECT_USERSCHOOLS, jumpSchoolIds);
                search_intent.putExtra(SearchUniversityActivity.SELECT_SCHOOL_FLAG, "0");
                activity.startActivity(search_intent);
                break;
            case "知名导师":
                model.cid = "102";
                model.scid = "1045";
                // Same pattern as above: a positive count opens the in-app list, otherwise the
                // teacher web page opens.
                if (info.getDaoshi_total() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("UNIVERSITY_MODEL", model);
                    bundle.putSerializable("UNIVERSITY_TITLE", "知名导师");
                    intentTo(SchoolNewsActivity.class, bundle);
                } else {
                    String url = String.format(new Constant().INTERFACE_URL_TEACHER, model.id,
                            ArouterTurn.getLoginService().getSpecID());
                    com.melrinia.kynews.util.UserUtil.goSuggest(activity, url, null);
                }
                break;
            case "上岸Talk":
                // Only the first audio item is used: its id is saved as a type-4 tip model before
                // playback starts. A null or empty list does nothing.
                if (null != info.getAudio() && !info.getAudio().isEmpty()) {
                    AudioInformationBean audio = info.getAudio().get(0);
                    NewTipModel talkModel = new NewTipModel();
                    talkModel.setMid(String.valueOf(audio.getId()));
                    talkModel.setMtype(4);
                    NewTipModelOperate.saveAudioTipModel(talkModel);

                    ArouterTurn.goToAudioPlay(String.valueOf(audio.getId()));
                }
                break;
            case "分数线":
                // A flag of 0 opens the score-line screen in mode 1; any other value opens the
                // score-line web page.
                if (info.is_score_jump() == 0) {
                    SchoolScoreLineActivity.startSchoolScoreLineActivity(activity, model, 1);
                } else {
                    String url = String.format(new Constant().INTERFACE_URL_SORCELINE, model.id,
                            ArouterTurn.getLoginService().getSpecID());
                    com.melrinia.kynews.util.UserUtil.goSuggest(activity, url, null);
                }
                break;
        }

    }

    /**
     * The bundle is optional; a null bundle starts the activity with no extras.
     */
    private void intentTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public void removeCollegesCallback(@NotNull String id) {
        // Does nothing until setCollegesCallback has supplied a listener.
        if (collegesCallback != null) {
            collegesCallback.removeCollegesCallback(id);
        }
    }

    public void setCollegesCallback(RemoveCollegesCallback collegesCallback) {
        this.collegesCallback = collegesCallback;
    }

    @Override
    public void jumpSelectedCollegesCallback(@NotNull String ids) {
        this.jumpSchoolIds = ids;
    }

    /**
     * After this runs, the map is null, so createFragment and getFragmentInPosition must not be
     * called again.
     */
    public void clean() {
        collegesCallback = null;
        if (null != mFragmentMap) {
            mFragmentMap.clear();
            mFragmentMap = null;
        }
    }

    /**
     * Implemented by the host to react when the college with the given id is removed.
     */
    public interface RemoveCollegesCallback {
        void removeCollegesCallback(String id);
    }
}
