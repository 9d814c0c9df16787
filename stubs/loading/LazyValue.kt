// Stand-in for the media player's manifest parser interface: only the members this code calls.
package loading

import android.net.Uri
import datasource.DataStream
import java.io.IOException

interface LazyValue {
    @Throws(IOException::class)
    fun parse(uri: Uri, stream: DataStream): Any?
}
