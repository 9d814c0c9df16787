// Stand-in for a UI library's inset-padded view: only the members this code calls.
package app.layout

interface InsetsTarget {
    var insetLeft: Int
    var insetTop: Int
    var insetRight: Int

    fun applyInsets()
}
