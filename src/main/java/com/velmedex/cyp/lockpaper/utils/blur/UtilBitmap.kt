/*
 * Blurs a bitmap in plain Kotlin: it shrinks the bitmap to a quarter of each side, box-blurs rows
 * then columns, and draws the result back up to full size with filtering.
 */
package com.velmedex.cyp.lockpaper.utils.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/** Blurs bitmaps in plain code (scale down, box blur, scale up), so it also runs where RenderScript doesn't. */
object UtilBitmap {

    @JvmStatic
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Float): Bitmap {
        val w = maxOf(1, bitmap.width / 4)
        val h = maxOf(1, bitmap.height / 4)
        // The radius is clamped to 1..25 and applies to the small copy, so radius 10 means a
        // 21-pixel window there, about 84 original pixels.
        val r = radius.toInt().coerceIn(1, 25)
        val pixels = IntArray(w * h)
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        // The first pass treats each of the h rows as a line of w adjacent pixels. The second pass
        // treats each of the w columns as a line, stepping by w, and writes back into pixels.
        boxPass(pixels, tmp, h, w, w, 1, r)
        boxPass(tmp, pixels, w, h, 1, w, r)
        val small = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(small, null, Rect(0, 0, out.width, out.height), Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }

    /** A sliding-window mean of width 2r+1 along each of [lines] lines, edges clamped. */
    private fun boxPass(src: IntArray, dst: IntArray, lines: Int, len: Int, lineStep: Int, step: Int, r: Int) {
        val div = 2 * r + 1
        for (l in 0 until lines) {
            val base = l * lineStep
            val sum = IntArray(4)
            fun add(c: Int, sign: Int) {
                sum[0] += sign * (c ushr 24)
                sum[1] += sign * (c shr 16 and 0xFF)
                sum[2] += sign * (c shr 8 and 0xFF)
                sum[3] += sign * (c and 0xFF)
            }
            for (k in -r..r) add(src[base + k.coerceIn(0, len - 1) * step], 1)
            for (i in 0 until len) {
                dst[base + i * step] =
                    (sum[0] / div shl 24) or (sum[1] / div shl 16) or (sum[2] / div shl 8) or (sum[3] / div)
                // Each step removes the pixel leaving the window and adds the one entering it, so
                // a line costs the same whatever the radius. Edges repeat the end pixel.
                add(src[base + (i - r).coerceAtLeast(0) * step], -1)
                add(src[base + (i + r + 1).coerceAtMost(len - 1) * step], 1)
            }
        }
    }
}
