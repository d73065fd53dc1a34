/*
 * Shows the given languages as tappable rows in a popup as wide as the screen less 20dp on each
 * side. The init block builds the rows once and highlights the first one. Tapping a row moves the
 * highlight to it, posts the chosen LanguageType on the default EventBus, passes it to onSelectLan
 * and closes the popup.
 */
package com.synenix.xy.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import com.synenix.xy.R
import com.synenix.xy.bean.LanguageType
import com.synenix.xy.databinding.LayoutLanguageWindowBinding
import com.synenix.xy.util.ApplicationUtil
import com.library.flowlayout.FlowAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Popup listing the selectable languages.
 */
class LanguageWindows(
    val context: Context,
    val languages: List<LanguageType>,
    val binding: LayoutLanguageWindowBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.layout_language_window,
        null,
        false
    ),
    val onSelectLan: (LanguageType) -> Unit
) : PopupWindow(binding.root, ApplicationUtil.getScreenWidth(context) - 2 * ApplicationUtil.dip2px(20f),ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        refreshItems()
    }

    @SuppressLint("ResourceAsColor")
    private fun addItem(lan: LanguageType) {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_select_lan, null, false)
        binding.wlLan.addView(
            itemView
        )
        itemView.findViewById<TextView>(R.id.tvLan).text = lan.name
        itemView.setOnClickListener {
            val window = this
            // Every row is reset first, so only the tapped row stays highlighted.
            binding.wlLan.children.forEach {
                window.setItemSelected(it.findViewById(R.id.tvLan), false)
            }
            window.setItemSelected(itemView.findViewById(R.id.tvLan), true)
            // The EventBus post runs before the callback, so subscribers get the language before
            // onSelectLan runs.
            EventBus.getDefault().post(lan)
            onSelectLan(lan)
            dismiss()
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun refreshItems() {
        binding.wlLan.removeAllViews()
        languages.forEach { addItem(it) }
        // languages must not be empty, because first() throws NoSuchElementException when no row
        // was added. The highlight always starts on the first language, whatever was chosen
        // before.
        setItemSelected(binding.wlLan.children.first().findViewById(R.id.tvLan), true)
    }

    @SuppressLint("ResourceAsColor")
    private fun setItemSelected(view: TextView, selected: Boolean) {
        // Selected rows get shape_sel_lan with white text. Unselected rows get
        // shape_solid_corner12_white with the text_99 color.
        view.setBackgroundResource(
            if (selected) R.drawable.shape_sel_lan
            else R.drawable.shape_solid_corner12_white
        )
        view.setTextColor(context.resources.getColor(
            if (selected) R.color.white
            else R.color.text_99
        ))
    }

    inner class LanAdapter(val context: Context, val datas: List<LanguageType>) :
        FlowAdapter<LanguageType>(context, datas) {
        override fun generateLayout(position: Int): Int = R.layout.item_select_lan

        override fun getView(itemData: LanguageType?, view: View?) {
            view?.findViewById<TextView>(R.id.tvLan)?.text = itemData?.name
        }

    }
}
