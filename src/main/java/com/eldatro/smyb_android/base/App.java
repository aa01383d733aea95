/*
 * Sets up the application. init wires the restart broadcast, turns off framework logging and
 * configures the shared OkHttp client, the analytics SDK, the LitePal key and activity tracking.
 * onCreate ties a WebSocket connection to the app moving between foreground and background. A
 * stored consent flag gates analytics, push and custom DNS, which start only if consent was
 * already recorded before launch. ActivityStack is shared: it gets lifecycle callbacks here and
 * finishes every activity on restart.
 */
package com.eldatro.smyb_android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.demo.websocket.AppLifecycleObserver;
import com.demo.websocket.WebSocketManager;
import com.frame.compiler.base.BaseApplication;
import com.frame.compiler.utils.BroadCastReceiveUtils;
import com.frame.compiler.utils.FrameworkUtils;
import com.frame.compiler.utils.LogUtils;
import com.library.constantStorage.ConstantStorage;
import com.eldatro.smyb_android.ui.index.activity.WelcomeActivity;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsHelper;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

import network.HttpDns;

import app.core.ActivityStack;
import app.core.InsuredUserDb;
import app.core.KvStore;

import push.PushHelper;

public class App extends BaseApplication {

    @Override
    public void init() {
        // Listens for the send.reset.app broadcast, which BaseActivity sends when AppStatus
        // reports -1; it is registered before everything else in init.
        BroadCastReceiveUtils.register(this, "send.reset.app", restartReceiver);

        LogUtils.setEnabled(false);
        super.init();

        initOkHttp();

        initUmeng();

        // LitePal's database encryption key is taken from ConstantStorage for this context.
        LitePal.aesKey(ConstantStorage.getLiteAesKey(this));

        if (KvStore.getBoolean("privacyAgreemen")) {
            AnalyticsHelper.getInstance().init(this, "YOUR_APP_ID", false);
        }
        registerLifecycleCallbacks();


    }

    /**
     * Both branches build the same client: no proxy, 60-second connect and read timeouts, and
     * cookies kept across launches. Only with consent is HttpDns used to resolve hosts. The client
     * becomes the global OkHttpUtils instance whose tagged requests BaseActivity later cancels.
     */
    public final void initOkHttp() {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client;
        if (KvStore.getBoolean("privacyAgreemen")) {
            client = builder.proxy(Proxy.NO_PROXY).dns(new HttpDns())
                    .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                    .readTimeout(60000L, TimeUnit.MILLISECONDS)
                    .cookieJar(cookieJar).build();
        } else {
            client = builder.proxy(Proxy.NO_PROXY)
                    .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                    .readTimeout(60000L, TimeUnit.MILLISECONDS)
                    .cookieJar(cookieJar).build();
        }

        OkHttpUtils.initClient(client);
    }

    public final void initUmeng() {
        try {

            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data entry yields the string "null" instead of failing; a null
            // metaData bundle throws, the exception is caught below, and push setup is skipped
            // too.
            String appKey = String.valueOf(appInfo.metaData.get("UMENG_APPKEY"));
            String channel = "umeng";
            // preInit always runs, while the push helper starts only with consent.
            UMConfigure.preInit(this, appKey, channel);

            if (KvStore.getBoolean("privacyAgreemen")) {
                PushHelper.getInstance().init(this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BroadCastReceiveUtils restartReceiver = new BroadCastReceiveUtils() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // NEW_TASK together with CLEAR_TASK starts the welcome screen in a fresh task;
            // finishAll then closes every activity the stack still tracks.
            Intent i = new Intent(context, WelcomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            App.this.startActivity(i);
            ActivityStack.getInstance().finishAll();
        }
    };


    /**
     * 初始化frameutil工具
     */
    @Override
    public void initFrame() {
        initFrameworkUtils();
    }

    public final void initFrameworkUtils() {
        FrameworkUtils.init(this);
    }

    public final void registerLifecycleCallbacks() {
        // 使用现有的 ActivityStack 来监听生命周期
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 注册广播接收器（连接 / 断开 / 错误）
        WebSocketManager.getInstance(this)
                .registerReceiver(this, webSocketReceiver,
                        new IntentFilter("com.demo.websocket.ACTION_CONNECTED") {{
                            addAction("com.demo.websocket.ACTION_DISCONNECTED");
                            addAction("com.demo.websocket.ACTION_ERROR");
                        }});

        // 注册前后台监听（自动切换 ping / 重连）
        new AppLifecycleObserver(this, new AppLifecycleObserver.ForegroundListener() {
            @Override
            public void onAppForeground() {
                // 未登录不连接 WebSocket
                if (!InsuredUserDb.isLoggedIn()) {
                    return;
                }

                // 应用切回前台：如果已连接就 ping，不通就立即重连；未连接也立即重连
                WebSocketManager wsMgr = WebSocketManager.getInstance(App.this);
                // Three cases: if connected and the ping succeeds, nothing more happens. If
                // connected but the ping fails, or if disconnected with a known URL, it reconnects
                // at once. If there is no URL yet, it connects to the endpoint built from the
                // logged-in user id.
                if (wsMgr.isConnected()) {
                    if (!wsMgr.ping()) {
                        wsMgr.reconnectImmediately();
                    }
                } else {
                    if (wsMgr.getWsUrl() != null) {
                        wsMgr.reconnectImmediately();
                    } else {
                        // 首次没有URL，补一次连接
                        wsMgr.connect("wss://api.example:48848/sm/ws/" + InsuredUserDb.getUserId());
                    }
                }
            }

            @Override
            public void onAppBackground() {
                // 退到后台主动断开
                WebSocketManager.getInstance(App.this).disconnect();
            }
        });

    }

    public BroadcastReceiver webSocketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Only logs each event; the error case reads its text from the extra_error_msg extra.
            switch (intent.getAction()) {
                case "com.demo.websocket.ACTION_CONNECTED":
                    Log.e("66666", "websocket连接成功！");
                    break;
                case "com.demo.websocket.ACTION_DISCONNECTED":
                    Log.e("66666", "websocket断开，等自动重连！");
                    break;
                case "com.demo.websocket.ACTION_ERROR":
                    String msg = intent.getStringExtra("extra_error_msg");
                    Log.e("66666", "websocket错误：" + msg);
                    break;
            }
        }
    };

}
