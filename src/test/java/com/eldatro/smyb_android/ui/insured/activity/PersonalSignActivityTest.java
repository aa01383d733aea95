/*
 * Checks the signature screen's save. With nothing drawn, saving only shows a toast and the screen
 * stays open. After a single drawn stroke, the screen finishes, and its result carries a URL under
 * "personalSign_url". The test starts the backend first so the upload has somewhere to go. It then
 * fetches the returned URL and reads the first bytes, proving an actual image was stored.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import server.Backend;

/** The signature pad's strokes saved as JPEG, uploaded, the URL handed back. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSignActivityTest {

    @Test
    public void drawnStrokesAreUploadedAndAnEmptyPadIsRefused() throws Exception {
        Backend.start();
        PersonalSignActivity screen = open(PersonalSignActivity.class);
        tap(screen.saveButton);
        // The empty-pad check happens locally, before any upload.
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The down, move and up events share one down time and are 10 ms apart, so they make a
        // single stroke from (20,20) to (120,80).
        long t = SystemClock.uptimeMillis();
        screen.signPad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        screen.signPad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        screen.signPad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 80, 0));
        tap(screen.saveButton);
        await(screen::isFinishing);

        String url = shadowOf(screen).getResultIntent().getStringExtra("personalSign_url");
        try (InputStream in = new URL(url).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            // The first two bytes must be the JPEG start-of-image marker 0xFF 0xD8.
            assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
        }
    }
}
