/*
 * Manual blood pressure entry: the user types systolic, diastolic and heart rate values and picks
 * a measurement time, and submit sends them through BaseModel_yl. The time label starts at the
 * current minute in yyyy-MM-dd HH:mm and is replaced by the picker's choice. On success the screen
 * toasts the server message, sets RESULT_OK and finishes; on failure it stays open and shows the
 * error.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.demo.websocket.R;
import com.frame.compiler.utils.DateUtils;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.ui.insured.model.BaseModel_yl;

import network.ApiCallback;
import app.core.IdCardParser;
import picker.TimeWheelPicker;

public class BPManuInputActivity extends BaseActivity {

    public TextView timeText;
    public EditText systolicInput;
    public EditText diastolicInput;
    public EditText heartRateInput;
    public ShapeTextView submitButton;
    public TimeWheelPicker timePicker;

    @Override
    public int getLayoutId() {
        return R.layout.smy_activity_bp_manu_input;
    }

    @Override
    public void initView() {
        super.initView();
        timeText = findViewById(R.id.text_test_time);
        systolicInput = findViewById(R.id.edittext_value_sbp);
        diastolicInput = findViewById(R.id.edittext_value_dbp);
        heartRateInput = findViewById(R.id.edittext_value_hr);
        submitButton = findViewById(R.id.submit);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        timeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        timeText.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
    }

    @Override
    public void customClick(View view) {
        super.customClick(view);
        switch (view.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.text_test_time:
                showTimePicker();
                break;
        }
    }

    public final void submit() {
        // Fields are checked in screen order and only for emptiness. The first empty one stops
        // submission with its own toast; no numeric range is checked, and text is sent as typed.
        if (StringUtils.isEmpty(systolicInput.getText().toString())) {
            showShortToast("请输入收缩压");
            return;
        }
        if (StringUtils.isEmpty(diastolicInput.getText().toString())) {
            showShortToast("请输入舒张压");
            return;
        }
        if (StringUtils.isEmpty(heartRateInput.getText().toString())) {
            showShortToast("请输入心率");
            return;
        }
        // The wait dialog stays up until one of the two callbacks hides it.
        showWaitDialog();
        // The time sent is the label text itself, in whatever form DateUtils or the picker last
        // wrote there.
        BaseModel_yl.sendSubmitBloodPressureRequest(TAG, systolicInput.getText().toString(), diastolicInput.getText().toString(), heartRateInput.getText().toString(), timeText.getText().toString(), new ApiCallback<BaseModel_yl>() {
            @Override
            public void onFailure(BaseModel_yl baseModel, String errorMsg) {
                hideWaitDialog();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(BaseModel_yl response) {
                hideWaitDialog();
                // A null message becomes an empty toast instead of a failure.
                showShortToast(StringUtils.nullToEmpty(response.getMsg()));
                setResult(RESULT_OK);
                goFinish();
            }
        });
    }

    public final void showTimePicker() {
        // The picker is built once and reused on later taps; onDestroy dismisses and drops it.
        if (timePicker == null) {
            timePicker = new TimeWheelPicker();
            timePicker.setWheelOptions(true, true, true, true, true, true);
        }
        // The current label text seeds the picker's starting value. The two lists come from
        // rangeOfIntegers with 24 and 60 entries.
        timePicker.showTimePicker(this, "选择测量时间", StringUtils.nullToEmpty(timeText.getText()
                .toString()), IdCardParser.getInstance().rangeOfIntegers(24), IdCardParser.getInstance().rangeOfIntegers(60), new TimeWheelPicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                timeText.setText(StringUtils.nullToEmpty(time));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timePicker != null) {
            timePicker.dismiss();
            timePicker = null;
        }
    }


}
