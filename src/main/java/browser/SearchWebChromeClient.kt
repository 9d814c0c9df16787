package browser

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.example.safevpn.ui.fragment.search.SearchViewFragment

/** The page view's chrome client: keeps the load progress on the fragment. */
class SearchWebChromeClient(private val fragment: SearchViewFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        fragment.progress = newProgress
    }
}
