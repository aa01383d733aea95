/*
 * Shared steps for the wallet and service-zone tests. loginVerified builds a fully verified user
 * through the app's own request models, in the order the app's screens follow: SMS code, register,
 * login, local row, face check, real-name submit. Every request goes through call, which blocks on
 * await until the callback fires and converts the reply to the requested type. The remaining
 * helpers tap past the click throttle, answer dialogs and pickers, find views by text and open the
 * screen a host started. USERS is shared by all tests in the JVM, so each call gets a distinct
 * phone number.
 */
package com.eldatro.smyb_android.ui.insured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;
import com.eldatro.smyb_android.ui.insured.model.FamilyAccountBindModel;
import com.eldatro.smyb_android.ui.insured.model.IdcardfaceValidateModel;
import com.eldatro.smyb_android.ui.insured.model.LifecheckInitModel;
import com.eldatro.smyb_android.ui.insured.model.LifecheckResultModel;
import com.eldatro.smyb_android.ui.insured.model.InsuredLoginModel;
import com.eldatro.smyb_android.ui.insured.model.SendMessageModel;
import com.frame.compiler.utils.Clicks;
import com.frame.compiler.widget.wheel.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.core.AppStatus;
import network.ApiCallback;
import server.Backend;

/** What the wallet and service-zone tests do: a verified user at the stand-in, taps, dialogs, waits. */
public final class WalletScreens {
    /**
     * The seed is the nanoTime remainder below 1,000,000, so runs start at different numbers, and
     * each user takes the next one.
     */
    private static final AtomicInteger USERS = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private WalletScreens() {
    }

    /** The stand-in up and the app marked started (as its splash screen does). */
    public static void begin() throws Exception {
        Backend.start();
        AppStatus.getInstance().setStatus(1);
        Clicks.forget();
    }

    /** A new account registered, logged in, face-checked and verified at the stand-in, saved as the app's login does. */
    public static InsuredUserInfoModel loginVerified(String name) throws Exception {
        // Eight zero-padded digits after 139. For example, 123457 gives 13900123457.
        String phone = "139" + String.format("%08d", USERS.incrementAndGet());
        SendMessageModel sent = call(SendMessageModel.class, cb -> SendMessageModel.sendSendMessageRequest("t", phone, cb));
        String code = Backend.smsCode(phone);
        call(BaseModel.class, cb -> BaseModel.sendAppRegisterRequest("t", phone, code, "pass1234", sent.getData().getRequestId(),
                sent.getData().getBizId(), cb));
        InsuredLoginModel.DataBean user = call(InsuredLoginModel.class,
                cb -> InsuredLoginModel.sendInsuredLoginRequest("t", phone, "pass1234", cb)).getData();
        // Saved before verification with isReal "0", the same way a fresh login stores the user.
        // The phone number fills both the account and phone fields.
        InsuredUserInfoModel row = new InsuredUserInfoModel(user.getId(), phone, "0", "", "", phone, user.getAddr(), "");
        row.save();
        // Fourteen fixed digits plus the phone's last three digits (substring(8) of an
        // 11-character number) make the 17. Phone 13900123457 contributes 457.
        String id = idNumber("61082119900101" + phone.substring(8));
        // The face check the real-name screen runs; the liveness page hands back the token its init gave.
        LifecheckInitModel.DataBean check = call(LifecheckInitModel.class, cb -> LifecheckInitModel.sendLifecheckInitRequest("t", cb)).getData();
        LifecheckResultModel.DataBean face = call(LifecheckResultModel.class,
                cb -> LifecheckResultModel.sendLifecheckResultRequest("t", check.getId(), check.getToken(), cb)).getData();
        call(IdcardfaceValidateModel.class, cb -> IdcardfaceValidateModel.sendIdcardfaceValidateRequest("t", face.getId(), name, id,
                face.getFaceImageUrl(), cb));
        // The last server step. After it, the local row is brought in line with what Backend now
        // holds.
        call(BaseModel.class, cb -> BaseModel.sendVerifyFaceSubmitRequest("t", name, id, cb));
        row.setIsReal("1");
        row.setRealname(name);
        row.setRealIdNumber(id);
        row.update(row.getId());
        return row;
    }

    /** Binds a family member (under 16, so no face check) through the app's own model. */
    public static void bindChild(String name, String id, String relation) {
        // Builds {"smFamilyAccount": {"realname", "realIdNumber", "relation"}} and sends it as a
        // string.
        JSONObject member = new JSONObject();
        member.put("realname", name);
        member.put("realIdNumber", id);
        member.put("relation", relation);
        JSONObject json = new JSONObject();
        json.put("smFamilyAccount", member);
        call(FamilyAccountBindModel.class, cb -> FamilyAccountBindModel.sendFamilyAccountRequest("t", json.toJSONString(), cb));
    }

    /** A valid resident ID number: the 17 digits given and their check character. */
    public static String idNumber(String digits17) {
        // The weights and check table follow the ISO 7064 MOD 11-2 rule for resident ID numbers.
        // Remainder 0 maps to '1', 1 to '0', 2 to 'X', and 10 to '2'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each character is turned into its digit by subtracting '0'. The input must be exactly 17
        // digits or charAt fails.
        for (int i = 0; i < 17; i++) sum += (digits17.charAt(i) - '0') * weights[i];
        return digits17 + "10X98765432".charAt(sum % 11);
    }

    public interface Request<T> {
        void send(ApiCallback<T> callback);
    }

    /** Sends a request through the app's model and waits for its reply (generic callbacks get it as JSON). */
    public static <T> T call(Class<T> type, Request<T> request) {
        // got[0] holds the reply and got[1] the failure message. Whichever is set first ends the
        // wait.
        Object[] got = new Object[2];
        request.send(new ApiCallback<T>() {
            @Override
            public void onSuccess(T data) {
                got[0] = data;
            }

            @Override
            public void onFailure(T data, String msg) {
                got[1] = msg;
            }
        });
        await(() -> got[0] != null || got[1] != null);
        // On failure the assertion shows the message Backend returned.
        assertEquals(null, got[1]);
        // The data arrives as a fastjson JSON value, not as T, so it is cast and converted to the
        // requested class here.
        return JSON.toJavaObject((JSON) got[0], type);
    }

    /** Idles the main looper until the condition holds (replies come from OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        // Up to 1000 turns of running all due main-looper work and sleeping 10 ms, so about 10 s
        // of real time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until no call is running: every reply has come in and waits on the main looper, not yet run. */
    public static void awaitRepliesQueued() throws InterruptedException {
        // Polls OkHttp's dispatcher every 10 ms until no call is in flight. Any callbacks those
        // calls posted are still queued on the main looper when this returns.
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        while (calls.runningCallsCount() > 0) Thread.sleep(10);
    }

    /** A tap well after the previous one, so the 500 ms click throttle lets it through. */
    public static void tap(View view) {
        // One second of simulated clock per tap, more than the 500 ms throttle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void confirmAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with this text in the latest plain dialog (the pickers' 确定). */
    public static void tapInDialog(String text) {
        // find returns null when no view shows the text, so tap would then fail on that null view.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Turns the latest picker dialog's wheel to this position and confirms. */
    public static void pickInDialog(int position) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Sets the wheel's position directly instead of scrolling it.
        wheel(root).setSelectedItemPosition(position);
        tapInDialog("确定");
    }

    /**
     * A depth-first search that returns the first WheelView in child order, or null.
     */
    private static WheelView wheel(View view) {
        if (view instanceof WheelView) return (WheelView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The page view of a banner's first item (the banner holds a ViewPager2 whose first child lists the pages). */
    public static View bannerPage(ViewGroup banner) {
        // Assumes the layout banner, then ViewPager2, then page list, and takes the first child at
        // each level.
        return ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /** The first view under root showing this text, or null. */
    public static View find(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text in a TextView still
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the screen the host started last, as the system would. */
    public static <T extends Activity> T open(Activity host, Class<T> type) {
        // Consumes the host's next started intent, so a second call sees the one after it.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
