package com.mitenor.employee.ui.wheelViewUtils.adapter;

/**
 * Wheel Adapter interface that provides interfaces being used in WheelView
 * 
 */
public interface WheelAdapter<T> {

    /**
     * Gets item by position index.
     * 
     * @param index
     *            - item position.
     * @return - the item at this position.
     */
    public T getItem(int index);

    /**
     * Gets count of items
     * 
     * @return - count of items below this adapter.
     */
    public int getItemsCount();

    /**
     * Gets index of the item already been in the data source.
     * 
     * @return The index of the item.
     */
    public int indexOf(T o);
}
