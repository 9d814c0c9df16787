package viewmodel

import android.util.Pair
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModel
import com.example.safevpn.data.Preferences.SharedPreference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Receives the host reachability checks (DispatchRunnable type 0): one (reachable, host) pair per
 * host, kept by host so a later check of the same host replaces the earlier one.
 */
class ResultConsumer(val preferences: SharedPreference) : ViewModel(), Consumer<Pair<Boolean, String>> {

    private val _results = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val results: StateFlow<Map<String, Boolean>> = _results

    override fun accept(value: Pair<Boolean, String>) {
        _results.value = _results.value + (value.second to value.first)
    }
}
