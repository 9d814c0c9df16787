// Stand-in for an SDK countdown's tick listener: only the members this code calls.
package app.timer

interface TickListener {
    fun onTick(seconds: Long) {}
    fun onFinished() {}
}
