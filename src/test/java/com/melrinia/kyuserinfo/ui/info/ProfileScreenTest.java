/*
 * Walks the signed-in user's own screens one after another in a single test, each opened by an
 * ArouterTurn call or a click and picked up with app.openStarted. SignedInScreens answers the
 * app's paths from the answers map, and QzLocalServer answers the school and major searches by
 * matching each request path. Near the end a MockWebServer answers the account service at
 * TalAccConstant.API_HOST. close closes all three servers and restores the host captured when the
 * test object was built.
 */
package com.melrinia.kyuserinfo.ui.info;

import static com.melrinia.kyucenter.SignedInScreens.shownWithHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.user.fusion.config.TalAccConstant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.SignedInScreens;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyuserinfo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The user's own data, from tab 4's entries: my information shows the stored profile, a refused new name's reason, the
 * target-school search its first region's schools, the major search a subject's majors, another user's page the server's name and school
 * with the forums joined and the threads written, my points
 * their first credit row, the phone binding and password forms their fields and commit buttons, and account security the
 * phone that the account service answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileScreenTest {
    private SignedInScreens app;
    private QzLocalServer qz;
    private MockWebServer account;
    /**
     * Captured before the test rewrites the static host.
     */
    private final String hostBefore = TalAccConstant.API_HOST;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
        qz.close();
        TalAccConstant.API_HOST = hostBefore;
        // The account server is made only near the end of the test, so it is still null if the
        // test stopped earlier.
        if (account != null) {
            account.shutdown();
        }
    }

    @Test
    public void profileSearchPointsAndFormsShowTheServersData() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The other user's page is checked for this answer's name 上岸学姐 and school 南京大学.
        answers.put("/user/info/getOthers", "{\"state\":\"1\",\"res\":{\"uid\":\"22\",\"uname\":\"上岸学姐\",\"credit\":\"88\","
                + "\"studytimes\":\"12\",\"preschname\":\"南京大学\",\"subcity\":\"南京\"}}");
        // The thread and forum lists each hold one item, whose title or name the page's tabs are
        // checked for.
        answers.put("/club/thread/my?", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[{\"id\":\"t1\",\"uid\":\"22\","
                + "\"uname\":\"上岸学姐\",\"title\":\"上岸经验分享\",\"content\":\"每天两套\",\"posts\":\"3\",\"utime\":\"1700000000\"}]}}");
        answers.put("/club/forum/my?", "{\"state\":\"1\",\"res\":{\"list\":[{\"fid\":\"9\",\"name\":\"考研英语\"}]}}");
        // A refusal (state 0) whose errtype and errmsg must both appear in the name editor.
        answers.put("/user/ucenter/setnickname", "{\"state\":\"0\",\"res\":{\"errtype\":\"昵称重复\",\"errmsg\":\"换一个试试\"}}");
        // One 每日签到 row with credit 5, which the points screen shows as +5.
        answers.put("/user/credit/list", "{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"psize\":\"20\",\"list\":["
                + "{\"id\":\"1\",\"title\":\"每日签到\",\"credit\":\"5\",\"time\":\"2026-12-16 08:00\"}]}}");
        app = new SignedInScreens(answers);
        // The majors request with parent=0812 is tested before the general majors? match.
        // Otherwise the third-level screen would get the subject list instead. Any other path gets
        // a null result.
        qz = new QzLocalServer((request, path) -> request.getPath().contains("/api-harbor/app/regions/schools")
                ? "{\"status\":\"200\",\"result\":[{\"id\":\"33\",\"region_name\":\"浙江\","
                + "\"school\":[{\"id\":\"10335\",\"school_name\":\"浙江大学\"}]}]}"
                : request.getPath().contains("/api-harbor/app/majors?&parent=0812")
                ? "{\"status\":\"200\",\"result\":[{\"id\":\"081201\",\"major_name\":\"计算机系统结构\",\"parent_id\":\"0812\","
                + "\"parent_name\":\"计算机科学与技术\",\"rank\":\"3\"}]}"
                : request.getPath().contains("/api-harbor/app/majors?")
                ? "{\"status\":\"200\",\"result\":[{\"id\":\"0812\",\"major_name\":\"计算机科学与技术\",\"parent_id\":\"1000\"}]}"
                : "{\"status\":\"200\",\"result\":null}");
        qz.pointQzClientsHere(RuntimeEnvironment.getApplication());

        // the profile that the sign-in's answer stored
        UserBasicInfoModel user = LoginManager.getUserBasicInfoModel();
        // The stored model is changed and stored again before my information opens, so the screen
        // reads 杭州 and the major from it.
        user.subcity = "杭州";
        user.schnames = "浙江大学";
        user.spename = "计算机科学与技术";
        LoginManager.doUserLogin(user);
        ArouterTurn.gotoMyInfoActivity(false);
        Activity info = app.openStarted();
        shownWithHeight(info, "杭州");
        shownWithHeight(info, "计算机科学与技术");
        RunningApp.saveScreen(info, "profile-myinfo");
        // the name row opens the name editor, the current-state row its choices
        RunningApp.forgetClicks();
        info.findViewById(R.id.activity_myinfo_name_relativelayout).performClick();
        SignedInScreens.idle(300);
        Dialog name = ShadowDialog.getLatestDialog();
        // The editor must be showing, and its text field laid out.
        assertTrue(name.isShowing() && name.findViewById(R.id.et_name).getWidth() > 0);
        // a name the server refuses: its reason is shown in the editor
        ((EditText) name.findViewById(R.id.et_name)).setText("考研小明");
        RunningApp.forgetClicks();
        name.findViewById(R.id.tv_save).performClick();
        // The wait lets the setnickname refusal come back before the editor is checked.
        SignedInScreens.idle(500);
        RunningApp.saveScreen(info, "profile-edit-name");
        shownWithHeight(name.getWindow().getDecorView(), "昵称重复");
        shownWithHeight(name.getWindow().getDecorView(), "换一个试试");
        // a full name: a character typed over a selected one replaces it, and an emoji that does not fit is left out whole
        EditText field = name.findViewById(R.id.et_name);
        field.setText("考研小明考研小");
        // Replacing the first character keeps the length at seven: 考研小明考研小 becomes 北研小明考研小.
        field.getText().replace(0, 1, "北");
        assertEquals("北研小明考研小", field.getText().toString());
        field.setText("考研小明考研");
        // The emoji is appended as its two UTF-16 surrogates. The expected text keeps neither of
        // them.
        field.getText().append("\uD83D\uDE00");
        assertEquals("考研小明考研", field.getText().toString());
        // Dismissed before the current-state row is clicked, so the latest dialog is then the
        // state choices.
        name.dismiss();
        RunningApp.forgetClicks();
        info.findViewById(R.id.activity_myinfo_now_state).performClick();
        SignedInScreens.idle(300);
        Dialog state = ShadowDialog.getLatestDialog();
        RunningApp.saveScreen(info, "profile-current-state");
        shownWithHeight(state.getWindow().getDecorView(), "目前状态");
        shownWithHeight(state.getWindow().getDecorView(), "在职");
        state.dismiss();

        ArouterTurn.goToSearchUniversity("", "1");
        Activity schools = app.openStarted();
        // 浙江 is the region name from QzLocalServer's regions answer.
        shownWithHeight(schools, "浙江");
        RunningApp.saveScreen(schools, "profile-search-school");

        ArouterTurn.goToSearchMajorSubject("", "", 0);
        Activity majors = app.openStarted();
        shownWithHeight(majors, "计算机科学与技术");
        RunningApp.saveScreen(majors, "profile-search-major");
        // The rows sit in the inner ListView of the PullToRefreshListView, so the subject is
        // looked for there and tapped as a list row.
        ListView subjects = ((PullToRefreshListView) majors.findViewById(R.id.activity_marjorsubject_listview)).getRefreshableView();
        SignedInScreens.tapRow(SignedInScreens.shown(subjects, "计算机科学与技术"));
        Activity third = app.openStarted();
        // This level comes from the parent=0812 answer.
        shownWithHeight(third, "计算机系统结构");
        RunningApp.saveScreen(third, "profile-search-major-third");

        // 22 is the uid in the getOthers answer.
        ArouterTurn.goToUserInfoVipActivity("22");
        Activity other = app.openStarted();
        shownWithHeight(other, "上岸学姐");
        shownWithHeight(other, "南京大学");
        RunningApp.saveScreen(other, "profile-vip");
        // the page's forums tab lists the forums the user joined
        ((ViewPager) other.findViewById(R.id.view_myinfo_vip_pager)).setCurrentItem(1, false);
        // The wait lets the forums tab load its list from the forum answer.
        SignedInScreens.idle(500);
        RunningApp.saveScreen(other, "profile-vip-forums");
        shownWithHeight(other, "考研英语");
        // and its threads tab the user's threads
        ((ViewPager) other.findViewById(R.id.view_myinfo_vip_pager)).setCurrentItem(2, false);
        // The wait lets the threads tab load its list from the thread answer.
        SignedInScreens.idle(500);
        RunningApp.saveScreen(other, "profile-vip-threads");
        shownWithHeight(other, "上岸经验分享");

        ArouterTurn.goToUserIntegralActivity();
        Activity points = app.openStarted();
        shownWithHeight(points, "每日签到");
        shownWithHeight(points, "+5");
        RunningApp.saveScreen(points, "profile-points");

        ArouterTurn.gotoBindOrChangePhoneActivity(false, "");
        Activity bind = app.openStarted();
        View phone = bind.findViewById(com.melrinia.kylogin.R.id.kylogin_phone_input_phonenum);
        // The phone field must be laid out with a height.
        assertTrue(phone.getHeight() > 0);
        shownWithHeight(bind, "绑定手机号");
        RunningApp.saveScreen(bind, "profile-bindphone");

        ArouterTurn.goToSetPwd(false, "");
        Activity pwd = app.openStarted();
        assertTrue(pwd.findViewById(com.melrinia.kylogin.R.id.activity_setpwd_input).getHeight() > 0);
        shownWithHeight(pwd, "完成");
        RunningApp.saveScreen(pwd, "profile-setpwd");

        // account and security: the bound phone from the account service
        account = new MockWebServer();
        account.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the exact path /v1/user/safe gets the masked phone; other paths get an
                // empty data object.
                return new MockResponse().setBody("/v1/user/safe".equals(request.getPath())
                        ? "{\"errcode\":0,\"data\":{\"phone\":\"138****0000\",\"password\":\"1\"}}" : "{\"errcode\":0,\"data\":{}}");
            }
        });
        account.start();
        // The trailing slash after the port is dropped before the URL becomes the host.
        TalAccConstant.API_HOST = account.url("").toString().replaceAll("/$", "");
        // Opened only after the host is set, so the screen asks this server for the phone.
        ArouterTurn.goToAccountSecurityActivity();
        Activity security = app.openStarted();
        shownWithHeight(security, "138****0000");
        RunningApp.saveScreen(security, "profile-security");
    }
}
