/*
 * Checks that StartActivityUtils.PermissionFragment passes an activity result to its static
 * callback only once.
 */
package com.frame.compiler.utils.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The headless fragment hands an activity result to the waiting callback, once. */
@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {
    @Test
    public void relaysTheFirstResultToItsCallback() {
        List<Object[]> results = new ArrayList<>();
        // The callback is a static field, so it is set before the fragment is made and is shared
        // with anything else that uses the class.
        StartActivityUtils.PermissionFragment.callback =
                (requestCode, resultCode, data) -> results.add(new Object[] {requestCode, resultCode, data});
        StartActivityUtils.PermissionFragment fragment = new StartActivityUtils.PermissionFragment();
        Intent data = new Intent().putExtra("picked", "a.jpg");

        fragment.onActivityResult(7, Activity.RESULT_OK, data);
        // A second result arrives on the same fragment and must not be relayed.
        fragment.onActivityResult(8, Activity.RESULT_CANCELED, null);

        assertEquals(1, results.size());
        assertEquals(7, results.get(0)[0]);
        assertEquals(Activity.RESULT_OK, results.get(0)[1]);
        // The callback receives the very Intent object that was passed in, as assertSame checks.
        assertSame(data, results.get(0)[2]);
    }
}
