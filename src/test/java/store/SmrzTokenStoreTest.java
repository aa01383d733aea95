/*
 * Observes SmrzTokenStore's login state, refresh event and result event, sets each through the
 * store's instance, and checks that every observer saw only its own values, in order.
 */
package store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmrzTokenStoreTest {

    @Test
    public void eachChannelReachesOnlyItsOwnObservers() {
        List<Integer> login = new ArrayList<>();
        List<String> refresh = new ArrayList<>();
        List<String> result = new ArrayList<>();
        SmrzTokenStore.getLoginState().observeForever(login::add);
        SmrzTokenStore.getRefreshEvent().observeForever(refresh::add);
        SmrzTokenStore.getResultEvent().observeForever(result::add);

        SmrzTokenStore.getInstance().setLoginState(1);
        SmrzTokenStore.getInstance().update("1");
        SmrzTokenStore.getInstance().setResult("SUCCESS");
        SmrzTokenStore.getInstance().setLoginState(0);

        // These are asserted with no idling, so each value reaches its observer during the set
        // call.
        assertEquals(Arrays.asList(1, 0), login);
        assertEquals(Arrays.asList("1"), refresh);
        assertEquals(Arrays.asList("SUCCESS"), result);
    }
}
