/*
 * Makes a RecyclerView adapter for any data-binding layout, where each row is the binding of
 * layoutId and an optional BindingCB fills it with that row's item. A null datas gives zero rows.
 * updateData replaces the list and redraws all rows.
 */
package com.synenix.xy.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class RVCommonAdapter<T : ViewDataBinding, D>(
    val layoutId:Int,
    val context: Context,
    var datas: List<D>?,
    val onBindingCB:BindingCB<T,D>?=null
) :
    RecyclerView.Adapter<RVCommonAdapter<T, D>.ViewHolder>() {
    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    fun updateData(datas: List<D>?) {
        this.datas = datas
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBinding(datas?.get(position))
        // The callback receives the holder's binding together with the item at that position.
        onBindingCB?.onBinding(holder.binding,datas?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
         // The view is inflated detached from parent, and bind then attaches a binding of type T
         // to it.
         return  ViewHolder(DataBindingUtil.bind<T>(LayoutInflater.from(context).inflate(layoutId, parent, false)))

    }

    /**
     * The binding must not be null, because its root becomes the row view.
     */
    inner class ViewHolder(itemView: T?) : RecyclerView.ViewHolder(itemView!!.root) {
        val binding=itemView
        fun onBinding(data:D?){

        }

    }
    interface BindingCB<T: ViewDataBinding,D> {
        fun onBinding(binding:T?,data:D?)
    }

}
