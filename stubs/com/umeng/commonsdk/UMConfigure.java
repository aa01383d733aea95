// Stand-in for Umeng's common SDK (com.umeng.umsdk:common; its classes fail the JVM's verifier): UMConfigure, nothing sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Only logs what the app hands to the analytics service. */
public class UMConfigure {
    public static void preInit(Context context, String appkey, String channel) {
        Log.i("UMConfigure", "preInit appkey=" + appkey + " channel=" + channel);
    }
}
