/*
 * Dims the whole screen except a rounded hole over one target view, and hosts the inflated
 * tutorial card. show converts the target's screen position into this view's coordinates, stores
 * the padded rectangle, redraws, fills the card and then moves the card to the half of the screen
 * away from the target. onDraw paints the scrim, erases the stored rectangle and outlines it.
 */
package app.tutorial

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import app.ui.callbacks.NewUiHomeAction
import com.example.safevpn.R
import databinding.TutorialCardBinding

/**
 * A single full-screen overlay drawn above the app for the tutorial.
 *
 * It dims everything EXCEPT the currently targeted view (that area is "cut
 * out" so the highlighted element stays visible) and shows the callout card
 * with the title/subtitle/action button.
 */
class TutorialOverlayView(context: Context) : FrameLayout(context) {

    private val binding = TutorialCardBinding.inflate(LayoutInflater.from(context), this, true)

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = "#B3000000".toColorInt()   // ~70% black scrim
        style = Paint.Style.FILL
    }
    /**
     * Paints transparent pixels, erasing the scrim wherever it draws.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val clipRect = Rect()
    /**
     * A float copy of clipRect, because drawRoundRect takes a RectF.
     */
    private val highlightRect = RectF()

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        alpha = 190
        style = Paint.Style.STROKE
        strokeWidth = dp(1.5f).toFloat()
    }

    /**
     * Reused buffers for getLocationOnScreen, so no arrays are allocated on each step.
     */
    private val windowLocation = IntArray(2)
    private val targetLocation = IntArray(2)

    /**
     * Space around the target; at density 2 this is 8px on each side.
     */
    private val padding = dp(4f)
    /**
     * A 14dp radius in pixels, kept as a float for drawRoundRect.
     */
    private val cornerRadius = 14 * resources.displayMetrics.density

    init {
        // FrameLayout skips onDraw by default; without this call the scrim would never be drawn.
        setWillNotDraw(false)
        // The CLEAR xfermode needs an offscreen layer so it erases only the scrim. The software
        // layer provides one, letting the app below show through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Taps outside the card's button, even over the hole, land on the overlay instead of on
        // the views below.
        isClickable = true
        isFocusable = true
    }

    private fun dp(value: Float) =
        (value * resources.displayMetrics.density).toInt()

    /**
     * Points the spotlight at the step's target view and fills the callout
     * card with its title/subtitle/action text. Safe to call before the
     * overlay has been laid out; defers until the next layout in that case.
     */
    fun show(step: TutorialStep, onActionClick: NewUiHomeAction) {
        // A zero size means the overlay has not been laid out yet, so positions measured now would
        // be wrong.
        if (width == 0 || height == 0) {
            if (isLaidOut && !isLayoutRequested) show(step, onActionClick)
            else addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    show(step, onActionClick)
                }
            })
            return
        }

        getLocationOnScreen(windowLocation)
        step.targetView.getLocationOnScreen(targetLocation)

        // Subtracting this view's screen origin converts screen coordinates into local ones. For
        // example, a target at y=300, an overlay at y=24 and a padding of 8 give a top of 268.
        val left = targetLocation[0] - windowLocation[0] - padding
        val top = targetLocation[1] - windowLocation[1] - padding
        // Adding the target size plus padding on both sides makes the hole 2 * padding larger in
        // each direction.
        val right = left + step.targetView.width + 2 * padding
        val bottom = top + step.targetView.height + 2 * padding
        clipRect.set(left, top, right, bottom)
        highlightRect.set(clipRect)
        // Redrawn so the cut-out moves to this step's target.
        invalidate()

        binding.titleView.text = step.title
        binding.subtitleView.text = step.subtitle

        binding.actionButton.apply {
            text = step.actionText
            if (step.isLastStep) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                setTextColor(ContextCompat.getColor(context, R.color.primaryLight))
            } else {
                setBackgroundColor(ContextCompat.getColor(context, R.color.primaryLight))
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            // Each step sets a new listener, replacing the previous one, so only the current
            // step's callback runs.
            setOnClickListener { onActionClick() }
        }

        binding.root.post { alignCardTowardTarget() }
    }

    private fun alignCardTowardTarget() {
        val card = binding.root
        val params = card.layoutParams as LayoutParams
        // A target in the top half puts the card at the bottom, and the reverse. For example, a
        // height of 2000 with centerY 600 gives a bottom card.
        if (clipRect.centerY() < height / 2) {
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            params.bottomMargin = dp(32f)
        } else {
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            params.topMargin = dp(56f)
        }
        card.layoutParams = params
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The scrim is drawn first, then CLEAR erases the rounded hole from it, then the stroke
        // outlines the hole.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)
        // clipRect stays empty until the first show, so until then the whole view remains dimmed.
        if (!clipRect.isEmpty) {
            canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, clearPaint)
            canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, strokePaint)
        }
    }
}
