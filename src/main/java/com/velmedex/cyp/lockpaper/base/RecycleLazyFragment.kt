package com.velmedex.cyp.lockpaper.base

/** A RecycleFragment for ViewPager tabs; the lazy start comes from BaseLazyFragment. */
abstract class RecycleLazyFragment : RecycleFragment()
