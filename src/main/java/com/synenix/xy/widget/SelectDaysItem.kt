/*
 * Builds one row of the days popup: it inflates item_days into this LinearLayout, hands the price
 * and the selected flag to the data binding, and hides view9 on the last row.
 */
package com.synenix.xy.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.synenix.xy.R
import com.synenix.xy.bean.DriveMall
import com.synenix.xy.databinding.ItemDaysBinding

class SelectDaysItem(context: Context?, val price: DriveMall.Price?, val selected: Boolean,val isLastOne:Boolean) : LinearLayout(context) {
      init{
          // Passing this as the parent with attachToRoot false gives the root layout params from
          // this LinearLayout; addView then attaches it.
          var binding=DataBindingUtil.inflate<ItemDaysBinding>(LayoutInflater.from(context),R.layout.item_days,this,false)
          addView(binding.root)
          binding?.price=price
          binding?.selected=selected
          binding?.view9?.visibility=if (isLastOne) View.GONE else View.VISIBLE
      }
}
