/*
 * Saves one user row, reads it back through LitePal, and checks that the ID number round-trips in
 * clear but is stored differently in the raw column. It then updates the row by its id and deletes
 * every row.
 */
package com.eldatro.smyb_android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** The logged-in user is saved encrypted, read back, updated by id and wiped at logout. */
@RunWith(RobolectricTestRunner.class)
public class InsuredUserInfoModelTest {
    @Test
    public void savesFindsUpdatesAndDeletesTheUser() {
        // The two trailing fields are left empty. Only the id, ID number and isReal are checked
        // later.
        new InsuredUserInfoModel("u1", "zhang", "0", "张三", "110101199001011234", "13812345678", "", "").save();

        InsuredUserInfoModel user = LitePal.findFirst(InsuredUserInfoModel.class);
        assertEquals("u1", user.getUserId());
        assertEquals("110101199001011234", user.getRealIdNumber());
        // Reads the column named lmnhahja directly with SQL, bypassing the model. The test expects
        // this column to hold the ID number, but not as plain text.
        try (Cursor row = LitePal.getDatabase().rawQuery("SELECT lmnhahja FROM InsuredUserInfoModel", null)) {
            row.moveToFirst();
            assertNotEquals("110101199001011234", row.getString(0));
        }

        user.setIsReal("1");
        // update(id) writes only the changed fields to the row with that id. A fresh findFirst
        // then proves the change reached the database rather than just the object in memory.
        user.update(user.getId());
        assertEquals("1", LitePal.findFirst(InsuredUserInfoModel.class).getIsReal());

        LitePal.deleteAll(InsuredUserInfoModel.class);
        // deleteAll leaves the table empty, so findFirst returns null.
        assertNull(LitePal.findFirst(InsuredUserInfoModel.class));
    }
}
