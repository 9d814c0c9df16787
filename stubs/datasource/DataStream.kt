// Stand-in for the media player's data-source input stream: only the members this code calls.
package datasource

import java.io.InputStream

abstract class DataStream : InputStream()
