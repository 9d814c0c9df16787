package app.util

/** One step run with a value (a session, an error, a factory ...); the step decides the value's type. */
fun interface Action {
    fun execute(o: Any?)
}
