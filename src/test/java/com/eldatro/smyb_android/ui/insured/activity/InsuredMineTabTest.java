/*
 * Opens the main screen before login, then drives the Mine tab's header through login and
 * real-name events. It then checks that each row starts its own screen, and that logging out
 * returns to the login screen with the header reset. The header views are taken once and read
 * throughout, so every check sees the same header react to state changes.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.TextView;

import com.eldatro.smyb_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.InsuredUserDb;
import app.core.KvStore;
import store.SmrzTokenStore;

/** The Mine tab inside the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InsuredMineTabTest {

    @Test
    public void headerFollowsTheEventsRowsOpenTheirScreensLogoutOpensLogin() throws Exception {
        String phone = newPhone();
        account(phone, "abc123");
        // Grants notification permission so the main screen opens with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        InsuredMainActivity main = open(InsuredMainActivity.class);
        TextView name = main.findViewById(R.id.name_text);
        TextView phoneText = main.findViewById(R.id.id_text);

        login(phone, "abc123");
        // Publishes login state 1; the header updates in reaction to this event, not to the login
        // call itself.
        SmrzTokenStore.getInstance().setLoginState(1);
        idle();
        // Tab child 3 is Mine, which the pager's current item confirms.
        tap(main.bottomTabLayout.getChildAt(3));
        assertEquals(3, main.viewPager.getCurrentItem());
        assertEquals("139****" + phone.substring(7), phoneText.getText().toString());

        InsuredUserDb.setRealname("张三");
        // The real name shows only after the `SUCCESS` result is published, and then it is masked:
        // 张三 becomes 张*.
        SmrzTokenStore.getInstance().setResult("SUCCESS");
        idle();
        assertEquals("张*", name.getText().toString());

        // Row ids and expected screens are paired by index, so both arrays must keep the same
        // order and length.
        int[] rows = {R.id.personal_layout, R.id.agreement_layout, R.id.about_us_layout, R.id.feedback_layout, R.id.setting_layout};
        Class<?>[] screens = {InsuredPersonalActivity.class, AgreementActivtiy.class, AboutUsActivity.class,
                FreeBackActivity.class, InsuredSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(main.findViewById(rows[i]));
            // Each tap has to start exactly one activity, because `getNextStartedActivity` takes
            // the intents in order.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Empties the stored fingerprint key before the logout is tapped.
        KvStore.putString("finger_login_key", "");
        tap(main.findViewById(R.id.logout_text));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        next(main, InsuredLoginActivity.class);
        assertFalse(InsuredUserDb.isLoggedIn());
        assertEquals("请先登录", name.getText().toString());
    }
}
