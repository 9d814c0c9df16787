// Stand-in for the data-transport runtime's transport context: only the members this code calls.
package transport

class TransportContext(val backendName: String, val extras: ByteArray?, val priority: Int)
