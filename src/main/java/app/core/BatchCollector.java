package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * 通用批量收集器（时间窗口 / 定时刷新，用于收集事件并定时批量发送）
 * @param <T> 存放的列表对象数据
 *
 *  使用示例
 *  BatchCollector<String> collector = new BatchCollector<>(1000,this); 初始化列表对象并开启定时执行
 *  collector.addItem("item1");  // 插入元素
 *  collector.addItem("item2");  // 插入元素
 *  如果不想等当前定时结束使用 collector.flush(); 立即发送数据
 *  collector.release();  在 ondestroy 时调用手动销毁定时器任务
 */
public class BatchCollector<T> {
    public ArrayList<T> items = new ArrayList<>(); // 事件列表
    public final long delayMillis; // 定时时长
    public Handler handler;
    public BatchListener<T> callback; // 批量回调接口

    /**
     * 批量发送回调接口
     */
    public interface BatchListener<T> {
        void onBatch(List<T> items);   // 批量回调
        void onError(String error);    // 错误回调（例：数据插入异常）
    }

    /**
     * @param delay 定时间隔：毫秒
     * @param cb 回调接口
     */

    public BatchCollector( long delay, BatchListener<T> cb) {
        delayMillis = delay;
        // Flushes run on the main thread, so onBatch is called there.
        handler = new Handler(Looper.getMainLooper());   // 主线程使用了定时器
        callback = cb;
    }

    /**
     * 插入列表对象并开启定时器任务
     */
    public synchronized void addItem(T e) {
        try {
            items.add(e);
            // Each add restarts the timer, so a flush happens delayMillis after the last add. With
            // a delay of 1000 and adds at 0, 500 and 900, the flush happens at 1900.
            scheduleFlush();
        } catch (ConcurrentModificationException ex) {
            if (callback != null) callback.onError("数据并发写入异常:" + ex.toString());
        }catch (Exception ex){

            if (callback != null) callback.onError("未知数据收集错误:" + ex.toString());
        }
    }

    /**
     * 手动释放数据（删除发送数据并把定时器任务关闭）
     */
    public synchronized void release() {
        // Clears every pending post on this handler, and with it any scheduled flush.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (items != null) items.clear();
        callback = null;
    }

    /**
     * 发送并删除
     */
    public final synchronized void flush() {
        try {
            if (!items.isEmpty()) {
                // The listener gets a copy. Items are cleared only after onBatch returns, so if it
                // throws they stay and go out with the next flush. After release they are dropped.
                List<T> batch = new ArrayList<>(items);
                if (callback != null) callback.onBatch(batch);
                items.clear();
            }
        } catch (Exception ex) {
            if (callback != null) callback.onError("数据回调处理异常:" + ex.toString());
        }
    }

    /**
     * 定时开启删除和发送
     */
    public final void scheduleFlush() {
        // Removes all queued posts on this handler, not only earlier flushes.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::flush, delayMillis);
    }
}
