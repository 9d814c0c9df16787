package browser

/**
 * The browser's shared listeners: the start page, the page view and the tabs dialog reach each
 * other through them. Each slot holds the last listener set.
 */
object SearchCallbacks {
    @JvmStatic
    var homeSearchListener: ((String) -> Unit)? = null

    @JvmStatic
    var viewSearchListener: ((String) -> Unit)? = null

    @JvmStatic
    var voiceSearchListener: (() -> Unit)? = null
}
