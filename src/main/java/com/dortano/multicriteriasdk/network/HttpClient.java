/*
 * Sends a JSON POST through one shared OkHttp client and turns the reply into a
 * BaseThirdHttpResult that subclasses receive in onSuccess or onError. The call is enqueued, so
 * both callbacks run on an OkHttp worker thread and not on the caller's thread. Exactly one of the
 * two callbacks fires per request.
 */
package com.dortano.multicriteriasdk.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortano.multicriteriasdk.auth.BaseThirdHttpResult;

import java.io.IOException;

import model.JsonData;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON body and reports the reply {code, msg, obj}: code 0 or 200 to onSuccess, any other
 * code, an unreadable reply or a failed call to onError.
 */
public abstract class HttpClient {
    /**
     * Shared by every instance, so all requests use one connection pool and dispatcher.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public abstract void onError(int errorCode, String errorMessage);

    public abstract void onSuccess(BaseThirdHttpResult result);

    public void requestDataByPost(String url, String jsonBody) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonBody)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no HTTP status, so it is reported as -1 with the
                // exception's message.
                onError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject reply;
                try {
                    // A body that is not valid JSON throws here and is reported with the HTTP
                    // status code and message instead of a reply code.
                    reply = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    onError(response.code(), response.message());
                    return;
                }
                // A null parse result takes the same path as an unparseable body.
                if (reply == null) {
                    onError(response.code(), response.message());
                    return;
                }
                BaseThirdHttpResult result = new BaseThirdHttpResult();
                // getIntValue gives 0 when "code" is missing, so a reply with no code counts as
                // success below.
                result.setCode(reply.getIntValue("code"));
                result.setMsg(reply.getString("msg"));
                // "obj" is wrapped whatever its JSON type, and is null when the key is missing.
                result.setData(new JsonData(reply.get("obj")));
                if (result.getCode() == 0 || result.getCode() == 200) {
                    onSuccess(result);
                } else {
                    onError(result.getCode(), result.getMsg());
                }
            }
        });
    }
}
