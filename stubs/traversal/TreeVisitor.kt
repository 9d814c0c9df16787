// Stand-in for an HTML parser's node visitor: only the members this code calls.
package traversal

import markup.ServerListPresenter

interface TreeVisitor {
    /** Called when a node is entered. */
    fun appendText(node: ServerListPresenter?, depth: Int)

    /** Called when a node is left, after its children. */
    fun appendSeparator(node: ServerListPresenter?, depth: Int)
}
