/*
 * Shows MyDrive items in item_my_drive rows and sends their button taps back through the two
 * callbacks passed in. getView binds the item and sets the click listeners again on every call.
 * Both buy buttons go to onDriveBuy. updateData swaps in the list and redraws all rows.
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
import com.synenix.xy.bean.MyDrive
import com.synenix.xy.databinding.ItemMyDriveBinding

class MyDriveAdapter(
    val ctx: Context?,
    var datas: List<MyDrive?>?,
    val onDriveUse: ((
        Boolean,
        MyDrive?
    ) -> Unit)?,
    val onDriveBuy: ((MyDrive?) -> Unit)?
) : BaseAdapter() {
    private fun onBuyClick(drive: MyDrive?) {
        onDriveBuy?.invoke(drive)
    }

    private fun onBuyAgainClick(drive: MyDrive?) {
        onDriveBuy?.invoke(drive)
    }

    private fun onUseClick(drive: MyDrive?) {
        // true 为使用
        onDriveUse?.invoke(drive?.use != 1, drive)
    }

    override fun getCount(): Int {
        return datas?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        // Returns the position and not the MyDrive, so callers of getItem get back the index they
        // passed in.
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val vb=if (convertView == null) {
             DataBindingUtil.inflate<ItemMyDriveBinding>(
                LayoutInflater.from(ctx), R.layout.item_my_drive, parent, false
            )
        } else {
            DataBindingUtil.findBinding(convertView)
        }
        val drive = datas?.get(position)
        vb?.data=drive
        // Listeners are set again on each bind because a recycled row would otherwise still fire
        // for the drive it showed before.
        vb?.tvBuy?.setOnClickListener{onBuyClick(drive)}
        vb?.tvBuyAgain?.setOnClickListener{onBuyAgainClick(drive)}
        vb?.tvUse?.setOnClickListener{onUseClick(drive)}
        // Setting flags replaces all existing paint flags, leaving only underline and
        // anti-aliasing.
        vb?.tvBuyAgain?.paint?.flags=Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        return  vb?.root


    }

    fun updateData(data: List<MyDrive?>?) {
        datas = data
        notifyDataSetChanged()
    }

}
