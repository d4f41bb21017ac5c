/*
 * Maps indices to numbers by offset from minValue, with no stored list. For (1, 12), index 0 gives
 * 1, the count is 12, and indexOf(12) gives 11.
 */
package com.mitenor.employee.ui.wheelViewUtils.adapter;

/**
 * The whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Integer getItem(int index) {
        return minValue + index;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Integer o) {
        return o - minValue;
    }
}
