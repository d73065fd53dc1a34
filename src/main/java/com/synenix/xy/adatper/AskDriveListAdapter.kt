/*
 * Backs a list view with MallSendList rows. Each row's binding is inflated from
 * item_ask_drive_list for a new view, or read back from a recycled view, and is then given the
 * entry at that position. updateData replaces the list reference and asks the list to redraw. A
 * null list shows zero rows.
 */
package com.synenix.xy.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.databinding.DataBindingUtil

import com.synenix.xy.R
import com.synenix.xy.bean.MallSendList
import com.synenix.xy.databinding.ItemAskDriveListBinding

class AskDriveListAdapter(val ctx: Context?, var datas: List<MallSendList>?) : BaseAdapter() {

    override fun getCount(): Int {
        return datas?.size ?:0
    }

    /**
     * Returns the position itself, not the MallSendList entry, so callers must index datas
     * themselves.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val binding = if(convertView==null){
            DataBindingUtil.inflate<ItemAskDriveListBinding>(
                    LayoutInflater.from(ctx),
                    R.layout.item_ask_drive_list,
                    parent,
                    false
            )
        }else{
            DataBindingUtil.findBinding<ItemAskDriveListBinding>(convertView)
        }
        val data = datas?.get(position)
        binding?.setData(data)
        return binding?.root

    }

    fun updateData(datas: List<MallSendList>?) {
        this.datas = datas
        notifyDataSetChanged()
    }
}
