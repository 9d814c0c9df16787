/*
 * Routes animator events by type code. Code 0 forwards cancel, end and start to a HomeAdAction.
 * Code 1 finishes a FadeTransition at full fraction on end. Code 2 records an animator in a
 * TransitionState on start and removes it from both lists on end. Code 3 sets a weakly held view's
 * background on start. Other codes fall back to the adapter's defaults.
 */
package app.viewtree

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View
import collection.AnimatorList
import java.lang.ref.WeakReference
import transition.TransitionState

@Suppress("unused")
class AnimatorCallback constructor(
    private val type: Int, private val first: Any, private val second: Any
) : AnimatorListenerAdapter() {
    /**
     * first and second must have the types the chosen code casts them to, or the callback throws.
     */
    override fun onAnimationCancel(animation: Animator?) {
        if (type == 0) (first as HomeAdAction).onCancel() else super.onAnimationCancel(animation)
    }

    override fun onAnimationEnd(animation: Animator?) {
        when {
            type == 0 -> (first as HomeAdAction).onEnd()
            type == 1 -> {
                val t = first as FadeTransition
                t.animation.setFraction(1.0f)
                ViewTransitions.dispatchOnEnd(second as View, t)
            }
            type == 2 -> {
                (first as AnimatorList).remove(animation)
                (second as TransitionState).animators.remove(animation)
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animation: Animator?) {
        when {
            type == 0 -> (first as HomeAdAction).onStart()
            type == 2 -> (second as TransitionState).animators.add(animation)
            type == 3 -> (first as WeakReference<View>).get()?.background = second as Drawable
            else -> super.onAnimationStart(animation)
        }
    }

    /**
     * Builds a code-2 callback, with the list as first and the state as second.
     */
    constructor(transitionState: TransitionState, animatorList: AnimatorList) : this(2, animatorList, transitionState)
}
