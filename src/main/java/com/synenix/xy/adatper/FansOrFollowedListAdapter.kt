/*
 * Backs a list view with FollowUser rows. Each row's binding is inflated from
 * item_fans_followd_list for a new view, or read back from a recycled view, and is then given the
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
import com.synenix.xy.bean.FollowUser
import com.synenix.xy.databinding.ItemFansFollowdListBinding

class FansOrFollowedListAdapter(val ctx: Context?,var datas: List<FollowUser>?) : BaseAdapter() {

    override fun getCount(): Int {
        return datas?.size ?:0
    }

    /**
     * Returns the position itself, not the FollowUser entry.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val binding = if(convertView==null){
            DataBindingUtil.inflate<ItemFansFollowdListBinding>(
                    LayoutInflater.from(ctx),
                    R.layout.item_fans_followd_list,
                    parent,
                    false
            )
        }else{
            DataBindingUtil.findBinding<ItemFansFollowdListBinding>(convertView)
        }
        // The safe call yields null only when datas is null, and then getCount is 0, so no row is
        // requested.
        val data = datas?.get(position)
        binding?.setData(data)
        return binding?.root

    }

    fun updateData(datas: List<FollowUser>?) {
        this.datas = datas
        notifyDataSetChanged()
    }
}
