package com.melrinia.kysignin.ui.sign;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.SignHistoryResponse;
import com.melrinia.kysignin.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Check-in, as tab 0's button opens it: the input with its commit control above the others' check-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SignInScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void theCheckInShowsItsInputAndTheFirstCheckIn() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/sign/log/list",
                "{\"state\":\"1\",\"res\":{\"days\":3,\"currenttime\":1797400000,\"skip\":\"0\",\"earlylist\":[],"
                        + "\"newlist\":[{\"id\":\"1\",\"uid\":\"12\",\"uname\":\"小红\",\"content\":\"今天背了50个单词\",\"ctime\":1797400000}]}}"));
        ArouterTurn.goToSignInActivity("");
        SignInActivity signIn = (SignInActivity) app.openStarted();
        // the check-in and its record come from a host that this build can't reach yet (issue 36): the
        // screen is driven as its code does after that answer, which then asks the app's server for the list
        SignHistoryResponse history = new SignHistoryResponse();
        history.setRecord(new ArrayList<>(Collections.singletonList("2026-12-16")));
        signIn.signInHistorySuccess(history, new ArrayList<>(Arrays.asList("2026-12-15", "2026-12-16")));
        SignedInScreens.idle(1000);

        View commit = signIn.findViewById(R.id.siginin_input_commit);
        assertTrue(commit.isShown() && commit.getWidth() > 0 && commit.getHeight() > 0);
        RecyclerView list = signIn.findViewById(R.id.signin_home_recyclerview);
        list.scrollToPosition(1);
        SignedInScreens.idle(100);
        TextView row = SignedInScreens.shown(list, "今天背了50个单词");
        assertNotNull(row);
        assertTrue(row.getHeight() > 0);
    }
}
