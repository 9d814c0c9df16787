package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.ConnectionSuccessFragment
import kotlinx.coroutines.CoroutineScope

class ConnectionStateCollectorJob(
    private val fragment: ConnectionSuccessFragment
) {
    suspend fun run() {
        val collector: suspend CoroutineScope.() -> Unit = { fragment.ConnectionStateCollector() }
        // Collection restarts each time the lifecycle reaches STARTED and is cancelled when it
        // drops below that state.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED, collector)
    }
}
