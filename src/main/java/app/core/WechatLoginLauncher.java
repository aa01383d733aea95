/*
 * Logs the user in with an authorization code, exchanging encrypted user details for an access
 * token, and opens a web page with that token. loginWithWechat packs the stored phone number, ID
 * number and real name into JSON and encrypts it with AesCipher under the H5 key from
 * ConstantStorage. It sends the result together with authCode, then decrypts the response, reads
 * the access token and starts MyWebViewActivity.
 */
package app.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.frame.compiler.utils.StringUtils;
import com.library.constantStorage.ConstantStorage;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.model.WechatForYuLinLoginDataModel;
import com.eldatro.smyb_android.ui.insured.model.WechatForYuLinLoginModel;

import network.ApiCallback;

/** 启动微信登录 */
public class WechatLoginLauncher {
    /**
     * onStart marks the request being sent, onFinish marks its end whatever the outcome, and
     * onMessage carries error text.
     */
    public interface LoginCallback {
        void onStart();
        void onFinish();
        void onMessage(String message);
    }

    public void loginWithWechat(Context context, String authCode, String title, String targetHref, final LoginCallback callback) {
        // 组装用户信息，并加密
        JSONObject object = new JSONObject();
        object.put("mobile", InsuredUserDb.getPhoneNumber());
        object.put("certNo", InsuredUserDb.getRealIdNumber());
        object.put("name", InsuredUserDb.getRealname());

        // The same key is passed as both the second and third argument to encrypt, and later to
        // decrypt, so the response must be encrypted with that same pair.
        String key = ConstantStorage.getH5AESKey(context);
        String secretJson;
        try {
            secretJson = AesCipher.encrypt(object.toJSONString(), key, key);
        } catch (Exception e) {
            // If encryption fails, only onMessage is called: onStart and onFinish are never sent,
            // and no request goes out.
            callback.onMessage(e.getMessage());
            return;
        }

        callback.onStart();
        WechatForYuLinLoginModel.sendWechatForYuLinLoginRequest(authCode, secretJson,
                new ApiCallback<WechatForYuLinLoginModel>() {
                    @Override
                    public void onSuccess(WechatForYuLinLoginModel response) {
                        // onFinish comes before the response is examined, so it is sent even when
                        // the data turns out to be empty or cannot be decrypted.
                        if (callback != null) {
                            callback.onFinish();
                        }

                        String dataResp = response.getData();
                        // Empty data ends the flow silently, with no message and no page opened.
                        if (StringUtils.isEmpty(dataResp)) {
                            return;
                        }

                        String decryptJson;
                        try {
                            decryptJson = AesCipher.decrypt(dataResp, key, key);
                        } catch (Exception e) {
                            callback.onMessage(e.getMessage());
                            return;
                        }
                        WechatForYuLinLoginDataModel dataModel =
                                JSON.parseObject(decryptJson, WechatForYuLinLoginDataModel.class);
                        // targetHref must not carry its own query string, since "?accessToken="
                        // is always appended. For example, "home" with token "t1" gives
                        // "home?accessToken=t1".
                        if (dataModel == null) {
                            return;
                        }

                        // 拼接跳转网页的地址
                        String targetHrefUrl = targetHref + "?accessToken=" + dataModel.getAccessToken();
                        // 跳转网页
                        MyWebViewActivity.newInstance(context, title, targetHrefUrl, true,
                                false);
                    }

                    @Override
                    public void onFailure(WechatForYuLinLoginModel response, String errorMsg) {
                        if (callback != null) {
                            callback.onFinish();
                            // The message joins errorMsg and the response data, or a fixed
                            // fallback text when response is null.
                            callback.onMessage(errorMsg + ":" + (response != null ? response.getData() : "接口返回异常"));
                        }
                    }
                });
    }
}
