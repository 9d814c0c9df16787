package app.insets

// One class serves several callbacks; [kind] selects which behaviour each one has.
class SwitchedCallback(@JvmField val kind: Int) : g9.h_2,
    E9.r_2,
    j4.g_2,
    m5.y_2,
    X.v_2,
    sb.b_2 {

    /**
     * A target that is not an InsetsTarget throws ClassCastException before kind is checked.
     */
    override fun invoke(target: Any) {
        val value = target as app.insets.InsetsTarget
        when (kind) {
            0 -> value.javaClass
            1 -> value.javaClass
            2 -> value.javaClass
            3 -> value.javaClass
            4 -> value.javaClass
            5 -> value.javaClass
            6 -> value.javaClass
            7 -> value.javaClass
            8 -> value.javaClass
            9 -> value.javaClass
            10 -> value.javaClass
            else -> value.javaClass
        }
    }

    /**
     * Every kind behaves the same here. The four values from f(519) become left, top, right and
     * bottom padding, and the insets are returned as received.
     */
    override fun H(view: android.view.View, insets: X.B0_2): X.B0_2 {
        when (kind) {
            21 -> {
                val bars: P.b_2 = insets.a.f(519)
                // setPadding replaces any padding set earlier, such as padding from the layout.
                view.setPadding(bars.a, bars.b, bars.c, bars.d)
                return insets
            }
            20 -> {
                val bars: P.b_2 = insets.a.f(519)
                view.setPadding(bars.a, bars.b, bars.c, bars.d)
                return insets
            }
            22 -> {
                val bars: P.b_2 = insets.a.f(519)
                view.setPadding(bars.a, bars.b, bars.c, bars.d)
                return insets
            }
            23 -> {
                val bars: P.b_2 = insets.a.f(519)
                view.setPadding(bars.a, bars.b, bars.c, bars.d)
                return insets
            }
            24 -> {
                val bars: P.b_2 = insets.a.f(519)
                view.setPadding(bars.a, bars.b, bars.c, bars.d)
                return insets
            }
            else -> {
                val bars: P.b_2 = insets.a.f(519)
                view.setPadding(bars.a, bars.b, bars.c, bars.d)
                return insets
            }
        }
    }

    /**
     * Each call builds a new one-element array with a new extractor. Any kind outside 12 to 16
     * gets ma.d_2.
     */
    override fun createExtractors(): Array<E9.o_2> {
        return when (kind) {
            12 -> arrayOf(la.a_2())
            13 -> arrayOf(la.c_2())
            14 -> arrayOf(la.d_2())
            15 -> arrayOf(la.z_2())
            16 -> {
                val factory = ba.j_2.Jo
                val adjuster = g9.v_2(0L)
                z5.P_2.b
                arrayOf(la.C_2(1, 1, factory, adjuster, U.i_2(0, z5.s0_2.e)))
            }
            else -> arrayOf(ma.d_2())
        }
    }

    /**
     * Errors are dropped for every kind and are neither logged nor rethrown.
     */
    override fun a(error: java.lang.Exception) {
    }

    override fun get(): Any? {
        // Any kind other than 26 to 28 gets the Gradient message.
        return when (kind) {
            26 -> "BackgroundSource don't found. Can't create Color"
            27 -> "ColorSource don't found. Can't create context gradient"
            28 -> "ColorSource don't found. Can't parse color"
            else -> "ColorSource don't found. Can't create Gradient"
        }
    }
}
