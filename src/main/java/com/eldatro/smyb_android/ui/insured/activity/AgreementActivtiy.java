/*
 * Screen with two text links that open the user agreement and the privacy policy in
 * MyWebViewActivity; launch starts it from any context. Views are found in initView, given this
 * activity as click listener in initEvent, and routed by ID in customClick.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.demo.websocket.R;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.MyWebViewActivity;

public class AgreementActivtiy extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AgreementActivtiy.class));
    }

    public TextView userAgreementText;
    public TextView privacyText;

    @Override
    public int getLayoutId() {
        return R.layout.smy_activity_agreement;
    }

    @Override
    public void initView() {
        super.initView();
        userAgreementText=findViewById(R.id.text_agreement);
        privacyText=findViewById(R.id.text_privacy);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // These calls use the fields set in initView, so that lookup has to run first.
        userAgreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void customClick(View view) {
        super.customClick(view);
        // Each ID opens its page with the same title and flags as the welcome screen's privacy
        // pop; other IDs are ignored.
        switch (view.getId()) {
            case R.id.text_agreement:
                MyWebViewActivity.newInstance(this, "用户协议", "http://insured-api.example:38858/用户协议.html", true, false);
                break;
            case R.id.text_privacy:
                MyWebViewActivity.newInstance(this, "隐私政策", "http://insured-api.example:38858/隐私政策.html", true, false);
                break;
        }
    }

}
