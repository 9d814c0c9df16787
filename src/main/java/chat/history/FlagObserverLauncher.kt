/*
 * Collects isLoadingFlow into FlagObserverLauncher while the fragment is at least CREATED;
 * repeatOnLifecycle stops collection below that state and restarts it.
 */
package chat.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment
import kotlinx.coroutines.launch

fun ChatAIFragment.launchFlagObserver() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.isLoadingFlow.collect(FlagObserverLauncher(this@launchFlagObserver))
        }
    }
}
