/*
 * Pops up a 71dp-wide list of DriveMall prices, one SelectDaysItem per entry, and stores the
 * tapped row's index in driveMall's curPriceIdx. Assigning lst rebuilds the rows and resizes the
 * popup. The selection mark is read from driveMall at that moment, so driveMall must be set before
 * lst. On right-to-left layouts the container is mirrored horizontally.
 */
package com.synenix.xy.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.synenix.xy.R
import com.synenix.xy.bean.DriveMall
import com.synenix.xy.util.ApplicationUtil

/**
 * @description: 选择天数的弹窗
 */
class SelectDaysWindow(
    val context: Context?,
    val view: View = LayoutInflater.from(context).inflate(R.layout.view_select_days, null)
) : PopupWindow(
    view, ApplicationUtil.dip2px(71f),
    ViewGroup.LayoutParams.WRAP_CONTENT
) {

    /**
     * Every assignment reruns updateItems, null included; null clears the rows and leaves only the
     * 15dp padding.
     */
    var lst: List<DriveMall.Price>? = null
        set(value) {
            field = value
            updateItems()
        }

    var driveMall: DriveMall? = null

    val llItems: LinearLayout? = view.findViewById(R.id.llItems)
    val ll_container: LinearLayout? = view.findViewById(R.id.ll_container)

    init {
        isFocusable = true
        isOutsideTouchable = true
        if (ApplicationUtil.isRTL()) {
            // scaleX of -1 mirrors the container around its center for RTL.
            ll_container?.scaleX = -1f
        }
    }

    private fun updateItems() {
        llItems?.removeAllViews()
        // Height is 30dp per row plus 15dp, so 3 prices give 105dp. The same value goes to
        // ll_container below, so the popup and its content match.
        height = ApplicationUtil.dip2px(30f) * (lst?.size ?: 0) + ApplicationUtil.dip2px(15f)
        // Elvis binds tighter than ==, so a row is marked when index == (curPriceIdx ?: 0); with
        // no driveMall the first row is marked. The last row is the one at size - 1.
        lst?.forEachIndexed { index, price ->
            val item = SelectDaysItem(context, price, index == driveMall?.curPriceIdx ?: 0,index==(lst?.size ?: 0) - 1)
            // The tag carries the row's index for the click handler.
            item.tag = index
            llItems?.addView(item)
            item.setOnClickListener {
              // Only driveMall is updated; if driveMall is null, the tap just closes the popup.
              this.driveMall?.curPriceIdx=item.tag as Int
                dismiss()
            }
        }
        ll_container?.layoutParams= ll_container?.layoutParams.apply{
           this?.height= ApplicationUtil.dip2px(30f) * (lst?.size ?: 0) + ApplicationUtil.dip2px(15f)
        }
        ll_container?.requestLayout()
    }
}
