/*
 * Shows a list of DriveMall.Price entries in an AdapterView, one item_days data-binding row each,
 * and sets each row's price variable from the entry at its position.
 */
package com.synenix.xy.bean

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import com.synenix.xy.R
import com.synenix.xy.databinding.ItemDaysBinding

@Deprecated("")
class SelectDaysAdapter(
    val context: Context?,
    var lst: MutableList<DriveMall.Price>?
) :
    BaseAdapter() {
    /**
     * A null list yields zero rows.
     */
    override fun getCount(): Int {
        return if (lst == null) {
            0
        } else {
            lst!!.size
        }
    }

    /**
     * Returns the position, not the Price entry.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }



    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var binding: ItemDaysBinding? = null
        if (convertView == null) {
            binding =
                DataBindingUtil.inflate<ItemDaysBinding>(
                    LayoutInflater.from(context),
                    R.layout.item_days,
                    parent,
                    false
                )

        } else {
            // Reuses the binding attached to a recycled row; if none is found, getView returns
            // null.
            binding = DataBindingUtil.findBinding<ItemDaysBinding>(convertView)
        }

        if (binding != null) {
            // The null-safe read leaves price null when lst is null.
            binding.price = lst?.get(position)
        }
        return binding?.root
    }
}
