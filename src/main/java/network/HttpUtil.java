/*
 * postJson and postFile each build an OkHttp request carrying the caller's tag and pass it to
 * send, which enqueues it on the shared okhttputils client. send reads the reply once and parses
 * it twice with fastjson: once loosely for code and msg, and once into callback.replyType. It then
 * posts exactly one callback through the main-looper handler. A call cancelled through its tag
 * reports nothing.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts to the app's backends through the client App.initOkHttp gives okhttputils, tagged so
 * OkHttpUtils.cancelTag(tag) cancels it. The reply is parsed with fastjson into the callback's
 * type; code 200 (a number on the insurance backends, a string on the health one) means success,
 * any other code is a failure with the server's msg. Callbacks run on the main thread.
 */
public class HttpUtil {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Every callback, success or failure, goes through this handler, so callers may touch views
     * directly.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void postJson(Object tag, String url, String json, ApiCallback<T> callback) {
        send(new Request.Builder().url(url).tag(tag).post(RequestBody.create(JSON_TYPE, json)).build(), callback);
    }

    /** Multipart upload: the form fields, then the file under fileKey. */
    public static <T> void postFile(Object tag, String url, Map<String, String> params, String fileKey, File file,
                                    ApiCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Form fields go in the map's iteration order, always before the file part.
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(new Request.Builder().url(url).tag(tag).post(body.build()).build(), callback);
    }

    private static <T> void send(Request request, final ApiCallback<T> callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled with OkHttpUtils.cancelTag also lands here and is silenced, so
                // no callback runs for it.
                if (!call.isCanceled()) {
                    MAIN.post(() -> callback.onFailure(null, "网络请求失败，请检查网络"));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // These defaults mean any exception below ends in onFailure with a null model.
                T model = null;
                String msg;
                boolean ok = false;
                // try-with-resources closes the response even when parsing throws.
                try (Response r = response) {
                    String body = r.body().string();
                    JSONObject reply = JSON.parseObject(body);
                    // The model is parsed before the code is checked, so onFailure receives it as
                    // well; SupportNonPublicField lets fastjson fill private fields.
                    model = JSON.parseObject(body, callback.replyType, Feature.SupportNonPublicField);
                    // getString turns a numeric 200 into "200" as well, so both backend styles
                    // match; a missing code gives null and counts as failure.
                    ok = "200".equals(reply.getString("code"));
                    msg = reply.getString("msg");
                } catch (Exception e) {
                    // A body that is not a JSON object, say an HTML error page with status 502,
                    // gives "服务器异常(502)".
                    msg = "服务器异常(" + response.code() + ")";
                }
                final T result = model;
                final String message = msg;
                final boolean success = ok;
                MAIN.post(() -> {
                    if (success) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result, message);
                    }
                });
            }
        });
    }
}
