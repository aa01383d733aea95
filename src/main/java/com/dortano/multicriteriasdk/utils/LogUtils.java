/*
 * Static logging facade: each level sends a message to a registered LogListener and also appends
 * it to a text file under the external cache directory. When no listener is set, the message goes
 * to logcat if logcatEnabled is true, and is otherwise dropped. The directory and file handles are
 * created lazily on the first write and reused afterwards.
 */
package com.dortano.multicriteriasdk.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.frame.compiler.utils.AppContextHolder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static boolean logcatEnabled = false;
    public static LogUtils.LogListener listener;
    public static File logFile;
    public static String logDirPath;
    public static File logDir;

    public static void debug(String msg) {
        debug("multicriteria", msg);
    }

    /**
     * The file copy is written only on the listener path, and logcatEnabled is ignored whenever a
     * listener is set; error and info follow the same rule.
     */
    public static void debug(String tag, String msg) {
        if (listener != null) {
            listener.d(tag, msg);
            writeToFile("d", tag, msg);
        } else if (logcatEnabled) {
            Log.d(tag, msg);
        }

    }

    public static void error(String msg) {
        error("multicriteria", msg);
    }

    public static void error(String tag, String msg) {
        if (listener != null) {
            listener.e(tag, msg);
            writeToFile("e", tag, msg);
        } else if (logcatEnabled) {
            Log.e(tag, msg);
        }

    }

    public static void info(String msg) {
        info("multicriteria", msg);
    }

    public static void info(String tag, String msg) {
        if (listener != null) {
            listener.i(tag, msg);
            writeToFile("i", tag, msg);
        } else if (logcatEnabled) {
            Log.i(tag, msg);
        }

    }

    /**
     * Any exception, including I/O failures, is caught and printed, so logging never passes an
     * error to its caller.
     */
    public static void writeToFile(String type, String tag, String msg) {
        try {
            if (AppContextHolder.getContext() == null) {
                return;
            }
            // Returns early only when neither the write nor the read storage permission is
            // granted; either one alone is enough to continue.
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            logDirPath = AppContextHolder.getContext().getExternalCacheDir() + "/" + "BleLog";
            Date now = new Date();
            // Fields are joined by four spaces: the timestamp, then the level letter such as d,
            // then the tag such as multicriteria, then the message.
            String logMsg = TIMESTAMP_FORMAT.format(now) + "    " + type + "    " + tag + "    " + msg;
            String logName = "Dortano_SDK_" + "Log.txt";
            // Both handles are cached after the first call, so later changes to logDirPath do not
            // move the file.
            if (logDir == null) {
                logDir = new File(logDirPath);
            }

            if (!logDir.exists()) { // 文件目录是否存在
                logDir.mkdirs();// 创建多级目录
            }

            if (logFile == null) {
                logFile = new File(logDir, logName);
            }
            int fileSize = 0;
            if (logFile.exists()) {
                // Size in whole kilobytes, truncated. At 1,048,576 bytes this gives 1024, so the
                // file is deleted and, since 1024 still passes the check below, this line starts a
                // new file. At 1,049,600 bytes it gives 1025, so the file is deleted and this line
                // is not written.
                fileSize = (int) (logFile.length() / 1024);
                if (fileSize >= 1024) {
                    logFile.delete();// 文件大于1M，就先删除后创建
                }
            }
            if (fileSize <= 1024) {
                // Opening the writer in append mode creates the file again if it was just deleted.
                FileWriter fileWriter = new FileWriter(logFile, true);
                BufferedReader bufReader = new BufferedReader(new FileReader(logFile));
                // 创建BufferedWriter对象
                BufferedWriter bufWriter = new BufferedWriter(fileWriter);

                //使用write方法用来写入字符串
                bufWriter.write(logMsg);
                // 使用newLine方法写入一个行分隔符
                bufWriter.newLine();
                // 关闭资源
                bufWriter.close();
                fileWriter.close();
                bufReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface LogListener extends NoProguard {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void w(String tag, String msg);
    }
}
