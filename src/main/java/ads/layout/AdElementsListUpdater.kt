/*
 * Callback that takes a fresh list of ad elements and redraws the target view's gradient
 * background with it.
 */
package ads.layout

import adconfig.AdPhaseElements
import app.ui.card.CardBackgroundBinder
import app.viewtree.AdContext
import element.AdElement
import android.view.View

internal class AdElementsListUpdater(
    private val adContext: AdContext,
    private val phaseParams: AdPhaseElements,
    private val renderer: CardBackgroundBinder,
    private val view: View,
    private val viewId: Int?,
    private val assets: AdRenderOptions
) : (List<AdElement>) -> Unit {

    override fun invoke(elements: List<AdElement>) {
        // Each call builds a new copy holding the given elements, so the stored phase params stay
        // unchanged between calls.
        val updatedParams = phaseParams.copy(elements = elements)
        CardBackgroundBinder.applyGradient(
            adContext = adContext,
            phaseParams = updatedParams,
            renderer = renderer,
            targetView = view,
            fallbackResId = viewId,
            assets = assets
        )
    }
}
