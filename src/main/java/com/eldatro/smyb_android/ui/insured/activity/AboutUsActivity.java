/*
 * About screen showing the app version and three links; launch starts it from any context.
 * initView looks up the views, initEvent registers this activity as their click listener, and
 * customClick opens the matching page in MyWebViewActivity by view ID.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.demo.websocket.R;
import com.frame.compiler.utils.AppContextHolder;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.MyWebViewActivity;

public class AboutUsActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    public TextView versionText;
    public TextView userAgreementText;
    public TextView privacyPolicyText;
    public TextView icpText;

    @Override
    public int getLayoutId() {
        return R.layout.smy_activity_about_us;
    }

    @Override
    public void initView() {
        super.initView();
        versionText=findViewById(R.id.text_version);
        userAgreementText=findViewById(R.id.text_user_agreement);
        privacyPolicyText=findViewById(R.id.text_policy);
        icpText=findViewById(R.id.text_icp);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        icpText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The label joins the installed version name from AppContextHolder with a fixed release
        // suffix.
        versionText.setText("版本号："+ AppContextHolder.getVersionName(this)+"(20260930正式版)");
    }


    @Override
    public void customClick(View view) {
        super.customClick(view);
        // Views other than the three link texts match no case here and get only the base class
        // handling.
        switch (view.getId()) {
            case R.id.text_user_agreement:
                MyWebViewActivity.newInstance(this, "用户协议", "http://insured-api.example:38858/用户协议.html", true, false);
                break;
            case R.id.text_policy:
                MyWebViewActivity.newInstance(this, "隐私政策", "http://insured-api.example:38858/隐私政策.html", true, false);
                break;
            case R.id.text_icp:
                // The ICP entry opens the public filing lookup site in the same web view, with the
                // same two flags as the other links.
                MyWebViewActivity.newInstance(this, "ICP备案查询", "https://beian.miit.gov.cn/", true, false);
                break;
        }
    }
}
