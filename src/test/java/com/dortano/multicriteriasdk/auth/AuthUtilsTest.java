/*
 * Gives the app a signature built from a fixed hex string in Robolectric's package manager.
 * AuthUtils must then refuse both the signature and authorization. After a token the SDK cannot
 * open is stored, it must still refuse authorization and return an empty access token.
 */
package com.dortano.multicriteriasdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ble.device.AuthPreferences;

/** The SDK's licence: an app signed with its own key and no token from the SDK's server is refused. */
@RunWith(RobolectricTestRunner.class)
public class AuthUtilsTest {
    @Test
    public void licenceCheckRefusesAnUnlicensedApp() {
        Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo edits the PackageInfo the shadow package manager hands
        // out, so AuthUtils reads this signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a")};

        assertFalse(AuthUtils.isSignValid());
        assertFalse(AuthUtils.isAuthorized());
        // a stored token that the SDK's key does not open gives no access token either
        AuthPreferences.getInstance().setAuthToken("c23gUNW4j9pghj==");
        assertFalse(AuthUtils.isAuthorized());
        assertEquals("", AuthUtils.getAccessToken());
    }
}
