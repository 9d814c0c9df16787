/*
 * Collects chatFlow into ChatAIStateCollector while the fragment is at least CREATED, restarting
 * collection whenever the lifecycle returns to that state.
 */
package chat.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment
import kotlinx.coroutines.launch

fun ChatAIFragment.launchResponseStateObserver() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.chatFlow.collect(ChatAIStateCollector(this@launchResponseStateObserver))
        }
    }
}
