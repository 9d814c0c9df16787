/*
 * Routes each value emitted by a flow to one of several consumers, chosen by the index given at
 * construction: a channel, a state controller, a session repository, or one of three screens. Each
 * branch either forwards the raw value or casts it to the state type its target expects, then
 * updates views, adapters or stored data from it. The index and the target must match, because
 * every branch casts both target and value without checking, and a mismatch throws
 * ClassCastException. Every index above 4 falls through to the referral rewards branch.
 */
package app.flow

import flows.FlowCollector2
import channels.ChannelScopeImpl
import state.StateController
import state.ScaleTypeSource
import session.SessionDataResult
import session.SessionRepository
import session.SessionType
import uistate.AppListError
import uistate.AppListIdle
import uistate.AppListLoaded
import uistate.AppListLoading
import uistate.AppListState
import uistate.ChatErrorState
import uistate.ChatUiState
import uistate.IdleChatState
import uistate.LoadedChatState
import uistate.LoadingChatState
import com.example.safevpn.ui.fragment.TunnelFragment
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment
import chat.history.ChatHistoryFragment
import app.util.ObjectWrapper
import android.view.View

class StateCollector(
    val target: Any?,
    val index: Int
) : FlowCollector2 {
    override suspend fun emit(value: Any?) {
        when (index) {
            // A null value is replaced by FlowSymbols.NULL so that it can still be sent through
            // the channel.
            0 -> (target as ChannelScopeImpl).channel.send(value ?: FlowSymbols.NULL)
            // The controller is updated with true only when its source currently yields something
            // other than a ScaleTypeSource.
            1 -> (target as StateController).apply { val view = source.get(); if (view !is ScaleTypeSource) StateController.update(this, true) }
            2 -> (target as SessionRepository).apply {
                val value = value as SessionDataResult
                sessionData = value
                // needsReset is cleared before reset() runs, so each time the flag is set the
                // reset happens once, while the load below runs on every emission.
                if (needsReset) {
                    needsReset = false
                    reset()
                }
                SessionRepository.load(this, value.session.id, SessionType.GENERAL)
            }
            3 -> (target as TunnelFragment).apply {
                val uistate = (value as AppListState)
                when (uistate) {
                    is AppListLoading -> {
                        binding.switchAllApps.visibility = View.GONE
                        binding.progress.visibility = View.VISIBLE
                    }
                    is AppListLoaded -> {
                        binding.progress.visibility = View.GONE
                        binding.switchAllApps.visibility = View.VISIBLE
                        binding.actionButton.isEnabled = true
                        uistate.apps.let { list ->
                            adapter.setItems(list)
                            binding.appsRecyclerView.adapter = adapter
                            // all() is true for an empty list, so an empty app list leaves the
                            // switch checked; with three apps of which one is disabled, the switch
                            // is unchecked.
                            val isEnabled = list.all { it.isVpnEnabled }
                            binding.switchAllApps.isChecked = isEnabled
                            adapter.listener = ObjectWrapper(this)
                            Unit
                        }
                    }
                    is AppListError, AppListIdle -> {

                    }
                }
            }
            4 -> (target as ChatHistoryFragment).apply {
                val uistate = (value as ChatUiState)
                when (uistate) {
                    is IdleChatState -> {}
                    is LoadingChatState -> {
                        binding.chatHistoryRecyclerView.visibility = View.GONE
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is LoadedChatState -> {
                        logEvent("chat_history_fetched")
                        binding.progressBar.visibility = View.GONE
                        binding.chatHistoryRecyclerView.visibility = View.VISIBLE
                        val history = uistate.history
                        val adapter = chatAdapter
                        // Each date key is followed by its chat entries
                        val flatList = mutableListOf<Any?>().apply {
                            // Map order is kept, so {A: [c1, c2], B: [c3]} becomes [A, c1, c2, B,
                            // c3] for the adapter.
                            for ((key, chatList) in history) {
                                add(key)
                                addAll(chatList)
                            }
                        }
                        // The adapter's list is refilled in place rather than reassigned, and
                        // notifyDataSetChanged redraws every row because no finer change is
                        // reported.
                        adapter.items.let { list -> list.clear(); list.addAll(flatList) }
                        adapter.notifyDataSetChanged()
                        // An empty history hides the delete button and shows the empty layout
                        // instead of a blank list.
                        binding.chatDeleteBtn.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
                        binding.emptyChatHistoryLayout.visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
                    }
                    is ChatErrorState -> {
                        logEvent("chat_history_fetch_error")
                        binding.progressBar.visibility = View.GONE
                        binding.chatHistoryRecyclerView.visibility = View.GONE
                        binding.emptyChatHistoryLayout.visibility = View.VISIBLE
                        binding.chatDeleteBtn.visibility = View.GONE
                    }
                }
            }
            else -> (target as ReferralRewardsFragment).apply {
                val sessions = value as List<Any>
                // An empty list is ignored, so the adapter keeps whatever rewards it showed
                // before.
                if (sessions.isNotEmpty()) {
                    logEvent("rewards_list_populated")
                    adapter.items.let { list -> list.clear(); list.addAll(sessions) }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
