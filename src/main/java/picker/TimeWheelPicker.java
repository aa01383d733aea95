/*
 * Builds date-picking dialogs: a pair of date wheels for a start/end range, or one date picker
 * plus hour and minute wheels. configurePicker gives each DatePickerView the same styling, presets
 * it from a yyyy-MM-dd string, and shows or hides and curves the year, month and day wheels from
 * the show and curved fields, so setWheelOptions must run before a show call to take effect. Each
 * dialog is kept in the dialog field for dismiss. Its confirm button formats the selection and
 * hands it to the caller's listener, and the range dialog refuses a start later than its end.
 */
package picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.frame.compiler.R;
import com.frame.compiler.utils.DateUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.wheel.WheelView;
import com.frame.compiler.widget.wheel.pickView.DatePickerView;

import java.math.BigDecimal;
import java.util.ArrayList;

import dialogs.PickerDialog;
import logging.Logger;

/**
 * 时间轮盘选择
 */
public class TimeWheelPicker {

    /**
     * Holds the most recently shown dialog; each show call replaces it, so dismiss closes only the
     * latest one.
     */
    public PickerDialog dialog;
    public String title = "";
    /**
     * 是否需要切换年份，默认启用
     */
    public boolean showYear = true;
    /**
     * 是否启用曲线方式，默认启用
     */
    public boolean curvedYear = true;
    /**
     * 是否需要切换月份，默认启用
     */
    public boolean showMonth = true;
    /**
     * 是否启用曲线方式，默认不启用
     */
    public boolean curvedMonth = false;
    /**
     * 是否需要切换日期，默认启用
     */
    public boolean showDay = true;
    /**
     * 是否启用曲线方式，默认启用
     */
    public boolean curvedDay = true;

    /**
     * 隐藏
     */
    public void dismiss() {
        // There is nothing to close until a show call has created the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 通用设置
     */
    public final void configurePicker(Context mContext, DatePickerView pickerView, String yyyyMMdd) {
        // Seven rows are shown at once; the sizes below are dimension resources read as pixels.
        pickerView.setVisibleItems(7);
        pickerView.setLineSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.dp_12), false);
        pickerView.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dp_34), false);
        pickerView.setSelectedRectColor(Color.parseColor("#1e1e1e"));
        pickerView.setNormalItemTextColor(Color.parseColor("#808080"));
        pickerView.setShowLabel(false);
        pickerView.setTextBoundaryMargin(0f, false);
        pickerView.setShowDivider(true);
        pickerView.setDividerType(0);
        pickerView.setDividerColor(mContext.getResources().getColor(R.color.line02));
        pickerView.setDividerPaddingForWrap(mContext.getResources().getDimensionPixelSize(R.dimen.dp_10), false);
        pickerView.setDividerHeight(mContext.getResources().getDimensionPixelSize(R.dimen.dp_1), false);
        //参数赋值
        if (!StringUtils.isEmpty(yyyyMMdd) && yyyyMMdd.contains("-")) {
            String[] yyyyMM = yyyyMMdd.split("-");
            pickerView.setSelectedYear(new BigDecimal(yyyyMM[0]).intValue());
            pickerView.setSelectedMonth(new BigDecimal(yyyyMM[1]).intValue());
            pickerView.setSelectedDay(new BigDecimal(yyyyMM[2]).intValue());
        }
        /*
         * 年
         */
        if (showYear) {
            WheelView yearView = pickerView.getYearWv();
            pickerView.showYearItem(8);
            yearView.setIntegerNeedFormat("%d年");
            if (curvedYear) {
                yearView.setCurvedArcDirection(0);
                yearView.setCurvedArcDirectionFactor(0.65f);
            } else {
            yearView.setCurvedArcDirectionFactor(0f);
            }

        } else {
            pickerView.hideYearItem();
        }
        /*
         * 月
         */
        if (showMonth) {
            WheelView monthView = pickerView.getMonthWv();
            pickerView.showMonthItem(8);
            monthView.setIntegerNeedFormat("%d月");
            if (curvedMonth) {
                monthView.setCurvedArcDirection(2);
                monthView.setCurvedArcDirectionFactor(0.65f);
            } else {
                monthView.setCurvedArcDirectionFactor(0f);
            }
        } else {
            pickerView.hideMonthItem();
        }
        /*
         * 日
         */
        if (showDay) {
            WheelView dayView = pickerView.getDayWv();
            pickerView.showDayItem(8);
            // Days are zero-padded to two digits, so 5 shows as 05日, while year and month numbers
            // are not padded.
            dayView.setIntegerNeedFormat("%02d日");
            if (curvedDay) {
                dayView.setCurvedArcDirection(2);
                dayView.setCurvedArcDirectionFactor(0.65f);
            } else {
                dayView.setCurvedArcDirectionFactor(0f);
            }
        } else {
            pickerView.hideDayItem();
        }
    }

    /**
     * 设置轮盘样式，/是否显示/是否启用曲线样式
     */
    public void setWheelOptions(boolean showYear, boolean curvedYear, boolean showMonth, boolean curvedMonth, boolean showDay, boolean curvedDay) {
        // These flags are read only by configurePicker, so they affect only pickers configured
        // after this call.
        this.showYear = showYear;
        this.curvedYear = curvedYear;
        this.showMonth = showMonth;
        this.curvedMonth = curvedMonth;
        this.showDay = showDay;
        this.curvedDay = curvedDay;
    }

    /**
     * 时间轮盘2（2个时间轮盘选择）
     */
    public void showRangePicker(Context mContext, String pickerTitle, String leftDate, String rightDate, OnRangeSelectedListener listener) {
        // Both pickers share the current wheel options; showNoAutoDismiss keeps the dialog open
        // after confirm, so an invalid range can be rejected without closing it.
        View rangeView = View.inflate(mContext, R.layout.layout_time_wheel_choose2, null);
        final DatePickerView startPicker = rangeView.findViewById(R.id.dpv_time_wheel_start);
        final DatePickerView endPicker = rangeView.findViewById(R.id.dpv_time_wheel_end);
        configurePicker(mContext, startPicker, leftDate);
        configurePicker(mContext, endPicker, rightDate);
        dialog = new PickerDialog(mContext);
        dialog.showNoAutoDismiss(rangeView, pickerTitle, new PickerDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                //开始时间不能大于结束时间
                BigDecimal start = new BigDecimal(startPicker.getSelectedDate().replaceAll("-", ""));
                // Removing the dashes turns each selected date into one number; a positive start
                // minus end means the start is later, which logs a message and returns with the
                // dialog still open.
                BigDecimal end = new BigDecimal(endPicker.getSelectedDate().replaceAll("-", ""));
                if (start.subtract(end).intValue() > 0) {
                    Logger.show("开始时间不能大于结束时间");
                    return;
                }
                // Only a valid range closes the dialog here, before the listener receives both
                // selected dates.
                dialog.dismiss();
                listener.onRangeSelected(startPicker.getSelectedDate(), endPicker.getSelectedDate());
            }
        });
    }

    /**
     * 时间轮盘3（即日期+时/分轮盘选择）
     */
    public void showTimePicker(Context mContext, String pickerTitle, String startDate, ArrayList<Integer> hoursList, ArrayList<Integer> minuteList, OnTimeSelectedListener listener) {
        // The start string is read as yyyy-MM-dd HH:mm; its date part presets the date picker and
        // its time part selects the hour and minute wheels.
        View timeView = View.inflate(mContext, R.layout.layout_time_wheel_choose3, null);
        final DatePickerView datePicker = timeView.findViewById(R.id.dpv_time_wheel);
        final WheelView hourWheel = timeView.findViewById(R.id.wheelview01);
        final WheelView minuteWheel = timeView.findViewById(R.id.wheelview02);
        String dd = DateUtils.convertDateFormat(startDate, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        configurePicker(mContext, datePicker, dd);
        hourWheel.setData(hoursList);
        minuteWheel.setData(minuteList);
        hourWheel.setIntegerNeedFormat("%d时");
        minuteWheel.setIntegerNeedFormat("%d分");
        /*
         * 轮盘赋值
         */
        String hh = DateUtils.convertDateFormat(startDate, "yyyy-MM-dd HH:mm", "HH:mm");
        // Time selection is skipped for an empty start or a converted time without a colon, which
        // leaves both wheels at their default position.
        if (!StringUtils.isEmpty(startDate) && hh.contains(":")) {
            String[] hhmmArrays = hh.split(":");
            if (hhmmArrays.length >= 2) {
                // Each wheel selects the position of the start's hour and minute in its own list,
                // so a list from 8 selects 9 at item 1. A value not in the list selects item 0.
                hourWheel.setSelectedItemPosition(hoursList.indexOf(new BigDecimal(hhmmArrays[0]).intValue()));
                minuteWheel.setSelectedItemPosition(minuteList.indexOf(new BigDecimal(hhmmArrays[1]).intValue()));
            }
        }
        dialog = new PickerDialog(mContext);
        dialog.show(timeView, pickerTitle, new PickerDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (listener != null) {
                    // An hour or minute below 10 gets a leading zero, so 7 and 5 yield 07:05; the
                    // listener receives the selected date, a space and that time.
                    String hour = (int)(hourWheel.getSelectedItemData() ) < 10 ? "0" + hourWheel.getSelectedItemData() : String.valueOf(hourWheel.getSelectedItemData());
                    String mm = (int)minuteWheel.getSelectedItemData() < 10 ? "0" + minuteWheel.getSelectedItemData() : String.valueOf(minuteWheel.getSelectedItemData());
                    listener.onTimeSelected(datePicker.getSelectedDate() + " " + hour + ":" + mm);
                }

            }
        });
    }

    /**
     * Receives the start and end strings from each picker's getSelectedDate once the range check
     * passes.
     */
    public interface OnRangeSelectedListener {
        void onRangeSelected(String startTime, String endTime);
    }

    /**
     * Receives the selected date followed by a space and HH:mm.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }




}
