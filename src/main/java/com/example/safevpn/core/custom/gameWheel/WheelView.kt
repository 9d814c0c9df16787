package com.example.safevpn.core.custom.gameWheel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import wheel.OnRotationListener
import wheel.WheelItem
import wheel.WheelListener

/**
 * The turning part of [LuckyWheel]: [wheelItems] drawn as equal segments, segment 1 centred under
 * the pointer at the top and the others following clockwise. [rotateWheelTo] turns it a few full
 * turns and stops with the given segment under the pointer, then tells the [WheelListener].
 */
class WheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var wheelItems: List<WheelItem> = emptyList()
    private var wheelColor = Color.parseColor("#1B7DB5")
    private var itemsImagePadding = 50
    private var rotationListener: OnRotationListener? = null
    private var wheelListener: WheelListener? = null

    /** The segment (1-based) the wheel last stopped on, or 0 before the first spin. */
    var stoppedOn = 0
        private set

    private val segmentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }
    private val bounds = RectF()

    fun setOnRotationListener(listener: OnRotationListener?) {
        rotationListener = listener
    }

    fun setWheelListener(listener: WheelListener?) {
        wheelListener = listener
    }

    fun setWheelBackgoundWheel(color: Int) {
        wheelColor = color
        invalidate()
    }

    fun setItemsImagePadding(padding: Int) {
        itemsImagePadding = padding
        invalidate()
    }

    /**
     * Turns the wheel clockwise five full turns plus what brings segment [target] (1-based) under
     * the pointer, then tells the wheel listener. A target outside the items stops on segment 1.
     */
    fun rotateWheelTo(target: Int) {
        val count = wheelItems.size.coerceAtLeast(1)
        val index = if (target in 1..count) target - 1 else 0
        rotationListener?.setTarget(target)
        val sweep = 360f / count
        val start = rotation % 360f
        val end = 360f * 5 + (360f - index * sweep) % 360f
        rotation = start
        animate().rotation(end)
            .setDuration(4000L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    rotation = end % 360f
                    stoppedOn = index + 1
                    wheelListener?.onReachTarget()
                }
            })
            .start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        if (size <= 0f) return
        val radius = size / 2f
        val cx = width / 2f
        val cy = height / 2f
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        segmentPaint.color = wheelColor
        canvas.drawCircle(cx, cy, radius, segmentPaint)
        if (wheelItems.isEmpty()) return
        val sweep = 360f / wheelItems.size
        textPaint.textSize = radius / 9f
        wheelItems.forEachIndexed { i, item ->
            val startAngle = -90f - sweep / 2f + i * sweep
            segmentPaint.color = item.color
            canvas.drawArc(bounds, startAngle, sweep, true, segmentPaint)
            val textRadius = radius - itemsImagePadding - textPaint.textSize
            canvas.save()
            canvas.rotate(i * sweep, cx, cy)
            canvas.drawText(item.topText, cx, cy - textRadius, textPaint)
            canvas.drawText(item.bottomText, cx, cy - textRadius + textPaint.textSize * 1.2f, textPaint)
            canvas.restore()
        }
    }
}
