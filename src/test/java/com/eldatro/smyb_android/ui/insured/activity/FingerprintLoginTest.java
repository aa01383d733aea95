/*
 * Sets up fingerprint hardware, an enrolled finger and a secure keyguard, then drives the whole
 * fingerprint-login cycle for one account. Turning the switch on in quick-login settings stores a
 * key under `finger_login_key`. Logging in on the fingerprint screen has to restore that account.
 * Turning the switch off empties the key. The steps must run in this order, because each stage
 * depends on the key left by the stage before it.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.core.InsuredUserDb;
import app.core.KvStore;
import keystore.KeyStoreStandIn;

/** Sensor (Robolectric's FingerprintManager shadow) and keystore (stand-in) are set by this test's own calls. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    @Test
    public void enablingStoresTheKeyWhichLogsInAndDisablingClearsIt() throws Exception {
        // Installs the keystore before any screen asks for keys, so that enabling fingerprint
        // login can create and store one.
        KeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Reports hardware present, one enrolled fingerprint and a secure keyguard, the conditions
        // under which the switch can be turned on.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        String phone = newPhone();
        account(phone, "abc123");
        login(phone, "abc123");

        InsuredQuickLoginActivity quick = open(InsuredQuickLoginActivity.class);
        assertFalse(quick.fingerSwitch.isChecked());
        tap(quick.fingerSwitch);
        // Finishes the authentication that tapping the switch started; the switch is expected to
        // flip only after this callback runs.
        sensor.authenticationSucceeds();
        // Runs the posted main-thread work, so the switch state and the stored key are updated
        // before they are read.
        idle();
        assertTrue(quick.fingerSwitch.isChecked());
        assertFalse(KvStore.getString("finger_login_key", "").isEmpty());

        FingerprintloginActivity fingerprint = open(FingerprintloginActivity.class);
        // No user is logged in while the fingerprint screen is open, so the phone check below can
        // only pass through fingerprint login.
        assertFalse(InsuredUserDb.isLoggedIn());
        tap(fingerprint.fingerprintButton);
        sensor.authenticationSucceeds();
        await(fingerprint::isFinishing);
        assertEquals(phone, InsuredUserDb.getPhoneNumber());

        InsuredQuickLoginActivity again = open(InsuredQuickLoginActivity.class);
        assertTrue(again.fingerSwitch.isChecked());
        tap(again.fingerSwitch);
        // Read right after the tap, without waiting, so turning the switch off has to clear the
        // key synchronously.
        assertEquals("", KvStore.getString("finger_login_key", ""));
    }
}
