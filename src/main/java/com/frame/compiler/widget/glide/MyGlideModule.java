package com.frame.compiler.widget.glide;

import a0.b_2;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.i_2;
import com.zhy.http.okhttp.OkHttpUtils;

import e0.g_2;

import java.io.InputStream;

import s0.f_2;

public class MyGlideModule extends q0.a_2 {
    @Override
    public void a(Context context, d_2 builder) {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();//获取系统分配给应用的总内存大小
        // With a 256 MB heap limit, the memory cache gets 32 MB.
        int memoryCacheSize = maxMemory / 8;//设置图片内存缓存占用八分之一

        builder.e(new g_2(memoryCacheSize));//设置内存缓存大小
        //磁盘缓存 250MB
        builder.d(new e0.d_2(l1.a_2.g(), 250*1024*1024));

        //设置图片解码格式
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager, builder.c is never called and the decode format is left as
        // it was.
        if (activityManager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves bitmap memory.
            builder.c(info.lowMemory
                    ? new f_2().i(b_2.PREFER_RGB_565) //如果当前设备是低内存的，用rgb565格式(相比ARGB8888来说，比较节省内存)
                    : new f_2().i(b_2.PREFER_ARGB_8888));//否则就用高的ARGB8888这种
        }

    }

    @Override
    public void b(@NonNull Context context, @NonNull c_2 glide, @NonNull i_2 registry) {
        // 网络图片使用 OkHttp 加载
        registry.r(g0.g_2.class, InputStream.class, new OkHttpModelLoader.OkHttpModelLoaderFactory(OkHttpUtils.getInstance().getOkHttpClient()));


    }

    @Override/*是否清单解析*/
    public boolean c() {
        return false;
    }

}
