/*
 * Manual blood sugar entry. The value can be typed, limited to one decimal place by DecimalFilter,
 * or picked from two wheels (whole part 1–20, tenth 0–9) whose last confirmed positions are
 * remembered. A radio group sets the meal-type label sent with the reading, and each radio button
 * restyles itself on check changes. submit range-checks the value and posts it with the time and
 * meal type through BaseModel_yl, finishing with RESULT_OK on success.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.demo.websocket.R;
import com.frame.compiler.utils.AppContextHolder;
import com.frame.compiler.utils.DateUtils;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.wheel.WheelView;
import com.hjq.shape.view.ShapeRadioButton;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.ui.insured.model.BaseModel_yl;

import java.math.BigDecimal;
import java.util.ArrayList;

import network.ApiCallback;
import app.core.IdCardParser;
import dialogs.PickerDialog;
import filter.DecimalFilter;
import picker.TimeWheelPicker;

public class BSManuInputActivity extends BaseActivity {

    public TextView timeText;
    public EditText valueInput;
    public LinearLayout valueLayout;
    public RadioGroup mealRadioGroup;
    public ShapeRadioButton emptyStomachRadio;
    public ShapeRadioButton afterMealRadio;
    public ShapeRadioButton randomRadio;
    public ShapeTextView submitButton;
    public PickerDialog valuePicker;
    /**
     * Both pickers are created lazily on first use and dismissed in onDestroy.
     */
    public TimeWheelPicker timePicker;

    //存储1-20
    public ArrayList<String> integerList = new ArrayList<>();
    //存储0-9
    public ArrayList<String> decimalList =new ArrayList<>();
    // 临时存储当前的数据索引
    public int integerIndex = 0;
    /**
     * These are indices into integerList and decimalList, not values: 0,0 means 1.0, and 5,3 picks
     * "6" and "3", giving 6.3. They change only when the value picker is confirmed.
     */
    public int decimalIndex = 0;
    /**
     * Defaults to the left button's label and is sent unchanged until the group reports a
     * different checked button.
     */
    public String mealType="空腹";


    @Override
    public int getLayoutId() {
        return R.layout.smy_activity_bs_manu_input;
    }


    @Override
    public void initView() {
        super.initView();
        timeText=this.findViewById(R.id.text_test_time);
        valueInput=this.findViewById(R.id.edittext_value);
        valueLayout=this.findViewById(R.id.layout_value);
        mealRadioGroup=this.findViewById(R.id.radiogroup);
        emptyStomachRadio=this.findViewById(R.id.radio_left);
        afterMealRadio=this.findViewById(R.id.radio_center);
        randomRadio=this.findViewById(R.id.radio_right);
        submitButton=this.findViewById(R.id.submit);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Each button gets its own listener that swaps stroke, fill and text colors; the group
        // listener below separately tracks which label to send.
        styleRadioButton(emptyStomachRadio);
        styleRadioButton(afterMealRadio);
        styleRadioButton(randomRadio);
        mealRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // IDs other than the three buttons leave mealType unchanged.
                switch (checkedId) {
                    case R.id.radio_left:
                        mealType = "空腹";
                        break;
                    case R.id.radio_center:
                        mealType = "餐后2H";
                        break;
                    case R.id.radio_right:
                        mealType = "随机";
                        break;
                }
            }
        });
        timeText.setOnClickListener(this);
        valueLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        timeText.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
        // integerList gets "1" through "20" and decimalList "0" through "9", so the largest wheel
        // value is 20.9, the same as the upper bound in submit.
        for (int i = 1; i <21 ; i++) {
            integerList.add(String.valueOf(i));
        }
        for (int i = 0; i <10 ; i++) {
            decimalList.add(String.valueOf(i));
        }
        // Typed input is kept to one digit after the point, matching the wheels' one-tenth step.
        valueInput.setFilters(new InputFilter[]{new DecimalFilter().setDecimalDigits(1)});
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
            case R.id.layout_value:
                showValuePicker();
                break;
        }
    }

    /**
     * 提交血糖数据
     */
    public final void submit() {
        // Empty input becomes "0", which parses to 0.0 and fails the range check below.
        double bloodSugarValue = new BigDecimal(StringUtils.defaultIfEmpty(valueInput.getText().toString(),"0")).doubleValue();
        // Both ends are inclusive: 1.0 and 20.9 pass, while 0.9 and 21.0 get the range toast.
        if (bloodSugarValue < 1 || bloodSugarValue > 20.9) {
            showShortToast("血糖值范围：1.0~20.9");
            return;
        }
        showWaitDialog();
        // The value goes out as String.valueOf of the double, so typed "7" is sent as "7.0" and
        // "6.3" stays "6.3".
        BaseModel_yl.sendSubmitBloodSugarRequest(TAG, String.valueOf(bloodSugarValue), timeText.getText().toString(), mealType, new ApiCallback<BaseModel_yl>() {
            @Override
            public void onFailure(BaseModel_yl data, String errorMsg) {
                hideWaitDialog();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(BaseModel_yl response) {
                hideWaitDialog();
                showShortToast(StringUtils.nullToEmpty(response.getMsg()));
                setResult(RESULT_OK);
                goFinish();
            }
        });
    }

    public final void showValuePicker(){
        // The keyboard is hidden first so it does not cover the dialog.
        KeyboardUtils.hideKeyboard(this);
        // A fresh layout and fresh wheels are inflated on every opening; only the dialog object is
        // reused.
        View  layout = View.inflate(this, R.layout.smy_dialog_wheelview, null);
        WheelView integerWheel = layout.findViewById(R.id.wheelview01);
        WheelView decimalWheel = layout.findViewById(R.id.wheelview02);
        integerWheel.setData(integerList);
        decimalWheel.setData(decimalList);
        // 恢复上次选择的位置
        integerWheel.setSelectedItemPosition(integerIndex);
        // Restores the positions saved at the last confirm, so the wheels open at the previous
        // choice instead of the top.
        decimalWheel.setSelectedItemPosition(decimalIndex);
        if (valuePicker == null) {
            valuePicker = new PickerDialog(this);
        }

        valuePicker.show(layout, "测量数值", new PickerDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                //记录这次选择数据的结果
                integerIndex = integerWheel.getSelectedItemPosition();
                // Positions are saved only on confirm; cancelling leaves both the indices and the
                // text field as they were.
                decimalIndex = decimalWheel.getSelectedItemPosition();
                // The text is the whole part, a point and the tenth, so "12" and "5" give "12.5".
                // It overwrites anything typed.
                valueInput.setText(integerWheel.getSelectedItemData() +"."+decimalWheel.getSelectedItemData());
                // Puts the cursor after the new text so further typing appends.
                AppContextHolder.moveCursorToEnd(valueInput);
            }
            @Override
            public void onCancel() {
            }
        });
    }

    public final void showTimePicker() {
        // Built once with all six wheel options enabled, then reshown on later taps with the
        // label's current text.
        if (timePicker == null) {
            timePicker = new TimeWheelPicker();
            timePicker.setWheelOptions(true, true, true, true, true, true);
        }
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
        // Dismissing here keeps an open dialog from outliving the activity window.
        if (valuePicker != null) {
            valuePicker.dismiss();
            valuePicker = null;
        }
        if (timePicker != null) {
            timePicker.dismiss();
            timePicker = null;
        }
    }

    public final void styleRadioButton(final ShapeRadioButton radioButton) {
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Styling happens only in this listener, so a button's look changes when its
                // checked state changes, not at setup.
                if (isChecked) {
                    // 设置选中状态的样式
                    radioButton.getShapeDrawableBuilder()
                            .setStrokeColor(getResources().getColor(R.color.color_00AA69))
                            .setSolidColor(getResources().getColor(R.color.lightGreen))
                            .intoBackground();
                    radioButton.setTextColor(getResources().getColor(R.color.color_00AA69)); // Selected text color

                } else {
                    // 设置未选中状态的样式
                    radioButton.getShapeDrawableBuilder()
                            .setStrokeColor(getResources().getColor(R.color.transparent))
                            .setSolidColor(getResources().getColor(R.color.borderGray))
                            .intoBackground();
                    radioButton.setTextColor(getResources().getColor(R.color.color_333333)); // Normal text color
                }
            }
        });
    }
}
