/*
 * Holds one OkHttp WebSocket to a URL given by the caller and rebroadcasts its open, message,
 * binary, close and error events through LocalBroadcastManager. connect and reconnectImmediately
 * open a socket at once, while OkHttp callbacks update the connected flag, start or stop a
 * heartbeat and, on failure or an abnormal close, schedule delayed reconnects. Heartbeats and
 * reconnect attempts run as tasks on one HandlerThread, so removing that handler's callbacks
 * cancels both. isManualClose, set by disconnect and cleared by the connect paths, stops further
 * reconnects, and isReplaced keeps callbacks of a superseded socket from touching current state.
 */
package com.demo.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * WebSocket 管理器（完全手动控制，不监听网络状态与前后台切换）
 *
 * <p>功能：</p>
 * <ul>
 *   <li>内置心跳机制，默认每 10s 发送一次心跳</li>
 *   <li>通过 OkHttp 自带 pingInterval 实现底层 PING / PONG</li>
 *   <li>支持手动 {@link #connect(String)}、{@link #disconnect()}、{@link #reconnectImmediately()}</li>
 *   <li>通过 {@link LocalBroadcastManager} 分发连接状态、消息、二进制等广播</li>
 *   <li>可自定义心跳消息 {@link #setHeartbeatMsg(String)}</li>
 * </ul>
 */
public class WebSocketManager {

    // ---------------------------------------------------------------- 广播信息
    // 连接成功
    public static final String ACTION_CONNECTED = "com.demo.websocket.ACTION_CONNECTED";

    // 连接断开
    public static final String ACTION_DISCONNECTED = "com.demo.websocket.ACTION_DISCONNECTED";

    // 错误信息
    public static final String EXTRA_ERROR_MSG = "extra_error_msg";
    public static final String ACTION_ERROR = "com.demo.websocket.ACTION_ERROR";

    // 文本消息
    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String ACTION_MESSAGE = "com.demo.websocket.ACTION_MESSAGE";

    // 二进制消息
    public static final String EXTRA_BINARY = "extra_binary";
    public static final String ACTION_BINARY = "com.demo.websocket.ACTION_BINARY";
    // ------------------------------------------------------------------------

    private static volatile WebSocketManager instance;

    private final Context appContext;
    private final LocalBroadcastManager localBroadcastManager;
    private final Handler mainHandler;
    private final HandlerThread handlerThread;
    private final Handler workHandler;

    /**
     * One client serves every socket this manager opens, so the ping and timeout settings below
     * apply to each reconnect too.
     */
    private final OkHttpClient client;

    /* 当前 WS 连接 */
    private volatile WebSocket webSocket;

    /* 连接地址 */
    private String wsUrl;

    /* 是否已连接 */
    private final AtomicBoolean isConnected = new AtomicBoolean(false);

    /* 手动断开标志 */
    private volatile boolean isManualClose = false;

    /* 重连相关 */
    private int retryCount = 0;
    /**
     * Eight attempts per outage: scheduleReconnect gives up with an error broadcast once
     * retryCount reaches this, and retryCount resets in onOpen, connect and reconnectImmediately.
     */
    private static final int MAX_RETRY = 8;
    private static final long BASE_RETRY_DELAY = 3_000L; // 首次 3s
    private static final long MAX_RETRY_DELAY = 30_000L; // 最长 30s

    // 默认心跳消息
    private String heartbeatMsg = "{\"type\":\"heartbeat\"}";
    /**
     * Heartbeat period, and also the delay before the first heartbeat after onOpen.
     */
    private static final long HEARTBEAT_INTERVAL = 10_000L; // 10 秒心跳
    private Runnable heartbeatRunnable;

    private WebSocketManager(Context context) {
        this.appContext = context;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);

        this.mainHandler = new Handler(Looper.getMainLooper());
        // The thread is started before getLooper is called so that a looper exists for
        // workHandler.
        this.handlerThread = new HandlerThread("WebSocket-Worker");
        this.handlerThread.start();
        this.workHandler = new Handler(handlerThread.getLooper());

        // 配置 OkHttpClient
        this.client = new OkHttpClient.Builder()
                // OkHttp 内部 PING 频率（10s），底层会自动收发 PONG
                .pingInterval(10, TimeUnit.SECONDS)
                // 连接超时时间（单位：秒），默认10秒
                .connectTimeout(10, TimeUnit.SECONDS)
                // 读取超时时间（单位：毫秒），默认10秒
                // 设置为0表示无限等待，适用于WebSocket长连接场景（后续接收消息无需限时，重连依靠onFailure/onClosed回调）
                .readTimeout(0L, TimeUnit.MILLISECONDS)
                // 写入超时时间（单位：秒），默认10秒
                .writeTimeout(10, TimeUnit.SECONDS)
                // 构建OkHttpClient实例
                .build();
    }

    /**
     * 获取单例实例。
     * <p>
     * 采用双重检查锁定模式确保线程安全。
     *
     * @param context 应用上下文
     * @return WebSocketManager实例
     */
    public static WebSocketManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    // The application context is stored so the singleton does not keep an activity
                    // alive; only the first caller's context is used.
                    instance = new WebSocketManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /* -------------------- 内部调度 -------------------- */

    /**
     * 安排重连任务。
     * <p>
     * 根据重试次数计算重连延迟时间，使用指数退避策略。
     * 如果已达到最大重试次数，则发送错误广播并停止重连。
     */
    private void scheduleReconnect() {
        // After disconnect no attempt is scheduled, including from callbacks of the socket being
        // closed.
        if (isManualClose) return;
        if (retryCount >= MAX_RETRY) {
            localBroadcastManager.sendBroadcast(
                    new Intent(ACTION_ERROR).putExtra(EXTRA_ERROR_MSG, "已达最大重连次数"));
            return;
        }

        retryCount++;
        // The delay doubles from the base and is capped at the maximum: attempts 1 to 5 wait 3, 6,
        // 12, 24 and min(48, 30) = 30 seconds, and attempts 6 to 8 also wait 30 seconds.
        long delay = Math.min((long) Math.pow(2, retryCount - 1) * BASE_RETRY_DELAY, MAX_RETRY_DELAY);

        // The condition is checked again when the task runs because disconnect or destroy may have
        // happened during the delay; the new socket is stored in webSocket so its own callbacks
        // pass isReplaced.
        workHandler.postDelayed(() -> {
            if (!isManualClose && wsUrl != null) {
                Request request = new Request.Builder().url(wsUrl).build();
                webSocket = client.newWebSocket(request, listener);
            }
        }, delay);
    }

    /**
     * WebSocket监听器。
     * <p>
     * 处理WebSocket的各种事件回调，包括连接建立、消息接收、断开连接等。
     */
    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
            // This is the only place the connected flag becomes true, so send and the heartbeat
            // stay silent until the handshake succeeds.
            isConnected.set(true);
            // A successful open restores the full retry budget.
            retryCount = 0;
            localBroadcastManager.sendBroadcast(new Intent(ACTION_CONNECTED));
            startHeartbeat();
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
            localBroadcastManager.sendBroadcast(new Intent(ACTION_MESSAGE).putExtra(EXTRA_MESSAGE, text));
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull ByteString bytes) {
            localBroadcastManager.sendBroadcast(new Intent(ACTION_BINARY).putExtra(EXTRA_BINARY, bytes.toByteArray()));
        }

        @Override
        public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            // Answers the peer's close frame with a normal close so that the closing handshake
            // completes and onClosed follows.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            // Returns early when this socket has been superseded; a null field, as after
            // disconnect, does not count as superseded, so that socket's close still reports
            // disconnection.
            if (isReplaced(webSocket)) return;
            isConnected.set(false);
            stopHeartbeat();
            localBroadcastManager.sendBroadcast(new Intent(ACTION_DISCONNECTED));
            // Only an abnormal close code from the peer leads to a reconnect; a normal 1000 close
            // leaves the connection down.
            if (code != 1000) scheduleReconnect();
        }

        @Override
        public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
            if (isReplaced(webSocket)) return;
            isConnected.set(false);
            stopHeartbeat();

            // 详细错误信息解析
            StringBuilder errorDetail = new StringBuilder();
            if (t.getMessage() != null) {
                errorDetail.append(t.getMessage());
            }

            // 如果有 HTTP 响应，记录关键信息
            if (response != null) {
                try {
                    errorDetail.append(" | HTTP Code: ").append(response.code());
                    if (response.body() != null) {
                        // Reading the body consumes it; any exception while reading is swallowed,
                        // so the error broadcast is still sent with whatever was collected.
                        errorDetail.append(" | Body: ").append(response.body().string());
                    }
                } catch (Exception ignored) {}
            }

            // 广播中带上详细错误信息
            localBroadcastManager.sendBroadcast(
                    new Intent(ACTION_ERROR).putExtra(EXTRA_ERROR_MSG, errorDetail.toString()));

            // Every failure of the current socket schedules a reconnect, subject to the manual flag
            // and the retry limit.
            scheduleReconnect();
        }
    };

    /**
     * 启动心跳机制。
     * <p>
     * 定期发送心跳消息以保持连接活跃。
     *
     * @see #stopHeartbeat()
     */
    private void startHeartbeat() {
        // Cancels any earlier heartbeat so that a second onOpen never leaves two loops running.
        stopHeartbeat();
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                // The loop reposts itself only while connected; once the flag goes false it ends
                // without needing stopHeartbeat.
                if (isConnected.get() && webSocket != null) {
                    webSocket.send(heartbeatMsg);
                    workHandler.postDelayed(this, HEARTBEAT_INTERVAL);
                }
            }
        };
        workHandler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL);
    }

    /**
     * 停止心跳机制。
     * <p>
     * 移除未执行的心跳任务。
     *
     * @see #startHeartbeat()
     */
    private void stopHeartbeat() {
        if (heartbeatRunnable != null) {
            workHandler.removeCallbacks(heartbeatRunnable);
            heartbeatRunnable = null;
        }
    }

    /* -------------------- 公共 API -------------------- */

    /**
     * 手动连接WebSocket服务器。
     * <p>
     * 如果已经连接，则先断开现有连接再重新连接。
     *
     * @param url WebSocket服务器地址
     */
    public void connect(String url) {
        if (url == null || url.isEmpty()) return;
        this.wsUrl = url;
        this.isManualClose = false;
        this.retryCount = 0;
        // Clears pending reconnect and heartbeat tasks so none of them acts on the new connection.
        workHandler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            // The old socket is closed with 1000 and dropped; once the new socket is stored,
            // callbacks from the old one are ignored through isReplaced.
            webSocket.close(1000, "reconnect");
            webSocket = null;
        }
        isConnected.set(false);
        Request request = new Request.Builder().url(url).build();
        webSocket = client.newWebSocket(request, listener);
    }

    /**
     * 销毁WebSocketManager实例，释放所有资源。
     * <p>
     * 包括断开连接、停止工作线程、关闭HTTP客户端等。
     *
     * @see #disconnect()
     */
    public void destroy() {
        // disconnect runs first so that the manual flag is set before the worker thread and the
        // client are shut down.
        disconnect();
        if (handlerThread != null) {
            // quitSafely lets messages that are already due run, but discards delayed ones such as
            // pending reconnects.
            handlerThread.quitSafely();
        }
        if (client != null) {
            client.dispatcher().executorService().shutdown();
        }
        this.wsUrl = null;
        // Clearing the singleton makes the next getInstance build a fresh manager with its own
        // thread and client.
        instance = null;
    }

    /**
     * 手动断开WebSocket连接。
     * <p>
     * 停止心跳、失败重连，并关闭WebSocket连接。
     *
     * @see #connect(String)
     * @see #reconnectImmediately()
     */
    public void disconnect() {
        // Set first so that any callback racing with this close cannot schedule a reconnect.
        isManualClose = true;
        workHandler.removeCallbacksAndMessages(null);
        stopHeartbeat();
        if (webSocket != null) {
            webSocket.close(1000, "manual");
            webSocket = null;
        }
        isConnected.set(false);
    }

    /**
     * 立即重连WebSocket服务器。
     * <p>
     * 重置重试次数，使用当前URL重新建立连接。
     *
     * @see #connect(String)
     * @see #disconnect()
     */
    public void reconnectImmediately() {
        // Without a URL from an earlier connect there is nothing to reopen; disconnect keeps
        // wsUrl, so this still works after a manual disconnect.
        if (wsUrl == null) return;
        isManualClose = false;
        retryCount = 0;
        workHandler.removeCallbacksAndMessages(null);
        stopHeartbeat();
        if (webSocket != null) {
            webSocket.close(1000, "immediate reconnect");
            webSocket = null;
        }
        isConnected.set(false);
        Request request = new Request.Builder().url(wsUrl).build();
        webSocket = client.newWebSocket(request, listener);
    }

    /**
     * 发送文本消息。
     * <p>
     * 仅在WebSocket已连接时发送消息。
     *
     * @param text 要发送的文本内容
     * @return 是否成功发送
     */
    public boolean send(String text) {
        // Returns false before the handshake completes or after disconnect; otherwise it returns
        // OkHttp's result, which is false when the socket is closing or its outgoing queue is
        // full.
        return isConnected.get() && webSocket != null && webSocket.send(text);
    }

    /**
     * 发送二进制消息。
     * <p>
     * 仅在WebSocket已连接时发送消息。
     *
     * @param bytes 要发送的二进制数据
     * @return 是否成功发送
     */
    public boolean send(ByteString bytes) {
        return isConnected.get() && webSocket != null && webSocket.send(bytes);
    }

    /**
     * 获取当前WebSocket服务器地址。
     *
     * @return WebSocket服务器URL地址
     */
    public String getWsUrl() {
        return wsUrl;
    }

    /** Whether connect or reconnectImmediately has put another socket in this one's place; its callbacks then leave the live one alone. */
    private boolean isReplaced(WebSocket socket) {
        return webSocket != null && socket != webSocket;
    }

    /**
     * 检查WebSocket是否已连接。
     *
     * @return 如果已连接返回true，否则返回false
     */
    public boolean isConnected() {
        return isConnected.get();
    }

    /**
     * localbroadcast注册广播，用于接收WebSocketManager发送的广播消息。
     *
     * @param context 应用上下文
     * @param receiver 广播接收器
     * @param filter 广播过滤器
     */
    public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        this.localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 实现随时发送心跳包，不依赖内置定时逻辑。
     *
     * @return 如果成功发送ping消息则返回true，否则返回false
     */
    public boolean ping() {
        // Sends the same text as the timed heartbeat, so setHeartbeatMsg changes both.
        return isConnected.get() && webSocket != null && webSocket.send(heartbeatMsg);
    }

    /**
     * 设置心跳消息内容。
     *
     * @param heartbeatMsg 心跳消息字符串
     */
    public void setHeartbeatMsg(String heartbeatMsg) {
        // Takes effect from the next heartbeat, because the field is read on each send.
        this.heartbeatMsg = heartbeatMsg;
    }

    /**
     * 取消注册广播接收器，用于移除已注册的广播接收器。
     * 调用此方法后，广播接收器将不再接收任何广播消息。
     *
     * @param receiver 广播接收器
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Receivers added through registerReceiver must be removed here, since both methods use
        // the same LocalBroadcastManager.
        this.localBroadcastManager.unregisterReceiver(receiver);
    }
}
