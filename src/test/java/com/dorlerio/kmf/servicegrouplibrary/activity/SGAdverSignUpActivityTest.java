/*
 * Opens SGAdverSignUpActivity directly from an intent and checks the hint under the WeChat field
 * and the toast on submit. open builds the activity with the enroll mark, a previous WeChat id and
 * a price as extras. hintFor types an id and returns the visible hint, or an empty string when the
 * hint is hidden.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dorlerio.kmf.servicegrouplibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-up page's WeChat id rules: at least 6 characters, a letter first (or a mobile number),
 * a letter, digit, "_" or "-" last, no 19-character "wxid_" id, and a changed id after an invalid
 * one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SGAdverSignUpActivityTest {

    private static final String FORMAT_ERROR = "微信号格式错误，请确认";
    private static final String WRONG_ID = "请输入正确的微信号";

    private SGAdverSignUpActivity open(int enrollMark, String weChat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SGAdverSignUpActivity.class)
                .putExtra("enrollMark", enrollMark).putExtra("wxChart", weChat).putExtra("price", 9.9);
        return Robolectric.buildActivity(SGAdverSignUpActivity.class, intent).setup().get();
    }

    private String hintFor(SGAdverSignUpActivity activity, String id) {
        ((EditText) activity.findViewById(R.id.tv_edit_vx)).setText(id);
        TextView hint = activity.findViewById(R.id.tv_vx_hint);
        // A hidden hint counts as no error, so valid ids compare equal to the empty string.
        return hint.getVisibility() == View.VISIBLE ? hint.getText().toString() : "";
    }

    @Test
    public void weChatIdFormat() {
        SGAdverSignUpActivity activity = open(0, null);
        // Six characters is the minimum: "abc_12" passes, and the five-character "abc12" fails.
        assertEquals("", hintFor(activity, "abc_12"));
        assertEquals(FORMAT_ERROR, hintFor(activity, "abc12"));
        assertEquals(FORMAT_ERROR, hintFor(activity, "1abcdef"));
        assertEquals(FORMAT_ERROR, hintFor(activity, "abcdef@"));
        assertEquals("", hintFor(activity, "13812345678"));
        // "wxid_" plus 14 letters makes 19 characters and is refused; the 18-character form on the
        // next line passes.
        assertEquals(FORMAT_ERROR, hintFor(activity, "wxid_abcdefghijklmn"));
        assertEquals("", hintFor(activity, "wxid_abcdefghijklm"));
    }

    @Test
    public void aMobileNumberStartingWith145IsAValidId() {
        SGAdverSignUpActivity activity = open(0, null);
        assertEquals("", hintFor(activity, "14512345678"));
    }

    @Test
    public void anInvalidIdIsNotSubmitted() {
        SGAdverSignUpActivity activity = open(0, null);
        // "abc" has only three characters, so the start button must refuse it with a toast.
        hintFor(activity, "abc");
        activity.findViewById(R.id.cv_start).performClick();
        assertEquals(WRONG_ID, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPreviouslyInvalidIdMustBeChanged() {
        // Enroll mark 102 with a stored id shows the hint at once. Submitting the unchanged id is
        // refused until a different one is typed.
        SGAdverSignUpActivity activity = open(102, "abcdef1");
        TextView hint = activity.findViewById(R.id.tv_vx_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        activity.findViewById(R.id.cv_start).performClick();
        assertEquals(WRONG_ID, ShadowToast.getTextOfLatestToast());
        assertEquals("", hintFor(activity, "abcdef2"));
    }
}
