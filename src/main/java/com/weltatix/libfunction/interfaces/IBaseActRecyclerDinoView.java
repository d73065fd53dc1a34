package com.weltatix.libfunction.interfaces;

/**
 * Joins IBaseWeltatixView and IBaseRecyclerDinoView for the same item type T and adds no members.
 */
public interface IBaseActRecyclerDinoView<T> extends IBaseWeltatixView, IBaseRecyclerDinoView<T> {
}
