/*
 * No-argument callback that applies a solid-color background to the stored view for one fixed
 * phase.
 */
package ads.layout

import app.ui.card.CardBackgroundBinder
import app.viewtree.AdContext
import android.view.View

internal class DelayedAdRender(
    private val view: View,
    private val phase: Int,
    private val renderer: CardBackgroundBinder,
    private val viewId: Int?,
    private val adContext: AdContext,
    private val assets: AdRenderOptions
) : () -> Unit {

    override fun invoke() {
        // reset is always true here, so every invocation asks the binder to reset before applying.
        CardBackgroundBinder.applySolidColor(
            targetView = view,
            renderer = renderer,
            fallbackResId = viewId,
            adContext = adContext,
            assets = assets,
            reset = true,
            phase = phase
        )
    }
}
