/*
 * Runs the assistant chat screen over the activity-scoped ChatAIViewModel. Before the first
 * message, it shows an intro with a highlighted description and a list of suggestions. sendMessage
 * swaps in the chat list, rebuilds the conversation from the adapter items, adds an instruction to
 * the newest user message and hands the request to the view model. Voice, text and button events
 * arrive through helper listener classes that call this fragment's public members. onCreate starts
 * the state collectors; onDestroyView resets the view model's states and session id and cancels a
 * running query, so the next visit starts fresh.
 */
package com.example.safevpn.ui.fragment.chat_ai

import app.referral.ui.ChatAdapter
import app.referral.ui.SuggestionAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.callbacks.EditorActionListener
import app.ui.callbacks.ScrollKeyboardHideListener
import app.ui.callbacks.SearchTextWatcher
import chat.history.ChatAIFragmentActions
import chat.history.ChatBaseFragment
import chat.ChatClickListener
import chat.history.ChatHistoryFragment
import chat.history.launchFlagObserver
import chat.history.launchLocalChatStateObserver
import chat.history.launchResponseStateObserver
import app.overlay.ChatAIViewModel
import com.example.safevpn.R
import com.example.safevpn.data.model.chat_ai.ExpertDisplayResult
import com.example.safevpn.data.model.chat_ai.Message
import com.example.safevpn.data.model.chat_ai.UserRequest
import com.example.safevpn.ui.activity.MainActivity
import androidx.core.content.ContextCompat
import databinding.FragmentChatAiBinding
import listeners.ChatResetListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import results.ActivityResultHandler
import sessionstate.SessionStateIdle
import app.holder.SpeechFailureException
import speech.SpeechManager
import app.holder.SpeechRecognitionException
import chatstate.ChatResponseStateIdle
import chatstate.LocalChatResponseStateIdle
import app.util.ObjectWrapper
import app.support.AppUtils
import app.vpn.servers.setSlowClickListener
import voice.VoiceInputListener

class ChatAIFragment : ChatBaseFragment() {
    private val tag = "ChatAIFragment"
    /** The log tag, under the name the state collectors read. */
    val TAG get() = tag

    val binding by lazy { FragmentChatAiBinding.inflate(layoutInflater) }
    fun requireBinding() = binding
    val chatAdapter by lazy { ChatAdapter() }
    /**
     * The watcher is kept here so that a recreated view removes it before adding a new one.
     */
    private var searchFieldWatcher: SearchTextWatcher? = null

    /**
     * This flag makes showChatList swap the layouts and attach the adapter only once per view;
     * onDestroyView resets it.
     */
    var listShown = false
    private val suggestionAdapter by lazy { SuggestionAdapter() }

    /**
     * The view model is scoped to the activity, so its state outlives this fragment, which is why
     * onDestroyView resets it.
     */
    val viewModel: ChatAIViewModel by activityViewModels()

    /**
     * The launcher is registered while the fragment is being constructed, since
     * registerForActivityResult must be called before the fragment reaches CREATED; results go to
     * ActivityResultHandler.
     */
    val speechLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 3))

    fun sendToViewModel(chatMessage: String, fromVoice: Boolean) {
        // The session id is read before the IO coroutine starts, so a later reset to -1 in
        // onDestroyView does not change the id that gets passed.
        val sessionId = viewModel.currentSessionId
        // The work runs in the view model's scope, so it keeps going after this fragment's view is
        // destroyed.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.measureLatency(fromVoice, chatMessage, sessionId)
        }
    }

    fun startVoiceSearch() {
        trackEvent("chat_ai_voice_search")
        try {
            // Init failures are only logged; whether listening can start is then decided by the
            // null check on SpeechManager.instance.
            try {
                activity?.let { SpeechManager.init(it, it.packageName) }
            } catch (e: Exception) {
                Log.e("INIT_TAG", "onCreate: error is $e")
            }
            val speech = SpeechManager.instance
                ?: throw IllegalStateException("Speech recognition has not been initialized! call init method first!")
            speech.startListening(VoiceInputListener(this, 10))
        } catch (e: SpeechRecognitionException) {
            Log.e("speech", "Speech recognition is not available on this device!")
            binding.listeningAudioCl.visibility = View.GONE
        } catch (e: SpeechFailureException) {
            Log.e("speech", "Google voice typing must be enabled!")
            binding.listeningAudioCl.visibility = View.GONE
        }
    }

    fun trackEvent(eventName: String) {
        // Events are logged only when the host is MainActivity; any exception from logging is
        // swallowed, so tracking never interrupts the caller.
        try {
            val activity = activity as? MainActivity
            activity?.logAnalyticsEvent(eventName)
        } catch (e: Exception) {
        }
    }

    fun scrollToBottom() {
        // Scroll to the last item if adapter has data
        if (chatAdapter.items.size > 0) {
            // The size check keeps smoothScrollToPosition from being called with -1 on an empty
            // list.
            binding.chatRv.smoothScrollToPosition(chatAdapter.items.size - 1)
        }
    }

    fun sendMessage(userText: String) {
        trackEvent("chat_ai_send_message")
        showChatList()
        try {
            // 1) Build conversation from stored items
            val stored = chatAdapter.items
                .mapNotNull { item ->
                    when (item) {
                        is ExpertDisplayResult -> Message("assistant", item.textResponse)
                        is UserRequest -> {
                            // A request contributes only its first message, or "" if it has none.
                            // Example: items [request "hi", reply "hello"] plus a new "help"
                            // become [user hi, assistant hello, user help].
                            val first = item.messages?.firstOrNull()?.content ?: ""
                            Message("user", first)
                        }
                        else -> null
                    }
                }.toMutableList()

            // 2) Append new user prompt
            stored.add(Message("user", userText))

            // 3) Prepend the support instruction to the last user message.
            if (stored.isNotEmpty()) {
                // Only the newest message gets the instruction. The adapter stores the plain text,
                // so earlier turns are rebuilt without it on the next send.
                val lastIndex = stored.lastIndex
                stored[lastIndex] = stored[lastIndex].copy(
                    content = "You are Acme\u2019s App support AI. Only assist with VPN related issues like setup, troubleshooting, servers, privacy, or subscriptions etc. Redirect non-VPN queries politely. Keep answers clear and concise. The user message is " + stored.last().content)
            }

            // 4) Wrap into request
            val userRequest = UserRequest(messages = stored)
            // 5) Update UI + ViewModel
            chatAdapter.addItem(UserRequest(messages = listOf(Message("user", userText))))

            viewModel.sendMessage(userRequest)

            sendToViewModel(userText, true)

            binding.searchField.text?.clear()
            // Hide keyboard
            activity?.let {
                AppUtils.hideKeyboard(it)
            }

            // Smooth scroll to show latest message
            scrollToBottom()

        } catch (e: Exception) {
            // Any failure above skips the remaining steps; for example, if addItem throws,
            // viewModel.sendMessage is never called.
            Log.e("sendMessage", "Error sending message: ${e.localizedMessage}", e)
        }
    }

    fun showChatList() {
        if (!listShown) {
            listShown = true
            // The intro layout is hidden for good until onDestroyView resets listShown.
            binding.userMainLayout.visibility = View.GONE

            binding.chatRv.visibility = View.VISIBLE
            binding.chatRv.adapter = chatAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reply, stored-history and reload-flag collectors (chat.history) follow the view model.
        launchResponseStateObserver()
        launchLocalChatStateObserver()
        launchFlagObserver()
        // safely cast fragment activity to MainActivity
        (activity as? MainActivity)?.let { act ->
            act.logScreenView("live_chat_fragment")
            act.logAnalyticsEvent("live_chat_fragment_on_create")
        }

        // These collectors run in the fragment's lifecycleScope, so they outlive the view; they
        // can still touch the lazy binding after the view is gone.
        lifecycleScope.launch {
            lifecycleScope.launch { viewModel.chatState.collect {
            } }

            launch { viewModel.sessionState.collect {

            } }

            launch { viewModel.historyState.collect {

            } }

            // Loading observer
            launch {viewModel.isLoadingState.collect { loading ->
                if (loading) {
                    // The loader follows isLoadingState, which onDestroyView sets back to false.
                    binding.loader.visibility = View.VISIBLE
                } else {
                    binding.loader.visibility = View.GONE
                }
            }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listShown = false
        binding.searchField.clearFocus()
        // Reset ViewModel state so new sessions are fresh

        viewModel.chatState.value = ChatResponseStateIdle
        viewModel.sessionState.value = SessionStateIdle
        viewModel.historyState.value = LocalChatResponseStateIdle
        viewModel.isLoadingState.value = false

        // reset session pointer
        viewModel.currentSessionId = -1L

        // A query still running is cancelled, so its result cannot reach the next visit's screen.
        if (viewModel.queryJob?.isActive == true) {
            viewModel.queryJob?.cancel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackEvent("chat_ai_fragment_displayed")

        val context = activity

        // The intro text and suggestions are set up only when the host is MainActivity.
        if (context is MainActivity) {
            // Highlight each word in the description with the accent color in bold
            val highlights = listOf("Acme", "Pro")
            // The highlighted words also fill the string's format arguments, so they are normally
            // found. indexOf takes only the first occurrence; for a four-letter word at index 10,
            // the spans cover 10 up to 14, exclusive.
            val description = context.getString(R.string.vpn_assistant_description, highlights[0], highlights[1])
            val color = ContextCompat.getColor(context, R.color.main_btn_color)
            val builder = SpannableStringBuilder(description)
            for (word in highlights) {
                val index = description.indexOf(word)
                if (index != -1) {
                    builder.setSpan(ForegroundColorSpan(color), index, word.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(StyleSpan(Typeface.BOLD), index, word.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            binding.tvDescription.text = builder
            binding.rvSuggestions.adapter = suggestionAdapter

            val suggestions = listOf(
                "Best VPN locations for streaming platforms (Netflix, Hulu, BBC iPlayer)",
                "How to secure your online privacy",
                "How to protect your online identity",
                "Reducing lag and improving ping with a VPN",
            )
            // Clearing first keeps a recreated view from listing the suggestions twice, since the
            // lazy adapter survives view recreation.
            suggestionAdapter.items.clear()
            suggestionAdapter.items.addAll(suggestions)
            suggestionAdapter.notifyDataSetChanged()
        }

        binding.searchField.setOnEditorActionListener(EditorActionListener(this, 2))

        // Removing the previous watcher keeps a recreated view from stacking two watchers on the
        // lazily kept searchField.
        searchFieldWatcher?.let { binding.searchField.removeTextChangedListener(it) }
        binding.searchField.addTextChangedListener(SearchTextWatcher(this, 2).also { searchFieldWatcher = it })

        binding.micIv.setSlowClickListener(
            ChatAIFragmentActions(
            this,
            0
        )
        )

        binding.sendLayout.setSlowClickListener(
            ChatAIFragmentActions(
            this,
            1
        )
        )

        binding.clear.setOnClickListener(ChatClickListener(this, 0))
        suggestionAdapter.callback = ObjectWrapper(this)

        binding.toolbar.setNavigationOnClickListener(ChatClickListener(
            this,
            1
        ))

        binding.chatRv.setOnScrollChangeListener(
            ScrollKeyboardHideListener(
            this,
            2
        )
        )
        // This is set on every view creation, so ChatHistoryFragment's class-level fragmentRef
        // points at this instance through ChatResetListener.
        ChatHistoryFragment.fragmentRef = ChatResetListener(this)

    }
}
