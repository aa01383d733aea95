/*
 * Adapts okhttputils' string callback to two simpler hooks: the body text read in
 * parseNetworkResponse reaches onSuccess unchanged, and any request error reaches onFailure keyed
 * by the exception's simple class name with one fixed message.
 */
package network;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/** Callback of the okhttputils form posts (Baidu OCR): hands on the reply body as raw text. */
public abstract class HttpCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads the whole body into memory at once and can be called only once per
        // response.
        return response.body().string();
    }

    @Override
    public void onResponse(String response, int id) {
        onSuccess(response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailure(e.getClass().getSimpleName(), "网络请求失败");
    }

    public abstract void onSuccess(String response);

    public abstract void onFailure(String errorKey, String errorMsg);
}
