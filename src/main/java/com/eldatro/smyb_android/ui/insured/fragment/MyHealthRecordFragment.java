/*
 * Shows the health record page: blood sugar and blood pressure summaries at the top, and two tabs
 * below for electronic medical records and physical exam reports. initData sets up the title bar
 * and the tab pager, then requests the summary values from the server. Tapping either summary
 * opens its entry screen for a result. A RESULT_OK return requests the summaries again. Only the
 * two summary texts are filled here; the tab pages are separate fragments that the pager adapter
 * creates.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.utils.viewPage.BaseViewPagerAndTabsAdapter_new;
import com.frame.compiler.widget.CustomViewPager;
import com.frame.compiler.widget.tabLayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseFragment;
import com.eldatro.smyb_android.ui.insured.activity.BloodPressureActivity;
import com.eldatro.smyb_android.ui.insured.activity.BloodSugarActivity;
import com.eldatro.smyb_android.ui.insured.model.MyHealthRecordModel;

import java.util.Arrays;

import network.ApiCallback;

public class MyHealthRecordFragment extends BaseFragment {
    /**
     * Bound in initView. The two layouts are tap targets, and the two texts show the values from
     * loadHealthRecord.
     */
    private ShapeRelativeLayout bloodSugarLayout;
    private TextView bloodSugarText;
    private ShapeRelativeLayout bloodPressureLayout;
    private TextView bloodPressureText;
    private SlidingTabLayout tabLayout;
    private CustomViewPager viewPager;

    public static MyHealthRecordFragment newInstance() {
        return new MyHealthRecordFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_health_record;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initPresenter();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        bloodSugarLayout = view.findViewById(R.id.blood_sugar_layout);
        bloodSugarText = view.findViewById(R.id.blood_sugar_text);
        bloodPressureLayout = view.findViewById(R.id.blood_pressure_layout);
        bloodPressureText = view.findViewById(R.id.blood_pressure_text);
        tabLayout = view.findViewById(R.id.my_health_record_tabs);
        viewPager = view.findViewById(R.id.my_health_record_viewpager);
    }

    @Override
    public void initListener() {
        super.initListener();
        bloodSugarLayout.setOnClickListener(this);
        bloodPressureLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

        //设置透明状态栏
        initTitleBar();
        ImmersionBar.setTitleBar(this, titleBar);
        setTitle("我的健康档案");

        super.initData();
        initViewPager();
        //加载健康档案
        showLoading();
        loadHealthRecord();
    }

    /**
     * The order here must match getItem: title 0 goes with the medical record page and title 1
     * with the exam report page.
     */
    private String[] tabTitles = {"电子病历", "体检报告"};

    public void initViewPager() {
        //加载数据
        BaseViewPagerAndTabsAdapter_new adapter =
                new BaseViewPagerAndTabsAdapter_new(getChildFragmentManager()) {

                    @Override
                    public Fragment getItem(int position) {
                        switch (position) {
                            case 0:
                                return ElectMedicalRecordFragment_MHR.newInstance();
                            case 1:
                                return PhysExamReportFragment_MHR.createFragment();
                            default:
                                // A position past 1 also gets a medical record page.
                                return ElectMedicalRecordFragment_MHR.newInstance();
                        }
                    }
                };
        adapter.setTitles(Arrays.asList(tabTitles));
        viewPager.setAdapter(adapter);
        // The tab strip is bound after the pager has its adapter and titles.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.blood_pressure_layout:
                // Only RESULT_OK reloads the summaries; a cancelled entry screen leaves the values
                // shown. A reload from here does not show the loading indicator first.
                launchForResult(new Intent(getContext(), BloodPressureActivity.class), (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        //血压
                        loadHealthRecord();
                    }
                });

                break;
            case R.id.blood_sugar_layout:
                launchForResult(new Intent(getContext(), BloodSugarActivity.class), (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        //血糖
                        loadHealthRecord();
                    }
                });
                break;
        }
    }

    /**
     * 加载健康档案
     */
    private void loadHealthRecord() {
        // On failure the server message is shown as a toast and the old values stay. On success a
        // null value shows as empty text. Only systolic pressure is shown. A reply with no data
        // block sets both texts to "0".
        MyHealthRecordModel.sendMyHealthRecordRequest(requestTag, new ApiCallback<MyHealthRecordModel>() {
            @Override
            public void onFailure(MyHealthRecordModel object, String message) {
                hideLoading();
                showToast(message);
            }

            @Override
            public void onSuccess(MyHealthRecordModel object) {
                hideLoading();
                MyHealthRecordModel.DataBean dataBean = object.getData();
                if (dataBean != null) {
                    bloodSugarText.setText(StringUtils.nullToEmpty(dataBean.getBloodSugar()));
                    bloodPressureText.setText(StringUtils.nullToEmpty(dataBean.getSystolicBloodPressure()));
                } else {
                    bloodSugarText.setText("0");
                    bloodPressureText.setText("0");
                }
            }
        });
    }
}
