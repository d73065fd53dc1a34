/*
 * Shows the plans of one membership tier as a row of cards in a RecyclerView. The tier comes from
 * type: 1 reads vipData, any other value reads svipData, and 2 switches to the second set of
 * drawables and colours. Each bind reads the current payWays value and the selected index from the
 * fragment view model, so card size, highlight and text follow what those hold at bind time. Taps
 * go out through the callback given to setOnItemClickListener, which must be set before any card
 * is tapped.
 */
package com.synenix.xy.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.synenix.xy.R
import com.synenix.xy.bean.SubscribeVipBean
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.viewModel.SubscribeMemberFragmentViewModel
import com.synenix.xy.viewModel.SubscribeMemberViewModel

/**
 * resId is the card layout inflated for each item. It must contain every view id that MyViewHolder
 * looks up; otherwise findViewById returns null and the non-null property assignment throws.
 */
class SubscribeMemberAdapterV2(
    val ctx: Context,
    val resId: Int,
    val viewModel: SubscribeMemberViewModel,
    val fragmentViewModel: SubscribeMemberFragmentViewModel,
    val type: Int
) : RecyclerView.Adapter<SubscribeMemberAdapterV2.MyViewHolder>() {

    /**
     * This stays uninitialized until setOnItemClickListener runs, so a tap before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: (position: Int) -> Unit

    /**
     * Counts the list chosen by type. A missing payWays value or a missing list gives 0, so no
     * cards show until data arrives.
     */
    override fun getItemCount(): Int =
        if (viewModel.payWays.value != null) {
            if (type == 1) {
                viewModel.payWays.value?.vipData?.size
                    ?: 0
            } else {
                viewModel.payWays.value?.svipData?.size
                    ?: 0
            }
        } else {
            0
        }

    fun setOnItemClickListener(onItemClick: (position: Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    /**
     * Holds the views of one card. The lookups run once per inflated view and are reused on every
     * rebind.
     */
    class MyViewHolder(val parent: View) : RecyclerView.ViewHolder(parent) {
        val con: LinearLayout = parent.findViewById(R.id.llContainer)
        val tvNum: TextView = parent.findViewById(R.id.tv_num)
        val tvMonth: TextView = parent.findViewById(R.id.tv_month)
        val tvDayPrice: TextView = parent.findViewById(R.id.tv_day_price)
        /**
         * tvPrice and tvTitle take their ids from other R classes, and the inflated layout must
         * still contain views with those ids.
         */
        val tvPrice: TextView = parent.findViewById(com.zenvoza.meet.R.id.tv_price)
        val tvTitle: TextView = parent.findViewById(com.weltatix.game.R.id.tv_title)
        val llytBottom: LinearLayout = parent.findViewById(R.id.llyt_bottom)
        val rlytFrame: RelativeLayout = parent.findViewById(R.id.rlyt_frame)
        var tvSendGold: TextView = parent.findViewById(R.id.tv_send_gold)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The listener is set again on every bind and reports the position given to that bind.
        holder.parent.setOnClickListener {
            onItemClick.invoke(position)
        }
        //是否使用加高布局
        val isHigh = viewModel.payWays.value?.isHigh ?: false
        //是否显示赠送金币
        val isShowSendGood =
            viewModel.payWays.value?.isShowSendGood ?: false
        //是否显示每天多少价钱
        val isShowEveryDay =
            viewModel.payWays.value?.isShowEveryDay ?: false
        //是否调整数量文字的上边距
        val isAdjustUi = viewModel.payWays.value?.isAdjustUi ?: false

        // Takes the plan at this position from the same list that getItemCount counted. get throws
        // if the list shrank between the count and the bind.
        val vipBean = if (type == 1) {
            viewModel.payWays.value?.vipData?.get(position)
        } else {
            viewModel.payWays.value?.svipData?.get(position)
        }
        val layoutParams = holder.rlytFrame.layoutParams
        // Cards get narrower when there are more than three. With 4 plans each frame is 96dp wide;
        // with 3 plans each is 104dp.
        layoutParams?.width = ApplicationUtil.dip2px(
            if (itemCount > 3) {
                96f
            } else {
                104f
            }
        )
        // The tall layout adds 26dp to both the frame (169 against 143) and the inner container
        // (158 against 132). This keeps the container 11dp shorter than its frame in both cases.
        layoutParams?.height = ApplicationUtil.dip2px(if (isHigh) 169f else 143f)
        holder.rlytFrame.layoutParams = layoutParams

        val containerParams = holder.con.layoutParams
        containerParams?.height = ApplicationUtil.dip2px(if (isHigh) 158f else 132f)
        holder.con.layoutParams = containerParams

        // The cast needs tvNum to sit directly inside a LinearLayout; otherwise it throws
        // ClassCastException.
        val numParams = holder.tvNum.layoutParams as LinearLayout.LayoutParams
        numParams.topMargin = ApplicationUtil.dip2px(if (isAdjustUi) 22f else 16f)
        holder.tvNum.layoutParams = numParams

        // A card is highlighted when selectIdx equals this position, and a null selectIdx matches
        // no card. A new selection only shows once the affected rows are bound again.
        if (type == 2) {
            val isSelect = fragmentViewModel.selectIdx.value == position

            holder.con.setBackgroundResource(if (isSelect) R.drawable.bg_subscribe_svip_select else R.drawable.bg_subscribe_svip_normal)
            holder.llytBottom.setBackgroundResource(
                if (isSelect)
                    R.drawable.bg_subscribe_svip_bottom_select
                else
                    R.drawable.bg_subscribe_svip_bottom_normal
            )
            holder.tvTitle.setBackgroundResource(
                if (isSelect) R.drawable.bg_subscribe_svip_title_select else R.drawable.bg_subscribe_svip_title_normal
            )

            holder.tvNum.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.cfedb9a) else ContextCompat.getColor(ctx, R.color.white)
            )
            holder.tvMonth.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.cffe3b1) else ContextCompat.getColor(ctx, R.color.c80ffffff)
            )
            holder.tvDayPrice.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.cffe3b1) else ContextCompat.getColor(ctx, R.color.c80ffffff)
            )
            holder.tvPrice.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.c202020) else ContextCompat.getColor(ctx, R.color.c6612a7)
            )
            holder.tvTitle.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.c7c541e) else ContextCompat.getColor(ctx, R.color.c6612a7)
            )
            holder.tvSendGold.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.cffe3b1) else ContextCompat.getColor(ctx, R.color.c80ffffff)
            )
            // send_good falls back to the text 0 when the plan or its value is missing. The label
            // gets a leading space before it is passed to getSendGold with the colours for the
            // current state.
            holder.tvSendGold.text =
                ApplicationUtil.getSendGold(
                    " " + ctx.getString(R.string.addition_money),
                    if (isSelect) ContextCompat.getColor(ctx, R.color.cffe3b1) else ContextCompat.getColor(ctx, R.color.white),
                    "${vipBean?.send_good ?: "0"}",
                    if (isSelect) ContextCompat.getColor(ctx, R.color.cffe3b1) else ContextCompat.getColor(ctx, R.color.white)
                )
        } else {
            // Follows the same selection rule as the type 2 branch, using the first tier's
            // drawables and colours.
            val isSelect = fragmentViewModel.selectIdx.value == position

            holder.con.setBackgroundResource(if (isSelect) R.drawable.bg_subscribe_vip_select else R.drawable.bg_subscribe_vip_normal)
            holder.llytBottom.setBackgroundResource(
                if (isSelect)
                    R.drawable.bg_subscribe_vip_bottom_select
                else
                    R.drawable.bg_subscribe_vip_bottom_normal
            )
            holder.tvTitle.setBackgroundResource(
                if (isSelect) R.drawable.bg_subscribe_vip_title_select else R.drawable.bg_subscribe_vip_title_normal
            )

            holder.tvNum.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.c8a1ae7) else ContextCompat.getColor(ctx, R.color.colorPrimaryDark)
            )
            holder.tvMonth.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.c8a1ae7) else ContextCompat.getColor(ctx, R.color.c909090)
            )
            holder.tvDayPrice.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.c8a1ae7) else ContextCompat.getColor(ctx, R.color.c909090)
            )
            holder.tvPrice.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.cfce5b7) else ContextCompat.getColor(ctx, R.color.cbc904b)
            )
            holder.tvTitle.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.c7c541e) else ContextCompat.getColor(ctx, R.color.cbc904b)
            )
            holder.tvSendGold.setTextColor(
                if (isSelect) ContextCompat.getColor(ctx, R.color.c8a1ae7) else ContextCompat.getColor(ctx, R.color.c909090)
            )
            holder.tvSendGold.text =
                ApplicationUtil.getSendGold(
                    " " + ctx.getString(R.string.addition_money),
                    if (isSelect) ContextCompat.getColor(ctx, R.color.c8a1ae7) else ContextCompat.getColor(ctx, R.color.common_black),
                    "${vipBean?.send_good ?: "0"}",
                    if (isSelect) ContextCompat.getColor(ctx, R.color.c8a1ae7) else ContextCompat.getColor(ctx, R.color.common_black)
                )
        }
        // These flags come from payWays rather than from the plan, so all cards show or hide the
        // gold line and the per-day line together.
        holder.tvSendGold.visibility = if (isShowSendGood) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.tvDayPrice.visibility = if (isShowEveryDay) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // When the plan is null, these texts are set to null, which TextView shows as empty.
        holder.tvDayPrice.text = vipBean?.sub_title
        holder.tvNum.text = vipBean?.display_goods_count
        holder.tvPrice.text = vipBean?.from_price
        holder.tvTitle.text = vipBean?.tips
        holder.tvMonth.text = vipBean?.display_goods_symbol
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the view to its parent itself.
        val view = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return MyViewHolder(view)
    }
}
