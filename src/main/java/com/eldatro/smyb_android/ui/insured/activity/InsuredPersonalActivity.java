/*
 * Shows the logged-in insured user's profile (avatar, masked name, phone and ID number, and
 * real-name verification status), all read from InsuredUserDb. initData fills the views once and
 * observes two SmrzTokenStore events tied to this activity's lifecycle: the refresh event re-masks
 * the name on "3" or the ID number on "4", and the result event marks the user verified on
 * "SUCCESS". Tapping the verification entry opens the result page when the user is already
 * verified, or the data-input flow otherwise.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.InsuredUserDb;

import image.ImageLoader;

import androidx.lifecycle.Observer;

import com.frame.compiler.utils.MaskUtils;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseActivity;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import store.SmrzTokenStore;

public class InsuredPersonalActivity extends BaseActivity {

    public ImageView avatarView;

    public LinearLayout authLayout;
    public LinearLayout idCardLayout;
    public TextView nameView;
    public TextView phoneView;
    public TextView idCardView;

    public TextView authStatusView;
    public LinearLayout authEntry;

    /**
     * Values other than "3" and "4" are ignored.
     */
    public Observer<String> smrzListener = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            switch (s) {

                case "3":
                    // maskAllButFirst keeps only the first character of the real name visible.
                    nameView.setText(MaskUtils.maskAllButFirst(InsuredUserDb.getRealname()));
                    break;

                case "4":
                    idCardView.setText(MaskUtils.maskIdCard(InsuredUserDb.getRealIdNumber()));
                    break;
            }
        }
    };

    @Override
    public void customClick(View view) {
        super.customClick(view);
        switch (view.getId()) {
            case R.id.authEntry: {
                // Only "1" counts as verified here; null or any other value opens the input flow.
                if ("1".equals(InsuredUserDb.getIsReal())) {
                    InsuredSmrzResultActivity.start(this);
                } else {

                    InputSmrzBaseDataActivity_v2.launch(this);

                }
            }
            break;

            default:
                break;
        }


    }

    public Observer<String> authResultListener = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String authResult) {
            // The constant-first comparison lets a null result simply fall through.
            if ("SUCCESS".equals(authResult)) {
                authStatusView.setText("已认证");
                authLayout.setEnabled(false);
                nameView.setText(MaskUtils.maskAllButFirst(InsuredUserDb.getRealname()));
                idCardView.setText(MaskUtils.maskIdCard(InsuredUserDb.getRealIdNumber()));


            }
        }
    };


    public static void start(Context context) {
        context.startActivity(new Intent(context, InsuredPersonalActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insured_personal;
    }

    @Override
    public void initData() {
        super.initData();
        // observe(this, ...) ties both observers to this activity's lifecycle, so they stop
        // receiving once it is destroyed.
        SmrzTokenStore.getRefreshEvent().observe(this, smrzListener);
        SmrzTokenStore.getResultEvent().observe(this, authResultListener);
        // CircleCrop draws the avatar as a circle; ic_default_head is the placeholder and error
        // image.
        ImageLoader.load("http://api.example:38858" + InsuredUserDb.getAvatarPath(), avatarView, R.drawable.ic_default_head, new CircleCrop());
        nameView.setText(MaskUtils.maskAllButFirst(InsuredUserDb.getRealname()));
        phoneView.setText(MaskUtils.maskPhone(InsuredUserDb.getPhoneNumber()));
        idCardView.setText(MaskUtils.maskIdCard(InsuredUserDb.getRealIdNumber()));
        // Only "0" shows 未认证; null or any other value shows 已认证.
        if ("0".equals(InsuredUserDb.getIsReal())) {
            authStatusView.setText("未认证");

        } else {
            authStatusView.setText("已认证");

        }
    }


    @Override
    public void initEvent() {
        super.initEvent();
        authEntry.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        avatarView = findViewById(R.id.avatarView);
        authLayout = findViewById(R.id.authLayout);
        nameView = findViewById(R.id.nameView);
        phoneView = findViewById(R.id.phoneView);
        idCardView = findViewById(R.id.idCardView);
        idCardLayout = findViewById(R.id.idCardLayout);

        authStatusView = findViewById(R.id.authStatusView);
        authEntry = findViewById(R.id.authEntry);



    }


}
