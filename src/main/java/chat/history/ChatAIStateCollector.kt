/*
 * Three flow collectors drive the chat screen from view model state. ChatAIStateCollector appends
 * the view model's thinking placeholder while a reply loads. On success or error it swaps that
 * placeholder for the reply or errorMessage, passes the text to sendToViewModel and scrolls down.
 * FlagObserverLauncher, on a true flag, marks history as loading and loads the current session on
 * the IO dispatcher. LocalChatStateObserver switches between the progress bar and the list and
 * replaces the adapter's items with loaded history. It keeps the placeholder if a reply is still
 * loading.
 */
package chat.history

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.dispatch2.DebugLogger
import app.overlay.loadChatHistory
import chatstate.ChatAIError
import chatstate.ChatAILoading
import chatstate.ChatAISuccess
import chatstate.ChatResponseState
import chatstate.ChatResponseStateIdle
import chatstate.LocalChatResponseState
import chatstate.LocalChatResponseStateError
import chatstate.LocalChatResponseStateIdle
import chatstate.LocalChatResponseStateLoading
import chatstate.LocalChatResponseStateSuccess
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatAIStateCollector(private val fragment: ChatAIFragment) : FlowCollector<ChatResponseState> {

    override suspend fun emit(value: ChatResponseState) {
        // The fragment's TAG is used as the log tag for every branch.
        val flag = fragment.TAG
        when (value) {
            is ChatResponseStateIdle -> {
                // Idle only logs; the chat list is left untouched.
                DebugLogger.logResult(Log.d(flag, "onCreate: Idle"))
            }

            is ChatAILoading -> {
                Log.d(flag, "onCreate: Loading")
                fragment.trackEvent("chat_ai_response_loading")
                // This same thinkingMessage value is later located with indexOf, which matches by
                // equals, so it must stay findable until a result arrives.
                fragment.chatAdapter.addItem(fragment.viewModel.thinkingMessage)
                fragment.scrollToBottom()
            }

            is ChatAISuccess -> {
                fragment.trackEvent("chat_ai_response_success")
                val items = fragment.chatAdapter.items
                // For example, if items are [a, b, thinking], position is 2, and it is removed and
                // notifyItemRemoved(2) is sent. If no placeholder is present, such as after a
                // history reload dropped it, indexOf gives -1 and nothing is removed.
                val position = items.indexOf(fragment.viewModel.thinkingMessage)
                if (position >= 0) {
                    // The backing list is edited directly, so the matching notify call is what
                    // keeps the RecyclerView in step.
                    items.removeAt(position)
                    fragment.chatAdapter.notifyItemRemoved(position)
                }
                fragment.chatAdapter.addItem(value.message)
                // The reply's textResponse is handed on to sendToViewModel after it is shown.
                fragment.sendToViewModel(value.message.textResponse, false)
                fragment.scrollToBottom()
                DebugLogger.logResult(
                    Log.d(
                        flag,
                        "onCreate response is: ${value.message}"
                    )
                )
            }

            is ChatAIError -> {
                fragment.trackEvent("chat_ai_response_error")
                val items = fragment.chatAdapter.items
                val position = items.indexOf(fragment.viewModel.thinkingMessage)
                if (position >= 0) {
                    items.removeAt(position)
                    fragment.chatAdapter.notifyItemRemoved(position)
                }
                // The user sees the view model's fixed errorMessage, while the error's own message
                // goes only to the log.
                fragment.chatAdapter.addItem(fragment.viewModel.errorMessage)
                // A fixed text is recorded in place of the failed reply.
                fragment.sendToViewModel("An error occurred", false)
                fragment.scrollToBottom()
                DebugLogger.logResult(
                    Log.d(
                        flag,
                        "onCreate error is: ${value.message}"
                    )
                )
            }
        }
    }
}


class FlagObserverLauncher(val fragment: ChatAIFragment): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False emissions are ignored entirely.
        if (value) {
            val viewModel = fragment.viewModel
            // The session id is read now, so the load uses the session current when the flag
            // arrived.
            val sessionId = fragment.viewModel.currentSessionId
            // History state is set to loading before the load starts, so the observer shows the
            // progress bar first.
            viewModel.historyState.update { LocalChatResponseStateLoading }
            // The load runs in viewModelScope on the IO dispatcher. It is therefore not tied to
            // this collector's lifecycle and stays off the main thread.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadChatHistory(sessionId)
            }
            // The flag is reset right after launching, without waiting for the history load to
            // finish.
            fragment.viewModel.isLoadingState.value = false
        }
    }

}

class LocalChatStateObserver(private val fragment: ChatAIFragment) : FlowCollector<LocalChatResponseState> {
    override suspend fun emit(value: LocalChatResponseState) {
        when (val state = value) {
            is LocalChatResponseStateIdle -> {
                DebugLogger.logResult(Log.d(fragment.TAG, "onCreate: LocalChatResponseState.Idle"))
            }

            is LocalChatResponseStateLoading -> {
                Log.d(fragment.TAG, "onCreate: LocalChatResponseState.Loading")
                // The list is hidden behind the progress bar until a success or error state
                // arrives.
                fragment.binding.chatRv.visibility = View.GONE
                fragment.binding.progressBar.visibility = View.VISIBLE
            }

            is LocalChatResponseStateSuccess -> {
                Log.d(fragment.TAG, "onCreate: LocalChatResponseState.Success")
                fragment.binding.progressBar.visibility = View.GONE
                fragment.binding.chatRv.visibility = View.VISIBLE
                // listShown is cleared before showChatList is called, whatever its previous value.
                if (fragment.listShown) {
                    fragment.listShown = false
                }
                fragment.showChatList()

                // The data is copied so that appending the placeholder does not alter the state's
                // own list.
                val messages = state.data.toMutableList()
                // A still-active query is cancelled, so no placeholder is added for it. Otherwise
                // a chatFlow still in ChatAILoading gets its thinking placeholder re-appended,
                // because the list below is replaced wholesale.
                if (fragment.viewModel.queryJob?.isActive == true) {
                    // A response is still pending; cancel it
                    fragment.viewModel.queryJob?.cancel()
                } else {
                    if (fragment.viewModel.chatFlow.value is ChatAILoading) {
                        messages.add(fragment.viewModel.thinkingMessage)
                    }
                }
                Log.d(fragment.TAG, "Updating chat data, size: ${messages.size}")
                // The whole adapter list is replaced and fully refreshed rather than diffed.
                fragment.chatAdapter.items.clear()
                fragment.chatAdapter.items.addAll(messages)
                fragment.chatAdapter.notifyDataSetChanged()
                fragment.scrollToBottom()
            }

            is LocalChatResponseStateError -> {
                Log.d(fragment.TAG, "onCreate: LocalChatResponseState.Error")
                // On error the list is shown again with whatever items it already held, and a
                // toast is shown.
                fragment.binding.progressBar.visibility = View.GONE
                fragment.binding.chatRv.visibility = View.VISIBLE
                Toast.makeText(fragment.requireContext(), "No chat history found", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
