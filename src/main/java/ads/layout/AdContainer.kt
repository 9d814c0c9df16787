/*
 * Tracks one ad banner's laid-out elements and the background renderer tied to it. attachAdElement
 * turns an element's dp layout settings into pixel layout params, adds the element's view and
 * records it as active when the elements container's id equals this container's id.
 * detachAdElement drops an element and, once none remain active, redraws the banner background
 * through the renderer. release undoes all of this and clears the banner view, so the container
 * can be reused after its id is set again.
 */
package ads.layout

import adconfig.AdAnchor
import adconfig.AdPhaseParams
import adview.AdElementsContainer
import adview.AdLayoutParams
import app.media.AdRepository
import app.ui.card.CardBackgroundBinder
import display.DisplayUtils
import rendering.AdRendererFactory
import element.AdElement
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.datastore.preferences.protobuf.l0_2
import java.util.concurrent.CopyOnWriteArrayList

internal class AdContainer(
    val assetsHolder: Any,
    context: Context,
    repository: AdRepository,
    val adPhaseParams: AdPhaseParams
) {

    var id = -1
    var bannerView: FrameLayout? = null
    val activeValues = HashSet<AdElement>()
    /**
     * A renderer is built only when the phase params name a renderer type, so every use below must
     * handle null; it gets the application context rather than the passed one.
     */
    val renderer: CardBackgroundBinder? = adPhaseParams.rendererType?.let { type ->
        AdRendererFactory.create(
            type = type,
            context = context.applicationContext,
            repository = repository
        )
    }

    /**
     * Cancels the renderer animation first, then empties the view children and detaches the banner
     * from its parent before dropping the reference.
     */
    fun release() {
        renderer?.cancelAnimation()
        activeValues.clear()
        id = -1
        bannerView?.let { view ->
            view.removeAllViews()
            DisplayUtils.removeFromParent(view)
        }
        bannerView = null
    }

    fun attachAdElement(
        context: Context,
        rootContainer: ViewGroup,
        elementsContainer: AdElementsContainer,
        adElements: CopyOnWriteArrayList<AdElement>,
        adElement: AdElement,
    ) {
        // An element with no view is skipped entirely and nothing is recorded.
        val view = adElement.obtainView() ?: return
        val style = adElement.style
        val params = style.layout
        val width = params.width
        // Any size that converts to zero or less becomes -1; for example a width of 0 dp gives 0
        // px, fails the check and is stored as -1.
        val widthPx = DisplayUtils.dpToPx(context, width).takeIf { it > 0 } ?: -1
        val height = params.height
        val heightPx = DisplayUtils.dpToPx(context, height).takeIf { it > 0 } ?: -1
        val layoutParams = AdLayoutParams(widthPx, heightPx)
        layoutParams.widthMode = params.widthMode
        layoutParams.heightMode = params.heightMode
        val leftMargin = DisplayUtils.dpToPx(context, params.marginLeft)
        val topMargin = DisplayUtils.dpToPx(context, params.marginTop)
        val rightMargin = -DisplayUtils.dpToPx(context, params.marginRight)
        val bottomMargin = -DisplayUtils.dpToPx(context, params.marginBottom)
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        // Centering uses the raw converted height with >= 0, not heightPx, so a 0 dp height with
        // verticalCenter set still centers; otherwise the top and bottom anchors are applied
        // against the other elements.
        if (DisplayUtils.dpToPx(context, height) >= 0 && params.verticalCenter != null) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        } else {
            layoutParams.applyAnchor(params.topAnchor, AdAnchor.Top, 6, 3, 10, adElements)
            layoutParams.applyAnchor(params.bottomAnchor, AdAnchor.Bottom, 8, 2, 12, adElements)
        }
        if (DisplayUtils.dpToPx(context, width) >= 0 && params.horizontalCenter != null) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        } else {
            layoutParams.applyAnchor(params.leftAnchor, AdAnchor.Left, 5, 1, 9, adElements)
            layoutParams.applyAnchor(params.rightAnchor, AdAnchor.Right, 7, 0, 11, adElements)
        }
        elementsContainer.addView(view, layoutParams)
        // The view is already added before attaching, so if attachTo throws, the view stays in the
        // container but the element is never marked active.
        try {
            adElement.attachTo(rootContainer)
            // Only elements attached to the container whose id matches this one count toward
            // activeValues; the set ignores duplicates.
            if (elementsContainer.id == id) {
                activeValues.add(adElement)
            }
        } catch (caught: Throwable) {
            l0_2.c(caught)
        }
    }

    /**
     * The empty check runs even when the element was not in the set, so the background is redrawn
     * whenever no active elements remain and both the banner view and the renderer exist.
     */
    fun detachAdElement(adForm: AdElement) {
        activeValues.remove(adForm)
        if (activeValues.isEmpty()) {
            val view = bannerView
            if (view != null) {
                val renderer = renderer
                if (renderer != null) {
                    val assets = AdRenderOptions()
                    renderer.applyBackground(
                        assetsHolder = assetsHolder,
                        targetView = view,
                        assets = assets,
                    )
                }
            }
        }
    }
}
