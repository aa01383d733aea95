/*
 * Measures how long pages stay visible, not counting paused time. startPage creates a PageRecord
 * under a new trace ID. pausePage and resumePage shift the record's effective start past each
 * pause. stopPage or finishPage removes the record, computes the stay, keeps a StayRecord in a
 * 100-entry LRU cache and notifies the listener. Pause, resume and stay computation lock on the
 * single record, and records left unfinished for over 30 minutes are purged during a later
 * startPage.
 */
package app.core;

import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PageStayTracker {
    /**
     * Volatile for the double-checked locking in getInstance, so other threads never see a
     * half-built tracker.
     */
    public static volatile PageStayTracker instance;

    public final ConcurrentHashMap<String, PageRecord> activePages = new ConcurrentHashMap<>();
    /**
     * Keyed by trace ID; once 100 entries are held, the least recently used one is evicted.
     */
    public final LruCache<String, StayRecord> finishedPages = new LruCache<>(100);
    /**
     * Keeps trace IDs distinct even when two pages start in the same millisecond on the same
     * thread.
     */
    public final AtomicLong sequence = new AtomicLong(0);

    public volatile StayListener listener;
    public final Object listenerLock = new Object();
    public final Object pageLock = new Object();
    // 清理间隔 毫秒
    private static final long CLEANUP_INTERVAL = 5 * 60 * 1000;
    // 页面过期时间 毫秒
    private static final long PAGE_EXPIRY_TIME = 30 * 60 * 1000;
    // 上次清理时间
    public volatile long lastCleanupTime;
    /**
     * Serializes cleanupExpired when cleanupIfDue triggers it from several threads at once.
     */
    public final Object cleanupLock = new Object();
    public volatile boolean enabled = true;
    public volatile long startTime = 0;

    public PageStayTracker() {
        lastCleanupTime = now();
    }

    public static PageStayTracker getInstance() {
        if (instance == null) {
            synchronized (PageStayTracker.class) {
                if (instance == null) {
                    instance = new PageStayTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 设置监听器
     */
    public void setListener(StayListener listener) {
        synchronized (listenerLock) {
            this.listener = listener;
        }
    }

    /**
     * 开始统计
     */
    public String startPage(@NonNull String pageName, @Nullable Object payload) {

        // Cleanup runs only as part of a page start. There is no timer, so expired records stay
        // until a new page starts.
        cleanupIfDue(); // 定期清理检查

        // 生成追踪ID
        String traceId = generateTraceId(pageName);
        long currentTime = now();

        // 存储页面记录
        PageRecord record = new PageRecord(pageName, traceId, currentTime, payload);

        activePages.put(traceId, record);

        Log.d("PageStayTracker", "开始统计页面停留: " + pageName + " [" + traceId + "]");

        return traceId;
    }

    /**
     * 生成唯一追踪ID
     */
    public final String generateTraceId(@NonNull String pageName) {
        long time = now();
        long threadId = Thread.currentThread().getId();
        long sequenceNumber = sequence.incrementAndGet();
        String uuidPart = UUID.randomUUID().toString().substring(0, 8);

        // The result has the shape Home_<millis>_<threadId>_<sequence>_<first 8 hex chars of a
        // random UUID>.
        return String.format("%s_%d_%d_%d_%s",
                pageName, time, threadId, sequenceNumber, uuidPart);
    }

    /**
     * 暂停统计
     */
    public void pausePage(@NonNull String traceId) {
        PageRecord record = activePages.get(traceId);
        if (record != null) {
            synchronized (record) {  // 按单条记录加锁
                // A second pause while already paused is ignored, so the first pause time is kept.
                if (!record.paused) {
                    record.pausedAt = now();
                    record.paused = true;
                    Log.d("PageStayTracker", "暂停页面停留统计: " + record.pageName);
                }
            }
        }
    }


    /**
     * 继续统计
     */
    public void resumePage(@NonNull String traceId) {
        PageRecord record = activePages.get(traceId);
        if (record != null) {
            synchronized (record) {  // 按单条记录加锁
                if (record.paused) {
                    long resumedAt = now();
                    long pauseDuration = resumedAt - record.pausedAt;

                    // A gap that is not positive is skipped, for example when the wall clock moved
                    // backwards, so the effective start never moves back.
                    if (pauseDuration > 0) {
                        // Example: start at 1000, pause at 3000 and resume at 8000 gives an
                        // effective start of 6000. Stopping at 10000 then yields 4000 ms: 2000
                        // before the pause and 2000 after it.
                        record.effectiveStartTime += pauseDuration;
                    }

                    record.paused = false;
                    Log.d("PageStayTracker", "恢复页面停留统计: " + record.pageName +
                            ", 暂停时长: " + pauseDuration + "ms");
                }
            }
        }
    }


    /**
     * 停止统计
     */
    public long stopPage(@NonNull String traceId) {
        // Measures a paused page only up to its pause time, and drops stays under 200 ms.
        return finishPage(traceId, false, false);
    }

    /**
     * 完成页面停留（核心方法）
     */
    public long finishPage(@NonNull String traceId, boolean keepRecord, boolean forceRecord) {
        // 从活动中移除
        PageRecord record = activePages.remove(traceId);
        // -1 signals a trace ID that is unknown, already finished or purged.
        if (record == null) {
            Log.w("PageStayTracker", "页面不存在: " + traceId);
            return -1;
        }

        // 计算停留时间
        long stayTime = computeStayTime(record, keepRecord);

        // 过滤过短时间
        if (!forceRecord && stayTime < 200) {
            // Returns 0 without caching or notifying; forceRecord keeps even these short stays.
            Log.d("PageStayTracker", "停留时间过短，忽略: " + record.pageName + " - " + stayTime + "ms");
            return 0;
        }

        // 保存到完成列表
        StayRecord stayRecord = new StayRecord(record.pageName, stayTime, now());
        finishedPages.put(traceId, stayRecord);

        // 回调通知
        StayListener currentListener = listener;  // 获取当前监听器的引用
        // The volatile field is read once into a local, so a concurrent setListener cannot make it
        // null between the check and the call.
        if (currentListener != null) {
            try {
                currentListener.onStayEnded(record.pageName, traceId, stayTime, record.payload);
            } catch (Exception e) {
                // Listener failures are only logged; the stay is still cached and returned.
                Log.e("PageStayTracker", "回调异常: " + record.pageName, e);
            }
        }

        Log.d("PageStayTracker", String.format(
                "页面停留结束: %s, 停留时长: %.1f秒", record.pageName, stayTime / 1000.0));

        return stayTime;
    }

    /**
     * With keepRecord set, a paused page is measured up to now rather than up to its pause.
     */
    public final long computeStayTime(@Nullable PageRecord record, boolean keepRecord) {
        if (record == null) return 0;

        long endTime = now();
        long stayTime;

        // Locked so that the pause state and the effective start are read together, never in the
        // middle of an update by pausePage or resumePage.
        synchronized (record) {  // 按单条记录加锁
            // With keepRecord set, an ongoing pause counts as stay time, because the effective
            // start is shifted only on resume.
            if (record.paused && !keepRecord) {
                // 暂停状态下以暂停时刻为结束时间
                endTime = record.pausedAt;
            }
            stayTime = endTime - record.effectiveStartTime;
        }

        return Math.max(0, stayTime);  // 保证非负
    }

    public final long now() {
        return System.currentTimeMillis();
    }

    public void cleanupExpired() {
        synchronized (cleanupLock) {
            long currentTime = now();
            int removedCount = 0;

            Iterator<Map.Entry<String, PageRecord>> iterator = activePages.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PageRecord> entry = iterator.next();
                PageRecord record = entry.getValue();

                // 如果页面超过过期时间还没结束，强制清理
                if (currentTime - record.effectiveStartTime > PAGE_EXPIRY_TIME) {
                    // Age is measured from the effective start, so completed pauses extend the
                    // deadline, but a page still paused can expire. A later finishPage on a
                    // removed record returns -1.
                    iterator.remove();
                    removedCount++;
                    Log.w("PageStayTracker", "清理过期页面记录: " + record.pageName);
                }
            }

            if (removedCount > 0) {
                Log.d("PageStayTracker", "清理了" + removedCount + "个过期页面记录");
            }

            // Updated even when nothing was removed, so the next check waits another five minutes.
            lastCleanupTime = currentTime;
        }
    }

    public final void cleanupIfDue() {
        long currentTime = now();
        // Checked without a lock, so two threads may both call cleanupExpired, which then runs
        // them one after the other.
        if (currentTime - lastCleanupTime > CLEANUP_INTERVAL) {
            cleanupExpired();
        }
    }

    // 页面记录类
    public static class PageRecord {
        public final String pageName;
        public final String traceId;
        /**
         * The start time shifted forward by all completed pauses.
         */
        public long effectiveStartTime;     // 有效开始时间戳（恢复时加上暂停时长）
        /**
         * Meaningful only while paused is true.
         */
        public long pausedAt;               // 暂停时间戳
        public boolean paused;              // 是否暂停
        public final Object payload;        // 自定义数据

        public PageRecord(String pageName, String traceId, long startTime, Object payload) {
            this.pageName = pageName;
            this.traceId = traceId;
            this.effectiveStartTime = startTime; // 初始为开始时间
            this.payload = payload;
            this.pausedAt = 0;
            this.paused = false;
        }
    }

    // 完成记录类
    public static class StayRecord {
        public final String pageName;
        public final long stayMillis;
        public final long endTime;

        public StayRecord(String pageName, long stayMillis, long endTime) {
            this.pageName = pageName;
            this.stayMillis = stayMillis;
            this.endTime = endTime;
        }
    }

    // 监听器接口
    public interface StayListener {
        void onStayEnded(String pageName, String traceId, long stayMillis, Object payload);
    }
}
