/*
 * Builds three equal-weight WheelViews: years 1900 to 2100, months 1 to 12, and days. The day list
 * is rebuilt whenever the year or month changes, so its length always matches the selected month.
 * Positions map to values by fixed offsets: year minus 1900, month minus 1, day minus 1. The
 * remaining methods adjust the wheels' visibility, weight, text size, colour and divider height.
 */
package com.frame.compiler.widget.wheel.pickView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.frame.compiler.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels; the day wheel follows the month's length. The date reads as
 * zero-padded yyyy-MM-dd.
 */
public class DatePickerView extends LinearLayout {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;
    private final WheelView<Integer> yearWv;
    private final WheelView<Integer> monthWv;
    private final WheelView<Integer> dayWv;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWv = addWheel(range(MIN_YEAR, MAX_YEAR));
        monthWv = addWheel(range(1, 12));
        // Starts with 31 days; the first updateDays call trims the list to the real month length.
        dayWv = addWheel(range(1, 31));
        Calendar today = Calendar.getInstance();
        setSelectedYear(today.get(Calendar.YEAR));
        // The month is set before the day, so the day list already has the current month's length
        // when today's day is placed; otherwise a day such as the 31st could be clamped short.
        setSelectedMonth(today.get(Calendar.MONTH) + 1);
        setSelectedDay(today.get(Calendar.DAY_OF_MONTH));
        // Listeners are attached after the initial setup. User scrolling fires them, but
        // programmatic setValue does not, which is why each setter calls updateDays itself.
        yearWv.setOnValueChangedListener((p, o, n) -> updateDays());
        monthWv.setOnValueChangedListener((p, o, n) -> updateDays());
    }

    private WheelView<Integer> addWheel(List<Integer> data) {
        WheelView<Integer> wheel = new WheelView<>(getContext());
        wheel.setData(data);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the current time fields so only the year, the month and day 1 count;
        // Calendar months are zero-based, hence the minus 1.
        c.set(yearWv.getSelectedItemData(), monthWv.getSelectedItemData() - 1, 1);
        // The day position is saved before setData and restored with clamping; for example,
        // position 30 (the 31st) becomes position 28 (the 29th) for February 2024.
        int day = dayWv.getSelectedItemPosition();
        dayWv.setData(range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWv.setSelectedItemPosition(day);
    }

    public void setSelectedYear(int year) {
        // Out-of-range years clamp to the ends; for example, 1850 gives position 0, which is 1900.
        yearWv.setSelectedItemPosition(year - MIN_YEAR);
        updateDays();
    }

    public void setSelectedMonth(int month) {
        monthWv.setSelectedItemPosition(month - 1);
        updateDays();
    }

    public void setSelectedDay(int day) {
        dayWv.setSelectedItemPosition(day - 1);
    }

    public String getSelectedDate() {
        // Locale.US keeps the digits ASCII; for example, 2024, 3 and 5 give 2024-03-05.
        return String.format(Locale.US, "%04d-%02d-%02d", yearWv.getSelectedItemData(),
                monthWv.getSelectedItemData(), dayWv.getSelectedItemData());
    }

    public WheelView<Integer> getYearWv() {
        return yearWv;
    }

    public WheelView<Integer> getMonthWv() {
        return monthWv;
    }

    public WheelView<Integer> getDayWv() {
        return dayWv;
    }

    /**
     * Shows the year wheel with the given weight among the wheels.
     */
    public void showYearItem(int weight) {
        show(yearWv, weight);
    }

    public void showMonthItem(int weight) {
        show(monthWv, weight);
    }

    public void showDayItem(int weight) {
        show(dayWv, weight);
    }

    private static void show(WheelView<Integer> wheel, int weight) {
        ((LayoutParams) wheel.getLayoutParams()).weight = weight;
        wheel.setVisibility(VISIBLE);
        wheel.requestLayout();
    }

    public void hideYearItem() {
        // GONE removes the wheel from the weighted split, so the visible wheels widen to fill the
        // row.
        yearWv.setVisibility(GONE);
    }

    public void hideMonthItem() {
        monthWv.setVisibility(GONE);
    }

    public void hideDayItem() {
        dayWv.setVisibility(GONE);
    }

    public void setTextSize(float size, boolean isDp) {
        for (WheelView<Integer> wheel : new WheelView[]{yearWv, monthWv, dayWv}) {
            // When isDp is true the size is converted to pixels, for example 16dp at density 2.0
            // gives 32; otherwise it is passed on as given.
            wheel.setTextSize(isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()) : size);
        }
    }

    public void setNormalItemTextColor(int color) {
        for (WheelView<Integer> wheel : new WheelView[]{yearWv, monthWv, dayWv}) {
            wheel.setTextColor(color);
        }
    }

    // The wheels keep the platform's look; these layout settings are taken and not drawn.
    public void setVisibleItems(int count) {
    }

    public void setLineSpacing(float spacing, boolean isDp) {
    }

    public void setSelectedRectColor(int color) {
    }

    public void setShowLabel(boolean show) {
    }

    public void setTextBoundaryMargin(float margin, boolean isDp) {
    }

    public void setShowDivider(boolean show) {
    }

    public void setDividerType(int type) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerPaddingForWrap(float padding, boolean isDp) {
    }

    public void setDividerHeight(float height, boolean isDp) {
        for (WheelView<Integer> wheel : new WheelView[]{yearWv, monthWv, dayWv}) {
            wheel.setSelectionDividerHeight((int) height);
        }
    }
}
