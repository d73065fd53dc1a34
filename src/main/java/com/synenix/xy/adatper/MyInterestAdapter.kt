/*
 * Binds Interest items into a flow layout, where tapping an item flips its isCheck flag and then
 * calls the shared listener. The item view already exists when getView runs, so it is bound in
 * place. generateLayout gives every position the same layout.
 */
package com.synenix.xy.adatper

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import com.synenix.xy.R
import com.synenix.xy.bean.Interest
import com.synenix.xy.databinding.ItemMyInterestBinding
import com.library.flowlayout.FlowAdapter

class MyInterestAdapter(
    val context: Context,
    val datas: MutableList<Interest>,
     clickCount: Int=0,
    clickAble: Boolean=false,
    max: Int=0,
    showCount: Boolean=false,
     var listener: View.OnClickListener
) : FlowAdapter<Interest>(context, datas) {
    private fun onInterestClick(interest:Interest?, vb: ItemMyInterestBinding?, parent: View){
        if (interest != null) {
            // The item is flipped in place and set on the binding again so the row redraws with
            // the new check state.
            interest.isCheck = !interest.isCheck
            vb?.interest = interest
        }
        // The listener gets the item view and runs even when interest is null.
        listener.onClick(parent)
    }
    override fun getView(data: Interest?, parent: View?) {
        // A null view leaves nothing to bind, so the call returns.
        parent?:run { return }
        val binding=DataBindingUtil.bind<ItemMyInterestBinding>(parent)
        binding?.interest=data
        binding?.llInterest?.setOnClickListener{onInterestClick(data,binding,parent) }
    }

    override fun generateLayout(position: Int): Int {
       return R.layout.item_my_interest
    }
}
