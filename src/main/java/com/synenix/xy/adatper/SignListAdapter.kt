/*
 * Generic RecyclerView adapter that inflates the same sign-item layout for every row and passes
 * each row's binding, item and position to an optional BindingCB, which fills in the content.
 */
package com.synenix.xy.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.synenix.xy.R

//签到列表
class SignListAdapter<T : ViewDataBinding, D>(val context: Context, var datas: List<D>?, val onBindingCB: BindingCB<T, D>? = null) : RecyclerView.Adapter<SignListAdapter<T, D>.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder's onBinding is empty, so all row content comes from onBindingCB.
        holder.onBinding(datas?.get(position))
        onBindingCB?.onBinding(holder.binding, datas?.get(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.bind<ViewDataBinding>(LayoutInflater.from(context).inflate(R.layout.layout_sign_item, parent, false))
        // T is expected to be the binding class generated for layout_sign_item.
        return ViewHolder(binding as T?)
    }

    interface BindingCB<T : ViewDataBinding, D> {
        fun onBinding(vdb: T?, model: D?, position: Int)
    }

    /**
     * The binding must be non-null because its root becomes the item view.
     */
    inner class ViewHolder(val binding: T?) : RecyclerView.ViewHolder(binding!!.root) {
        fun onBinding(data: D?) {}
    }

}
