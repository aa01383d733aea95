/*
 * Answers whether an app is installed or a URI scheme can be opened, combining two PackageManager
 * checks. isPackageInstalled looks up the package by name, and canOpenScheme asks whether any
 * activity resolves an ACTION_VIEW intent for the URI. The app-specific methods try the package
 * check first and fall back to schemes. Every check returns false rather than throwing on null,
 * empty or failing input.
 */
package com.frame.compiler.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppInstallUtils {
    /**
     * 是否安装微信
     */
    public static boolean isWeChatInstalled(@NonNull Context context) {
        return isAppOrSchemeAvailable(context, "com.tencent.mm", "weixin://");
    }

    /**
     * 是否安装了支付宝客户端
     * <p>
     * 依次检查多个候选包名，再以 scheme 兜底。
     */
    public static boolean isAlipayInstalled(@NonNull Context context) {
        // Candidate package names are tried in order, and the first hit returns early.
        if (isPackageInstalled(context, "com.eg.android.AlipayGphone")) {
            return true;
        }
        if (isPackageInstalled(context, "com.alipaypad")) {
            return true;
        }
        // scheme 兜底：系统无法解析就返回 false
        return canOpenScheme(context, "alipays://platformapi/startApp")
                || canOpenScheme(context, "alipay://");
    }

    /**
     * 通用：判断“App是否安装”或“scheme是否可跳转”（二者满足其一即可）
     */
    public static boolean isAppOrSchemeAvailable(
            @NonNull Context context,
            @NonNull String packageName,
            @Nullable String scheme) {

        if (isPackageInstalled(context, packageName)) {
            return true;
        }
        // A null scheme means package-only checking: false once the package is absent.
        return scheme != null && canOpenScheme(context, scheme);
    }

    /**
     * 判断包是否安装（兼容不同 Android 版本）
     */
    public static boolean isPackageInstalled(
            @NonNull Context context,
            @NonNull String packageName) {

        // Guarded despite the @NonNull annotations, because those are not enforced at runtime.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }

        PackageManager pm = getPackageManager(context);
        if (pm == null) return false;

        try {
            // API 33 (TIRAMISU) adds the PackageInfoFlags overload; older versions use the
            // int-flag overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            } else {
                //noinspection deprecation
                pm.getPackageInfo(packageName, 0);
            }
            // Reaching here means the lookup found the package; an unknown name throws
            // NameNotFoundException, which maps to false.
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * 判断 scheme 是否可被系统解析（能在设备上找到可处理该链接的组件）
     */
    public static boolean canOpenScheme(@NonNull Context context, @NonNull String scheme) {
        if (context == null || scheme == null || scheme.isEmpty()) return false;

        PackageManager pm = getPackageManager(context);
        if (pm == null) return false;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A non-null ResolveInfo means some installed activity can handle the URI; nothing is
            // launched.
            ResolveInfo info = pm.resolveActivity(intent, 0);
            return info != null;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Nullable
    public static PackageManager getPackageManager(@NonNull Context context) {
        try {
            // 通过 ApplicationContext 获取
            return context.getApplicationContext().getPackageManager();
        } catch (Exception ignored) {
            // A failure returns null, which both callers treat as "not available".
            return null;
        }
    }
}
