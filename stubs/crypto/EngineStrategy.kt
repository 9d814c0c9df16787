// Stand-in for Tink's engine factory strategy and engine wrapper: only the members this code calls.
package crypto

import java.security.GeneralSecurityException
import java.security.Provider

interface EngineStrategy {
    @Throws(GeneralSecurityException::class)
    fun createWithProvider(algorithm: String): Any?
}

fun interface ProviderEngine {
    @Throws(GeneralSecurityException::class)
    fun create(algorithm: String, provider: Provider): Any?
}
