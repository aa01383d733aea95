/*
 * Shows a single wheel of list items in a PickerDialog and reports the chosen position and item to
 * a listener on confirm; the dialog is reused across showWheel calls until dismiss clears it.
 */
package picker;

import android.content.Context;
import android.view.View;

import com.frame.compiler.R;
import com.frame.compiler.widget.wheel.WheelView;

import java.util.List;

import dialogs.PickerDialog;

/**
 * 通用轮盘选择
 */
public class WheelPicker<T>  {

    public PickerDialog dialog;

    public void dismiss() {
        if (dialog != null) {
            // Clearing the field makes the next showWheel build a new dialog instead of reusing
            // this one.
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showWheel(Context mContext, String title, int initSelectData, List<T> listData, OnWheelItemSelectedListener listener) {
        View contentView = View.inflate(mContext, R.layout.layout_wheel_choose, null);
        final WheelView wheelView = contentView.findViewById(R.id.wheelview);
        wheelView.setData(listData);
        // initSelectData is a position in listData, not a value to look up.
        wheelView.setSelectedItemPosition(initSelectData);
        if (dialog == null) {
            dialog = new PickerDialog(mContext);
        }
        dialog.show(contentView, title, new PickerDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                listener.onItemSelected(wheelView.getSelectedItemPosition(), wheelView.getSelectedItemData());
            }

        });
    }


    /**
     * 轮盘选择器
     */
    public interface OnWheelItemSelectedListener<T>  {

        /**
         * 选择回调
         */
        void onItemSelected(int p,T t);



    }

}
