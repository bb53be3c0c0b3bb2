package com.velmedex.cyp.lockpaper.utils.image

/** A picture file found on the device. */
data class FileInfo(var path: String, var name: String, var size: Long)
