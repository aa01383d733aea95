// Stand-in for Umeng's analytics (com.umeng.umsdk:common; its classes fail the JVM's verifier): MobclickAgent, nothing sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Only logs the events the app reports. */
public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("MobclickAgent", "event " + eventId + " " + map);
    }

    /** The app is about to end its process: the real SDK saves its unsent events here. */
    public static void onKillProcess(Context context) {
        Log.i("MobclickAgent", "onKillProcess");
    }
}
