// Stand-in for an HTML parser's string helper: only the members this code calls.
package strings

object WhitespaceText {
    /** Appends text with every whitespace run as one space; leading whitespace dropped if asked. */
    @JvmStatic
    fun appendNormalized(text: String, sb: StringBuilder, stripLeading: Boolean) {
        var lastWasWhite = false
        var reachedNonWhite = false
        for (c in text) {
            if (c.isWhitespace()) {
                if ((stripLeading && !reachedNonWhite) || lastWasWhite) continue
                sb.append(' ')
                lastWasWhite = true
            } else {
                sb.append(c)
                lastWasWhite = false
                reachedNonWhite = true
            }
        }
    }
}
