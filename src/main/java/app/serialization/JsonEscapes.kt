package app.serialization

object JsonEscapes {
    /**
     * Sized so the backslash, the highest escaped code, is the last slot; slots left null mean the
     * character is copied unchanged.
     */
    val escapeTable = arrayOfNulls<String>('\\'.code + 1).also { array ->
        for (i in 0..0x1f) {
            val c = i.toChar()
            array[i] = "\\u" + c.hexDigit(12) + c.hexDigit(8) + c.hexDigit(4) + c.hexDigit(0)
        }
        array['"'.code] = "\\\""
        array['\\'.code] = "\\\\"
        array['\t'.code] = "\\t"
        array[0x08] = "\\b"
        array['\n'.code] = "\\n"
        array['\r'.code] = "\\r"
        array[0x0c] = "\\f"
    }
    val escapeFlags = ByteArray('\\'.code + 1).also { array ->
        for (i in 0..0x1f) {
            array[i] = 1.toByte()
        }
        array['"'.code] = '"'.code.toByte()
        array['\\'.code] = '\\'.code.toByte()
        array['\t' .code] = 't'.code.toByte()
        array[0x08] = 'b'.code.toByte()
        array['\n'.code] = 'n'.code.toByte()
        array['\r'.code] = 'r'.code.toByte()
        array[0x0c] = 'f'.code.toByte()
    }
}

fun StringBuilder.appendEscaped(value: String) {
    append('"')
    val length = value.length
    var lastPos = 0
    for (i in 0 until length) {
        val code = value[i].code
        // Codes past the table never need escaping, and the bound check keeps them from indexing
        // out of range.
        val char = if (code < JsonEscapes.escapeTable.size) JsonEscapes.escapeTable[code] else null
        if (char == null) {
            continue
        } else {
            if (i != lastPos) append(value, lastPos, i) // Flush the accumulated string if any
            append(char) // Append escaped value
            lastPos = i + 1 // Continue after the escaped character
        }
    }
    // Flush the accumulated string if something was actually escaped, otherwise the entire string is fine as is
    if (lastPos != 0) append(value, lastPos, length)
    else append(value)
    append('"')
}

private fun Char.hexDigit(shift: Int) = ((this.code shr shift) and 0xf).let { if (it < 10) '0' + it else 'a' + (it - 10) }
