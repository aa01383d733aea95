/*
 * Binds two children through the server, then checks the list screen: it loads both members,
 * filters by keyword and unbinds one after a confirm dialog. The server is queried again at the
 * end, which proves that the unbind removed the right member and kept the other.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.demo.websocket.R;
import com.eldatro.smyb_android.ui.insured.model.FamilyMembersModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bound members listed, searched by keyword, unbound after confirming. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAccountBindQueryActivityTest {

    @Test
    public void listsSearchesAndUnbindsAfterConfirming() throws Exception {
        begin();
        loginVerified("张三");
        // Relations "4" and "5" are different values, so the two bound members differ in relation
        // as well as in name.
        bindChild("张小明", idNumber("61082120150101001"), "4");
        bindChild("张小红", idNumber("61082120160202002"), "5");

        FamilyAccountBindQueryActivity screen = Robolectric.buildActivity(FamilyAccountBindQueryActivity.class).setup().get();
        // The list loads asynchronously, so the count is awaited instead of being read right after
        // setup.
        await(() -> screen.adapter.getData().size() == 2);
        // 小红 appears only in 张小红, so the keyword narrows the list to one member.
        screen.searchInput.setText("小红");
        tap(screen.searchButton);
        await(() -> screen.adapter.getData().size() == 1);

        // Layout position 1 holds the single remaining member's row.
        View row = screen.recyclerView.getLayoutManager().findViewByPosition(1);
        tap(row.findViewById(R.id.confirm));
        confirmAlert();
        await(() -> screen.adapter.getData().isEmpty());
        // Checks the server instead of the adapter, so an empty list that only hid the row would
        // not pass.
        FamilyMembersModel left = call(FamilyMembersModel.class, cb -> FamilyMembersModel.sendFamilyMembersRequest("t", "", cb));
        assertEquals(1, left.getData().getSmFamilyAccount().size());
        assertEquals("张小明", left.getData().getSmFamilyAccount().get(0).getRealname());
    }
}
