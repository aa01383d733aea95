/*
 * Shows the real-name result by reading the stored name and ID number from InsuredUserDb and
 * displaying each one masked after a fixed label.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.core.InsuredUserDb;

import com.demo.websocket.R;
import com.frame.compiler.utils.MaskUtils;
import com.eldatro.smyb_android.base.BaseActivity;

public class InsuredSmrzResultActivity extends BaseActivity {
    public TextView nameText;
    public TextView idCardText;

    public static void start(Context context) {
        Intent intent = new Intent(context, InsuredSmrzResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insured_smrz_result;
    }

    @Override
    public void initView() {
        super.initView();

        nameText = findViewById(R.id.name);
        idCardText = findViewById(R.id.id_card);
    }

    @Override
    public void initData() {
        super.initData();

        // Each value goes through MaskUtils before it is joined to its label, so the views receive
        // the masked form and never the raw stored value.
        nameText.setText("真实姓名："+ MaskUtils.maskAllButFirst(InsuredUserDb.getRealname()));
        idCardText.setText( "证件号码："+MaskUtils.maskIdCard(InsuredUserDb.getRealIdNumber()));
    }
}
