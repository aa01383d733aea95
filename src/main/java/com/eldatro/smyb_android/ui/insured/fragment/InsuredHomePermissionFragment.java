/*
 * Base fragment for insured home screens that checks for an app update once its view is set up.
 * The server's internal version number is compared with the installed version code. When the
 * server's number is higher, an UpdatePop is shown, forced when isConstraint is "Y", and
 * confirming opens the link through a browser chooser. Cancelling stores that version number so a
 * later "0" prompt for the same number is skipped. The pop-up's listener is cleared and the pop-up
 * dismissed in onDestroy.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.frame.compiler.utils.AppContextHolder;
import com.eldatro.smyb_android.base.BaseFragment;
import com.eldatro.smyb_android.ui.insured.model.CheckVersionUpdateModel;
import com.eldatro.smyb_android.widget.pop.UpdatePop;

import network.ApiCallback;

import app.core.KvStore;

public abstract class InsuredHomePermissionFragment extends BaseFragment {
    public UpdatePop updatePop;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is cleared before dismissing and the reference dropped, so the pop-up's
        // callbacks are cut off and the fragment releases the pop-up once destroyed.
        if (updatePop != null) {
            //清除监听
            updatePop.clearListener();
            updatePop.dismiss();
            updatePop = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        checkUpdate();
    }

    /**
     * ===============版本升级=====================
     */
    public void checkUpdate() {
        // checkUpdate is not final, so a subclass can override it to change or skip the check that
        // initView starts.
        requestVersionUpdate();
    }

    //版本升级接口请求
    public final void requestVersionUpdate() {
        CheckVersionUpdateModel.sendCheckVersionUpdateRequest(requestTag, new ApiCallback<CheckVersionUpdateModel>() {
            @Override
            public void onFailure(CheckVersionUpdateModel data, String error) {
                //显示错误消息
                showToast(error);
            }

            @Override
            public void onSuccess(CheckVersionUpdateModel response) {
                CheckVersionUpdateModel.DataBean data = response.getData();
                // A reply that arrives after the fragment has left its activity has no context.
                if (data != null && getContext() != null) {
                    long versionCode = AppContextHolder.getVersionCode(getContext()); //获取当前应用版本号
                    int interiorVersionNum = data.getInteriorVersionNum();
                    // An installed version code of 12 against a server number of 13 prompts the
                    // user; an equal or lower server number does nothing.
                    if (versionCode < interiorVersionNum) {
                        //如果自己版本号小于后台版本号，提示更新
                        String content = data.getContent();
                        String url = data.getUrl();
                        String isConstraint = data.getIsConstraint();
                        showUpdatePop(content, url, isConstraint, interiorVersionNum);
                    }

                }
            }
        });
    }

    /**
     * isConstraint:为Y时强制更新，为0时已忽略过的版本不再提示
     * interiorVersionNum:版本号
     */
    public final void showUpdatePop(String content, String url, String isConstraint, int interiorVersionNum) {
        //记录用户已忽略的版本号
        String noCommonUpdated = KvStore.getString("noCommonUpdated", "");
        // The prompt is skipped only when both conditions hold: isConstraint is "0" and this exact
        // number was cancelled before. With "13" stored, a new 14 prompts again, and "Y" or any
        // other value never skips.
        if ("0".equals(isConstraint) && String.valueOf(interiorVersionNum).equals(noCommonUpdated)) {
            return;
        }
        // The pop-up is forced only when isConstraint is exactly "Y"; the listener captures url
        // and interiorVersionNum for its callbacks.
        updatePop = new UpdatePop(getContext(), content, "Y".equals(isConstraint), new UpdatePop.UpdateListener() {
            @Override
            public void onCancel() {
                //打上标记
                KvStore.putString("noCommonUpdated", String.valueOf(interiorVersionNum));
            }

            @Override
            public void onConfirm() {
                openLink(url);
            }
        });
        updatePop.showPopupWindow();
    }

    public final void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        // 确保有应用处理该Intent
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            showToast("链接错误或无浏览器");
        }
    }
}
