/*
 * Declares a single callback, onDismiss, that receives an untyped Object argument.
 */
package com.mitenor.employee.ui.wheelViewUtils.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
