package com.frame.compiler.widget.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Glide 自定义okhttp3 modelLoader ，访问图片资源
 * The model loader for {@link GlideUrl} using the okhttp io library.
 */
public final class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * The default factory for {@link OkHttpModelLoader}s.
     */
    public static class OkHttpModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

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
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each loader made here shares the same callFactory.
            return new OkHttpModelLoader(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public final Call.Factory callFactory;
    public OkHttpModelLoader(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                                               @NonNull Options options) {
        // width, height and options are ignored. Only model and callFactory go into the result.
        return new LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every model of this type.
        return true;
    }
}
