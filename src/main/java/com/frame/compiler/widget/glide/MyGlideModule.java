/*
 * Glide set-up for the app. It sizes the memory cache to an eighth of the heap limit and places a
 * 250 MB disk cache in the image cache directory. It picks the default bitmap decode format from
 * the device's low-memory flag. Network images load through OkHttpModelLoader, using the OkHttp
 * client held by OkHttpUtils.
 */
package com.frame.compiler.widget.glide;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.InputStream;

import storage.CacheDirs;

/** Registered by its meta-data in the manifest: Glide parses GlideModules there, as no generated module exists. */
public class MyGlideModule extends AppGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // maxMemory is the heap limit in bytes; the cast to int keeps it exact only while that
        // limit is under 2 GiB.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();//获取系统分配给应用的总内存大小
        // Example: a 256 MB limit gives 268435456 / 8 = 33554432 bytes, a 32 MB memory cache.
        int memoryCacheSize = maxMemory / 8;//设置图片内存缓存占用八分之一

        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));//设置内存缓存大小
        //磁盘缓存 250MB
        builder.setDiskCache(new DiskLruCacheFactory(CacheDirs.getImageDir(), 250*1024*1024));

        //设置图片解码格式
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager, setDefaultRequestOptions is never called and the decode format is left as
        // it was.
        if (activityManager != null) {
            // lowMemory is read once, when Glide applies these options, so the chosen format stays
            // fixed afterwards even if memory frees up.
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            builder.setDefaultRequestOptions(info.lowMemory
                    ? new RequestOptions().format(DecodeFormat.PREFER_RGB_565) //如果当前设备是低内存的，用rgb565格式(相比ARGB8888来说，比较节省内存)
                    : new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));//否则就用高的ARGB8888这种
        }

    }

    /**
     * replace removes Glide's default loaders for GlideUrl to InputStream, so every GlideUrl
     * request goes through OkHttpModelLoader on the same client that OkHttpUtils uses.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 网络图片使用 OkHttp 加载
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpModelLoader.OkHttpModelLoaderFactory(OkHttpUtils.getInstance().getOkHttpClient()));


    }

    @Override/*是否清单解析*/
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
