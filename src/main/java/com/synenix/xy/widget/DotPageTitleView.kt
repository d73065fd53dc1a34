/*
 * Draws one page-indicator dot for a MagicIndicator navigator from two views in
 * item_viewpager_dot: v_select is shown for the current page and v_normal for the others. The init
 * block inflates the layout. The setContentView overload that takes layout params, which the base
 * class's other setContentView overloads lead to, looks up and styles both views. A type of 1
 * gives an 8dp selected dot with the main dot drawables; any other value keeps the layout's size
 * and uses the sub-dot drawables. onSelected and onDeselected then swap the two views' visibility.
 */
package com.synenix.xy.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.synenix.xy.R
import com.synenix.xy.databinding.ItemViewpagerDotBinding
import com.synenix.xy.util.ApplicationUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class DotPageTitleView(private val type: Int,private val ctx: Context) : CommonPagerTitleView(ctx) {

    private var selectView:View?=null
    private var normalView:View?=null

    init {
        setContentView(R.layout.item_viewpager_dot)
    }

    override fun getContentBottom(): Int {
        return super.getContentBottom()
    }

    override fun getContentLeft(): Int {
        return super.getContentLeft()
    }

    override fun getContentPositionDataProvider(): CommonPagerTitleView.ContentPositionDataProvider {
        return super.getContentPositionDataProvider()
    }

    override fun getContentRight(): Int {
        return super.getContentRight()
    }

    override fun getContentTop(): Int {
        return super.getContentTop()
    }

    override fun getOnPagerTitleChangeListener(): CommonPagerTitleView.OnPagerTitleChangeListener {
        return super.getOnPagerTitleChangeListener()
    }

    /**
     * Once a selection event has arrived, exactly one of the two views is visible. GONE also frees
     * the hidden view's space, so the title's size follows the view that is shown.
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        selectView?.visibility= View.GONE
        normalView?.visibility= View.VISIBLE

    }

    /**
     * Only onSelected and onDeselected change the two views here. Enter and leave progress goes to
     * the base class, so the dot does not change with the scroll offset.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        selectView?.visibility= View.VISIBLE
        normalView?.visibility= View.GONE
    }

    override fun setContentPositionDataProvider(contentPositionDataProvider: CommonPagerTitleView.ContentPositionDataProvider?) {
        super.setContentPositionDataProvider(contentPositionDataProvider)
    }

    override fun setContentView(contentView: View?) {
        super.setContentView(contentView)
    }

    override fun setOnPagerTitleChangeListener(onPagerTitleChangeListener: CommonPagerTitleView.OnPagerTitleChangeListener?) {
        super.setOnPagerTitleChangeListener(onPagerTitleChangeListener)
    }

    override fun setContentView(layoutId: Int) {
        super.setContentView(layoutId)
    }

    fun setLayout(resId: Int) {}

    override fun setContentView(contentView: View?, lp: FrameLayout.LayoutParams?) {
        super.setContentView(contentView, lp)
        // These lookups run after super.setContentView has attached the view. If the layout lacks
        // these ids, both fields stay null and the ?. calls below do nothing.
        selectView=findViewById(R.id.v_select)
        normalView=findViewById(R.id.v_normal)
        // Type 1 needs v_select inside a LinearLayout, because its layout params are cast to
        // LinearLayout.LayoutParams. The cast throws if v_select sits in another parent or is
        // missing.
        if (type == 1) {
            val params = selectView?.layoutParams as LinearLayout.LayoutParams
            // Fixes the selected dot at 8dp by 8dp, converted to pixels, so its size no longer
            // depends on the layout.
            params.width = ApplicationUtil.dip2px(8f)
            params.height = ApplicationUtil.dip2px(8f)
            selectView?.layoutParams = params
            selectView?.background = ContextCompat.getDrawable(ctx, R.drawable.bg_viewpager_dot_select)
            normalView?.background = ContextCompat.getDrawable(ctx, R.drawable.bg_viewpager_dot_normal)
        }else{
            selectView?.background = ContextCompat.getDrawable(ctx, R.drawable.bg_viewpager_sub_dot_select)
            normalView?.background = ContextCompat.getDrawable(ctx, R.drawable.bg_viewpager_sub_dot_normal)
        }
        contentView?.let { DataBindingUtil.bind<ItemViewpagerDotBinding>(it) }
    }
}
