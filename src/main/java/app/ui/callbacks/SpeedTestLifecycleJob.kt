package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.SpeedTestFragment

internal class SpeedTestLifecycleJob(private val fragment: SpeedTestFragment) {
    suspend fun run() {
        // Runs the collector while at least CREATED and returns once the lifecycle is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED, SpeedTestProgressCollector(fragment))
    }
}
