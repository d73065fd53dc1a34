/*
 * Backs a list of recharge options: each row shows a Consume's title and price, hides or shows a
 * bonus label and a smash label depending on their text, and colors text and background by the
 * item's isCheck flag. Rows are recycled through a ViewHolder stored as the view's tag, so child
 * lookups run only when a new row is inflated. setConsumeList swaps the backing list but does not
 * itself notify observers.
 */
package com.synenix.xy.adatper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.synenix.xy.R
import com.synenix.xy.bean.Consume
import com.synenix.xy.databinding.ItemRechargePriceBinding
import com.qiniu.android.utils.StringUtils

/**
 * 充值列表适配器
 */
class RechargePriceAdapter(private val context: Context, consumeList: List<Consume>) : BaseAdapter() {
    /**
     * Holds the current rows; it is replaced wholesale by setConsumeList and never changed element
     * by element here.
     */
    private var consumes: List<Consume>

    init {
        consumes = consumeList
    }

    override fun getCount(): Int {
        return consumes.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val v: View
        var holder: ViewHolder? = null
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in a ViewHolder tag.
        if (convertView == null) {
            holder = ViewHolder()
            v = DataBindingUtil.inflate<ItemRechargePriceBinding>(
                LayoutInflater.from(context),
                R.layout.item_recharge_price, parent, false).root
            holder.tv_gold = v.findViewById(com.zenvoza.meet.R.id.tv_gold)
            holder.tv_price = v.findViewById(com.zenvoza.meet.R.id.tv_price)
            holder.tv_send_gold = v.findViewById(R.id.tv_send_gold)
            holder.ll_recharge_price = v.findViewById(R.id.ll_recharge_price)
            holder.tvSendSmash = v.findViewById(R.id.tv_send_smash)
            v.setTag(holder)
        } else {
            v = convertView
            // A recycled row carries the ViewHolder that was set as its tag when it was first
            // inflated.
            holder = v.getTag() as ViewHolder
        }
        // With an empty list getCount returns 0, so this guard only matters if getView is called
        // anyway.
        if (consumes.size > 0) {
            val consume = consumes.get(position)
            holder!!.tv_gold!!.setText(consume.getTitle())
            holder.tv_price!!.setText(consume.getFrom_price())
            // The bonus label is hidden when send_good is null, empty or the string "0", e.g. "0"
            // gives GONE while "100" gives VISIBLE.
            if (StringUtils.isNullOrEmpty(consume.getSend_good()) || "0" == consume.getSend_good()) {
                holder.tv_send_gold!!.visibility = View.GONE
            } else {
                holder.tv_send_gold!!.visibility = View.VISIBLE
            }
            // The row root was inflated through DataBindingUtil, so its binding can be found again
            // and given the Consume for the layout's binding expressions.
            val itemRechargePriceBinding: ItemRechargePriceBinding? = DataBindingUtil.findBinding(v)
            if (null != itemRechargePriceBinding) {
                itemRechargePriceBinding.consume = consume
            }
            // isCheck marks the selected option: it gets white text on the choose background,
            // otherwise text_20 and text_bc colors on the normal background.
            if (consume.isCheck) {
                holder.tv_gold!!.setTextColor(context.resources.getColor(R.color.white))
            } else {
                holder.tv_gold!!.setTextColor(context.resources.getColor(R.color.text_20))
            }
            holder.tv_price!!.setTextColor(
                if (consume.isCheck)
                    context.resources.getColor(R.color.white)
                else
                    context.resources.getColor(R.color.text_bc)
            )
            holder.ll_recharge_price!!.setBackgroundResource(if (consume.isCheck) R.drawable.bg_recharge_dialog_item_choose else R.drawable.bg_recharge_dialog_item_normal)
            holder.tvSendSmash!!.setText(consume.getSend_smash())
            // The smash label is shown only when its text is non-empty, and TextUtils.isEmpty
            // treats null as empty too.
            holder.tvSendSmash!!.setVisibility(if (TextUtils.isEmpty(consume.getSend_smash())) View.GONE else View.VISIBLE)
        }
        return v
    }

    /**
     * Caches one row's child views; the fields stay null until the inflate branch fills them.
     */
    class ViewHolder {
        var tv_gold: TextView? = null
        var tv_price: TextView? = null
        var tv_send_gold: TextView? = null
        var ll_recharge_price: LinearLayout? =  null
        var tvSendSmash: TextView? = null
    }

    /**
     * Replaces the backing list; callers must notify the list view themselves for rows to redraw.
     */
    fun setConsumeList(consumeList: List<Consume>) {
        consumes = consumeList
    }
}
