// Stand-in for a crypto library's JCE engine factory parts: only the members this code calls.
package crypto

import java.security.Provider

/** Gets a JCE object (Cipher, Mac ...) for an algorithm, from a given provider or the default. */
fun interface CryptoEngine {
    fun getInstance(algorithm: String?, provider: Provider?): Any?
}

/** Makes the JCE object for one key. */
fun interface InstanceProvider {
    fun processJsonEntry(key: String?): Any?
}
