package com.mitenor.employee.ui.wheelViewUtils.adapter;

import java.util.List;

/**
 * The items of a list; the list is kept, not copied, so later changes to it show in the wheel.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public T getItem(int index) {
        // index must lie within 0 to size minus one.
        return items.get(index);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(T o) {
        // This returns -1 for an item not in the list, as List.indexOf does.
        return items.indexOf(o);
    }
}
