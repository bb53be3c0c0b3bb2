package com.velmedex.cyp.lockpaper.domain

/** One page of wallpapers and the page count. */
data class Vertical(var data: List<VerticalData>, var pageinfo: PageInfo)

/**
 * The total number of pages, not the current page.
 */
data class PageInfo(var pages: Int)
