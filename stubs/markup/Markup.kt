// Stand-in for an HTML parser's node tree (nodes, elements, text nodes): only the members this code calls.
package markup

import tags.TagInfo

/** A node of the tree; children are added with [appendChild]. */
open class ServerListPresenter {
    var parentNode: ServerListPresenter? = null
        private set
    private val children = ArrayList<ServerListPresenter>()

    fun appendChild(child: ServerListPresenter) {
        child.parentNode = this
        children.add(child)
    }

    fun nextSibling(): ServerListPresenter? {
        val siblings = parentNode?.children ?: return null
        val index = siblings.indexOf(this) + 1
        return if (index < siblings.size) siblings[index] else null
    }
}

open class MarkupElement(@JvmField val tag: TagInfo) : ServerListPresenter() {
    companion object {
        /** True when the node or one of its five nearest ancestors keeps whitespace (like pre). */
        @JvmStatic
        fun preservesWhitespace(node: ServerListPresenter?): Boolean {
            var current = node
            var depth = 0
            while (current != null && depth < 6) {
                if (current is MarkupElement && current.tag.preservesWhitespace) return true
                current = current.parentNode
                depth++
            }
            return false
        }
    }
}

open class TextFragment(private val text: String) : ServerListPresenter() {
    fun fullText(): String = text

    companion object {
        @JvmStatic
        fun endsWithSpace(sb: StringBuilder): Boolean = sb.isNotEmpty() && sb[sb.length - 1] == ' '
    }
}

/** Text kept as written (CDATA). */
class RawTextNode(text: String) : TextFragment(text)
