/*
 * Shared steps for the health-record tests. begin brings Backend up and marks the app as started.
 * await and wait push the main looper on, confirmAlert answers the latest alert, and returnResult
 * carries one screen's result back to its host. The two submit helpers post readings through the
 * app's own model and block until Backend replies, so tests can seed data before opening a screen.
 */
package com.eldatro.smyb_android.ui.insured;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.find;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.eldatro.smyb_android.ui.insured.model.BaseModel_yl;
import com.frame.compiler.utils.Clicks;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.AppStatus;
import network.ApiCallback;
import server.Backend;

/** What the health-record tests do on the screens: wait for the stand-in, tap, answer dialogs. */
public final class HealthScreens {
    private HealthScreens() {
    }

    /** The backend stand-in up, and the app marked started (as its splash screen does). */
    public static void begin() throws Exception {
        Backend.start();
        AppStatus.getInstance().setStatus(1);
        Clicks.forget();
    }

    /**
     * Runs the main looper, its clock moving on 10 ms a turn, until the condition holds (replies
     * come from the stand-in's thread).
     */
    public static void await(BooleanSupplier condition) {
        // Up to 3000 turns. Each moves the looper clock 10 ms and sleeps 10 ms of real time, so a
        // timeout takes at least 30 s.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the main looper's clock run on, firing what was posted for that time. */
    public static void wait(Duration duration) {
        // Unlike await, this only advances the clock. It does not wait on other threads.
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static void confirmAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the positive button only queues the dialog's work. The idle that follows runs
        // it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished screen's result back to the host that started it. */
    public static void returnResult(Activity host, Activity finished) {
        assertTrue(finished.isFinishing());
        // If the host started something for a result, that request's intent is used, and this
        // consumes it. Otherwise the finished screen's own launch intent stands in as the request.
        Intent started = shadowOf(host).peekNextStartedActivityForResult() != null
                ? shadowOf(host).getNextStartedActivityForResult().intent : finished.getIntent();
        // Delivers the finished screen's result code and data to the host's onActivityResult, then
        // idles so what it posts has run.
        shadowOf(host).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits a blood pressure reading to the stand-in through the app's model, and waits for the answer. */
    public static void submitBloodPressure(String high, String low, String pulse, String time) {
        // A one-element array so the anonymous callback can set a flag the enclosing method reads.
        final boolean[] done = new boolean[1];
        BaseModel_yl.sendSubmitBloodPressureRequest("test", high, low, pulse, time, new ApiCallback<BaseModel_yl>() {
            @Override
            public void onSuccess(BaseModel_yl data) {
                done[0] = true;
            }

            @Override
            public void onFailure(BaseModel_yl data, String msg) {
                // A rejection becomes a test failure on whichever thread runs the callback.
                throw new AssertionError(msg);
            }
        });
        await(() -> done[0]);
    }

    /** Submits a blood sugar reading to the stand-in through the app's model, and waits for the answer. */
    public static void submitBloodSugar(String value, String time) {
        final boolean[] done = new boolean[1];
        BaseModel_yl.sendSubmitBloodSugarRequest("test", value, time, "随机", new ApiCallback<BaseModel_yl>() {
            @Override
            public void onSuccess(BaseModel_yl data) {
                done[0] = true;
            }

            @Override
            public void onFailure(BaseModel_yl data, String msg) {
                throw new AssertionError(msg);
            }
        });
        await(() -> done[0]);
    }
}
