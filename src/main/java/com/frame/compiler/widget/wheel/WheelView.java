/*
 * Adapts NumberPicker to a typed list. Values 0 to n-1 index the list, and the displayed labels
 * are built from its items, so getValue yields both the selected position and the selected item.
 * Every data or format change rebuilds the labels through refresh, which keeps the current
 * position where it still fits. Keyboard editing is blocked and the wheel does not wrap past its
 * ends.
 */
package com.frame.compiler.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.frame.compiler.widget.wheel.entity.IWheelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel over a list of items; shows IWheelEntity text, integers through an optional
 * format, else toString().
 */
public class WheelView<T> extends NumberPicker {
    private List<T> data = new ArrayList<>();
    private String integerFormat;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setData(List<T> data) {
        // Null becomes an empty list; a non-null list is kept by reference, so changing it later
        // without calling setData can leave labels and items out of step.
        this.data = data == null ? new ArrayList<>() : data;
        refresh();
    }

    public void setIntegerNeedFormat(String format) {
        integerFormat = format;
        refresh();
    }

    private void refresh() {
        // Keeps the old position, clamped to the new last index; for example, value 5 with three
        // items gives 2, and an empty list gives 0.
        int selected = Math.min(getValue(), Math.max(data.size() - 1, 0));
        // There is always at least one label, so an empty list shows a single blank entry.
        String[] texts = new String[Math.max(data.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < data.size(); i++) {
            T item = data.get(i);
            if (item instanceof IWheelEntity) {
                texts[i] = ((IWheelEntity) item).getWheelText();
            } else if (item instanceof Integer && integerFormat != null) {
                texts[i] = String.format(integerFormat, item);
            } else {
                texts[i] = String.valueOf(item);
            }
        }
        // Clearing the labels before changing the range keeps the picker from pairing the old
        // label array with a range of a different length.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(selected);
    }

    public void setSelectedItemPosition(int position) {
        // Clamps into range; for example, 40 on a 30-item wheel selects 29, and -3 selects 0.
        setValue(Math.max(0, Math.min(position, getMaxValue())));
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    public T getSelectedItemData() {
        // Returns null for an empty list instead of indexing the blank placeholder.
        return data.isEmpty() ? null : data.get(getValue());
    }

    /**
     * The wheel is drawn flat; the curve settings are taken and not drawn.
     */
    public void setCurvedArcDirection(int direction) {
    }

    public void setCurvedArcDirectionFactor(float factor) {
    }
}
