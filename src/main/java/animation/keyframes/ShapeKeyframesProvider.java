/*
 * Keyframe provider whose kind, fixed at construction, picks which animation class and mode
 * createAnimatableValue wraps around the keyframes.
 */
package animation.keyframes;

import animation.animator.KeyframeAnimation;
import animation.animator.ObjectKeyframeAnimation;
import animation.animator.ShapeKeyframeAnimation;
import animation.animator.ValueKeyframeAnimation;

import java.util.List;

public final class ShapeKeyframesProvider extends KeyframesProvider {
    public final int kind;

    public ShapeKeyframesProvider(List list, int i) {
        // The list goes to the superclass with a fixed 0 as its second argument; the constructor's
        // int is kept as kind instead.
        super(list, 0);
        this.kind = i;
    }

    @Override // animation.keyframes.KeyframesProvider
    public final KeyframeAnimation createAnimatableValue() {
        switch (this.kind) {
            case 0:
                return new ValueKeyframeAnimation((List) this.keyframes, 0);
            case 1:
                return new ObjectKeyframeAnimation((List) this.keyframes, 0);
            case 2:
                return new ValueKeyframeAnimation((List) this.keyframes, 1);
            case 3:
                return new ObjectKeyframeAnimation((List) this.keyframes, 1);
            case 4:
                return new ObjectKeyframeAnimation((List) this.keyframes, 2);
            case 5:
                return new ShapeKeyframeAnimation((List) this.keyframes);
            // Any kind outside 0 to 5, negatives included, gets a ValueKeyframeAnimation with
            // second argument 2; for example, kind 9 lands here.
            default:
                return new ValueKeyframeAnimation((List) this.keyframes, 2);
        }
    }
}
