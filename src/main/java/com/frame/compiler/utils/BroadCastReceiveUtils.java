/*
 * Subclasses supply onReceive; register and send go through LocalBroadcastManager, so these
 * broadcasts stay inside the app's process.
 */
package com.frame.compiler.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * An in-app broadcast receiver, registered and fired by action name.
 */
public abstract class BroadCastReceiveUtils extends BroadcastReceiver {

    public static void register(Context context, String action, BroadCastReceiveUtils receiver) {
        // The filter matches only this one action; the receiver stays registered until it is
        // unregistered with the same manager.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void send(Context context, String action) {
        // The intent carries only the action, with no extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
