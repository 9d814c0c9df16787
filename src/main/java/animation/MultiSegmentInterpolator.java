/*
 * Turns animation progress into a value along a chain of key values. It splits 0 to 1 into equal
 * segments and hands the two ends of the segment the input falls in, plus the progress across it,
 * to BillingContextProvider.interpolate.
 */
package animation;

import app.ads.BillingContextProvider;

import android.view.animation.Interpolator;

public abstract class MultiSegmentInterpolator implements Interpolator {

    public final float[] values;
    public final float segmentSize;


    public MultiSegmentInterpolator(float[] values) {
        this.values = values;
        // Needs at least two values; five values give four segments of 0.25 each.
        this.segmentSize = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if(input >= 1.0f)
            return 1.0f;

        if(input <= 0f)
            return 0f;

        // With five values and input 0.6 the index is (int)(4 * 0.6) = 2, the progress inside that
        // segment is 0.1 and the relative progress is 0.4; min keeps index + 1 inside the array.
        int smallestElementIndex = Math.min((int) ((values.length - 1) * input), values.length - 2);
        float segmentProgress = input - smallestElementIndex * segmentSize;
        float relativeProgress = segmentProgress / segmentSize;

        float segmentStart = values[smallestElementIndex];
        float segmentEnd = values[smallestElementIndex + 1];

        return BillingContextProvider.interpolate(segmentEnd, segmentStart, relativeProgress, segmentStart);
    }
}
