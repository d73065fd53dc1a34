/*
 * Presents datas to a ViewPager as if endless: getCount reports maxCount pages whenever datas is
 * non-empty, and instantiateItem folds each page position onto a cached view slot. Each slot's
 * view is inflated once, keeps its binding in the root view's tag, and is detached from any old
 * parent before being added again. destroyItem does nothing, so views in the map stay alive and
 * are reused across pages. Subclasses fill each page by overriding initData, which gets the raw
 * pager position rather than the slot index.
 */
package com.synenix.xy.adatper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Repeats datas over maxCount pages. One view is cached per real index and reused, with extra copies
 * when there are fewer items than live pages, so each cached slot is inflated only once.
 */
open class InfinitePageAdapter<T,B: ViewDataBinding>(val datas: List<T>,
                                                val resId:Int,val maxCount:Int=Int.MAX_VALUE) : PagerAdapter() {
    val views = mutableMapOf<Int,View>()
    val realCount:Int
        get() {
            return datas.size
        }

    override fun getCount(): Int {
        return if (realCount > 0) maxCount else 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override  fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
    open  fun initData(binding: B,position: Int){

    }
    fun getExtendItem(item:Int):Int{
       // Gives a start position near the middle of count that lines up with data index item, so
       // the pager can scroll both ways; with count 100 and 3 items, 100/3/2*3 is 48, so item 1
       // maps to 49, and dividing first keeps Int.MAX_VALUE from overflowing.
       return  if (realCount <= 0) item else count / realCount / 2 * realCount+item
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageSpan = 2 * ((container as? ViewPager)?.offscreenPageLimit ?: 0) + 1
        // The slot count is the visible span rounded up to a multiple of realCount; with an
        // offscreen limit of 1 the span is 3, and with 2 items that gives 4 slots, so position 5
        // uses slot 1.
        val realPosition=position % ((pageSpan + realCount - 1) / realCount * realCount)
        val binding:B
        if (views[realPosition] == null) {
            binding=DataBindingUtil.inflate(LayoutInflater.from(container.context), resId, container, false);
            // The binding is kept in the tag so that later calls for this slot can get it back
            // without inflating again.
            binding.root.tag=binding
            views[realPosition]=binding.getRoot()
        }else{
            binding= views[realPosition]?.tag as B
            // A cached view may still be attached to a parent, and addView throws if the child
            // already has one, so it is removed first.
            if(views[realPosition]?.parent!=null) {
                val parent = views[realPosition]?.parent as ViewGroup
                parent.removeView(views[realPosition]!!)
            }
        }
        container.addView(views[realPosition])
        //初始化数据
        initData(binding,position)
        return  binding.root;
    }
}
