/*
 * Covers real-name verification from three entry paths. In the first, the user starts from the
 * profile and succeeds, and the profile updates. In the second, the id is off by its last
 * character. In the third, the face score is too low. Every path goes through submit, which fills
 * the form and has the web page report back. The input screen is then given the page's result by
 * hand. The low-score test also shows that the final submit is refused after a failed check, and
 * it queries the backend's record of that check directly.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.InsuredUserDb;
import com.eldatro.smyb_android.ui.insured.WalletScreens;
import com.eldatro.smyb_android.ui.insured.model.SmrzInitDataModel;
import com.eldatro.smyb_android.ui.insured.model.SmrzResultModel;
import server.Backend;
import store.SmrzTokenStore;

/** The profile's entry, the real-name input, the liveness page's bridge, the face check and its query. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void successMarksTheUserVerifiedAndTheProfileShowsIt() throws Exception {
        // The input screen opens the liveness page, so camera permission must be granted before
        // submitting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String phone = newPhone();
        String id = newIdNumber();
        account(phone, "abc123");
        login(phone, "abc123");
        SmrzTokenStore.getInstance().setResult(null); // a new process: no result from an earlier test
        InsuredPersonalActivity profile = open(InsuredPersonalActivity.class);
        // A new account starts unverified, and its phone number is shown masked from index 7
        // onward.
        assertEquals("未认证", profile.authStatusView.getText().toString());
        assertEquals("139****" + phone.substring(7), profile.phoneView.getText().toString());

        tap(profile.authEntry);
        InputSmrzBaseDataActivity_v2 input = next(profile, InputSmrzBaseDataActivity_v2.class);
        // SUCCESS in smrz_code is the web page's verdict; the input screen finishes only after it
        // receives that result.
        assertEquals("SUCCESS", submit(input, id).getStringExtra("smrz_code"));
        await(input::isFinishing);

        // The stored flag becomes "1", and the profile, which is still open, refreshes its status
        // and masked name without being reopened.
        assertEquals("1", InsuredUserDb.getIsReal());
        assertEquals("已认证", profile.authStatusView.getText().toString());
        assertEquals("张*", profile.nameView.getText().toString());
    }

    @Test
    public void aFailedFaceCheckShowsItsMessageAndLeavesTheUserUnverified() throws Exception {
        String id = newIdNumber();
        faceCheck(id.substring(0, 17) + (id.endsWith("0") ? "1" : "0")); // wrong check character
        // The id mismatch is reported as a toast, and the stored flag stays "0".
        awaitToast("身份证号码姓名不一致");
        assertEquals("0", InsuredUserDb.getIsReal());
    }

    @Test
    public void aLowFaceScoreFails() throws Exception {
        String id = newIdNumber();
        // Gives this id a face score of 0.59 on the backend; the later query reports it back as
        // "59", that is, scaled by 100.
        Backend.faceScore(id, 0.59);
        Intent result = faceCheck(id);
        assertEquals("FAIL", result.getStringExtra("smrz_code"));
        awaitToast("实名认证失败");
        assertEquals("0", InsuredUserDb.getIsReal());
        open(InputSmrzBaseDataActivity_v2.class).submitFaceVerify("张三", id); // the submit, past the failed check
        awaitToast("请先完成人脸核验");

        // Calls the init and result requests directly through WalletScreens.call. The init reply's
        // outer order number and certify id are what the result query needs.
        SmrzInitDataModel.DataBean check = WalletScreens.call(SmrzInitDataModel.class,
                cb -> SmrzInitDataModel.sendSmrzInitDataRequest("t", "张三", id, cb)).getData();
        SmrzResultModel.DataBean state = WalletScreens.call(SmrzResultModel.class,
                cb -> SmrzResultModel.sendSmrzResultRequest("t", check.getOuterOrderNo(), check.getCertifyId(), cb)).getData();
        // A state of "F" together with the score set above shows the backend recorded this check
        // as failed.
        assertEquals("F", state.getCertifyState());
        assertEquals("59", state.getScore());
    }

    /** A new user submits 张三 and id, and the liveness page reports back; returns the face check's result. */
    private static Intent faceCheck(String id) throws Exception {
        // Each call makes a fresh user, so a check never inherits another test's verified state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String phone = newPhone();
        account(phone, "abc123");
        login(phone, "abc123");
        return submit(open(InputSmrzBaseDataActivity_v2.class), id);
    }

    /** Submits 张三 and id on the real-name screen, and hands it the result the liveness page reports back. */
    private static Intent submit(InputSmrzBaseDataActivity_v2 input, String id) {
        type(input.nameEditText, "张三");
        type(input.idCardEditText, id);
        tap(input.submitButton);
        // Submitting starts the liveness page asynchronously, so the test waits until a start is
        // queued before reading its intent.
        await(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent page = shadowOf(input).peekNextStartedActivity();
        SmrzWebActivity web = next(input, SmrzWebActivity.class);
        // Returns the token from the page's launch intent, playing the bridge callback; the web
        // screen then finishes with its verdict.
        web.notifyResult(page.getStringExtra("token"));
        await(web::isFinishing);
        Intent result = shadowOf(web).getResultIntent();
        // The input screen gets nothing on its own; handing it the web screen's result with
        // RESULT_OK triggers its handling, such as the verified state or the failure toasts.
        shadowOf(input).receiveResult(page, Activity.RESULT_OK, result);
        return result;
    }
}
