/*
 * Draws a 3×3 grid of rings that the user links by dragging. A ring joins the pattern when the
 * finger passes within a third of a cell of its centre, and each ring joins only once. Lines
 * connect the rings in the order touched, plus one line to the finger while it is down. On lift,
 * onComplete gets the order as digits, with cells numbered 0 to 8 row by row, so an L down the
 * left side and along the bottom gives "03678".
 */
package com.velmedex.cyp.lockpaper.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.velmedex.cyp.lockpaper.utils.isGesPwdColorful
import kotlin.math.hypot

/** 3×3 pattern pad; a finished drawing gives the order of its points as digits "0".."8". */
class GestureView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var onComplete: ((String) -> Unit)? = null
    private val order = ArrayList<Int>()
    private val centers = Array(9) { PointF() }
    private var cell = 0f
    private var touchX = -1f
    private var touchY = -1f
    private var colorful = isGesPwdColorful(context)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 4f
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 10f
        strokeCap = Paint.Cap.ROUND
    }

    fun setColorful(b: Boolean) {
        colorful = b
        invalidate()
    }

    fun clear() {
        order.clear()
        touchX = -1f
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The grid is a centred square on the shorter side. On a 300×360 view each cell is 100 and
        // the grid starts 30 down, so cell 4 sits at (150, 180).
        cell = minOf(w, h) / 3f
        val left = (w - cell * 3) / 2
        val top = (h - cell * 3) / 2
        for (i in 0 until 9) centers[i].set(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f))
    }

    private fun lineColor(i: Int) =
        if (colorful) Color.HSVToColor(floatArrayOf(i * 45f % 360, 0.8f, 1f)) else Color.WHITE

    override fun onDraw(canvas: Canvas) {
        for (i in 1 until order.size) {
            linePaint.color = lineColor(i - 1)
            val a = centers[order[i - 1]]
            val b = centers[order[i]]
            canvas.drawLine(a.x, a.y, b.x, b.y, linePaint)
        }
        if (touchX >= 0 && order.isNotEmpty()) {
            linePaint.color = lineColor(order.size - 1)
            val a = centers[order.last()]
            canvas.drawLine(a.x, a.y, touchX, touchY, linePaint)
        }
        centers.forEachIndexed { i, p ->
            circlePaint.style = Paint.Style.STROKE
            canvas.drawCircle(p.x, p.y, cell / 4, circlePaint)
            if (i in order) {
                circlePaint.style = Paint.Style.FILL
                canvas.drawCircle(p.x, p.y, cell / 10, circlePaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // A new press starts a fresh pattern, while moves keep adding to the current one.
                if (event.action == MotionEvent.ACTION_DOWN) order.clear()
                touchX = event.x
                touchY = event.y
                centers.forEachIndexed { i, p ->
                    if (i !in order && hypot(p.x - touchX, p.y - touchY) < cell / 3) {
                        order.add(i)
                    }
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touchX = -1f
                invalidate()
                // A touch that reaches no ring reports nothing.
                if (order.isNotEmpty()) onComplete?.invoke(order.joinToString(""))
            }
        }
        return true
    }
}
