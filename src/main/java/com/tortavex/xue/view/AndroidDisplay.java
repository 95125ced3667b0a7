/*
 * Resolves drawables, strings, dimensions and colors against the Context given at construction. It
 * reads and sets the music stream volume through an AudioManager fetched on first use. Most other
 * methods start screens with explicit Intents: some copy the caller's Bundle as top-level extras
 * and others nest it under "data". ChangeVideoFragment swaps fragments in a container and records
 * the shown one in a static field. That field is shared by every instance, so switching continues
 * from whatever fragment was last recorded.
 */
package com.tortavex.xue.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tortavex.xue.view.activity.BXCCLiveOrPlayBackActivity;
import com.tortavex.xue.view.activity.BXVideoCacheActivity;
import com.tortavex.xue.view.activity.BXVideoInfoActivity;
import com.tortavex.xue.view.activity.BXVideoPlayFullScreenActivity;
import com.tortavex.xue.view.activity.ChangeSubjectActivity;
import com.tortavex.xue.view.activity.ChapterSectionListActivity;
import com.tortavex.xue.view.activity.CourseDetailActivity;
import com.tortavex.xue.view.activity.CourseListActivity;
import com.tortavex.xue.view.activity.EnglishSpeExamListActivity;
import com.tortavex.xue.view.activity.ExamHistoryActivity;
import com.tortavex.xue.view.activity.ExamPagerActivity;
import com.tortavex.xue.view.activity.ExamReportActivity;
import com.tortavex.xue.view.activity.PracticeActivity;
import com.tortavex.xue.view.activity.RightsListActivity;
import com.tortavex.xue.view.activity.SheetBuyActivity;
import com.tortavex.xue.view.activity.SheetListActivity;
import com.tortavex.xue.view.activity.VideoCacheLoadingActivity;
import com.tortavex.xue.view.activity.VideoManagerActivity;
import com.tortavex.xue.view.activity.VideoManagerDetailActivity;
import com.tortavex.xue.view.activity.WrongOrCollectSheetActivity;
import com.tortavex.xue.view.fragment.BaseFragment;
import com.tortavex.xue.view.fragment.FragmentFactory;
import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.util.CallPhoneUtility;

/**
 * Description : 用于Android开发的Display
 *
 */
public class AndroidDisplay extends BaseDisplay {

    /**
     * Every method except getString dereferences this without a null check. ChangeVideoFragment
     * also casts it to Activity and FragmentActivity, so that method needs a FragmentActivity
     * context or it throws ClassCastException.
     */
    private Context mContext = null;
    /**
     * Stays null until getVolume or setVolume first needs it; both methods then reuse the same
     * instance.
     */
    private AudioManager mAudioManager = null;//系统设置音量
    private static BaseFragment mCurrentFragment;//当前显示的Fragment
    private static BaseFragment mCurrentInfoFragment;
    /**
     * Being static, this outlives any one AndroidDisplay and is shared by all of them.
     * ChangeVideoFragment hides it before showing a different fragment and then replaces it.
     */
    private static BaseFragment mCurrentVideoFragment;


    public AndroidDisplay(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public Drawable getDrawable(int resId) {
        // ContextCompat picks the right drawable lookup for the running API level.
        return ContextCompat.getDrawable(mContext, resId);
    }

    @Override
    public String getString(int resId) {
        // Returns an empty string instead of touching resources when there is no context or the
        // Activity is finishing, so callers always receive a non-null String.
        if (mContext == null ||
                (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return "";
        } else {
            return mContext.getResources().getString(resId);
        }
    }

    @Override
    public Float getDimen(int resId) {
        // Resources.getDimension yields a float in pixels, which is autoboxed to Float here.
        return mContext.getResources().getDimension(resId);
    }

    @Override
    public int getColor(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses the themed overload so colors that depend on theme attributes resolve against
            // this context's theme.
            return mContext.getResources().getColor(resId, mContext.getTheme());
        } else {
            return mContext.getColor(resId);
        }
    }

    /**
     * Returns {current, max} for STREAM_MUSIC; with the stream at 7 of 15 the result is {7, 15},
     * so callers can scale a volume bar by result[0] / result[1].
     */
    public int[] getVolume() {
        int[] result = new int[2];
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        result[0] = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        result[1] = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return result;
    }

    public void setVolume(int volume) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // Flags 0 passes no AudioManager flags, so no system volume panel or feedback sound is
        // requested with the change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * 跳转webview
     * @param url
     */
    public void gotoBrowserActivity(String url) {
        // Targets an activity in another package by its class name. If that component is absent,
        // startActivity throws ActivityNotFoundException to the caller.
        Intent intent = new Intent();
        intent.setClassName("com.garrora.melrinia",
                "com.garrora.melrinia.ui.activity.BrowserActivity");
        intent.putExtra("BROWSER_URL_INFO", url);
        mContext.startActivity(intent);
    }
    /**
     * 跳转webview看图片
     *
     * @param nowImgUrl
     * @param allImgUrls
     */
    public void gotoImageActivity(String nowImgUrl, String[] allImgUrls) {
        Intent intent = new Intent();
        intent.setClassName("com.garrora.melrinia",
                "com.garrora.melrinia.ui.activity.ShowImageActivity");

        // The current image URL and the full array travel under separate extras, so the receiver
        // gets both the starting image and the whole set.
        intent.putExtra("showimageactivity_nowsrc", nowImgUrl);
        intent.putExtra("showimageactivity_images", allImgUrls);
        mContext.startActivity(intent);
    }

    /**
     * 跳转外部浏览器
     *
     * @param url
     */
    public void gotoOutBrowserActivity(String url) {
        // Any exception, from Uri.parse or from having no ACTION_VIEW handler, is printed and
        // swallowed, so the call simply returns without opening anything.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoCCLivePlayBackActivity(Bundle bundle) {
        Intent intent = new Intent(mContext, BXCCLiveOrPlayBackActivity.class);
        // putExtras copies the Bundle's entries as top-level extras. goToVideoInfo and similar
        // methods instead nest the whole Bundle under "data", so each receiver must read them the
        // matching way.
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * 改变当前显示的视频Fragment
     */
    public void ChangeVideoFragment(String indexName, int containId) {
        // Does nothing once the Activity is finishing, which avoids transactions on an Activity
        // being torn down.
        if (!((Activity) mContext).isFinishing()) {
            // Looks the fragment up by its tag first, so a fragment created earlier is reused
            // instead of being added a second time.
            BaseFragment currentFragment = (BaseFragment) ((FragmentActivity) mContext).getSupportFragmentManager()
                    .findFragmentByTag(indexName);//判断是否已经生成过Fragment
            if (currentFragment == null) {
                // Not found, so FragmentFactory builds one for this tag. It is added to containId
                // under the same tag so the next lookup finds it.
                currentFragment = FragmentFactory.getFragmentByTag(indexName);
                if (currentFragment != null) {
                    FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager()
                            .beginTransaction();

                    transaction.add(containId, currentFragment, indexName);
                    if (mCurrentVideoFragment != null) {
                        transaction.hide(mCurrentVideoFragment);
                    }
                    // commitAllowingStateLoss lets the commit go through even after the Activity
                    // has saved its state, at the cost that the change may not survive a restore.
                    transaction.commitAllowingStateLoss();
                    // Recorded right after scheduling the commit. Commits run asynchronously, so
                    // the field can name the fragment before it is actually shown.
                    mCurrentVideoFragment = currentFragment;
                } else {
                    // Thrown when FragmentFactory returns null for the tag, so every tag passed
                    // here must be known to the factory.
                    throw new NullPointerException("you should create a new Fragment by Tag" + indexName);
                }

            } else {
                // If the requested fragment is already the current one, no transaction is made.
                if (mCurrentVideoFragment != currentFragment) {

                    if (!currentFragment.isAdded()) {
                        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager()
                                .beginTransaction();

                        if (mCurrentVideoFragment != null) {
                            transaction.hide(mCurrentVideoFragment);
                        }
                        transaction.add(containId, currentFragment, indexName);

                        // Plain commit throws IllegalStateException if called after the Activity
                        // has saved its state, unlike the commitAllowingStateLoss path above.
                        transaction.commit();
                        mCurrentVideoFragment = currentFragment;
                    } else {
                        currentFragment.isHidden();
                        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager()
                                .beginTransaction();
                        if (mCurrentVideoFragment != null) {
                            transaction.hide(mCurrentVideoFragment);
                        }
                        // Hides the old fragment and shows the requested one in a single
                        // transaction, so the two changes are applied together.
                        transaction.show(currentFragment).commit();
                        mCurrentVideoFragment = currentFragment;
                    }
                }
            }
        }
    }


    public void goToVideoInfo(Bundle bundle) {
        Intent intent = new Intent(mContext, BXVideoInfoActivity.class);
        // The Bundle is nested under the "data" key, so the receiving activity must read it with
        // getBundleExtra("data") rather than from top-level extras.
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }

    public void goToVideoFullScreen(Bundle bundle) {
        Intent intent = new Intent(mContext, BXVideoPlayFullScreenActivity.class);
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }

    /**
     * 拔打电话
     */
    public void gotoCallPhone(String phone) {
        // Hands the context and number to CallPhoneUtility; this class itself starts no Intent
        // here.
        CallPhoneUtility.showCallPhoneDialog(mContext, phone);
    }

    /**
     * 跳转到做题界面
     *
     * @param bd
     */
    public void gotoExamActivity(Bundle bd) {
        Intent intent = new Intent(mContext, ExamPagerActivity.class);
        // Flattens the Bundle into top-level extras, as do the other exam, sheet and subject
        // navigation methods below.
        intent.putExtras(bd);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到测评报告
     *
     * @param bd
     */
    public void gotoExamReportActivity(Bundle bd) {
        Intent intent = new Intent(mContext, ExamReportActivity.class);
        intent.putExtras(bd);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到测评历史记录页
     *
     * @param bd
     */
    public void gotoExamHistoryActivity(Bundle bd) {
        Intent intent = new Intent(mContext, ExamHistoryActivity.class);
        intent.putExtras(bd);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到英语专项试卷列表页
     *
     * @param bd
     */
    public void gotoEnglishSpeListActivity(Bundle bd) {
        Intent intent = new Intent(mContext, EnglishSpeExamListActivity.class);
        intent.putExtras(bd);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到错题或收藏界面
     *
     * @param bundle
     */
    public void gotoWrongOrCollectActivity(Bundle bundle) {
        Intent intent = new Intent(mContext, WrongOrCollectSheetActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到章节试卷列表界面
     *
     * @param bundle
     */
    public void gotoChapterSectionActivity(Bundle bundle) {
        Intent intent = new Intent(mContext, ChapterSectionListActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到试卷列表界面
     * @param bundle
     */
    public void gotoSheetListActivity(Bundle bundle) {
        Intent intent = new Intent(mContext, SheetListActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到试卷购买界面
     * @param sheetid
     */
    public void gotoSheetBuy(String sheetid) {
        Intent intent = new Intent(mContext, SheetBuyActivity.class);
        // Unlike the Bundle-based methods, only a single "sheetid" string extra is passed.
        intent.putExtra("sheetid", sheetid);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到科目转换
     *
     * @param bundle
     */
    public void gotoChangeSubjectActivity(Bundle bundle) {
        Intent intent = new Intent(mContext, ChangeSubjectActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    public void gotoPracticeActivity() {
        // Starts the practice screen with no extras, so it cannot receive any arguments from here.
        Intent intent = new Intent(mContext, PracticeActivity.class);
        mContext.startActivity(intent);
    }


    public void goToVideoManage() {
        Intent intent = new Intent(mContext, VideoManagerActivity.class);
        mContext.startActivity(intent);
    }

    public void goToVideoDownLoading() {
        Intent intent = new Intent(mContext, VideoCacheLoadingActivity.class);
        mContext.startActivity(intent);
    }


    public void goToVideoDetail(Bundle bundle) {
        Intent intent = new Intent(mContext, VideoManagerDetailActivity.class);
        // Nested under "data" like goToVideoInfo, not flattened.
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }


    public void gotoBXVideoCache(Bundle bundle) {
        Intent intent = new Intent(mContext, BXVideoCacheActivity.class);
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }

    /**
     * Static and independent of mContext; routing goes through ArouterTurn, so it can be called
     * without an AndroidDisplay instance.
     */
    public static void gotoSettingActivity() {
        ArouterTurn.goToSettingActivity();
    }


    public static void gotoLoginActivity() {
        ArouterTurn.goToLogin(false);
    }

    public void goToRightsList(Bundle bundle) {
        Intent intent = new Intent(mContext, RightsListActivity.class);
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }

    public void goToCourseLessonList(String year){
        // Delegates to the activity's own static starter, which receives the context and year, so
        // this class builds no Intent here.
        CourseListActivity.startCourseListActivity(mContext, year);
    }

    public void goToCourseDetail(String gid, String ltype, String year,
                                 String customBuriedPointData) {
        CourseDetailActivity.startCourseDetailActivity(mContext, gid, ltype, year,
                customBuriedPointData);
    }
}
