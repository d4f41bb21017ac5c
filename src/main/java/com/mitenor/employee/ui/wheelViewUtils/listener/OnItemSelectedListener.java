package com.mitenor.employee.ui.wheelViewUtils.listener;

/**
 * Item selection listener interface
 */
public interface OnItemSelectedListener {
    /**
     * 选中回调
     *
     * @param index 选中的位置
     */
    void onItemSelected(int index);
}
