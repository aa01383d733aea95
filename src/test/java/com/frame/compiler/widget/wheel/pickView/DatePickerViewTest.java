package com.frame.compiler.widget.wheel.pickView;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerViewTest {

    @Test
    public void dateIsZeroPaddedAndDayFollowsMonthLength() {
        DatePickerView picker = new DatePickerView(RuntimeEnvironment.getApplication());
        picker.setSelectedYear(2024);
        picker.setSelectedMonth(3);
        picker.setSelectedDay(31);
        assertEquals("2024-03-31", picker.getSelectedDate());
        picker.setSelectedMonth(2);
        assertEquals("2024-02-29", picker.getSelectedDate());
        picker.setSelectedDay(5);
        assertEquals("2024-02-05", picker.getSelectedDate());
    }
}
