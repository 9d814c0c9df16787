/*
 * Keyframed value contract: build its animation, list its keyframes, and report whether it
 * animates.
 */
package animation.keyframes;

import animation.animator.KeyframeAnimation;

import java.util.List;

public interface KeyframeValue {
    KeyframeAnimation createAnimatableValue();

    List getKeyframes();

    boolean isAnimated();
}
