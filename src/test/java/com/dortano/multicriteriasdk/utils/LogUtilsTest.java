/*
 * Installs a listener whose methods do nothing and writes 100 debug lines. It then checks that the
 * log file has content and that the process gained fewer than 10 open file descriptors.
 */
package com.dortano.multicriteriasdk.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The device SDK's log file: each line is appended, and nothing stays open after it. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    @After
    public void tearDown() {
        // listener and logFile are static, so the listener is reset here to keep it out of other
        // tests.
        LogUtils.listener = null;
    }

    @Test
    public void loggingToTheFileLeavesNoFileOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogUtils.listener = new LogUtils.LogListener() {
            public void d(String tag, String msg) {}
            public void e(String tag, String msg) {}
            public void i(String tag, String msg) {}
            public void v(String tag, String msg) {}
            public void w(String tag, String msg) {}
        };
        // /proc/self/fd holds one entry per open descriptor on Linux hosts; counting before and
        // after shows any files left open.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            LogUtils.debug("line " + i);
        }
        assertTrue(LogUtils.logFile.length() > 0);
        // A margin of 10 allows for descriptors the JVM opens in the meantime, far below the 100
        // that one unclosed stream per line would leave.
        assertTrue(new File("/proc/self/fd").list().length - open < 10);
    }
}
