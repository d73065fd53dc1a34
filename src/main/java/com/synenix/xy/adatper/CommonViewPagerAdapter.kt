/*
 * Abstract fragment pager that pairs a list of fragments with a list of data items. Only the
 * current fragment is resumed, and each tab title comes from the subclass's getPageTitle for the
 * matching data item.
 */
package com.synenix.xy.adatper

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

@SuppressLint("WrongConstant")
abstract class CommonViewPagerAdapter<T>(
        fm: FragmentManager,
        val fragments: List<Fragment>,
        val datas: List<T>
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        // The count comes from datas, so fragments needs at least as many entries or getItem
        // throws for the extra positions.
        return datas.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return getPageTitle(datas[position])
    }

    abstract fun getPageTitle(data: T): String
}
