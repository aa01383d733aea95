/*
 * Round-trips one EventWrapper through a Parcel and checks every field read back, json included.
 */
package cody.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bus event comes out of a Parcel as it went in, a null json included. */
@RunWith(RobolectricTestRunner.class)
public class EventWrapperTest {
    @Test
    public void survivesAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new EventWrapper("main", "group", "login", "java.lang.String", true), 0);
        // Rewinds the parcel; reading from the write position would find no data.
        parcel.setDataPosition(0);
        // The class loader lets readParcelable find EventWrapper's CREATOR.
        EventWrapper back = parcel.readParcelable(EventWrapper.class.getClassLoader());
        parcel.recycle();

        assertEquals("main", back.processName);
        assertEquals("group", back.group);
        assertEquals("login", back.event);
        assertEquals("java.lang.String", back.type);
        // json is not a constructor argument here, so it must survive the parcel as null.
        assertNull(back.json);
        assertTrue(back.multiProcess);
    }
}
