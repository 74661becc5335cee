/*
 * Callback that MySimpleAdapter.selectItem calls with the chosen item.
 */
package com.cynemex.base.widget.Recycler;

/** Told which list item was picked. */
public interface MySelectListener<T> {
    void onSelect(T item);
}
