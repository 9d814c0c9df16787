package app.overlay

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ConnectingState
import app.result.IdleState
import app.result.VpnState
import app.servers.ServerFilterType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VpnViewModel : ViewModel() {

    val connectionState = MutableStateFlow<VpnState>(IdleState)
    val connectionStateFlow = connectionState.asStateFlow()

    val serversState = MutableStateFlow<VpnState>(IdleState)
    val serversStateFlow = serversState.asStateFlow()

    val configList = MutableStateFlow<List<VpnConfig>>(emptyList())
    val configListFlow = configList.asStateFlow()
    var serversType = ServerFilterType.ALL_SERVERS

    /**
     * Sets serversState to ConnectingState before launching, so observers see loading before
     * loadServersJob starts on the IO dispatcher.
     */
    fun connect(context: Context) {
        serversState.update { ConnectingState }
        viewModelScope.launch(Dispatchers.IO) {
            loadServersJob(context, this@VpnViewModel)
        }
    }

    /**
     * The parameter shadows the serversType property, and this method never assigns that property.
     */
    fun filterServersByType(serversType: ServerFilterType) {
        viewModelScope.launch(Dispatchers.IO) {
            filterServersByTypeJob(this@VpnViewModel, serversType)
        }
    }
}
