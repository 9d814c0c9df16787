// Stand-in for an HTML parser's tag description: only the members this code calls.
package tags

class TagInfo(
    @JvmField val name: String,
    @JvmField val formatsAsBlock: Boolean,
    @JvmField val preservesWhitespace: Boolean = false
)
