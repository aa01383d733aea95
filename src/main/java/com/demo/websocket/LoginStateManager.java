/*
 * Keeps a login flag and a token in one private SharedPreferences file behind a lazily created
 * singleton. Writes go through apply, and clear empties the whole file, removing both values at
 * once.
 */
package com.demo.websocket;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录状态管理类
 */
public class LoginStateManager {

    private static final String SP_NAME = "ws_login_prefs";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_TOKEN = "token";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile LoginStateManager instance;
    private final SharedPreferences preferences;

    private LoginStateManager(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取单例对象。
     *
     * @param context 上下文对象，如果是非Application的Context，内部会自动转换
     * @return 单例实例
     */
    public static LoginStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginStateManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and it is reduced to the
                    // application context so the singleton does not hold an activity.
                    instance = new LoginStateManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 清除保存的登录状态和token。
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * 返回保存的token。
     *
     * @return token
     */
    public String getToken() {
        // Returns an empty string when no token has been saved or after clear.
        return preferences.getString(KEY_TOKEN, "");
    }

    /**
     * 判断当前是否已登录。
     *
     * @return true：已登录，false：未登录
     */
    public boolean isLogin() {
        return preferences.getBoolean(KEY_LOGIN, false);
    }

    /**
     * 保存token。
     *
     * @param token token值
     */
    public void saveToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * 设置登录(true)或登出(false)。
     *
     * @param isLogin true：登录，false：登出
     */
    public void setLogin(boolean isLogin) {
        preferences.edit().putBoolean(KEY_LOGIN, isLogin).apply();
    }
}
