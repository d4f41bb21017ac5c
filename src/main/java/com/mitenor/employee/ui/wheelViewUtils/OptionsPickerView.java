package com.mitenor.employee.ui.wheelViewUtils;

import android.content.Context;

import com.mitenor.employee.ui.wheelViewUtils.adapter.ArrayWheelAdapter;
import com.mitenor.employee.ui.wheelViewUtils.view.BasePickerView;
import com.mitenor.employee.ui.wheelViewUtils.view.WheelView;

import java.util.ArrayList;

/**
 * 单列选择框：一个滚轮，点“确定”回调选中项的下标。
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private WheelView wheel;
    private ArrayList<T> items;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        // Until setPicker supplies an adapter, the wheel has no items and draws only its selection
        // lines.
        wheel = new WheelView(context);
        addWheel(wheel);
    }

    /**
     * The list is kept, not copied: items added to it later show in the wheel.
     */
    public void setPicker(ArrayList<T> items) {
        this.items = items;
        wheel.setAdapter(new ArrayWheelAdapter<T>(items));
        // Every new list starts at its first item.
        wheel.setCurrentItem(0);
    }

    public void setSelectOptions(int option1) {
        // The index is not checked here. Past the end it reads as the last item, or wraps when the
        // wheel is cyclic.
        wheel.setCurrentItem(option1);
    }

    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    @Override
    public void show() {
        // The list may have shrunk since the last choice.
        wheel.setCurrentItem(wheel.getCurrentItem());
        super.show();
    }

    @Override
    protected void onSubmit() {
        // An empty list has nothing to choose, and callers index their lists with the result.
        if (optionsSelectListener != null && items != null && !items.isEmpty()) {
            // There is only one column, so the second and third values are always 0.
            optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0);
        }
    }
}
