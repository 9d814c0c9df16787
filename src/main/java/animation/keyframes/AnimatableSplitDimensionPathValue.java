/*
 * Position value whose x and y come from separate path keyframe providers. createAnimatableValue
 * builds one animation per axis and joins them into a split-path animation. It has no keyframe
 * list of its own, and it reports animation only when both axes animate.
 */
package animation.keyframes;

import animation.animator.KeyframeAnimation;
import animation.animator.PathKeyframeAnimation;
import animation.animator.SplitPathKeyframeAnimation;

import java.util.List;

public final class AnimatableSplitDimensionPathValue implements KeyframeValue {
    public final PathKeyframesProvider xValue;
    public final PathKeyframesProvider yValue;

    public AnimatableSplitDimensionPathValue(PathKeyframesProvider pathKeyframesProvider, PathKeyframesProvider yValue) {
        this.xValue = pathKeyframesProvider;
        this.yValue = yValue;
    }

    @Override // animation.keyframes.KeyframeValue
    public final KeyframeAnimation createAnimatableValue() {
        KeyframeAnimation xAnimation = this.xValue.createAnimatableValue();
        KeyframeAnimation yAnimation = this.yValue.createAnimatableValue();
        // The casts hold because PathKeyframesProvider always returns a PathKeyframeAnimation.
        PathKeyframeAnimation xPath = (PathKeyframeAnimation) xAnimation;
        PathKeyframeAnimation yPath = (PathKeyframeAnimation) yAnimation;
        return new SplitPathKeyframeAnimation(xPath, yPath);
    }

    @Override // animation.keyframes.KeyframeValue
    public final List getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override // animation.keyframes.KeyframeValue
    public final boolean isAnimated() {
        // Both axes must animate: with x animated and y static, the value counts as not animated.
        if (this.xValue.isAnimated() && this.yValue.isAnimated()) {
            return true;
        }
        return false;
    }
}
