// Stand-in for kotlinx.coroutines' internal flow symbols: only the NULL marker this code sends.
package app.flow

object FlowSymbols {
    /** Sent through a channel in place of a null value (channels take no nulls here). */
    @JvmField
    val NULL = Any()
}
