/*
 * Writes one line through XLogUtil after giving ApmInstance an app id, user id and device id, then
 * asks APMLogFileUploadAgent which files it would upload. The listed file's name carries the date
 * followed by those three ids, and its bytes hold the logged text. An upload for a date that
 * matches no file still calls back once, through onSuccess with a null path, and leaves the file
 * in place.
 */
package com.garrora.xes.xesapm.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrora.xes.xesapm.ApmInstance;
import com.garrora.xes.xesapm.config.ApmConfiguration;
import com.garrora.xes.xesapm.utils.XLogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * File logs: a line put through XLogUtil lands in the day's cache file, which is listed for upload
 * under a name without the cache prefix that still starts with its date; a date filter that
 * matches no file uploads nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APMLogFileUploadAgentTest {

    @Test
    public void loggedLinesAreListedUnderTheirDateAndFilteredByIt() throws Exception {
        ApmInstance.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        ApmConfiguration config = ApmInstance.INSTANCE.getConfiguration();
        // The ids set here form the 7_u1_dev part of the file name matched below.
        config.setDebugging(true);
        config.setAppId("7");
        config.setUserId("u1");
        config.setDeviceId("dev");

        XLogUtil.Companion.getInstance().putLog("hello apm", 2);
        HashSet<String> paths = APMLogFileUploadAgent.getInstance().getFilePathList();

        assertEquals(1, paths.size());
        File file = new File(paths.iterator().next());
        assertTrue(file.getName(), file.getName().matches("\\d{4}_\\d{2}_\\d{2}_7_u1_dev_\\d+\\.xlog"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("hello apm"));

        final List<String> answers = new ArrayList<>();
        // The callback has already run when uploadXLogFile returns, since answers is read right
        // after with no wait; a call to onFailed would have recorded "failed" rather than null.
        APMLogFileUploadAgent.getInstance().uploadXLogFile("1999-01-01", new APMLogFileUploadAgent.IFileCallback() {
            @Override
            public void onSuccess(String filePath) {
                answers.add(filePath);
            }

            @Override
            public void onFailed(String filePath) {
                answers.add("failed");
            }
        });
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertTrue(file.exists());
    }
}
