package viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import com.example.safevpn.data.Preferences.SharedPreference

/**
 * The lucky wheel's results. Shared by the activity, so the results stay while the wheel screen is
 * left and opened again. Made by the saved-state factory, which hands over the activity's
 * application ([state] is not read).
 */
class SpinnerWheelViewModel(application: Application, state: SavedStateHandle) : AndroidViewModel(application) {
    private val preference = SharedPreference(application)

    /** Every segment the wheel stopped on, in order. */
    val results = mutableListOf<Int>()

    /**
     * Records that the wheel stopped on [targetSegment] and credits what the reward dialog shows:
     * [targetSegment] minutes added to the VPN time left (kept in seconds). Then runs [onLogged].
     */
    fun logSpinningResults(targetSegment: Int, onLogged: () -> Unit) {
        results.add(targetSegment)
        preference.lifeTimeTimer = preference.lifeTimeTimer + targetSegment * 60
        Log.d("SpinnerWheelViewModel", "credited $targetSegment minutes")
        onLogged()
    }
}
