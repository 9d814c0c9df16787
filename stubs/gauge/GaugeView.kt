// A stand-in for the speed gauge view library that the speed test layout used (not on Maven
// Central): called members only, drawing a plain arc up to value / maxValue.
package gauge

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class GaugeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var maxValue = 100.0
    private var drawValueText = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 16f; color = Color.BLUE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 32f; textAlign = Paint.Align.CENTER }

    var value: Float = 0f
        set(v) { field = v; invalidate() }

    fun setMaxValue(max: Double) { maxValue = max; invalidate() }
    fun setDrawValueText(draw: Boolean) { drawValueText = draw; invalidate() }
    fun setProgressColor(color: Int) { paint.color = color; invalidate() }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        val oval = RectF(inset, inset, width - inset, height - inset)
        val sweep = (value / maxValue).coerceIn(0.0, 1.0) * 270f
        canvas.drawArc(oval, 135f, sweep.toFloat(), false, paint)
        if (drawValueText) canvas.drawText(String.format("%.1f", value), width / 2f, height / 2f, textPaint)
    }
}
