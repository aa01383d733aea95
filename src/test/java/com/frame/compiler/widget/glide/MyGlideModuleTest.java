/*
 * Replaces OkHttpUtils' client with one that records every request path, serves three bytes from a
 * MockWebServer, and downloads them through Glide as a file. It then checks that the single
 * request went through that client and that the file lies in the image cache folder with the
 * served length.
 */
package com.frame.compiler.widget.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import storage.CacheDirs;

/** Glide finds the module in the manifest and fetches images through the app's OkHttp client into its disk cache. */
@RunWith(RobolectricTestRunner.class)
public class MyGlideModuleTest {
    @Test
    public void imagesLoadThroughTheAppsClientIntoTheImageCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> requested = new CopyOnWriteArrayList<>();
        // The interceptor is added to a builder taken from the current client, so that client's
        // other settings are kept.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            requested.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build());
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[] {1, 2, 3})));
            FutureTarget<File> target = Glide.with(app).download(new GlideUrl(server.url("/a.png").toString())).submit();
            // The wait is up to 500 rounds of 10 ms, about 5 s. Glide delivers its result on the
            // main thread, so the looper must be idled for isDone to turn true.
            for (int i = 0; i < 500 && !target.isDone(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            File file = target.get();
            assertEquals(List.of("/a.png"), requested);
            assertTrue(file.getPath(), file.getPath().startsWith(CacheDirs.getImageDir()));
            assertEquals(3, file.length());
        }
    }
}
