package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** KvStore keeps what it is given in the "smyb" store and forgets a removed key. */
@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {
    @Test
    public void storesReadsBackAndRemoves() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        KvStore.putString2("transation_search_history", "[\"药店\"]");
        KvStore.putBoolean2("privacyAgreemen", true);
        assertEquals("[\"药店\"]", KvStore.getString2("transation_search_history", null));
        assertTrue(KvStore.getBoolean2("privacyAgreemen"));
        KvStore.remove("transation_search_history");
        assertEquals("", KvStore.getStringOrEmpty("transation_search_history"));
    }
}
