// Stand-in for a helper class the shrinker placed under this name: only the members this code calls.
package com.applovin.impl

object U_2 {
    /** String.format over the first count arguments; label names the call for error messages. */
    @JvmStatic
    fun q(format: String, label: String, count: Int, args: Array<Any?>): String =
        String.format(format, *args.copyOf(count))
}
