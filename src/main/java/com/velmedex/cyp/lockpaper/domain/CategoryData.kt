package com.velmedex.cyp.lockpaper.domain

/** A wallpaper category. */
data class CategoryData(var id: String?, var name: String?)
