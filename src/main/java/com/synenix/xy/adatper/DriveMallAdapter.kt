/*
 * List adapter for DriveMall rows. Each row binds its item and wires two optional callbacks: the
 * days icon sends the position and the icon view, and the try button sends the position and the
 * item. Each row also gets a strikethrough on its original price. updateData replaces the list and
 * asks the list to redraw. A null list shows zero rows.
 */
package com.synenix.xy.adatper

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.databinding.DataBindingUtil

import com.synenix.xy.R
import com.synenix.xy.bean.DriveMall
import com.synenix.xy.databinding.ItemDriveMalBinding

class DriveMallAdapter(
        val ctx: Context?,
        var data: List<DriveMall>?,
        val onShowDriveDays:((pos:Int,iv:View?)->Unit?)? = null,
        val onShowDrive:((pos:Int,data: DriveMall?)->Unit?)? = null
) : BaseAdapter() {
    override fun getCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Returns the position, not the DriveMall entry.
     */
    override fun getItem(position: Int): Any? {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val binding = if(convertView==null){
            DataBindingUtil.inflate<ItemDriveMalBinding>(
                    LayoutInflater.from(ctx),
                    R.layout.item_drive_mal,
                    parent,
                    false
            )
        }else{
            DataBindingUtil.findBinding<ItemDriveMalBinding>(convertView)
        }

        // Stays null when the list is empty, so the try callback can receive null. Each click
        // lambda captures this call's position and driveMall.
        var driveMall:DriveMall? = null
        data?.let {

            if(it.size>0){
                driveMall = it.get(position)
                binding?.setDriveMall(driveMall)
            }

        }
        // Listeners are set again on every getView, so a recycled row reports its current position
        // rather than the one it was first built for.
        binding?.ivDays?.setOnClickListener{
            onShowDriveDays?.let {
                it.invoke(position,binding?.ivDays)
            }

        }
        binding?.tvTry?.setOnClickListener{
            onShowDrive?.let {
                it.invoke(position,driveMall)
            }

        }

        //添加删除线
        val tpPrice = binding?.tvOriginalPrice?.paint
        // Strikethrough is added to the existing paint flags, which are kept.
        tpPrice?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        return binding?.root
    }

    fun updateData(data: List<DriveMall>?) {
        this.data = data
        notifyDataSetChanged()
    }


}
