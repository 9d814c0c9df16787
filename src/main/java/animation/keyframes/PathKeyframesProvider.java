/*
 * Keyframe provider whose animation is a PathKeyframeAnimation over the stored keyframes.
 */
package animation.keyframes;

import animation.animator.KeyframeAnimation;
import animation.animator.PathKeyframeAnimation;

import java.util.List;

public final class PathKeyframesProvider extends KeyframesProvider {
    public PathKeyframesProvider(Object obj, int i) {
        super(obj, i);
    }

    @Override // animation.keyframes.KeyframesProvider
    public final KeyframeAnimation createAnimatableValue() {
        // The stored keyframes are cast to a List, so they must have been passed in as one.
        return new PathKeyframeAnimation((List) this.keyframes);
    }
}
