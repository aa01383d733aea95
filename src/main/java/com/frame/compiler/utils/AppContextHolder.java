/*
 * Keeps one process-wide application Context for helpers that have no Context of their own, such
 * as the density and network utilities. It also reads this app's version name and code, and moves
 * an EditText caret. init must run before getContext, which throws otherwise.
 */
package com.frame.compiler.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

import java.util.Objects;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static void init(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        // Throws a NullPointerException with a message when init has not yet run.
        return Objects.requireNonNull(context, "请先调用init()方法");
    }


    /**
     * 获取本地APP版本名
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup returns a fixed text instead of throwing, so callers always get a
            // non-null string.
            version = "获取版本号失败";
        }
        return version;
    }

    /**
     * 获取本地APP版本号
     **/
    public static long getVersionCode(Context context) {
        long versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode only exists from API 28 (P), so older releases read the int
            // field; a failed lookup leaves 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                versionCode = packageInfo.versionCode;
            } else {
                versionCode = packageInfo.getLongVersionCode();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 移动光标
     */
    public static void moveCursorToEnd(EditText editText) {
        Editable text = editText.getText();
        // A null text fails this check, so nothing happens; otherwise the caret collapses to the
        // end, e.g. length 5 puts it at index 5.
        if (text instanceof Spannable) {
            Selection.setSelection(text, text.length());
        }
    }
}
