/*
 * Shows the chat-history screen and drives it from a ChatHistoryViewModel taken from the
 * activity's store, creation extras and factory. onCreate sets the state to Idle, feeds the
 * repository's session flow into SessionsLoadedAction and starts collecting sessionsState.
 * onViewCreated attaches the adapter, the popup callback and the header listeners.
 * showDeleteDialog builds the confirmation dialog, whose confirm button is handled by
 * ChatHistoryClickListener kind 2. On detach, if no sessions remain, it resets the chat screen
 * reached through fragmentRef.
 */
package chat.history

import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.flow.onEach

import adapter.ChatSessionAdapter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras

import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.material.button.MaterialButton

import databinding.DialogDeleteSessionBinding
import databinding.FragmentChatHistoryBinding


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import listeners.ChatResetListener

import sessionstate.LoadedChatState
import sessionstate.NoChatHistoryState
import sessionstate.SessionStateIdle

import viewmodel.ChatHistoryViewModel
import viewmodel.SessionsLoadedAction


class ChatHistoryFragment : BaseChatHistoryFragment() {

    /**
     * The binding is inflated once on first access, and onCreateView returns its root, so repeated
     * view creation reuses the same view tree.
     */
    val binding: FragmentChatHistoryBinding by lazy {
        FragmentChatHistoryBinding.inflate(layoutInflater)
    }

    val chatAdapter: ChatSessionAdapter by lazy {
        ChatSessionAdapter()
    }

    companion object {
        /**
         * This is held in the companion, so it outlives any single fragment instance. While it is
         * null, onDetach skips the chat-screen reset.
         */
        var fragmentRef: ChatResetListener? = null

        fun showFullWidthDialog(byUs: ChatHistoryFragment, root: ConstraintLayout): Dialog {
            val d = Dialog(byUs.requireContext(), R.style.full_width_dialog)
            d.setContentView(root)
            // The width is 90% of the screen, for example 1080 px gives 972 px. Height wraps the
            // content, and the dialog is already showing when it is returned.
            val width = (byUs.resources.displayMetrics.widthPixels * 0.9).toInt()
            d.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            d.show()
            return d
        }
    }

    /**
     * The store, extras and factory all come from the activity, so this is the activity-scoped
     * instance and survives this fragment. The casts are needed because the lambda classes are
     * typed to return Any.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: ChatHistoryViewModel by createViewModelLazy(
        ChatHistoryViewModel::class,
        ActivityViewModelLambda(this, 0) as () -> ViewModelStore,
        ActivityViewModelLambda(this, 1) as () -> CreationExtras,
        ActivityViewModelFactoryLambda(this)
    )

    /**
     * Events go out only while attached to a MainActivity. When detached, activity is null and
     * nothing is logged.
     */
    fun logEvent(eventName: String) {
        try {
            val parent = activity
            if (parent != null && parent is MainActivity) {
                parent.logAnalyticsEvent(eventName)
            }
        } catch (e: Exception) {
            // Analytics failures are ignored
        }
    }

    // A session id of -1 means all sessions are deleted
    fun showDeleteDialog(historyId: Long) {
        val inflate = layoutInflater.inflate(R.layout.dialog_delete_session, null, false)

        // This uses the same missingId pattern as the rename dialog: it always names the view
        // whose lookup failed.
        var missingId = R.id.btnCancel
        val deleteButton = ViewBindings.findChildViewById<View>(inflate, R.id.btnCancel) as MaterialButton?
        if (deleteButton != null) {
            missingId = R.id.textView22
            val textView22 = ViewBindings.findChildViewById<View>(inflate, R.id.textView22) as TextView?
            if (textView22 != null) {
                missingId = R.id.sessionDeleteActionButton
                val sessionDeleteActionButton = ViewBindings.findChildViewById<View>(inflate, R.id.sessionDeleteActionButton) as MaterialButton?
                if (sessionDeleteActionButton != null) {
                    missingId = R.id.textView14
                    val textView14 = ViewBindings.findChildViewById<View>(inflate, R.id.textView14) as TextView?
                    if (textView14 != null) {
                        val binding = DialogDeleteSessionBinding(
                            inflate as ConstraintLayout,
                            deleteButton,
                            textView22,
                            sessionDeleteActionButton,
                            textView14
                        )
                        val dialog = showFullWidthDialog(this, inflate)
                        logEvent("chat_history_delete_dialog")
                        // For the all-sessions case the title and body are replaced. The button
                        // shows the body string minus its last character, for example 10
                        // characters become the first 9.
                        if (historyId == -1L) {
                            textView14.text = getString(R.string.delete_all_sessions)
                            val allSessionsString = getString(R.string.delete_all_session)
                            val allSessionsWithoutLastChar = allSessionsString.substring(0, allSessionsString.length - 1)
                            sessionDeleteActionButton.text = allSessionsWithoutLastChar
                            textView22.text = allSessionsString
                        } else {
                            val session = getString(R.string.delete_session)
                            val sessionString = session.substring(0, session.length - 1)
                            sessionDeleteActionButton.text = sessionString
                        }
                        // The confirm button reuses ChatHistoryClickListener with the dialog as
                        // target, so the dialog closes once the delete is launched.
                        sessionDeleteActionButton.setOnClickListener(ChatHistoryClickListener(this, historyId, dialog, 2))
                        deleteButton.setOnClickListener(LifecycleBlock(dialog, 1))
                        return
                    }
                }
            }
        }
        val resourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate, before the dialog is created.
        setStyle(0, R.style.full_screen_dialog)

        val tempAndroidIdViewModel = viewModel

        // The state is reset to Idle first, so collectors see Idle until SessionsLoadedAction
        // handles the first query result.
        tempAndroidIdViewModel.mutableSessionsState.update { SessionStateIdle }

        // The query flow is tied to this fragment's lifecycleScope.
        val allChatSessions = tempAndroidIdViewModel.chatUseCases.getAllSessionsUseCase.repository.getAllChatSessions()
        // The query runs on IO in this fragment's lifecycleScope, so it is cancelled when this
        // fragment is destroyed.
        allChatSessions.flowOn(Dispatchers.IO)
            .onEach(SessionsLoadedAction(tempAndroidIdViewModel, null))
            .launchIn(lifecycleScope)

        // This is a second coroutine that collects sessionsState through repeatOnLifecycle.
        lifecycleScope.launch(block = StartCollectingLambda(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener returns the insets unchanged, so no padding is applied here.
        ViewCompat.setOnApplyWindowInsetsListener(view) { view2, insetsCompat ->
            insetsCompat
        }

        logEvent("chat_history_screen_displayed")

        binding.sessionsRecyclerView.adapter = chatAdapter

        // Each session row's popup is handled through this callback, which holds the fragment.
        chatAdapter.callback = SessionPopupCallback(this)

        // The toolbar's navigation button and the action button share one listener class, told
        // apart by kinds 0 and 1.
        binding.toolbar.setNavigationOnClickListener(ChatHistoryHeaderClickListener(this, 0))

        binding.actionButton.setOnClickListener(ChatHistoryHeaderClickListener(this, 1))
    }

    override fun onDetach() {
        super.onDetach()
        // This reads the current state value once. Idle or a non-empty list leaves the chat screen
        // untouched.
        val cacheDownloadFlow = viewModel.mutableSessionsState.value
        // Reset the chat screen when no sessions are left
        if ((cacheDownloadFlow is LoadedChatState && cacheDownloadFlow.allSessions.isEmpty()) || cacheDownloadFlow is NoChatHistoryState) {
            fragmentRef?.let {
                val chatFragment = it.fragment
                chatFragment.listShown = false
                val loadingVisibilityModifier = chatFragment.chatAdapter
                // Clearing the items and then calling notifyDataSetChanged makes the list redraw
                // empty. After that the list is hidden, the main layout shown, the input cleared
                // and the send icon reset.
                loadingVisibilityModifier.items.clear()
                loadingVisibilityModifier.notifyDataSetChanged()
                chatFragment.binding.chatRv.visibility = View.GONE
                chatFragment.binding.userMainLayout.visibility = View.VISIBLE
                chatFragment.binding.promptInput.text?.clear()
                chatFragment.binding.sendButton.setImageResource(R.drawable.new_chat_ai)
            }
        }
    }
}
