/*
 * Holds three state flows (connection state, servers state and server list), each exposed
 * read-only. Loading and filtering are handed to LoadServersJob and FilterServersByTypeJob on
 * Dispatchers.IO inside viewModelScope, so they stop when the view model is cleared.
 */
package app.overlay

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ConnectingState
import app.result.IdleState
import app.result.Successful
import app.result.VpnState
import app.model.ServerFilterType
import com.example.safevpn.data.model.serverResponse.Server
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VpnViewModel : ViewModel() {

    /**
     * Starts as IdleState; primaryState passes on only its Successful values.
     */
    val connectionState = MutableStateFlow<VpnState>(IdleState)
    val connectionStateFlow = connectionState.asStateFlow()

    val serversState = MutableStateFlow<VpnState>(IdleState)
    val serversStateFlow = serversState.asStateFlow()

    val configList = MutableStateFlow<List<Server>>(emptyList())
    val configListFlow = configList.asStateFlow()
    /**
     * filterServersByType takes its own parameter of the same name, and the shown code never
     * assigns this property.
     */
    var serversType = ServerFilterType.ALL_SERVERS

    /** The servers of the chosen type that CountryServersFragment shows (each Successful list). */
    val primaryState get() = connectionStateFlow.filterIsInstance<Successful>().map { it.serversList }

    fun loadServersFor(serversType: ServerFilterType) = filterServersByType(serversType)

    fun connect(context: Context) {
        // ConnectingState is set synchronously, before the IO job starts, so observers see it
        // first.
        serversState.update { ConnectingState }
        viewModelScope.launch(Dispatchers.IO) {
            LoadServersJob(context, this@VpnViewModel)()
        }
    }

    fun filterServersByType(serversType: ServerFilterType) {
        viewModelScope.launch(Dispatchers.IO) {
            FilterServersByTypeJob(this@VpnViewModel, serversType)()
        }
    }
}
