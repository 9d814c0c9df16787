/*
 * Each load is timed from onPageStarted, which stamps the fragment's start time, to
 * onPageFinished, which stores the elapsed time and the finished visit on the fragment and hands
 * the visit to the fragment's SearchViewModel to save.
 */
package browser

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.example.safevpn.data.model.search.SafeSearch
import com.example.safevpn.ui.fragment.search.SearchViewFragment
import viewmodel.SearchViewModel

/**
 * The page view's WebView client: times each load and, when a page has finished, stores the visit
 * in the search history.
 */
class SearchWebViewClient(private val fragment: SearchViewFragment) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragment.startTime = System.currentTimeMillis()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Blank URLs and about:blank return here, so the timing, the fragment's visit and the
        // history stay untouched.
        if (url.isNullOrBlank() || url == "about:blank") return
        val now = System.currentTimeMillis()
        fragment.otherTime = now - fragment.startTime
        // A missing or blank title falls back to the URL, which the check above keeps non-blank,
        // so the stored title is never blank.
        val title = view?.title?.takeIf { it.isNotBlank() } ?: url
        val visit = SafeSearch(title, url, 0, now)
        fragment.safeSearch = visit
        ViewModelProvider(fragment)[SearchViewModel::class.java].saveSearch(visit)
    }
}
