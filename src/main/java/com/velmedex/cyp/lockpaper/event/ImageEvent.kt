/*
 * Carries a list of FileInfo entries as a single event object.
 */
package com.velmedex.cyp.lockpaper.event

import com.velmedex.cyp.lockpaper.utils.image.FileInfo

data class ImageEvent(var imgList:List<FileInfo>)
