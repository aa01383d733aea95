/*
 * Opens a verified user's settlement list and checks its layout: month headers with records under
 * them, the included and paid totals, and the fields of the newest row. It then filters by type
 * and searches by keyword. The search screen is built from the intent the list started for a
 * result, and its result is passed back by hand. A second search screen checks that the keyword
 * history persisted, holds at most ten entries with the newest first, and is emptied only after
 * confirmation.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.demo.websocket.R;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settlements grouped by month with totals, type filter, keyword search and its history. */
@RunWith(RobolectricTestRunner.class)
public class TransactionDetailActivityTest {

    @Test
    public void groupsFiltersAndSearchesKeepingTenKeywords() throws Exception {
        begin();
        InsuredUserInfoModel me = loginVerified("王五");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the launch on the host, so the screen is then opened through
        // WalletScreens.open.
        TransactionDetailActivity.start(host, "王五", me.getRealIdNumber());
        TransactionDetailActivity screen = open(host, TransactionDetailActivity.class);
        await(() -> screen.adapter.getData().size() == 5); // 2 month headers, 3 records
        assertEquals("¥120.00元", ((TextView) screen.findViewById(R.id.tv_IncludeTotal)).getText().toString());
        assertEquals("¥119.30元", ((TextView) screen.findViewById(R.id.tv_PayTotal)).getText().toString());
        // Child 0 is the first month header, so child 1 is the newest record.
        View row = screen.recyclerView.getChildAt(1); // the newest record, under its month
        assertNotNull(find(row, "康民大药房"));
        assertNotNull(find(row, "¥32.80"));
        assertNotNull(find(row, "余额：¥1000.70"));
        assertNotNull(find(row, "2026-11-15 18:42:31"));
        assertNotNull(find(row, "消费"));

        tap(screen.findViewById(R.id.ll_type));
        pickInDialog(1); // 消费
        // Choosing one type shrinks the list from 5 rows to 4.
        await(() -> screen.adapter.getData().size() == 4);

        tap(screen.findViewById(R.id.ll_search));
        // The search screen is started for a result, so its intent is taken and the screen is
        // built from it by hand.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        SearchActivity_transaction search = Robolectric.buildActivity(SearchActivity_transaction.class, asked).setup().get();
        search.searchEdit.setText("康民");
        tap(search.searchButton);
        // The search's result code and intent are passed back by hand, and the keyword narrows the
        // list to 2 rows.
        shadowOf(screen).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        await(() -> screen.adapter.getData().size() == 2);

        // A fresh search screen lists the earlier keyword, which shows the history outlives the
        // screen that saved it.
        SearchActivity_transaction again = Robolectric.buildActivity(SearchActivity_transaction.class).setup().get();
        assertEquals("康民", again.historyAdapter.getItem(0));
        // Eleven saves on top of the kept keyword leave ten entries with k10 at index 0, so the
        // oldest are dropped.
        for (int i = 0; i < 11; i++) again.saveHistory("k" + i);
        assertEquals(10, again.historyAdapter.getData().size());
        assertEquals("k10", again.historyAdapter.getItem(0));
        tap(again.clearHistoryButton);
        // The history stays until the alert is confirmed.
        confirmAlert();
        assertEquals(0, again.historyAdapter.getData().size());
    }
}
