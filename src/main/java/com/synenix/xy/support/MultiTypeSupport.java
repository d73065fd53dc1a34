package com.synenix.xy.support;

/**
 * Picks the row layout for an item.
 */
public interface MultiTypeSupport<T> {
    int getLayoutId(T item);
}
