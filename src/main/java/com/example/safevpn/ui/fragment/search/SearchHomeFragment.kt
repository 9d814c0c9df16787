/*
 * Shows the search start screen: a list of websites from the injected adapter, a text field, a
 * microphone button and a link to tabs. Typed queries, tapped websites, the banner card, voice
 * results and the shared home hook in SearchCallbacks all end in navigateToSearch. That method
 * turns the text into a URL and opens the web view destination with query, label and position
 * arguments. The fragment installs its lambdas into SearchCallbacks in onViewCreated and keeps
 * references to them, so onDestroyView resets only those that no other screen has replaced since.
 */
package com.example.safevpn.ui.fragment.search

import adapters.SearchResultAdapter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import speech.VoiceQueryContract
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import browser.SearchCallbacks
import com.example.safevpn.R
import com.example.safevpn.data.model.search.WebsitesSearch
import config.SafeBrowserConfig
import dagger.hilt.android.AndroidEntryPoint
import databinding.SearchHomeBinding
import extensions.onClick
import viewmodel.SearchViewModel
import javax.inject.Inject
import app.holder.SpeechFailureException
import speech.SpeechManager
import app.holder.SpeechRecognitionException
import speech.VoiceQueryListener

@AndroidEntryPoint
class SearchHomeFragment : Hilt_SearchHomeFragment() {
    private val TAG = "SearchHomeFragment"
    /**
     * Inflated on first access and then kept on this fragment instance, so every call to
     * onCreateView returns the same root.
     */
    private val binding by lazy { SearchHomeBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<SearchViewModel>()
    /**
     * Hold the exact lambda instances put into SearchCallbacks; they are only compared by identity
     * in onDestroyView.
     */
    private var ownHomeListener: Any? = null
    private var ownVoiceListener: Any? = null
    @Inject
    lateinit var adapter: SearchResultAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleTv.isSelected = true

        binding.websitesRv.adapter = adapter
        // Seeds the list with the static website set; the history observer below replaces these
        // items whenever search history is emitted.
        adapter.setItems(WebsitesSearch.websites)

        if (SafeBrowserConfig.isSafeBrowserEnabled) {
           binding.safeBrowserOffCard.visibility = View.GONE
        }

        viewModel.observe {
            it.searchHistoryLiveData.observe(viewLifecycleOwner) { list ->
                adapter.setItems(list)
            }
        }

        // Returning true consumes every editor action, not only search.
        binding.searchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed so surrounding spaces do not become part of the search terms or the URL.
                val query = binding.searchEt.text?.trim().toString()
                navigateToSearch(query, "search","enter = true")
            }
            true
        }

        binding.backIv.onClick {
            binding.searchEt.text?.clear()
            // findNavController or popBackStack can throw when no NavController is attached; the
            // error is swallowed, so the tap then only clears the field.
            try {
                findNavController().popBackStack()
            } catch (e: Exception) { /* Ignore error */ }
        }

        binding.micIv.setOnClickListener {
            startVoiceSearch()
        }

        adapter.listener = { website ->
            website.query?.let {
                navigateToSearch(it,"Website","click")
            }
        }

        binding.tabsCl.onClick {
            findNavController().navigate(R.id.action_homeFragment_to_tabsFragment)
        }

        // Lets other screens route a link through this fragment's URL handling and navigation.
        SearchCallbacks.homeSearchListener = { query: String ->
            navigateToSearch(query,"Link","click")
        }

        SearchCallbacks.voiceSearchListener = {
            startVoiceSearch()
        }
        ownHomeListener = SearchCallbacks.homeSearchListener
        ownVoiceListener = SearchCallbacks.voiceSearchListener

        binding.safeBrowserOffCard.setOnClickListener {
            navigateToSearch("https://browser-offer.example/","Ads","click")
        }
    }

    override fun onDestroyView() {
        // If another fragment has since installed its own listener, it is left alone; otherwise a
        // no-op replaces this fragment's lambda, so the shared holder stops calling into a
        // destroyed view.
        if (SearchCallbacks.homeSearchListener === ownHomeListener) {
            SearchCallbacks.homeSearchListener = { _: String -> }
        }
        if (SearchCallbacks.voiceSearchListener === ownVoiceListener) {
            SearchCallbacks.voiceSearchListener = { }
        }
        ownHomeListener = null
        ownVoiceListener = null
        super.onDestroyView()
    }

    fun startVoiceSearch() {
        try {
            // Throws IllegalStateException when SpeechManager has not been initialised; neither
            // catch below handles it, so it reaches the caller.
            val speechRecognizer = SpeechManager.instance
                ?: throw IllegalStateException("Speech recognition has not been initialized! call init method first!")
            speechRecognizer.startListening(VoiceQueryListener {
                Log.d(TAG, "startVoiceSearch: listening")
            })
        } catch (ex: SpeechRecognitionException) {
            // Both recognition failures are logged and hide the listening overlay.
            Log.e("speech", "Speech recognition is not available on this device!")
            binding.listeningAudioCl.visibility = View.GONE
        } catch (ex: SpeechFailureException) {
            Log.e("speech", "Google voice typing must be enabled!")
            binding.listeningAudioCl.visibility = View.GONE
        }

    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires; null or blank
     * results are ignored.
     */
    private val voiceLauncher = registerForActivityResult(VoiceQueryContract(2)) {
        if (!it.isNullOrBlank())
            navigateToSearch(it,"Voice","SearchHomeFragment Result")
    }

    fun navigateToSearch(url: String, labelName : String? = null, positionV: String? = null) {
        var query = url
        val patternHttp = "(http|https)://.*"
        val regexPatternHttp = patternHttp.toRegex()

        if (regexPatternHttp.matches(query)) {
            if (!query.startsWith("http://") && !query.startsWith("https://")) {
                query = "https://$query"
            }
        } else {
            query = "https://www.google.com/search?q=${Uri.encode(query)}"
        }
        val bundle = Bundle().apply {
            putString("query", query)
            putString("label", labelName)
            putString("position", positionV)
        }
        // Cleared before leaving, so the field is empty when the user comes back.
        binding.searchEt.text?.clear()

        // Only navigate while SearchHomeFragment is the current destination
        try {
            // navigate() with this action throws IllegalArgumentException from any other
            // destination; the try also covers a missing NavController.
            if (findNavController().currentDestination?.id == R.id.searchHomeFragment) {
                findNavController().navigate(R.id.action_searchHomeFragment_to_searchViewFragment, bundle)
            }
        } catch (e: Exception) {
            // Ignore navigation errors
        }
    }
}
