package wheel

import android.animation.Animator
import android.view.View
import com.example.safevpn.core.custom.gameWheel.LuckyWheel
import com.example.safevpn.core.custom.gameWheel.WheelView

/**
 * Turns the wheel to [target] once the animation it listens to ends. Kind 2 listens to the
 * zoom-out of the whole [LuckyWheel]; kind 1 to the reset of the [WheelView]'s rotation.
 */
class WheelAnimatorListener(
    private val target: Int,
    private val kind: Int,
    private val view: View
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        val wheel = when (kind) {
            2 -> (view as LuckyWheel).wheel
            else -> view as WheelView
        }
        wheel.rotateWheelTo(target)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
