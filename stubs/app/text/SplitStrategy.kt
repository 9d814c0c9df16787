// Stand-in for a string-splitting library's splitter internals: only the members this code calls.
package app.text

/** Splits on one separator character. */
class TextSplitter(val separator: Char)

interface SplitStrategy {
    fun iterator(splitter: TextSplitter, sequence: CharSequence): Iterator<*>
}

/** Walks the parts of sequence between separators, from offset start. */
class SplitIterator(
    val strategy: SplitStrategy,
    val splitter: TextSplitter,
    val sequence: CharSequence,
    start: Int,
) : Iterator<String> {
    private var offset = start

    override fun hasNext(): Boolean = offset <= sequence.length

    override fun next(): String {
        if (!hasNext()) throw NoSuchElementException()
        var end = offset
        while (end < sequence.length && sequence[end] != splitter.separator) end++
        val part = sequence.subSequence(offset, end).toString()
        offset = end + 1
        return part
    }
}
