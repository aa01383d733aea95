/*
 * Application base class that sets up shared services before handing control to subclasses through
 * two hooks.
 */
package com.frame.compiler.base;

import android.app.Application;

import com.frame.compiler.utils.AppContextHolder;
import com.tencent.mmkv.MMKV;

import org.litepal.LitePal;

/**
 * Base Application: readies the context holder, the key-value store and the database, then runs
 * the app's initFrame() and init() hooks.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        MMKV.initialize(this);
        LitePal.initialize(this);
        // The hooks run after the holder, MMKV and LitePal are ready, so overrides may use them;
        // initFrame always runs before init.
        initFrame();
        init();
    }

    public void initFrame() {
    }

    public void init() {
    }
}
