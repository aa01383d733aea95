/*
 * Exercises the wallet fragment hosted in a bare FragmentActivity against the test backend. It
 * covers the QR code, which is decoded from the drawn bitmap, its refresh cooldown, and the gates
 * that ask for real-name verification or login. It also covers the family list and how the chosen
 * member drives the QR code and the wallet entries. Some tests remove the fragment while a QR
 * worker, the ads reply or the version check is still pending, and expect nothing to break. The
 * last test covers the popup ad and both optional and forced version prompts. Tests that publish a
 * newer version publish version 1 again at their end.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.demo.websocket.R;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;
import com.eldatro.smyb_android.ui.insured.activity.InsuredLoginActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Backend;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import thread.ThreadUtils;

/** The wallet QR code of the user or the chosen family member. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceWalletFragmentTest {
    /**
     * Replaced on every show, so checks for started activities always look at the host of the
     * latest fragment.
     */
    private FragmentActivity host;

    /**
     * Each call builds a new host and a new fragment, so the fragment's start-up requests, such as
     * the ads and the version check, run again.
     */
    private InsuranceWalletFragment show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InsuranceWalletFragment wallet = InsuranceWalletFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallet).commitNow();
        return wallet;
    }

    /** Lets the screen's other replies land first: a late one reloads the list and resets the selection. */
    private static void settle() {
        // Repeats because a reply handled on the main looper can issue another call; it stops only
        // after a full pass ends with no call running.
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do {
            // Idling before and after the wait runs queued callbacks, including replies that start
            // further requests.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            await(() -> calls.runningCallsCount() == 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0);
    }

    /** The text the QR image decodes to, once one is drawn. */
    private static String qrText(InsuranceWalletFragment wallet) throws Exception {
        // Drawing happens off the main thread, so the method waits for a drawable before reading
        // the bitmap.
        await(() -> wallet.qrCodeImage.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) wallet.qrCodeImage.getDrawable()).getBitmap();
        // Pixels are copied row by row, with the width as stride, into the ARGB int array that
        // RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code text must start with the 5-character "SMYB:" prefix; substring(5) leaves the
        // Base64 payload, decoded as UTF-8.
        assertTrue(text, text.startsWith("SMYB:"));
        return new String(Base64.getDecoder().decode(text.substring(5)), StandardCharsets.UTF_8);
    }

    @Test
    public void qrCodeRefreshesAfterItsCooldownAndAsksForLoginOrRealName() throws Exception {
        begin();
        InsuredUserInfoModel me = loginVerified("钱七");
        InsuranceWalletFragment wallet = show();
        tap(wallet.refreshButton);
        // The payload starts with the id number of the chosen person, followed by a colon.
        assertTrue(qrText(wallet).startsWith(me.getRealIdNumber() + ":"));

        // Clearing the image makes the next qrText wait for a freshly drawn code instead of
        // reading the old one.
        wallet.qrCodeImage.setImageDrawable(null);
        tap(wallet.codeRefreshLayout);
        assertTrue(qrText(wallet).startsWith(me.getRealIdNumber() + ":"));
        // Right after a refresh, the code text turns grey 0xFF999999 and refreshing is blocked; 11
        // seconds of looper time end the cooldown.
        assertEquals(0xFF999999, wallet.codeText.getCurrentTextColor());
        assertFalse(wallet.codeRefreshManager.canRefresh);
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(wallet.codeRefreshManager.canRefresh);

        // With isReal saved as "0", the refresh button shows an alert about real-name verification
        // instead of a code.
        me.setIsReal("0");
        me.update(me.getId());
        tap(wallet.refreshButton);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("实名认证"));
        // With no stored user at all, the refresh starts the login screen instead.
        LitePal.deleteAll(InsuredUserInfoModel.class);
        tap(wallet.refreshButton);
        assertEquals(InsuredLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void familyListPutsSelfFirstAndTheAddTileLastAndATapSwitchesTheCode() throws Exception {
        begin();
        loginVerified("孙八");
        // The child's id is built by idNumber from the 17-character prefix given.
        String child = idNumber("61082120170303003");
        bindChild("孙小九", child, "4");
        InsuranceWalletFragment wallet = show();
        // Three entries: the user, the bound child and the add tile.
        await(() -> wallet.familyAdapter.getData().size() == 3);
        // Relation "1001" marks the user's own entry at position 0, and tag "2" marks the add tile
        // at the end.
        assertEquals("1001", wallet.familyAdapter.getItem(0).getRelation());
        assertEquals("2", wallet.familyAdapter.getItem(2).getTag());
        // Settling first stops a late reply from reloading the list and undoing the selection made
        // next.
        settle();

        // Selecting position 1, the child, masks the name after its first character, hides the
        // family query panel, and makes refreshed codes carry the child's id.
        tap(wallet.familyRecyclerView.getLayoutManager().findViewByPosition(1));
        assertEquals("姓名：孙**", wallet.nameText.getText().toString());
        assertEquals(View.GONE, wallet.familyQueryLayout.getVisibility());
        tap(wallet.refreshButton);
        assertTrue(qrText(wallet).startsWith(child + ":"));
    }

    @Test
    public void aMemberWhoseRelationIsMissingIsListed() throws Exception {
        begin();
        loginVerified("周三");
        // A member bound with a null relation must still appear in the list.
        bindChild("周小四", idNumber("61082120160202002"), null);
        InsuranceWalletFragment wallet = show();
        await(() -> wallet.familyAdapter.getData().size() == 3);
        settle();
        assertNotNull(find(wallet.familyRecyclerView, "周小四"));
    }

    @Test
    public void aCodeStillBeingDrawnWhenTheScreenGoesDoesNotCrash() throws Exception {
        begin();
        loginVerified("吴六");
        InsuranceWalletFragment wallet = show();
        settle();
        // The QR code's worker waits until the screen has gone.
        Field pool = ThreadUtils.class.getDeclaredField("executor");
        pool.setAccessible(true);
        Object shared = pool.get(null);
        Throwable[] crash = new Throwable[1];
        CountDownLatch gone = new CountDownLatch(1);
        // afterExecute receives whatever a task threw, so a crash in the late QR task is recorded
        // instead of being lost on the worker thread.
        ExecutorService held = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            protected void afterExecute(Runnable task, Throwable failed) {
                if (failed != null) crash[0] = failed;
            }
        };
        held.execute(() -> {
            try {
                gone.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // The shared pool is restored in finally, so later tests use it even if an assertion here
        // fails.
        pool.set(null, held);
        try {
            tap(wallet.refreshButton);
            // The refresh button hiding shows that the refresh has begun before the fragment is
            // removed.
            await(() -> wallet.refreshButton.getVisibility() == View.GONE);
            host.getSupportFragmentManager().beginTransaction().remove(wallet).commitNow();
            // Releasing the latch lets the queued task run against the removed fragment; shutdown
            // and awaitTermination wait up to 10 seconds for it to finish.
            gone.countDown();
            held.shutdown();
            assertTrue(held.awaitTermination(10, TimeUnit.SECONDS));
        } finally {
            pool.set(null, shared);
        }
        // Any exception from that late task would have been stored in crash[0].
        assertNull(crash[0]);
    }

    @Test
    public void walletEntriesOpenForTheChosenMember() throws Exception {
        begin();
        loginVerified("李一");
        String child = idNumber("61082120180404004");
        bindChild("李小二", child, "5");
        InsuranceWalletFragment wallet = show();
        await(() -> wallet.familyAdapter.getData().size() == 3);
        settle();
        tap(wallet.familyRecyclerView.getLayoutManager().findViewByPosition(1));
        // Each entry must start its screen with the chosen member's name and id, not the user's
        // own.
        for (View entry : new View[] {wallet.accountLayout, wallet.transactionLayout, wallet.pwdLayout}) {
            tap(entry);
            android.content.Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals("李小二", opened.getStringExtra("name"));
            assertEquals(child, opened.getStringExtra("idNumber"));
        }
    }

    @Test
    public void leavingBeforeTheAdsArriveIsQuiet() throws Exception {
        begin();
        InsuranceWalletFragment wallet = show();
        // Removing the fragment once the replies are queued makes them land after it is destroyed.
        awaitRepliesQueued();
        host.getSupportFragmentManager().beginTransaction().remove(wallet).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the ads' reply lands on a destroyed fragment
    }

    @Test
    public void leavingBeforeTheVersionCheckAnswersIsQuiet() throws Exception {
        begin();
        // Version 2 with flag "0" makes the check find a newer, optional version.
        Backend.publishVersion(2, "0", "2.0：新增结算明细筛选");
        InsuranceWalletFragment wallet = show();
        settle();
        // The check is started by hand after settling, so its reply is the one still pending when
        // the fragment goes.
        wallet.requestVersionUpdate();
        awaitRepliesQueued();
        host.getSupportFragmentManager().beginTransaction().remove(wallet).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A removed fragment never creates the update popup.
        assertEquals(null, wallet.updatePop);
        Backend.publishVersion(1, "0", "首个版本：医保钱包、健康档案和服务专区");
    }

    @Test
    public void homeAdCountsDownOpensItsPageAnOptionalVersionSkippedStaysSkippedAndAForcedOneStays() throws Exception {
        begin();
        Backend.publishVersion(2, "0", "2.0：新增结算明细筛选");
        InsuranceWalletFragment wallet = show();
        // On first show, both the ad and the optional update prompt appear; the test waits for
        // both because each comes from its own reply.
        await(() -> wallet.popupAd != null && wallet.popupAd.isShowing() && wallet.updatePop != null && wallet.updatePop.isShowing());
        assertEquals("参保缴费提醒", wallet.popupAd.adData.getAdName());
        assertEquals("2.0：新增结算明细筛选", ((TextView) wallet.updatePop.getContentView().findViewById(R.id.content_text)).getText().toString());
        // Eleven seconds of looper time run out the ad's countdown, which closes it without a tap.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(wallet.popupAd.isShowing());
        // Cancelling the optional prompt skips that version, so the next fragment shows the ad but
        // no update popup.
        tap(wallet.updatePop.getContentView().findViewById(R.id.cancel_button));
        assertFalse(wallet.updatePop.isShowing());
        InsuranceWalletFragment again = show();
        await(() -> again.popupAd != null && again.popupAd.isShowing());
        assertEquals(null, again.updatePop);
        // Tapping the ad image closes the ad and opens the web screen with the ad's page URL.
        tap(again.popupAd.adImageView);
        assertFalse(again.popupAd.isShowing());
        android.content.Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://insured-api.example:38858/notice/2027.html", web.getStringExtra("url"));

        // Version 3 with flag "Y" is forced: the prompt hides its cancel button and stays open
        // after the confirm tap.
        Backend.publishVersion(3, "Y", "3.0：修复支付问题，请更新");
        InsuranceWalletFragment forced = show();
        await(() -> forced.updatePop != null && forced.updatePop.isShowing());
        assertEquals(View.GONE, forced.updatePop.getContentView().findViewById(R.id.cancel_button).getVisibility());
        assertEquals("3.0：修复支付问题，请更新", ((TextView) forced.updatePop.getContentView().findViewById(R.id.content_text)).getText().toString());
        tap(forced.updatePop.getContentView().findViewById(R.id.tv_confirm_update));
        assertTrue(forced.updatePop.isShowing());
        Backend.publishVersion(1, "0", "首个版本：医保钱包、健康档案和服务专区");
    }
}
