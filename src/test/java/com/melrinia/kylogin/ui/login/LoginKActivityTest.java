package com.melrinia.kylogin.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.ui.fragment.LoginCodeFragment;
import com.melrinia.kylogin.ui.fragment.LoginPwdFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login screen the start opens: code login first, a switch to password login, the treaty box
 * that must be ticked (ticking it stores the acceptance), and the account service's answer for a
 * password login, which is not available here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginKActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginTestRoutes.install(RuntimeEnvironment.getApplication());
        ArouterTurn.getLoginService().setTreatyLocalTime(0);
        ArouterTurn.getLoginService().setTreatyServerTime(0);
    }

    @After
    public void tearDown() throws Exception {
        LoginTestRoutes.resetAccountSdk();
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void passwordLoginNeedsTheTreatyAndReportsTheAccountServiceAnswer() throws Exception {
        LoginKActivity activity = Robolectric.buildActivity(LoginKActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.loginFragment) instanceof LoginCodeFragment);
        TextView toggle = activity.findViewById(R.id.loginRegistorcodeAndPassword);
        assertEquals("密码登录", toggle.getText().toString());
        toggle.performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.loginFragment) instanceof LoginPwdFragment);
        assertEquals("短信验证码登录", toggle.getText().toString());

        ((EditText) activity.findViewById(R.id.loginEmailEdittext)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.loginPasswordEdittext)).setText("secret");
        TextView login = activity.findViewById(R.id.loginLoginBtn);
        assertTrue(login.isEnabled());
        LoginViewModel model = new ViewModelProvider(activity).get(LoginViewModel.class);
        login.performClick();
        settle();
        assertEquals(0, model.getMErrorCount());

        ((CheckBox) activity.findViewById(R.id.loginTreatyCheckboxPassword)).setChecked(true);
        assertTrue(ArouterTurn.getLoginService().checkTreatyValid());
        Thread.sleep(600);
        login.performClick();
        settle();
        assertEquals(1, model.getMErrorCount());
        assertFalse(ArouterTurn.getLoginService().isUserLogin(false));
    }
}
