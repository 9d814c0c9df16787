package support;

import com.example.safevpn.R;

/** Attribute sets read by position by the custom views. */
public final class Styleables {
    private Styleables() {
    }

    /** LuckyWheel: 0 pointer drawable, 1 wheel colour, 2 image padding. */
    public static final int[] luckyWheel = R.styleable.LuckyWheel;
}
