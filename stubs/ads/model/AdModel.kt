// Stand-in for an ad SDK's model types: only the members this code calls.
package ads.model

/** An ad failure with its message. */
open class AdError(val message: String) {
    override fun toString(): String = message
}

/** The animations an ad container runs on show and dismiss. */
enum class AnimationEvent { Appear, Disappear }
