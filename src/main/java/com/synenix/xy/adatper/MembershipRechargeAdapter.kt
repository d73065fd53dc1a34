/*
 * Puts each string from rechargeList into the tvRecharge text of one item_recharge_list row of a
 * CommonAdapter.
 */
package com.synenix.xy.adatper

import android.content.Context
import android.widget.TextView
import com.synenix.xy.R
import com.xj.marqueeview.base.CommonAdapter
import com.xj.marqueeview.base.ViewHolder

class MembershipRechargeAdapter(val context: Context,val rechargeList:MutableList<String>) : CommonAdapter<String>(context,R.layout.item_recharge_list,rechargeList) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        holder?.getView<TextView>(R.id.tvRecharge)?.text=t

    }
}
