/*
 * Drives ExamPagerController against a MockWebServer that serves the xuetang API domain. The
 * controller's view is a dynamic proxy that records each call's arguments by method name. Tests
 * read these calls through last(), and waitFor polls the main looper until a call turns up.
 * openSheet queues a sheet answer, then feeds the intent, attaches the display and finally
 * attaches the view. Attaching the view is followed by the sheet request. Each test then acts on
 * the controller and checks the requests it sends to the server and the view calls it makes.
 */
package com.tortavex.xue.presenter.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$bangxue;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.tortavex.xue.BangxueTestSupport;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.AnswerCardStateType;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.presenter.viewcallback.ExamPagerCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.ExamBottomMenuNormalView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The exam paper as the exam page drives it: the sheet comes from the server, the clock is set
 * from the sheet and the saved time, the answer card shows what is done, the committed answers and
 * time, and the answers and time kept when the page is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamPagerRulesTest {

    /** A 30-minute countdown sheet: one single-choice question and one with two sub-questions. */
    private static final String SHEET = "{\"state\":1,\"res\":{"
            + "\"sheet\":{\"id\":7,\"sid\":3,\"title\":\"Mock\",\"timers\":30,\"countdown\":1,"
            + "\"conf\":[{\"typeid\":1,\"type\":\"Single choice\",\"intro\":\"\"}]},"
            + "\"qlist\":[{\"id\":1,\"split\":0,\"converge\":1,\"answerdata\":[{\"id\":11,\"num\":1,\"typeid\":1,"
            + "\"answer\":[{\"id\":101,\"qid\":11,\"state\":1,\"title\":\"A\"},{\"id\":102,\"qid\":11,\"state\":0,\"title\":\"B\"}]}]},"
            + "{\"id\":2,\"split\":1,\"converge\":1,\"answerdata\":["
            + "{\"id\":21,\"num\":2,\"typeid\":1,\"answer\":[{\"id\":201,\"qid\":21,\"state\":0,\"title\":\"A\"},{\"id\":202,\"qid\":21,\"state\":1,\"title\":\"B\"}]},"
            + "{\"id\":22,\"num\":3,\"typeid\":1,\"answer\":[{\"id\":221,\"qid\":22,\"state\":1,\"title\":\"A\"},{\"id\":222,\"qid\":22,\"state\":0,\"title\":\"B\"}]}]}]}}";

    /** A favourites sheet: one collected question with three sub-questions. */
    private static final String COLLECTED = "{\"state\":1,\"res\":{"
            + "\"sheet\":{\"id\":8,\"sid\":3,\"title\":\"Saved\",\"timers\":0,\"countdown\":0,"
            + "\"conf\":[{\"typeid\":1,\"type\":\"Single choice\",\"intro\":\"\"}]},\"collqid\":[31,32,33],"
            + "\"qlist\":[{\"id\":3,\"sid\":3,\"split\":1,\"converge\":1,\"answerdata\":["
            + "{\"id\":31,\"num\":1,\"typeid\":1,\"answer\":[{\"id\":311,\"qid\":31,\"state\":1,\"title\":\"A\"}]},"
            + "{\"id\":32,\"num\":2,\"typeid\":1,\"answer\":[{\"id\":321,\"qid\":32,\"state\":1,\"title\":\"A\"}]},"
            + "{\"id\":33,\"num\":3,\"typeid\":1,\"answer\":[{\"id\":331,\"qid\":33,\"state\":1,\"title\":\"A\"}]}]}]}}";

    /**
     * Each test class instance has its own server. Answers are served in queue order, so each
     * enqueue must come before the request it answers.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The key is the view method name, and each list entry is the argument array of one call.
     */
    private final Map<String, List<Object[]>> calls = new HashMap<>();
    /**
     * What the proxied view reports from getLeftTime; the leaving test sets it to 1500 before
     * exiting.
     */
    private int leftTime;
    /**
     * A plain resumed activity that only backs the AndroidDisplay.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        BaseHttpClient.setIsCheckKey(false);
        // The xuetang domain is pointed at this server over plain http, so the controller's
        // requests arrive here.
        BaseUrlConstant.setXuetangApiDomain("http", server.getHostName() + ":" + server.getPort());
        // LitePal is ready and u1 is the signed-in user before the controller stores or reads
        // anything.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        BangxueTestSupport.routeServices("u1");
        // The app starts the bangxue SDK through the service of its route group.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$bangxue());
        ArouterTurn.getBangxueService().initBXSdk(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Every call on the view is recorded, including calls with return values.
     */
    private ExamPagerCallBack recorder() {
        return (ExamPagerCallBack) Proxy.newProxyInstance(ExamPagerCallBack.class.getClassLoader(),
                new Class<?>[]{ExamPagerCallBack.class}, (proxy, method, args) -> {
                    calls.computeIfAbsent(method.getName(), k -> new ArrayList<>()).add(args);
                    if (method.getName().equals("getLeftTime")) {
                        return leftTime;
                    }
                    Class<?> r = method.getReturnType();
                    // Non-void methods get false, 0 or null. A null returned for a primitive
                    // return type would throw when the proxy unboxes it.
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? (Object) 0 : null;
                });
    }

    /**
     * Gives null when the method was never called. A call to a method with no parameters is stored
     * as a null array, because a proxy gets null args in that case.
     */
    private Object[] last(String name) {
        List<Object[]> list = calls.get(name);
        return list == null ? null : list.get(list.size() - 1);
    }

    private void waitFor(String name) throws InterruptedException {
        // Tries at most 200 rounds of 20 ms, about 4 s. Each round runs posted main-thread work
        // and then sleeps so the network thread can answer.
        for (int i = 0; i < 200 && calls.get(name) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no " + name, calls.get(name) != null);
    }

    /** Opens sheet 7 on a new exam page and waits for its questions. */
    private ExamPagerController openSheet() throws Exception {
        // Sheet 7 with the COMMON come type, as an ordinary exam.
        return openSheet(SHEET, 7, ExamPagerController.ComeType.COMMON);
    }

    private ExamPagerController openSheet(String sheet, int sheetId, ExamPagerController.ComeType comeType) throws Exception {
        // Old calls are dropped so that waitFor and last() see only this page's calls.
        calls.clear();
        // The answer is queued before attachView because the sheet request follows the view being
        // attached.
        server.enqueue(new MockResponse().setBody(sheet));
        Intent intent = new Intent();
        intent.putExtra(ExamPagerController.SHEETID, sheetId);
        intent.putExtra(ExamPagerController.PAGE_TYPE, comeType);
        intent.putExtra("type", 1);
        ExamPagerController controller = new ExamPagerController();
        controller.getIntentData(intent);
        controller.attachDisplay(new AndroidDisplay(activity));
        controller.attachView(recorder());
        // Waits up to 5 s for the first request and checks that it fetches the sheet.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/tiku/dosheet/get?"));
        waitFor("setQuestionData");
        return controller;
    }

    @SuppressWarnings("unchecked")
    private List<QuestionBean> questions() {
        // The first argument of the latest setQuestionData call is the page list.
        return (List<QuestionBean>) last("setQuestionData")[0];
    }

    @Test
    public void countdownAnswerCardAndCommittedAnswers() throws Exception {
        ExamPagerController controller = openSheet();
        // A title row, the two questions and the answer-card page; the clock counts down 30 min.
        assertEquals(4, questions().size());
        // A timers value of 30 with countdown 1 gives a DEC timer starting at 30 × 60 = 1800
        // seconds.
        assertEquals(ExamBottomMenuNormalView.TimerType.DEC, last("setTimerType")[0]);
        assertEquals(1800, last("setTimerType")[1]);

        // Page 1, after the title row, holds question 11, where A is right and B is wrong.
        ArrayList<AnswerBean> first = questions().get(1).answerdata.get(0).answer;
        first.get(0).isSelect = true;
        assertTrue(controller.getIsAnswerIsRight(first));
        first.get(1).isSelect = true;
        // A and B both chosen counts as wrong, so the choice has to match the right answers
        // exactly. B is then cleared, leaving A chosen for the rest of the test.
        assertFalse(controller.getIsAnswerIsRight(first));
        first.get(1).isSelect = false;

        controller.clickAnswerCard();
        @SuppressWarnings("unchecked")
        List<AnswerCardNumBean> card = (List<AnswerCardNumBean>) last("showAnswerCard")[0];
        // The card has a type-1 header, question 11 (complete, since A is chosen), question 21
        // (not done) and an entry with index 3.
        assertEquals(4, card.size());
        assertEquals(1, card.get(0).type);
        assertEquals(AnswerCardStateType.COMPLETE, card.get(1).content);
        assertEquals(AnswerCardStateType.UNCOMPLETE, card.get(2).content);
        assertEquals(3, card.get(3).index);

        controller.onCommitClick();
        // The tip receives 3 and 1, matching the three numbered sub-questions and the one that has
        // a choice.
        assertEquals(3, last("showCommitSheetTips")[0]);
        assertEquals(1, last("showCommitSheetTips")[1]);

        // 900 s left of 1800 means 900 s spent.
        controller.onTimer(900);
        server.enqueue(new MockResponse().setBody("{\"state\":1}"));
        // The commit is sent from the confirm button of the commit tip. It is sent only after the
        // clock has been set.
        controller.clickCommitInCommitErrorTip();
        RecordedRequest commit = server.takeRequest(5, TimeUnit.SECONDS);
        String body = commit.getBody().readUtf8();
        assertTrue(body, body.contains("ptime=900"));
        // The form-encoded body shows the | separator as %7C.
        assertTrue(body, body.contains("answers=11_101%7CA_1"));
        // After the server's state 1 answer to the commit, the page closes itself.
        waitFor("closeActivity");
    }

    @Test
    public void leavingKeepsAnswersAndTimeForTheNextVisit() throws Exception {
        ExamPagerController controller = openSheet();
        // Question 11 gets answer A before the page is left.
        questions().get(1).answerdata.get(0).answer.get(0).isSelect = true;
        controller.clickBack();
        // Back does not leave straight away; it asks the view to show the exit dialog.
        assertTrue(calls.containsKey("showExitDialog"));

        // On exit the controller takes the remaining time from the view, which is 1500 here.
        leftTime = 1500;
        server.enqueue(new MockResponse().setBody("{\"state\":1}"));
        controller.clickExitButton();
        // Confirming the exit sends a pause request with the page's state.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/tiku/action/pause"));
        // The server takes a request before it picks its answer, so the pause call must end before
        // the next page asks for its sheet, or that page could be handed the pause's answer.
        for (int i = 0; i < 250 && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // The first page is detached before a second controller is built for the same sheet.
        controller.detachView(null);

        // The server hands back the same SHEET, so the restored time and choice come from what was
        // kept on leaving.
        ExamPagerController again = openSheet();
        // The clock starts from the 1500 s kept on leaving, not from 1800.
        assertEquals(1500, last("setTimerType")[1]);
        assertTrue(questions().get(1).answerdata.get(0).answer.get(0).isSelect);
        // The page opens at the first question not yet done: number 2, on page index 2.
        waitFor("selectPager");
        assertEquals(2, last("selectPager")[0]);
        again.detachView(null);
    }

    @Test
    public void unCollectingTheLastOfThreeSubQuestionsKeepsTheOthers() throws Exception {
        // Sheet 8 with the COLLECT come type, where every question is a favourite.
        ExamPagerController controller = openSheet(COLLECTED, 8, ExamPagerController.ComeType.COLLECT);
        int page = 0;
        // The page of question 3 is searched for, because the title row shifts the page indexes.
        while (questions().get(page).id != 3) {
            page++;
        }
        // Selecting the page makes question 3 the current one before the sub-index is set.
        controller.onPageSelected(page);
        // The sub-pager has moved to the third sub-question.
        ((ExamPagerDataSupport) DataSupportFactory.getInstance()
                .getDataSupportByTag(ExamPagerController.TAG)).setCurrentSelectSubIndex(2);

        server.enqueue(new MockResponse().setBody("{\"state\":1}"));
        controller.clickCollect();
        // Removing the favourite sends a coll/del request.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/tiku/coll/del"));
        waitFor("showMessage");
        // Of the three sub-questions, only the third is removed from the page, leaving two.
        assertEquals(2, questions().get(page).answerdata.size());
        // The page is detached at the end of the test.
        controller.detachView(null);
    }
}
