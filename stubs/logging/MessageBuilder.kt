// Stand-in for a logger's lazy message: only the members this code calls.
package logging

fun interface MessageBuilder {
    fun invoke(): Any?
}
