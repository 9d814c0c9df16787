// Stand-in for Glide's Option.CacheKeyUpdater (whose value is non-null; here a null value is allowed): only the member this code calls.
package keycache

import java.security.MessageDigest

interface KeyUpdater {
    fun update(bytes: ByteArray, secret: Any?, digest: MessageDigest)
}
