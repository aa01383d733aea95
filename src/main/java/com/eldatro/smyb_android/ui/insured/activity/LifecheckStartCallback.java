/*
 * Handles the response to the lifecheck init request that startLifecheck sends. A failure closes
 * the wait dialog and shows the message in a tip dialog. A success opens SmrzWebActivity with the
 * check URL, id and token, plus the name and ID number captured by startLifecheck, and registers
 * SmrzResultCallback to receive that page's result.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Intent;

import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.LifecheckInitModel;

import network.ApiCallback;

class LifecheckStartCallback extends ApiCallback<LifecheckInitModel> {

    final FamilyAccountBindActivity activity;

    final String name;

    final String idNumber;

    LifecheckStartCallback(FamilyAccountBindActivity activity, String name, String idNumber) {
        this.activity = activity;
        this.name = name;
        this.idNumber = idNumber;
    }

    @Override
    public void onFailure(LifecheckInitModel model, String statusMsg) {
        activity.hideWaitDialog();
        activity.showTipDialog(statusMsg);
    }

    @Override
    public void onSuccess(LifecheckInitModel model) {
        activity.hideWaitDialog();
        LifecheckInitModel.DataBean data = model.getData();
        // A missing data object or an empty check URL counts as a bad response, so nothing is
        // opened.
        if (data == null || StringUtils.isEmpty(data.getCheckUrl())) {
            activity.showShortToast("返回数据有误，请重新认证");
            return;
        }

        Intent intent = new Intent(activity, SmrzWebActivity.class);
        intent.putExtra("title", "实名认证");
        intent.putExtra("url", data.getCheckUrl());
        intent.putExtra("hasNeedTitleBar", true);
        intent.putExtra("hasNeedRightView", false);
        intent.putExtra("id", data.getId());
        intent.putExtra("token", data.getToken());

        intent.putExtra("name", name);
        intent.putExtra("certNo", idNumber);

        activity.startActivityForResult(intent, new SmrzResultCallback(this));
    }
}
