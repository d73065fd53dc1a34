/*
 * Fills a dialog list row for each Consume in consumes, with the count taken from consumes rather
 * than from ArrayAdapter's own empty list. A new row is inflated from resId, and a recycled row
 * reuses the binding already on it.
 */
package com.synenix.xy.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import com.synenix.xy.R
import com.synenix.xy.bean.Consume
import com.synenix.xy.databinding.ItemRechargeDialogBinding

class RechargeDialogAdapter(val ctx: Context, val consumes: List<Consume>,val resId:Int= R.layout.item_recharge_dialog) :
    ArrayAdapter<Consume>(ctx,resId) {
    override fun getCount(): Int {
        return consumes.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val vb = if (convertView == null) {
            DataBindingUtil.inflate<ItemRechargeDialogBinding>(
                LayoutInflater.from(ctx), resId, parent, false
            )
        } else {
            DataBindingUtil.findBinding(convertView)
        }
        // Each row gets the Consume at its position through the binding's comsume variable.
        vb?.comsume=consumes[position]
        return vb!!.root
    }



}
