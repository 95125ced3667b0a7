/*
 * Drives the qz_dxs link parser from a Robolectric Activity and inspects the Intent it starts.
 * Each test feeds a link through the open helper, which requires the parser to return true and
 * then hands back whatever Activity was started, or null. The cases cover extras copied from
 * parameters, percent-decoding, skipping malformed pairs, the live-class bean, and links or
 * contexts that open nothing.
 */
package com.garrora.qz.curriculumlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daldaza.BaseApplication;
import com.garrora.glo.live.bean.GLOLiveEnterBean;
import com.garrora.qz.curriculumlibrary.activity.CurriculumDownloadActivity;
import com.garrora.qz.curriculumlibrary.activity.CurriculumDownloadCompleteActivity;
import com.garrora.qz.curriculumlibrary.activity.LectureListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The qz_dxs:// rules: key=value pairs after "qz_dxs://?", the action picks the page and its extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UrlAnalysisUtilityTest {

    private Activity activity;

    @Before
    public void setUp() {
        // An Activity context is required here, because the last test shows that the parser
        // returns false when it is given the application context.
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    private Intent open(String url) {
        assertTrue(new UrlAnalysisUtility().analysisUrl(activity, url));
        // Returns null when the parser accepted the link but started nothing, and that null is how
        // the failure cases are detected.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void actionOpensItsPageWithTheGivenParameters() {
        Intent intent = open("qz_dxs://?action=gotoCurriculumDownload&courseId=12&showType=1&courseTitle=T");
        assertEquals(CurriculumDownloadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("courseId"));
        assertEquals("1", intent.getStringExtra("showType"));
        assertEquals("T", intent.getStringExtra("courseTitle"));

        // The page title of the download list comes from the "title" parameter.
        intent = open("qz_dxs://?action=gotoCurriculumDownloadCompleteActivity&courseId=3&title=C");
        assertEquals(CurriculumDownloadCompleteActivity.class.getName(), intent.getComponent().getClassName());
        // The title value is stored under the "className" extra, not under "title".
        assertEquals("C", intent.getStringExtra("className"));
    }

    @Test
    public void actionIsUrlDecodedAndPairsWithoutOneEqualsSignAreSkipped() {
        // "junk" has no equals sign and "a=b=c" has two, so both pairs are dropped, while %4C
        // decodes to "L" and turns the action into gotoLectureList.
        Intent intent = open("qz_dxs://?junk&a=b=c&action=goto%4CectureList&courseId=7");
        assertEquals(LectureListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("courseId"));
    }

    @Test
    public void classLiveOpensInTheLinksLiveTypeWithItsTitleDecoded() {
        Intent intent = open("qz_dxs://?action=gotoGloClassLive&appKey=a&classId=c&courseType=1&role=2&liveType=1&groupIds=3&groupName=G&title=A%26B");
        GLOLiveEnterBean bean = intent.getParcelableExtra("gloLiveEnterBean");
        // liveType=1 from the link reaches the bean unchanged, and %26 in the title decodes to an
        // ampersand.
        assertEquals(1, bean.getLiveType());
        assertEquals("A&B", intent.getStringExtra("title"));
    }

    @Test
    public void badOrUnknownParametersOpenNothing() {
        // courseType must be a number: the parse error is caught and no page opens.
        assertNull(open("qz_dxs://?action=gotoGloClassLive&courseType=x&role=1"));
        // An unknown action, or a link with no key=value pair, still makes the parser return true
        // (open asserts this) but starts no page.
        assertNull(open("qz_dxs://?action=noSuchAction&courseId=1"));
        assertNull(open("qz_dxs://?nothing"));
        // An empty string, and a valid link given a non-Activity context, make the parser return
        // false outright.
        assertFalse(new UrlAnalysisUtility().analysisUrl(activity, ""));
        assertFalse(new UrlAnalysisUtility().analysisUrl(activity.getApplicationContext(),
                "qz_dxs://?action=gotoLectureList&courseId=1"));
    }
}
