/*
 * Joins the fragment view and recycler view contracts for item type T.
 */
package com.weltatix.libfunction.interfaces;

public interface IBaseFrgRecyclerDinoView<T> extends IBaseFragmentDinoView, IBaseRecyclerDinoView<T> {
}
