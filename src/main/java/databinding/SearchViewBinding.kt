/*
 * Gives typed access to the browser page screen's web view, pull-to-refresh container and
 * navigation controls, each found once when the binding is built. Only bind constructs it. The
 * inflate overloads inflate search_view detached and then hand the root to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R

/** Binding of res/layout/search_view.xml: the browser's page view. */
class SearchViewBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Ids shared with the start page, such as backIv or searchEt, are resolved only within this
     * root's view tree.
     */
    val webView: WebView = rootView.findViewById(R.id.webView)
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh)
    val backIv: ImageView = rootView.findViewById(R.id.backIv)
    val forwardIv: ImageView = rootView.findViewById(R.id.forwardIv)
    val closeIv: ImageView = rootView.findViewById(R.id.closeIv)
    val searchEt: EditText = rootView.findViewById(R.id.searchEt)
    val tabsCl: View = rootView.findViewById(R.id.tabsCl)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SearchViewBinding = inflate(inflater, null, false)

        /**
         * inflate is told not to attach, so the returned View is the inflated root. Attaching then
         * happens by hand, and only when a parent exists.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): SearchViewBinding =
            bind(inflater.inflate(R.layout.search_view, parent, false).also { if (attach) parent?.addView(it) })

        @JvmStatic
        fun bind(root: View): SearchViewBinding = SearchViewBinding(root)
    }
}
