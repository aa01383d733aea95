/*
 * Receives the verification page's result. Only RESULT_OK with smrz_code "SUCCESS" continues,
 * passing cardfaceId and the name and number held by LifecheckStartCallback to
 * submitFamilyAccountInfo. "FAIL" shows smrz_msg, and any other code or result does nothing.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.BaseActivity;

class SmrzResultCallback implements BaseActivity.ActivityResultCallback {
    private final LifecheckStartCallback lifecheckCallback;

    SmrzResultCallback(LifecheckStartCallback lifecheckCallback) {
        this.lifecheckCallback = lifecheckCallback;
    }

    @Override
    public void onResult(int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // nullToEmpty turns a missing code into "", which matches neither case, and keeps the
            // switch from receiving null.
            String smrzCode = StringUtils.nullToEmpty(data.getStringExtra("smrz_code"));
            switch (smrzCode) {
                case "SUCCESS":
                    String cardfaceId = data.getStringExtra("cardfaceId");

                    lifecheckCallback.activity.submitFamilyAccountInfo(cardfaceId,
                            lifecheckCallback.name, lifecheckCallback.idNumber);
                    break;
                case "FAIL":
                    String smrzMsg = data.getStringExtra("smrz_msg");
                    lifecheckCallback.activity.showShortToast(smrzMsg);
                    break;
            }
        }
    }
}
