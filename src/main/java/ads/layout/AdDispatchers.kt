/*
 * Holds four lazily created coroutine dispatchers, for default, IO, main and main-immediate work,
 * each resolved once by index through DispatcherLazyInitializer from the matching provider object.
 * Only the default, IO and main ones are exposed through getters, and INSTANCE is the shared
 * instance wired to the standard providers.
 */
package ads.layout

internal class AdDispatchers(
    val mainProvider: MainDispatcherProvider,
    val mainImmediateProvider: MainImmediateDispatcherProvider,
    val ioProvider: IoDispatcherProvider,
    val defaultProvider: DefaultDispatcherProvider,
) {
    /**
     * JvmName renames the generated private getter so it does not clash on the JVM with
     * getMainScope below; the same holds for ioScope and defaultScope.
     */
    @get:JvmName("mainScopeValue") private val mainScope by lazy(DispatcherLazyInitializer(this, 2))
    private val mainImmediateScope by lazy(DispatcherLazyInitializer(this, 3))
    @get:JvmName("ioScopeValue") private val ioScope by lazy(DispatcherLazyInitializer(this, 1))
    @get:JvmName("defaultScopeValue") private val defaultScope by lazy(DispatcherLazyInitializer(this, 0))

    fun getDefaultScope() = defaultScope
    fun getIoScope() = ioScope
    fun getMainScope() = mainScope

    companion object {
        /**
         * Built with the four provider objects, which read the kotlinx Dispatchers values when the
         * lazy fields first resolve.
         */
        val INSTANCE =
            AdDispatchers(
                mainProvider = MainDispatcherProvider,
                mainImmediateProvider = MainImmediateDispatcherProvider,
                ioProvider = IoDispatcherProvider,
                defaultProvider = DefaultDispatcherProvider,
            )
    }
}
