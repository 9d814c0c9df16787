/*
 * No-argument callback that redraws the target view's gradient background from phase params,
 * renderer and assets fixed at construction.
 */
package ads.layout

import adconfig.AdPhaseElements
import app.ui.card.CardBackgroundBinder
import app.viewtree.AdContext
import android.view.View

internal class AdElementsRender(
    private val adContext: AdContext,
    private val phaseParams: AdPhaseElements,
    private val renderer: CardBackgroundBinder,
    private val view: View,
    private val viewId: Int?,
    private val assets: AdRenderOptions
) : () -> Unit {

    override fun invoke() {
        // Unlike AdElementsListUpdater, this always uses the stored element list.
        CardBackgroundBinder.applyGradient(
            adContext = adContext,
            phaseParams = phaseParams,
            renderer = renderer,
            targetView = view,
            fallbackResId = viewId,
            assets = assets
        )
    }
}
