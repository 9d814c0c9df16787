// Stand-in for material's accessibility dismiss command: only the member this code calls.
package accessibility

import android.view.View

interface ViewCommand {
    fun dismissView(child: View): Boolean
}
