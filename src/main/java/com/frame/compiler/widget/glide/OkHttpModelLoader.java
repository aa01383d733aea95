package com.frame.compiler.widget.glide;

import a0.i_2;

import a2.f_2;

import androidx.annotation.NonNull;

import g0.g_2;
import g0.n_2;
import g0.o_2;
import g0.r_2;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Glide 自定义okhttp3 modelLoader ，访问图片资源
 * The model loader for {@link g_2} using the okhttp io library.
 */
public final class OkHttpModelLoader implements n_2<g_2, InputStream> {

    /**
     * The default factory for {@link OkHttpModelLoader}s.
     */
    public static class OkHttpModelLoaderFactory implements o_2<g_2, InputStream> {

        public final Call.Factory callFactory;

        /**
         * Constructor for a new Factory that runs requests using the given client.
         *
         * @param callFactory The client to use.
         */
        public OkHttpModelLoaderFactory(@NonNull Call.Factory callFactory) {
            // The factory keeps the client it is given and does not create one.
            this.callFactory = callFactory;
        }

        @NonNull
        @Override
        public n_2<g_2, InputStream> b(@NonNull r_2 multiFactory) {
            // Each loader made here shares the same callFactory.
            return new OkHttpModelLoader(callFactory);
        }

        @Override
        public void c() {
            // Do nothing.
        }
    }

    public final Call.Factory callFactory;
    public OkHttpModelLoader(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public a_2<InputStream> b(@NonNull g_2 model, int width, int height,
                                               @NonNull i_2 options) {
        // width, height and options are ignored. Only model and callFactory go into the result.
        return new a_2<>(model, new f_2(callFactory, model));
    }

    @Override
    public boolean a(@NonNull g_2 model) {
        // Accepts every model of this type.
        return true;
    }
}
