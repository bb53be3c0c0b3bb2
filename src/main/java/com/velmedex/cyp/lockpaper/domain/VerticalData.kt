package com.velmedex.cyp.lockpaper.domain

/** A wallpaper: its thumbnail, image and full-size URLs. */
data class VerticalData(var thumb: String?, var img: String?, var wp: String?)
