/*
 * Reads values about the running app through AppContextHolder's context and PackageManager, always
 * under the app's own package name. getMetaDataValue returns a manifest meta-data string, and
 * getSignatureSha1 hashes the first signing signature.
 */
package ble.device;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dortano.multicriteriasdk.auth.AuthUtils;

import com.frame.compiler.utils.AppContextHolder;

public class AuthInfoUtils {
    /**
     * TAG takes AuthUtils's simple name, so these logs appear under that tag.
     */
    public static final String TAG = AuthUtils.class.getSimpleName();

    /**
     * 获取清单文件配置的meta_Data
     *
     * @param key key
     * @return value
     */
    public static String getMetaDataValue(String key) {
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = AppContextHolder.getContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(AppContextHolder.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                // When meta-data exists but the key is absent, the result is an empty string; no
                // meta-data block, or a NameNotFoundException, gives null.
                String appKey = metaData.getString(key, "");
                return appKey;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取apk签名信息的sha1值
     *
     * @return sha1
     */
    public static String getSignatureSha1() {
        String sha1 = "";
        try {
            PackageInfo packageInfo = AppContextHolder.getContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is passed to Sha1Util.sha1Hex; on NameNotFoundException the
            // result stays the empty string.
            sha1 = Sha1Util.sha1Hex(packageInfo.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "signatureSha1" + " --------->>>>> " + sha1);
        return sha1;
    }

    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }
}
