// Stand-in for an I/O library's closeable resource: only the members this code calls.
package stream

import java.io.Closeable

interface ResourceHandle : Closeable
