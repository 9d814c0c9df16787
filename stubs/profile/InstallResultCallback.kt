// Stand-in for AndroidX profileinstaller's diagnostics callback: only the members this code calls.
package profile

import java.io.Serializable

interface InstallResultCallback {
    fun onInstallResult(i: Int, p1: Serializable?)
    fun onCompressed()
}
