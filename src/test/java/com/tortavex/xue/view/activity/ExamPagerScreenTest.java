package com.tortavex.xue.view.activity;

import static com.tortavex.xue.BangxueTestSupport.idle;
import static com.tortavex.xue.BangxueTestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldaza.voice.VoiceRecorderView;
import com.garrora.melrinia.RunningApp;
import com.tortavex.xue.BangxueTestSupport;
import com.tortavex.xue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Bangxue's exam pages, opened by their links from the main screen with the local server's answers:
 * the sheet's start dialog, type page, objective and subjective questions and answer card; the
 * wrong-question book's tree and the graded subjective answer it opens, whose explanation's video
 * opens the full-screen player; the chapter tree; a material question with its sub-questions and a
 * recorded voice answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExamPagerScreenTest {
    /**
     * Sheet 7 has one type entry and two questions, so the pager holds the type page at index 0,
     * the single-choice question at 1 and the subjective one (typeid 4, isupload 1) at 2; option A
     * has state 1 and B state 0.
     */
    private static final String SHEET = "{\"state\":1,\"res\":{"
            + "\"sheet\":{\"id\":7,\"sid\":3,\"title\":\"高数模拟卷\",\"intro\":\"共1题\",\"timers\":30,\"countdown\":1,"
            + "\"conf\":[{\"typeid\":1,\"type\":\"单选题\",\"intro\":\"每题只有一个正确答案\"}]},"
            + "\"qlist\":[{\"id\":1,\"split\":0,\"converge\":1,"
            + "\"appcontent\":[{\"type\":\"txt\",\"value\":\"极限 (1+1/n)^n 等于\"}],"
            + "\"answerdata\":[{\"id\":11,\"num\":1,\"typeid\":1,\"answer\":["
            + "{\"id\":101,\"qid\":11,\"state\":1,\"title\":\"A\",\"appcontent\":[{\"type\":\"txt\",\"value\":\"自然常数 e\"}]},"
            + "{\"id\":102,\"qid\":11,\"state\":0,\"title\":\"B\",\"appcontent\":[{\"type\":\"txt\",\"value\":\"1\"}]}]}]},"
            + "{\"id\":2,\"split\":0,\"converge\":1,\"appcontent\":[{\"type\":\"txt\",\"value\":\"简述数列极限的定义\"}],"
            + "\"answerdata\":[{\"id\":12,\"num\":2,\"typeid\":4,\"typename\":\"简答题\",\"isupload\":1}]}]}}";
    /** A material question: the material, then a single-choice and a subjective sub-question. */
    private static final String MATERIAL = "{\"state\":1,\"res\":{"
            + "\"sheet\":{\"id\":8,\"sid\":3,\"title\":\"英语阅读卷\",\"timers\":30,"
            + "\"conf\":[{\"typeid\":5,\"type\":\"阅读理解\",\"intro\":\"阅读材料回答问题\"}]},"
            + "\"qlist\":[{\"id\":4,\"split\":1,\"converge\":5,\"typename\":\"阅读理解\","
            + "\"appcontent\":[{\"type\":\"txt\",\"value\":\"材料：Tom reads every morning.\"}],"
            + "\"answerdata\":[{\"id\":14,\"num\":1,\"typeid\":1,\"typename\":\"单选题\","
            + "\"appcontent\":[{\"type\":\"txt\",\"value\":\"Tom 何时读书？\"}],\"answer\":["
            + "{\"id\":141,\"qid\":14,\"state\":1,\"title\":\"A\",\"appcontent\":[{\"type\":\"txt\",\"value\":\"早上\"}]},"
            + "{\"id\":142,\"qid\":14,\"state\":0,\"title\":\"B\",\"appcontent\":[{\"type\":\"txt\",\"value\":\"晚上\"}]}]},"
            + "{\"id\":15,\"num\":2,\"typeid\":4,\"typename\":\"简答题\",\"isupload\":1,"
            + "\"appcontent\":[{\"type\":\"txt\",\"value\":\"用英语复述材料\"}]}]}]}}";
    /** The wrong-question book: one book, one chapter, one section. */
    private static final String BOOKS = "{\"state\":1,\"res\":{\"list\":[{\"id\":5,\"name\":\"高等数学\",\"qnums\":1,"
            + "\"sub\":[{\"id\":6,\"name\":\"第一章 极限\",\"qnums\":1,\"doneqnums\":1,"
            + "\"sub\":[{\"id\":7,\"name\":\"数列的极限\",\"qnums\":1}]}]}]}}";
    /** The book's wrong questions with their explanation: the user's subjective answer and its grading. */
    private static final String WRONG = "{\"state\":1,\"res\":{\"sheet\":{\"id\":9,\"sid\":3,\"title\":\"错题本\",\"allow\":1},"
            + "\"qlist\":[{\"id\":3,\"split\":0,\"converge\":1,\"appcontent\":[{\"type\":\"txt\",\"value\":\"简述数列极限的定义\"}],"
            + "\"answerdata\":[{\"id\":13,\"num\":1,\"typeid\":4,\"isupload\":1,\"isright\":4,\"desc\":\"任给 ε>0 总有 N\",\"imgs\":\"/a.png,/b.png\","
            + "\"audios\":[{\"url\":\"/a.mp3\",\"duration\":12}],"
            + "\"explain\":{\"ccid\":\"CC0002\",\"appcontent\":[{\"type\":\"txt\",\"value\":\"按 ε-N 语言写出定义\"}]},"
            + "\"book\":[{\"title\":\"数列极限的 ε-N 定义\"}],"
            + "\"teacher\":{\"score\":8,\"desc\":\"思路正确，书写再规范些\"}}]}]}}";

    private BangxueTestSupport app;
    /**
     * Set by openExam; tests use it to click the top area and the bottom menu, and to read the
     * activities it starts.
     */
    private ExamPagerActivity exam;
    /**
     * Set by openTree; tests read from it the intent its tree rows start.
     */
    private Activity list;
    /**
     * Both flags are written on the mock server's dispatch thread and read on the test thread, so
     * volatile is what makes the polling loops see the change.
     */
    private volatile boolean uploaded;
    private volatile boolean voiceUploaded;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        // The rules are tried in order and the first match wins; unmatched paths get 404.
        app = new BangxueTestSupport(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/tiku/tools/imgup")) {
                    uploaded = true;
                    return new MockResponse().setBody("{\"state\":1}");
                }
                if (path.startsWith("/tiku/tools/audioup")) {
                    voiceUploaded = true;
                    return new MockResponse().setBody("{\"state\":1}");
                }
                // The two sheet bodies are told apart only by the path's end, so the sheet id must
                // be the last query parameter sent; a request with id elsewhere falls through to
                // the later rules or 404.
                if (path.startsWith("/tiku/dosheet/get?") && path.endsWith("&id=7")) {
                    return new MockResponse().setBody(SHEET);
                }
                if (path.startsWith("/tiku/dosheet/get?") && path.endsWith("&id=8")) {
                    return new MockResponse().setBody(MATERIAL);
                }
                if (path.startsWith("/tiku/wrong/list?") && path.endsWith("&sid=3")) {
                    return new MockResponse().setBody(BOOKS);
                }
                if (path.startsWith("/tiku/sheet/examlist?") && path.endsWith("&sid=3")) {
                    // The chapter screen gets the same tree with the book renamed, so its test can
                    // tell this reply from the wrong-book one.
                    return new MockResponse().setBody(BOOKS.replace("高等数学", "线性代数"));
                }
                // Wrong-question requests match on contents rather than the end; bid=5 is the book
                // id in BOOKS, and any request with both parts not caught by the id=7 or id=8
                // rules gets WRONG.
                if (path.startsWith("/tiku/dosheet/get?") && path.contains("type=2") && path.contains("bid=5")) {
                    return new MockResponse().setBody(WRONG);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /**
     * Waits up to 100 passes of idle(50) for the pager to get a page; the pager is returned even
     * if still empty, and the caller's checks then fail.
     */
    private ViewPager openExam(Intent intent) throws Exception {
        exam = app.open(ExamPagerActivity.class, intent);
        ViewPager pager = exam.findViewById(R.id.vp_main_viewpager);
        for (int i = 0; i < 100 && pager.getChildCount() == 0; i++) {
            idle(50);
        }
        return pager;
    }

    /**
     * Same wait as openExam for the given container, plus idle(100) so the first rows can settle
     * before the caller looks them up.
     */
    private ViewGroup openTree(Intent intent, Class<? extends Activity> screen, int container) throws Exception {
        list = app.open(screen, intent);
        ViewGroup tree = list.findViewById(container);
        for (int i = 0; i < 100 && tree.getChildCount() == 0; i++) {
            idle(50);
        }
        idle(100);
        return tree;
    }

    /** The view with this id on the pager's page that shows it (the pager keeps its neighbours too). */
    private static <T extends View> T shown(ViewGroup pager, int id) {
        // Pages are searched in child order and the first match that isShown wins, which skips the
        // off-screen neighbour pages; null comes back when none is visible, and the unchecked cast
        // throws at the caller if the view is not of the type it expects.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i).findViewById(id);
            if (view != null && view.isShown()) {
                return (T) view;
            }
        }
        return null;
    }


    private static void savePopup(PopupWindow popup, String name) throws Exception {
        // The popup's root is drawn, not just its content view, so the bitmap takes the root's
        // laid-out size; createBitmap throws if that width or height is zero.
        View root = popup.getContentView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target/screens directory must already exist, since FileOutputStream does not create
        // it.
        File file = new File("target/screens", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theSheetLinkDrawsTheStartDialogTheQuestionsAndTheAnswerCard() throws Exception {
        ViewPager pager = openExam(app.openLink("bangxue://?act=dosheet&id=7", ExamPagerActivity.class));
        // The sheet opens with its start dialog; its title is the sheet's title from SHEET.
        Dialog start = ShadowDialog.getLatestDialog();
        TextView sheetTitle = start.findViewById(R.id.tv_sheetinfo_title);
        assertEquals("高数模拟卷", sheetTitle.getText().toString());
        assertTrue(sheetTitle.getHeight() > 0);
        start.findViewById(R.id.bt_sheetinfo_start).performClick();
        // The top area is clicked before paging, as in the other sheet tests.
        exam.findViewById(R.id.rl_exam_paper_top).performClick();
        idle(300);
        TextView typeTitle = pager.findViewById(R.id.tv_introduction_exam_title);
        // Page 0 is the type page, showing the conf entry's type.
        assertEquals("单选题", typeTitle.getText().toString());

        // Passing false switches without smooth scrolling, so the page is current at once.
        pager.setCurrentItem(1, false);
        idle(500);
        RunningApp.saveScreen(exam, "bangxue-exam-question");
        assertTrue("pager " + pager.getHeight(), pager.getHeight() > 300);
        LinearLayout options = pager.findViewById(R.id.view_normal_exam_options);
        // Option rows are tagged by their index, so tag 0 is option A.
        View firstRow = options.findViewWithTag(0);
        assertTrue("row " + firstRow.getHeight(), firstRow.getHeight() > 0);
        TextView text = firstRow.findViewById(R.id.tv_option_text);
        assertEquals("自然常数 e", text.getText().toString());
        assertTrue(text.getWidth() > 0);

        // the subjective question: its answer box and its picture button
        pager.setCurrentItem(2, false);
        idle(500);
        View answer = shown(pager, R.id.subjective_anser_textarea);
        assertTrue("answer box", answer.getHeight() > 0);
        assertTrue("picture button", shown(pager, R.id.subjective_anser_takeimg).getHeight() > 0);
        // a picture picked for the answer gets its tile, and is uploaded
        RunningApp.forgetClicks();
        // The picture button is clicked first so its picker intent is recorded; the 60×60 PNG is
        // written next, and only then is the picker's result delivered with that file's Uri.
        shown(pager, R.id.subjective_anser_takeimg).performClick();
        File picture = new File(exam.getCacheDir(), "answer.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(exam).getNextStartedActivityForResult().intent;
        shadowOf(exam).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle(500);
        RunningApp.saveScreen(exam, "bangxue-exam-subjective");
        RecyclerView pictures = shown(pager, R.id.subjective_anser_imgarea);
        assertEquals(2, pictures.getChildCount()); // the picture and the add tile
        assertTrue("picture tile", pictures.getChildAt(0).getHeight() > 0);
        // The upload runs after the tile appears; this waits up to 100 passes of idle(50) for the
        // server to see /tiku/tools/imgup.
        for (int i = 0; i < 100 && !uploaded; i++) {
            idle(50);
        }
        assertTrue("uploaded", uploaded);

        // the answer card lists the type and both question numbers
        exam.findViewById(R.id.tv_exambottommenu_answercard).performClick();
        idle(500);
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        savePopup(card, "bangxue-exam-answercard");
        RecyclerView grid = card.getContentView().findViewById(R.id.rv_answercard_grid);
        // Grid child 0 is the type, 1 question one and 2 question two, whose number is 2.
        TextView second = grid.getChildAt(2).findViewById(R.id.tv_answercarditem_num);
        assertEquals("2", second.getText().toString());
        assertTrue("card cell", second.getHeight() > 0);
    }

    @Test
    public void aMaterialQuestionDrawsItsMaterialAndSubQuestionPagesAndAnAnswerTurnsThePage() throws Exception {
        // Sheet 8 holds one material question with two sub-questions: a single choice, then a
        // subjective one.
        ViewPager pager = openExam(app.openLink("bangxue://?act=dosheet&id=8", ExamPagerActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sheetinfo_start).performClick();
        exam.findViewById(R.id.rl_exam_paper_top).performClick(); // closes the swipe tip
        pager.setCurrentItem(1, false);
        idle(500);
        // Page 1 is the material question, which holds its own pager for the sub-questions; that
        // inner pager is waited on separately until it has pages.
        ViewPager subPages = shown(pager, R.id.vp_divide_exam_viewpager);
        for (int i = 0; i < 100 && subPages.getChildCount() == 0; i++) {
            idle(50);
        }
        idle(300);
        RunningApp.saveScreen(exam, "bangxue-exam-material");
        TextView material = shownText(pager, "Tom reads every morning");
        assertTrue("material", material.getHeight() > 0);
        assertEquals("阅读理解", ((TextView) shown(pager, R.id.tv_divide_exam_typename)).getText().toString());
        assertTrue("sub-question", shownText(subPages, "何时读书").getHeight() > 0);
        View first = shownText(subPages, "早上");
        assertTrue("option", first.getHeight() > 0);

        // choosing an option turns to the next sub-question, the subjective one
        RunningApp.forgetClicks();
        ((View) first.getParent()).performClick();
        idle(1000);
        RunningApp.saveScreen(exam, "bangxue-exam-material-sub2");
        // Index 1 is the second sub-question, id 15, the subjective one.
        assertEquals(1, subPages.getCurrentItem());
        assertTrue("second sub-question", shownText(subPages, "用英语复述材料").getHeight() > 0);
        assertTrue("answer box", shown(subPages, R.id.subjective_anser_textarea).getHeight() > 0);

        // the record button opens the press-to-talk window; without the microphone permission it says so
        RunningApp.forgetClicks();
        shown(subPages, R.id.subjective_anser_takeaudio).performClick();
        idle(300);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The press-to-talk recorder is the popup content's first child.
        VoiceRecorderView recorder = (VoiceRecorderView) ((ViewGroup) window.getContentView()).getChildAt(0);
        View talk = recorder.findViewById(com.daldaza.R.id.voice_recording_pressimg);
        // First press, before any permission is granted, which yields the toast below.
        press(talk, MotionEvent.ACTION_DOWN);
        assertEquals("没有获取到麦克风权限", ShadowToast.getTextOfLatestToast());
        // with the permissions granted, a 6 s clip (the test writes what the microphone would) is kept and uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Second press, now with both permissions granted, starts recording.
        press(talk, MotionEvent.ACTION_DOWN);
        assertTrue(recorder.isRecording());
        savePopup(window, "bangxue-exam-voice-recording");
        // Bytes are written to the recorder's own file path while it records, so a file exists
        // when the press ends.
        try (OutputStream out = new FileOutputStream(recorder.getVoiceFilePath())) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0});
        }
        // Six seconds pass between press and release, and the shown length is then expected to
        // start with 6.
        idle(6000);
        press(talk, MotionEvent.ACTION_UP);
        window.dismiss();
        // Waits up to 100 passes of idle(50) for the server to see /tiku/tools/audioup.
        for (int i = 0; i < 100 && !voiceUploaded; i++) {
            idle(50);
        }
        idle(300);
        RunningApp.saveScreen(exam, "bangxue-exam-voice-answer");
        assertTrue("uploaded", voiceUploaded);
        TextView length = shown(subPages, R.id.takevoice_info_lengthtext);
        assertTrue(length.getText().toString(), length.getText().toString().startsWith("6"));
        assertTrue("voice row", length.getHeight() > 0);
    }

    @Test
    public void anAnswerTextThatIsErasedLeavesTheQuestionUndoneOnTheAnswerCard() throws Exception {
        ViewPager pager = openExam(app.openLink("bangxue://?act=dosheet&id=7", ExamPagerActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sheetinfo_start).performClick();
        exam.findViewById(R.id.rl_exam_paper_top).performClick();
        pager.setCurrentItem(2, false);
        idle(500);
        EditText answer = shown(pager, R.id.subjective_anser_textarea);
        answer.setText("数列收敛");
        // Typing then erasing the answer leaves an empty text, which must count as unanswered.
        answer.setText("");
        idle(300);

        exam.findViewById(R.id.tv_exambottommenu_answercard).performClick();
        idle(500);
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = card.getContentView().findViewById(R.id.rv_answercard_grid);
        TextView second = grid.getChildAt(2).findViewById(R.id.tv_answercarditem_num);
        assertEquals("2", second.getText().toString());
        // An undone question's number is expected in grey, #999999.
        assertEquals("undone", Color.parseColor("#999999"), second.getCurrentTextColor());
    }

    @Test
    public void aRightSwipeOnTheFirstSubQuestionTurnsBackToTheTypePage() throws Exception {
        ViewPager pager = openExam(app.openLink("bangxue://?act=dosheet&id=8", ExamPagerActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sheetinfo_start).performClick();
        exam.findViewById(R.id.rl_exam_paper_top).performClick();
        pager.setCurrentItem(1, false);
        idle(500);
        ViewPager subPages = shown(pager, R.id.vp_divide_exam_viewpager);
        for (int i = 0; i < 100 && subPages.getChildCount() == 0; i++) {
            idle(50);
        }
        idle(300);
        assertEquals(0, subPages.getCurrentItem());

        // a finger drag to the right across the first sub-question
        int[] outer = new int[2];
        int[] inner = new int[2];
        pager.getLocationInWindow(outer);
        subPages.getLocationInWindow(inner);
        // y is the inner pager's vertical offset inside the outer pager plus half its height, so
        // the drag crosses the middle of the first sub-question.
        float y = inner[1] - outer[1] + subPages.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Five points 20 ms apart move the finger 240 pixels to the right, from 40 to 280.
        float[] xs = {40, 60, 120, 200, 280};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, xs[i], y, 0));
        }
        // The finger lifts at the drag's last point.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + xs.length * 20, MotionEvent.ACTION_UP, 280, y, 0));
        idle(500);
        // The right drag on the first sub-question must turn the outer pager back to page 0, the
        // type page.
        assertEquals(0, pager.getCurrentItem());
    }

    private static void press(View view, int action) throws InterruptedException {
        // A single event at (10,10) with zero times, then idle(0) so the work the touch posts can
        // run before the caller checks.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        idle(0);
    }

    @Test
    public void theWrongBookLinkDrawsItsTreeAndOpensTheGradedSubjectiveAnswer() throws Exception {
        // The link's id=3 reaches the request as sid=3, which gets BOOKS.
        Intent next = app.openLink("bangxue://?act=learn_wrong&id=3", WrongOrCollectSheetActivity.class);
        ViewGroup tree = openTree(next, WrongOrCollectSheetActivity.class, R.id.rl_list_container);
        TextView book = tree.findViewById(R.id.tv_item_treeview_title);
        assertEquals("高等数学", book.getText().toString());
        ((View) tree.findViewById(R.id.ll_item_treeview_container).getParent()).performClick(); // the book's row
        idle(500);
        RunningApp.saveScreen(list, "bangxue-wrong-book");
        assertTrue("book row", book.getHeight() > 0);
        assertTrue("chapter row", shownText(tree, "第一章 极限").getHeight() > 0);

        // The view button starts the exam activity; its request, with type=2 and bid=5, gets
        // WRONG.
        tree.findViewById(R.id.tv_item_treeview_view).performClick();
        ViewPager pager = openExam(shadowOf(list).getNextStartedActivity());
        // This sheet opens without a start dialog to dismiss, so the test goes straight to the top
        // area.
        exam.findViewById(R.id.rl_exam_paper_top).performClick();
        idle(500);
        RunningApp.saveScreen(exam, "bangxue-wrong-explain");
        TextView mine = shown(pager, R.id.subjective_myanswer_text);
        assertEquals("任给 ε>0 总有 N", mine.getText().toString());
        // The answer's one audio has a duration of 12, shown as "12秒".
        assertTrue("voice row", shownText(pager, "12秒").getHeight() > 0);
        TextView reply = shown(pager, R.id.subjective_teacher_text);
        assertEquals("思路正确，书写再规范些", reply.getText().toString());
        assertTrue("reply", reply.getHeight() > 0);
        assertTrue("core point", shownText(pager, "数列极限的 ε-N 定义").getHeight() > 0);
        // the explanation's video opens the full-screen player
        RunningApp.forgetClicks();
        shown(pager, R.id.rl_explain_video_layout).performClick();
        // The player intent's bundle path is the explanation's ccid, CC0002.
        Intent player = shadowOf(exam).getNextStartedActivity();
        assertEquals(BXVideoPlayFullScreenActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("CC0002", player.getBundleExtra("data").getString("path"));
    }

    @Test
    public void theChapterLinkDrawsTheBooksChaptersAndStartsTheirPractice() throws Exception {
        // The chapter link asks for the exam list with sid=3, answered with the renamed tree.
        Intent next = app.openLink("bangxue://?act=learn_chapter&id=3&name=math", ChapterSectionListActivity.class);
        ViewGroup tree = openTree(next, ChapterSectionListActivity.class, R.id.rl_chaptersection_list_container);
        tree.findViewById(R.id.rl_item_chapter_section_bg).performClick();
        idle(500);
        RunningApp.saveScreen(list, "bangxue-chapter-list");
        assertTrue("book row", shownText(tree, "线性代数").getHeight() > 0);
        // The 1 shown matches the qnums of the entries in BOOKS.
        assertTrue("chapter row", shownText(tree, "本章共计1题").getHeight() > 0);
        tree.findViewById(R.id.tv_item_chapter_section_view).performClick();
        Intent practice = shadowOf(list).getNextStartedActivity();
        assertEquals(ExamPagerActivity.class.getName(), practice.getComponent().getClassName());
        // bid 5 is the top-level book's id in BOOKS.
        assertEquals(5, practice.getIntExtra("bid", 0));
    }
}
