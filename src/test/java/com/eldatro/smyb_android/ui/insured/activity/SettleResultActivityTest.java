/*
 * Checks the main screen's settlement push and WebSocketManager's reconnect handling against the
 * test backend. In the first test, a pushed settlement makes the main screen start the result
 * screen, which is then built from the same intent and shows the hospital, the amount and the
 * balance. In the other two tests, the live socket is replaced by a reconnect. The old socket's
 * close or failure then arrives late, and the new connection must stay up and answer a ping.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.demo.websocket.WebSocketManager;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import server.Backend;

/** A settlement pushed over the websocket opens the result screen from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettleResultActivityTest {

    @Test
    public void pushedSettlementOpensTheResultWithHospitalAmountAndBalance() throws Exception {
        begin();
        InsuredUserInfoModel me = loginVerified("冯四");
        InsuredMainActivity main = Robolectric.buildActivity(InsuredMainActivity.class).setup().get();
        // The socket path ends in the user's id, which is how the backend addresses the push.
        WebSocketManager.getInstance(main).connect("wss://backend.example:48848/sm/ws/" + me.getUserId());
        // Half a second lets the socket open before the push; this test does not wait on
        // isConnected.
        Thread.sleep(500);
        Backend.pushSettlement(me.getUserId(), "神木市医院", "12.50");
        Intent[] opened = new Intent[1];
        await(() -> {
            // Drains every recorded start and keeps the one aimed at the result screen, since the
            // main screen may start others. The result is held in an array because a lambda
            // captures only effectively final variables.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(SettleResultActivity.class.getName())) opened[0] = i;
            }
            return opened[0] != null;
        });
        // The main screen's start is only recorded, so the result screen is built from the
        // captured intent.
        SettleResultActivity result = Robolectric.buildActivity(SettleResultActivity.class, opened[0]).setup().get();
        assertEquals("神木市医院", result.hpNameText.getText().toString());
        assertEquals("12.50元", result.accountPayText.getText().toString());
        assertEquals("钱包余额：¥988.20元", result.balanceText.getText().toString());
    }

    @Test
    public void oldSocketClosingAfterConnectLeavesTheNewConnectionUp() throws Exception {
        begin();
        WebSocketManager ws = connected(loginVerified("冯五"));
        // The manager's private socket and listener are read through reflection, so the old socket
        // can be kept and its late callbacks replayed.
        WebSocket old = (WebSocket) field(ws, "webSocket");
        // Connecting again to the same URL replaces the socket while the old one is still open.
        ws.connect(ws.getWsUrl());
        await(ws::isConnected);
        // The old socket's close handshake completes only now, after the new socket opened.
        ((WebSocketListener) field(ws, "listener")).onClosed(old, 1000, "reconnect");
        assertTrue(ws.isConnected());
        assertTrue(ws.ping());
        ws.disconnect();
    }

    @Test
    public void oldSocketFailingAfterReconnectLeavesTheNewConnectionUp() throws Exception {
        begin();
        WebSocketManager ws = connected(loginVerified("冯六"));
        WebSocket old = (WebSocket) field(ws, "webSocket");
        ws.reconnectImmediately();
        await(ws::isConnected);
        // The stand-in never answers the old socket's close, so OkHttp cancels it (after 60 s; here at once).
        old.cancel();
        // Gives the cancelled socket's failure callback time to arrive on OkHttp's thread before
        // the connection is checked.
        Thread.sleep(500);
        assertTrue(ws.isConnected());
        assertTrue(ws.ping());
        ws.disconnect();
    }

    /**
     * Connects the shared manager to the user's path and waits until it reports connected, so
     * callers start from a live socket.
     */
    private static WebSocketManager connected(InsuredUserInfoModel me) {
        WebSocketManager ws = WebSocketManager.getInstance(RuntimeEnvironment.getApplication());
        ws.connect("wss://backend.example:48848/sm/ws/" + me.getUserId());
        await(ws::isConnected);
        return ws;
    }

    /**
     * Reads a private field of WebSocketManager by name; a renamed field breaks these tests with
     * NoSuchFieldException.
     */
    private static Object field(WebSocketManager ws, String name) throws Exception {
        Field f = WebSocketManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(ws);
    }
}
