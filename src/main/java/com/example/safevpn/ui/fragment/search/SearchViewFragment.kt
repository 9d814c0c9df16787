/*
 * Shows the URL handed over by SearchHomeFragment in a WebView with its own back, forward,
 * refresh, close and tabs controls. onViewCreated reads the query, label and position arguments,
 * configures the WebView settings and loads the query. It then attaches the view and chrome
 * clients, passing each of them this fragment. Focusing the search field, the close button and the
 * view and voice hooks in SearchCallbacks each return to the search home destination. Like the
 * home screen, it keeps the lambdas it puts into SearchCallbacks and resets them in onDestroyView
 * only while they are still its own.
 */
package com.example.safevpn.ui.fragment.search

import android.os.Bundle
import android.util.AndroidRuntimeException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebSettings
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import browser.SearchCallbacks
import browser.SearchWebChromeClient
import browser.SearchWebViewClient
import com.example.safevpn.R
import com.example.safevpn.data.model.search.SafeSearch
import dagger.hilt.android.AndroidEntryPoint
import databinding.SearchViewBinding
import extensions.onClick
import viewmodel.SearchViewModel

@AndroidEntryPoint
class SearchViewFragment : Fragment() {
    private val TAG = "SearchViewFragment"
    private val binding by lazy { SearchViewBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<SearchViewModel>()
    var progress = 0
    var startTime = 0L
    var otherTime = 0L
    /**
     * Filled from the navigation arguments; each becomes null when its key is absent.
     */
    private var query: String? = ""
    private var label: String? = ""
    private var position: String? = ""
    /**
     * Last known page address; refresh falls back to it when the WebView reports no current URL.
     */
    private var url = ""
    private var ownViewListener: Any? = null
    private var ownVoiceListener: Any? = null

   lateinit var safeSearch: SafeSearch

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        query = arguments?.getString("query")
        label = arguments?.getString("label")
        position = arguments?.getString("position")


        viewModel.observe {
            it.searchHistoryLiveData.observe(viewLifecycleOwner) {
            }
            it.deleteHistory.observe(viewLifecycleOwner) {

            }
        }

        // An AndroidRuntimeException whose message mentions WebView gets a toast asking the user
        // to install WebView; any other failure is only logged, and the fragment carries on with
        // default settings.
        try {
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.domStorageEnabled = true
            binding.webView.settings.setSupportZoom(true)
            binding.webView.settings.builtInZoomControls = true
            binding.webView.settings.displayZoomControls = false
            binding.webView.settings.useWideViewPort = true
            binding.webView.settings.loadWithOverviewMode = true
            binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        }  catch (e: AndroidRuntimeException) {
            if (e.message?.contains("WebView") == true) {
                Toast.makeText(requireContext(),"WebView error, Please install WebView", Toast.LENGTH_SHORT).show()
            } else
            Log.e(TAG, "init: error ")
        }catch (e: Exception) {
            Log.e(TAG, "init: error ")
        }
        // Nothing is loaded without a query argument; the !! holds because query is a private
        // field checked just above on the same thread.
        if (query != null) {
            try {
                // Failures here are handled the same way as the settings block above: a toast for
                // WebView-related AndroidRuntimeException, a log entry otherwise.
                binding.webView.loadUrl(query!!)
            }  catch (e: AndroidRuntimeException) {
                if (e.message?.contains("WebView") == true) {
                    Toast.makeText(requireContext(),"WebView error, Please install WebView", Toast.LENGTH_SHORT).show()
                } else
                    Log.e(TAG, "init: error ")
            }catch (e: Exception) {
                Log.e(TAG, "init: error ")
            }
        }

        binding.webView.webViewClient = SearchWebViewClient(this)
        binding.webView.webChromeClient = SearchWebChromeClient(this)

        // Tied to the view lifecycle, so the callback stops intercepting back presses once the
        // view is destroyed; it steps back through the WebView history first and only returns to
        // the home destination when that history is exhausted.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                try {
                    findNavController().navigate(R.id.searchHomeFragment)
                } catch (e: Exception) {
                    // Ignore error
                }
            }
        }

        binding.backIv.setOnClickListener {
            try {
                findNavController().navigate(R.id.searchHomeFragment)
            } catch (e: Exception) {
                // Ignore error
            }
        }

        binding.forwardIv.setOnClickListener {
            if(binding.webView.canGoForward())
                binding.webView.goForward()
        }

        binding.tabsCl.onClick {
            findNavController().navigate(R.id.action_searchViewFragment_to_tabsFragment)
        }

        binding.swipeRefresh.setOnRefreshListener {
            // Prefers the WebView's current URL, so refresh reloads the page the user moved to,
            // and stores it for later refreshes when the WebView reports null.
            url = binding.webView.url ?: url
            binding.webView.loadUrl(url)
            // Turned off right away, so the spinner hides without waiting for the page to finish
            // loading.
            binding.swipeRefresh.isRefreshing = false
        }

        // The incoming text is not used; the hook only returns to the home destination.
        SearchCallbacks.viewSearchListener = { query: String ->
            findNavController().navigate(R.id.searchHomeFragment) // Navigate back to Home
        }

        SearchCallbacks.voiceSearchListener = {
            findNavController().navigate(R.id.searchHomeFragment) // Navigate back to Home
        }
        // Kept for the identity check in onDestroyView.
        ownViewListener = SearchCallbacks.viewSearchListener
        ownVoiceListener = SearchCallbacks.voiceSearchListener

        binding.closeIv.setOnClickListener {
            findNavController().navigate(R.id.searchHomeFragment) // Navigate back to Home
        }

        // The search field here only sends the user to the home screen to type; a failed
        // navigation is logged with its message instead of crashing.
        binding.searchEt.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                try {
                    // Make a call to custom Search Page
                    findNavController().navigate(R.id.action_searchViewFragment_to_searchHomeFragment)
                    binding.closeIv.visibility = View.GONE
                    binding.searchEt.clearFocus()
                } catch (e: Exception) {
                    Log.e(TAG, "onFocusChange: ${e.message}")
                }

            }
        }

        binding.searchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.closeIv.visibility = View.GONE
                binding.searchEt.clearFocus()
            }
            // Returning false lets the editor's default handling of the action run after the close
            // icon is hidden and focus is cleared.
            false
        }
    }

    override fun onDestroyView() {
        // Reset to no-ops only if no other fragment has installed its own listeners since, so a
        // newer screen's hooks survive this view's destruction.
        if (SearchCallbacks.viewSearchListener === ownViewListener) {
            SearchCallbacks.viewSearchListener = { _: String -> }
        }
        if (SearchCallbacks.voiceSearchListener === ownVoiceListener) {
            SearchCallbacks.voiceSearchListener = { }
        }
        ownViewListener = null
        ownVoiceListener = null
        super.onDestroyView()
    }
}
