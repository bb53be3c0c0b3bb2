/*
 * Serves a fixed list of fragments to a ViewPager by index. The page count is the list size, and
 * position must be below it.
 */
package com.velmedex.cyp.lockpaper.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** The main screen's ViewPager pages. */
class MainAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
