/*
 * Checks that leaving the new-thread page saves a draft per thread kind. The services the page
 * asks for are routed through a presenter harness with canned answers: user "u1" with credit "50".
 * open builds a real activity from the intent that openCreateThread starts for forum "12" and a
 * given type. The test types into one page, presses back, then opens the same type again and a
 * different type.
 */
package com.melrinia.kyforum.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyorder.PresenterHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Leaving the new-thread page keeps what was typed as a draft of that kind, and the next visit of that kind brings it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateThreadDraftTest {
    private final PresenterHarness h = new PresenterHarness();

    @Before
    public void setUp() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // Without these routes the page could not get the user id and credit it asks for on
        // creation.
        h.route(ILoginService.class, ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "getUID", "u1");
        h.route(IUserInfoService.class, ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, "getUserCredit", "50");
        h.route(IUCenterService.class, ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE);
    }

    private static CreateThreadActivity open(int type) {
        ForumModel forum = new ForumModel();
        forum.id = "12";
        // The type argument is the draft kind. The test uses 3, then 1 to check another kind.
        CreateThreadActivity.openCreateThread(RuntimeEnvironment.getApplication(), forum, null, null, true, type);
        // openCreateThread only starts the activity, so the started intent is taken back from the
        // application and used to build the page.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CreateThreadActivity.class, intent).setup().get();
    }

    private static String text(CreateThreadActivity page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aDraftComesBackForItsKindOnly() {
        CreateThreadActivity page = open(3);
        ((EditText) page.findViewById(R.id.createthread_content_edittext)).setText("求一份复试资料");
        ((EditText) page.findViewById(R.id.createthread_reward_num)).setText("20");
        // Leaving by back is what stores the typed content and reward as a draft. The page must
        // also finish.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        CreateThreadActivity again = open(3);
        // The same type 3 restores both fields exactly as typed.
        assertEquals("求一份复试资料", text(again, R.id.createthread_content_edittext));
        assertEquals("20", text(again, R.id.createthread_reward_num));

        // Type 1 has no draft, so its content starts empty.
        assertEquals("", text(open(1), R.id.createthread_content_edittext));
    }
}
